package unnamed;

import android.content.DialogInterface;

import com.dalsanix.reconstruction.dalsanix.VlcPlayerActivity;

/** Restarts the VLC screen's hide timer when a track dialog closes. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final VlcPlayerActivity activity;

    public DialogDismissListener(VlcPlayerActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.scheduleHideControls();
    }
}
