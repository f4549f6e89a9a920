package unnamed;

import android.app.PictureInPictureParams;

/**
 * Picture-in-picture parameters, which exist from API 26.
 */
public final class PipParamsCompat {

    /**
     * Nothing to prepare: the app's minimum API (26) has the parameters class.
     */
    public static void prepare() {
    }

    public static PictureInPictureParams.Builder newParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
