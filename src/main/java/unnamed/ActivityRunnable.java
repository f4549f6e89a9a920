package unnamed;

import com.dalsanix.reconstruction.dalsanix.VlcPlayerActivity;

/**
 * The VLC screen's timed tasks: 0 hides the controls, 1 is the open timeout (an error when nothing
 * has played yet), 2 closes the screen after a failure.
 */
public final class ActivityRunnable implements Runnable {
    public final VlcPlayerActivity activity;
    public final int kind;

    public ActivityRunnable(VlcPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.setControlsVisible(false);
                break;
            case 1:
                if (activity.position <= 0) {
                    activity.showStatus("VLC couldn't open this stream within a minute.");
                }
                break;
            default:
                activity.finishWithResult(false);
                break;
        }
    }
}
