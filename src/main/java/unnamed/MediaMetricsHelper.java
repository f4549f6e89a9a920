/*
 * Sets single fields on the platform's media metrics builders and reads the display's rounded
 * corners from window insets, with one platform call per static method. The builders passed in are
 * changed in place, and nothing is stored or returned from the setters.
 */
package unnamed;

import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.view.RoundedCorner;
import android.view.WindowInsets;

/**
 * Static wrappers around newer platform APIs: media metrics builders and
 * rounded display corners.
 */
public abstract class MediaMetricsHelper {
    /**
     * Each setter takes the builder first and returns nothing. Callers can chain several of these
     * calls on one builder before building it themselves.
     */
    public static void applyCodecName(TrackChangeEvent.Builder builder, String name) {
        builder.setCodecName(name);
    }

    public static void applyBitrate(TrackChangeEvent.Builder builder, int bitrate) {
        builder.setBitrate(bitrate);
    }

    public static void applyWidth(TrackChangeEvent.Builder builder, int width) {
        builder.setWidth(width);
    }

    public static void applyHeight(TrackChangeEvent.Builder builder, int height) {
        builder.setHeight(height);
    }

    public static void applySampleMimeType(TrackChangeEvent.Builder builder,
                                           String mimeType) {
        builder.setSampleMimeType(mimeType);
    }

    public static void applyContainerMimeType(TrackChangeEvent.Builder builder,
                                              String mimeType) {
        builder.setContainerMimeType(mimeType);
    }

    public static void applyChannelCount(TrackChangeEvent.Builder builder, int channels) {
        builder.setChannelCount(channels);
    }

    /**
     * This is the only setter that takes a PlaybackMetrics.Builder instead of a
     * TrackChangeEvent.Builder.
     */
    public static void applyDrmType(PlaybackMetrics.Builder builder, int drmType) {
        builder.setDrmType(drmType);
    }

    public static void applyTrackChangeReason(TrackChangeEvent.Builder builder, int reason) {
        builder.setTrackChangeReason(reason);
    }

    /**
     * The platform returns null when the display reports no rounded corner at that position, so
     * callers must handle a null result from each of these four getters.
     */
    public static RoundedCorner getTopLeftCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    public static RoundedCorner getBottomLeftCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
    }

    public static RoundedCorner getBottomRightCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
    }
}
