// Stand-in for ExoPlayer's AnalyticsListener.EventTime: the window an event concerns.
package unnamed;

public final class EventTime {
    public final int windowIndex;

    public EventTime(int windowIndex) {
        this.windowIndex = windowIndex;
    }
}
