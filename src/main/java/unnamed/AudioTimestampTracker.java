/*
 * Keeps the timestamp polling state for one AudioTrack: a wrapper around the track, a clock
 * holder, the track's sample rate, and fields that setState rewrites. The constructor enters state
 * 0, so every field is set before first use.
 */
package unnamed;

import android.media.AudioTrack;

/**
 * Holds the timestamp sampling state for an {@link AudioTrack}.
 */
public final class AudioTimestampTracker {

    public final AudioTimestampWrapper timestampPoller;
    public final ValueHolder clock;
    public final int sampleRate;

    public int state;
    public long lastRawTimestampFramePosition;
    public long lastTimestampUs;
    public long startTimeUs;
    public long sleepIntervalUs;
    public long positionOffset;

    public AudioTimestampTracker(AudioTrack audioTrack, ValueHolder clock) {
        this.clock = clock;
        timestampPoller = new AudioTimestampWrapper(audioTrack);
        sampleRate = audioTrack.getSampleRate();
        setState(0);
    }

    /**
     * Stores the state and its poll interval: 10,000 for 0 and 1, 10,000,000 for 2 and 3, 500,000
     * for 4. State 0 also clears the offset, sets the last frame position to -1 and restamps
     * startTimeUs from System.nanoTime in microseconds.
     */
    public final void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                positionOffset = 0;
                lastRawTimestampFramePosition = -1;
                lastTimestampUs = -9223372036854775807L;
                startTimeUs = System.nanoTime() / 1000;
                sleepIntervalUs = 10000L;
                break;
            case 1:
                sleepIntervalUs = 10000L;
                break;
            case 2:
            case 3:
                sleepIntervalUs = 10000000L;
                break;
            case 4:
                sleepIntervalUs = 500000L;
                break;
            default:
                Failures.unexpectedState();
        }
    }
}
