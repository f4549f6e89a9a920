// Stand-in for ExoPlayer's MediaMetricsListener: reports to the platform's PlaybackSession
// (TaskRunnable cases 13-17).
package unnamed;

import android.media.metrics.PlaybackSession;

public final class MetricsListener {
    public final PlaybackSession playbackSession;

    public MetricsListener(PlaybackSession playbackSession) {
        this.playbackSession = playbackSession;
    }
}
