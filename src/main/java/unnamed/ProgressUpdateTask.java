package unnamed;

import android.app.Activity;

import com.dalsanix.reconstruction.dalsanix.ExoPlayerActivity;
import com.dalsanix.reconstruction.dalsanix.VlcPlayerActivity;

/**
 * Refreshes a player screen's progress about every 500 ms. Kind 0 serves ExoPlayerActivity and
 * kind 5 VlcPlayerActivity. It posts itself again each time, so it runs until the activity
 * clears its handler.
 */
public final class ProgressUpdateTask implements Runnable {
    public final int kind;
    public final Activity activity;

    public ProgressUpdateTask(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (kind == 5) {
            VlcPlayerActivity vlc = (VlcPlayerActivity) activity;
            vlc.updateProgress();
            vlc.handler.postDelayed(this, 500L);
        } else {
            ExoPlayerActivity exo = (ExoPlayerActivity) activity;
            exo.updateProgress();
            exo.handler.postDelayed(this, 500L);
        }
    }
}
