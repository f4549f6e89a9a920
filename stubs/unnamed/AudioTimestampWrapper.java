// Stand-in for ExoPlayer's AudioTimestampPoller.AudioTimestampWrapper: the AudioTrack whose
// timestamps are polled.
package unnamed;

import android.media.AudioTrack;

public final class AudioTimestampWrapper {
    public final AudioTrack audioTrack;

    public AudioTimestampWrapper(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }
}
