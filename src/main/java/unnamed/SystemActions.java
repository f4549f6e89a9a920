package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.media.tv.TvContract;
import android.provider.Settings;

import java.util.Collections;
import java.util.List;

/** Opens system screens for the launcher channel. */
public final class SystemActions {
    private SystemActions() {
    }

    /**
     * "settings" opens the system settings, "input" the TV passthrough input with the given id.
     * True when an activity was started.
     */
    public static boolean openSystem(Activity activity, String kind, String input) {
        Intent intent;
        if ("settings".equals(kind)) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else if ("input".equals(kind) && input != null && !input.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, TvContract.buildChannelUriForPassthroughInput(input));
        } else {
            return false;
        }
        try {
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }
}
