// Stand-in for ExoPlayer's AudioTimestampPoller.AudioTimestampWrapper: the AudioTrack whose
// timestamps are polled and the AudioTimestamp they are read into.
package unnamed;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

public final class a6 {
    public final AudioTrack audioTrack;
    public final AudioTimestamp audioTimestamp = new AudioTimestamp();

    public a6(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }
}
