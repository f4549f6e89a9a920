/*
 * Puts the activity's window into immersive full screen, using the legacy decor-view flags below
 * API 30 and the window insets controller from API 30 on.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import com.dalsanix.reconstruction.dalsanix.MainActivity;

/** Hides the system bars again (kind 14: after the VLC screen returns). */
public final class HideRunnable implements Runnable {
    public final MainActivity activity;

    public HideRunnable(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Below API 30 there is no insets controller, so the older flags hide the bars while the
        // layout flags keep the content from resizing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            return;
        }
        WindowInsetsController controller = activity.getWindow().getInsetsController();
        if (controller != null) {
            // An edge swipe shows the bars only briefly; after that they hide again by themselves.
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsets.Type.systemBars());
        }
    }
}
