// Stand-in for ExoPlayer's PlayerView: a plain FrameLayout whose SurfaceView is the player's video output.
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public final class VideoSurfaceView extends FrameLayout {
    public final SurfaceView surfaceView;
    public VideoPlayer player;

    public VideoSurfaceView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayer(VideoPlayer player) {
        if (this.player != null) {
            this.player.setVideoOutput(null);
        }
        this.player = player;
        if (player != null) {
            player.setVideoOutput(surfaceView);
        }
    }

    /** There is no controller to show. */
    public void setUseController(boolean useController) {
    }

    /** The surface fills the view; nothing is drawn into it to resize. */
    public void setResizeMode(int resizeMode) {
    }

    public void setShutterBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
