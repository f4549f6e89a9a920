// Stand-in for ExoPlayer's MimeTypes: normalizing a MIME type and the track type it gives.
package unnamed;

import java.util.Locale;

public final class MimeTypeUtil {
    private MimeTypeUtil() {
    }

    /** Lower case, with the common aliases mapped to their standard names. */
    public static String normalizeMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        String lower = mimeType.toLowerCase(Locale.ROOT);
        switch (lower) {
            case "audio/x-flac":
                return "audio/flac";
            case "audio/mp3":
                return "audio/mpeg";
            case "audio/x-wav":
                return "audio/wav";
            default:
                return lower;
        }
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
