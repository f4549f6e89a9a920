package unnamed;

import android.view.View;

import com.dalsanix.reconstruction.dalsanix.VlcPlayerActivity;

/** Runs a VLC screen button's action when it is clicked. */
public final class ButtonClickListener implements View.OnClickListener {
    public final ActionCallback callback;

    public ButtonClickListener(ActionCallback callback, VlcPlayerActivity activity) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onClicked();
    }
}
