// Stand-in for ExoPlayer's AudioRendererEventListener.EventDispatcher.
package unnamed;

import android.os.Handler;

public final class AudioEventDispatcher {
    public final AudioEventListener listener;

    /**
     * The handler is ignored here, while ExoPlayer's dispatcher posts each event to the listener
     * on that handler.
     */
    public AudioEventDispatcher(Handler handler, AudioEventListener listener) {
        this.listener = listener;
    }
}
