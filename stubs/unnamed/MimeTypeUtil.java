// Stand-in for ExoPlayer's MimeTypes: normalizing a MIME type and the track type it gives.
package unnamed;

import java.util.Locale;

public final class MimeTypeUtil {
    private MimeTypeUtil() {
    }

    /** Lower case. */
    public static String normalizeMimeType(String mimeType) {
        return mimeType == null ? null : mimeType.toLowerCase(Locale.ROOT);
    }

    /** 2 for video, 1 for audio, 3 for text (subtitles), -1 otherwise. */
    public static int getTrackType(String mimeType) {
        String type = normalizeMimeType(mimeType);
        if (type == null) {
            return -1;
        }
        if (type.startsWith("video/")) {
            return 2;
        }
        if (type.startsWith("audio/")) {
            return 1;
        }
        if (type.startsWith("text/") || type.equals("application/x-subrip") || type.equals("application/ttml+xml")) {
            return 3;
        }
        return -1;
    }
}
