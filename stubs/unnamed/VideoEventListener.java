// Stand-in for ExoPlayer's VideoRendererEventListener (the player reads the events through ComponentListener).
package unnamed;

public interface VideoEventListener {
}
