// Stand-in for ExoPlayer's DefaultAnalyticsCollector: passes the player's events on to analytics listeners.
package unnamed;

public final class PlaybackAnalytics implements PlaybackListener {
    public final VideoPlayer player;
    public final ListenerRegistry listeners = new ListenerRegistry();

    public PlaybackAnalytics(VideoPlayer player) {
        this.player = player;
    }

    public EventTime readingPeriodEventTime() {
        // Only the current window index is carried here, while ExoPlayer's event time also holds
        // the timeline, period and positions.
        return new EventTime(player.getCurrentIndex(player.playbackInfo));
    }

    public void sendEvent(EventTime eventTime, int eventFlag, ListenerEvent event) {
        // The eventTime argument is ignored in this stub, while ExoPlayer's collector first
        // records it under the event flag and then sends the event.
        listeners.sendEvent(eventFlag, event);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        listeners.sendEvent(4, new ListenerEventInvoker(0, state));
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        listeners.sendEvent(7, new ListenerEventInvoker(1, isPlaying));
    }

    @Override
    public void onPlayerError(PlaybackError error) {
        listeners.sendEvent(10, new ListenerEventInvoker(2, error));
    }

    @Override
    public void onTracksChanged(TrackList tracks) {
        listeners.sendEvent(2, new ListenerEventInvoker(3, tracks));
    }

    /** A load of the source at windowIndex failed (LoadErrorDispatcher); event 1003. */
    public void onLoadError(int windowIndex, PeriodId periodId, LoadInfo loadInfo, MediaLoadData mediaLoadData,
            java.io.IOException error, boolean wasCanceled) {
        EventTime eventTime = new EventTime(windowIndex);
        listeners.sendEvent(1003, listener -> ((PlaybackListener) listener).onLoadError(eventTime, periodId,
                loadInfo, mediaLoadData, error, wasCanceled));
    }
}
