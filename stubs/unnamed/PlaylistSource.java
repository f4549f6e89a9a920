// Stand-in for ExoPlayer's HlsMediaSource as the refresh uses it: its playlist tracker.
package unnamed;

public final class PlaylistSource {
    public final PlaylistTracker tracker;

    public PlaylistSource(PlaylistTracker tracker) {
        this.tracker = tracker;
    }
}
