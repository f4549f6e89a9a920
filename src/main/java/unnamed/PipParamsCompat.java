package unnamed;

import android.app.PictureInPictureParams;
import android.os.Build;

/**
 * Picture-in-picture parameters, which exist from API 26.
 */
public final class PipParamsCompat {

    /**
     * Refuses below API 26, where the parameters class does not exist.
     */
    public static void prepare() {
        if (Build.VERSION.SDK_INT < 26) {
            throw new UnsupportedOperationException("picture-in-picture needs API 26");
        }
    }

    public static PictureInPictureParams.Builder newParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
