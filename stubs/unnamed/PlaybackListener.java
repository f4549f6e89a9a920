// Stand-in for ExoPlayer's Player.Listener (and the AnalyticsListener event the fragments send).
package unnamed;

public interface PlaybackListener {
    default void onPlaybackStateChanged(int state) {
    }

    default void onPlayingChanged(boolean isPlaying) {
    }

    default void onPlayerError(PlaybackError error) {
    }

    default void onTracksChanged(TrackList tracks) {
    }

    default void onVideoSizeChanged(VideoSize videoSize) {
    }

    /** Analytics: a decoder of the track type (1 audio, 2 video) was released. */
    default void onDecoderReleased(EventTime eventTime, int trackType, String decoderName) {
    }

    /** Analytics: a load for the period failed (event 1003). */
    default void onLoadError(EventTime eventTime, PeriodId periodId, LoadInfo loadInfo, MediaLoadData mediaLoadData,
            java.io.IOException error, boolean wasCanceled) {
    }
}
