/*
 * Static helpers for the sidecar window library: one obtains the implementation for the
 * application context, the other parses the library's API version.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

public abstract class SidecarSupport {
    public static SidecarInterface getSidecarInterface(Context context) {
        return SidecarProvider.getSidecarImpl(context.getApplicationContext());
    }

    /**
     * Returns null when the version string is null or empty, or when the library is absent
     * (NoClassDefFoundError) or refuses the call.
     */
    public static VersionInfo parseApiVersion() {
        try {
            String apiVersion = SidecarProvider.getApiVersion();
            if (!TextUtils.isEmpty(apiVersion)) {
                return VersionParser.parse(apiVersion);
            }
        } catch (NoClassDefFoundError | UnsupportedOperationException e) {
            // Treated as having no version.
        }
        return null;
    }

}
