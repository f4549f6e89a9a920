// Stand-in for androidx.window.sidecar.SidecarProvider, which the device provides: the device's
// sidecar and the API version it reports. A device without a sidecar leaves both null.
package androidx.window.sidecar;

import android.content.Context;

public final class SidecarProvider {
    /** What the device provides; null when it has none. */
    public static SidecarInterface deviceSidecar;
    public static String deviceApiVersion;

    private SidecarProvider() {
    }

    public static SidecarInterface getSidecarImpl(Context context) {
        return deviceSidecar;
    }

    public static String getApiVersion() {
        return deviceApiVersion;
    }
}
