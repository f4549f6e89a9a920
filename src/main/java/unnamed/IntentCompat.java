package unnamed;

import android.content.Intent;

/** Typed reads of Intent extras (API 33+). */
public final class IntentCompat {
    private IntentCompat() {
    }

    /** The Intent kept under android.intent.extra.INTENT, or null. */
    public static Intent getParcelableExtra(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
}
