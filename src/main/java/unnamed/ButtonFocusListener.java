package unnamed;

import android.view.View;
import android.widget.Button;

import com.dalsanix.reconstruction.dalsanix.VlcPlayerActivity;

/** Restyles a VLC screen button when its focus changes and restarts the hide timer. */
public final class ButtonFocusListener implements View.OnFocusChangeListener {
    public final Button button;
    public final VlcPlayerActivity activity;

    public ButtonFocusListener(Button button, VlcPlayerActivity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        VlcPlayerActivity.styleButton(button, activity, hasFocus);
        activity.scheduleHideControls();
    }
}
