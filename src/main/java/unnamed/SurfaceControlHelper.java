/*
 * Static one-call wrappers over platform surface, codec and font APIs, with no state of their own.
 * A caller builds an overlay surface with newBuilder and the setters here: non-opaque, RGBA_8888,
 * a fixed name and a buffer size. createSurface wraps that surface, and a transaction from
 * newTransaction raises, shows or hides it. The performance-point helpers and addCustomFallback
 * stand apart from that path.
 */
package unnamed;

import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.fonts.FontFamily;
import android.media.MediaCodecInfo;
import android.view.Surface;
import android.view.SurfaceControl;

public abstract class SurfaceControlHelper {

    public static void noOp() {}

    public static void setNotOpaque(SurfaceControl.Builder builder) {
        builder.setOpaque(false);
    }

    public static void setOverlayLayer(SurfaceControl.Transaction transaction, SurfaceControl control) {
        // Layer 1000 sets the Z-order among sibling surfaces, so this surface sits above siblings
        // with lower layers.
        transaction.setLayer(control, 1000);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint hd60PerformancePoint() {
        // Fixed at 1280x720 and 60 frames per second; createPerformancePoint takes arbitrary
        // values instead.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static Surface createSurface(SurfaceControl control) {
        return new Surface(control);
    }

    public static SurfaceControl.Builder newBuilder() {
        return new SurfaceControl.Builder();
    }

    public static SurfaceControl.Transaction newTransaction() {
        return new SurfaceControl.Transaction();
    }

    public static void addCustomFallback(Typeface.CustomFallbackBuilder builder, FontFamily family) {
        builder.addCustomFallback(family);
    }

    public static void setRgbaFormat(SurfaceControl.Builder builder) {
        // RGBA_8888 keeps an alpha channel, which the non-opaque setting needs for per-pixel
        // transparency.
        builder.setFormat(PixelFormat.RGBA_8888);
    }

    public static void setBufferSize(SurfaceControl.Builder builder, int width, int height) {
        builder.setBufferSize(width, height);
    }

    public static void hide(SurfaceControl.Transaction transaction, SurfaceControl control) {
        transaction.setVisibility(control, false);
    }

    public static void setOverlayName(SurfaceControl.Builder builder) {
        builder.setName("Flutter Overlay Surface");
    }

    public static void show(SurfaceControl.Transaction transaction, SurfaceControl control) {
        transaction.setVisibility(control, true);
    }

}
