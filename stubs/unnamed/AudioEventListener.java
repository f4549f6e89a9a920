// Stand-in for ExoPlayer's AudioRendererEventListener (the player reads the events through ComponentListener).
package unnamed;

public interface AudioEventListener {
}
