// Stand-in for ExoPlayer's AnalyticsListener.EventTime.
package unnamed;

public final class EventTime {
    public final long realtimeMs;
    public final int windowIndex;
    public final long currentPlaybackPositionMs;

    public EventTime(long realtimeMs, int windowIndex, long currentPlaybackPositionMs) {
        this.realtimeMs = realtimeMs;
        this.windowIndex = windowIndex;
        this.currentPlaybackPositionMs = currentPlaybackPositionMs;
    }
}
