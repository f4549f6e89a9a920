// Stand-in for the shared_preferences plugin's async API (SharedPreferencesAsyncApi), as the
// continuation resumes it: getPlatformEncodedStringList gives the stored string of a key when it is
// an encoded string list (it starts with the list prefix), null otherwise.
package io.flutter.plugins.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.coroutines.Continuation;

import unnamed.EncodedStringListContinuation;

public final class SharedPreferencesAsyncApiRegistrar {
    public static final String LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";

    public final SharedPreferences preferences;

    public SharedPreferencesAsyncApiRegistrar(Context context) {
        preferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * A call resumed through its EncodedStringListContinuation (sign bit set in label) goes on with
     * the value read before it suspended; a new call reads the key now. options is not used.
     */
    public Object getPlatformEncodedStringList(String key, Object options, Continuation continuation) {
        String value;
        if (continuation instanceof EncodedStringListContinuation
                && (((EncodedStringListContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            EncodedStringListContinuation resumed = (EncodedStringListContinuation) continuation;
            resumed.label -= Integer.MIN_VALUE;
            value = (String) resumed.result;
        } else {
            value = preferences.getString(key, null);
        }
        return value != null && value.startsWith(LIST_PREFIX) ? value : null;
    }
}
