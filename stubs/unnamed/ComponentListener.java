// Stand-in for ExoPlayerImpl.ComponentListener: the player's side of the renderer event dispatchers.
package unnamed;

public final class ComponentListener implements AudioEventListener, VideoEventListener {
    public final VideoPlayer player;

    public ComponentListener(VideoPlayer player) {
        this.player = player;
    }
}
