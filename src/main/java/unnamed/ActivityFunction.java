package unnamed;

import android.content.Context;

import com.dalsanix.reconstruction.dalsanix.ExoPlayerActivity;

import kotlin.jvm.functions.Function0;

/**
 * Loads a value for the player activity on first use. Kind 1 is the player's SharedPreferences,
 * which hold nightMode.
 */
public final class ActivityFunction implements Function0<Object> {
    public final ExoPlayerActivity activity;

    public ActivityFunction(ExoPlayerActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return activity.getSharedPreferences("player", Context.MODE_PRIVATE);
    }
}
