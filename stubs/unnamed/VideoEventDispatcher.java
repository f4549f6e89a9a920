// Stand-in for ExoPlayer's VideoRendererEventListener.EventDispatcher: posts video events to the player's thread.
package unnamed;

import android.os.Handler;

public final class VideoEventDispatcher {
    public final Handler handler;
    public final VideoEventListener listener;

    public VideoEventDispatcher(Handler handler, VideoEventListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public void videoSizeChanged(VideoSize videoSize) {
        handler.post(new TaskRunnable(26, this, videoSize));
    }
}
