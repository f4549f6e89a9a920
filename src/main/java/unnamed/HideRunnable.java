package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsController;

import com.dalsanix.reconstruction.dalsanix.MainActivity;

/** Hides the system bars again (kind 14: after the VLC screen returns). */
public final class HideRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public HideRunnable(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        WindowInsetsController controller = activity.getWindow().getInsetsController();
        if (controller != null) {
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsets.Type.systemBars());
        }
    }
}
