// Stand-in for ExoPlayer's MediaSourceList.ForwardingEventListener: forwards a source's load events
// to the analytics of the player that plays it.
package unnamed;

public final class LoadEventForwarder {
    public final VideoPlayer player;

    public LoadEventForwarder(VideoPlayer player) {
        this.player = player;
    }
}
