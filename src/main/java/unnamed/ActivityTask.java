package unnamed;

import android.view.View;

import com.dalsanix.reconstruction.dalsanix.ExoPlayerActivity;

/**
 * A delayed job of the player activity. Kind 0 closes after an error, 1 hides the chrome, 2 is the
 * open timeout and 3 the stall check.
 */
public final class ActivityTask implements Runnable {
    public final ExoPlayerActivity activity;
    public final int kind;

    public ActivityTask(ExoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Closes as Back does; failed stays true, so the result reports the failure.
                ExoPlayerActivity.finishWithResult(activity, 7);
                return;
            case 1:
                activity.setChromeVisible(false);
                return;
            case 2:
                if (!activity.started) {
                    activity.showError("This stream took too long to start.",
                            "timeout: playback did not start within 90 s");
                }
                return;
            default: {
                // After the start, a player that is buffering again shows the buffering row, and
                // hides it once it plays on. A shown error is left alone.
                if (!activity.started || activity.failed || activity.player == null) {
                    return;
                }
                boolean stalled = activity.player.playbackInfo.playbackState == 2;
                activity.controls.connectingText.setText("Buffering…");
                activity.controls.connectingRow.setVisibility(stalled ? View.VISIBLE : View.GONE);
            }
        }
    }
}
