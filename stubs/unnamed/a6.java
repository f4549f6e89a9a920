// Stand-in for ExoPlayer's AudioTimestampPoller.AudioTimestampWrapper: the AudioTrack whose
// timestamps are polled.
package unnamed;

import android.media.AudioTrack;

public final class a6 {
    public final AudioTrack audioTrack;

    public a6(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }
}
