// Stand-in for the player's listener-event lambdas: kind picks the PlaybackListener method.
package unnamed;

public final class ListenerEventInvoker implements ListenerEvent {
    public final int kind;
    public final Object value;

    public ListenerEventInvoker(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void accept(Object listener) {
        PlaybackListener playbackListener = (PlaybackListener) listener;
        switch (kind) {
            case 0:
                playbackListener.onPlaybackStateChanged((Integer) value);
                break;
            case 1:
                playbackListener.onPlayingChanged((Boolean) value);
                break;
            case 2:
                playbackListener.onPlayerError((PlaybackError) value);
                break;
            case 3:
                playbackListener.onTracksChanged((TrackList) value);
                break;
            case 9:
                playbackListener.onVideoSizeChanged((VideoSize) value);
                break;
        }
    }
}
