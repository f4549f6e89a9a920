// Stand-in for ExoPlayer's MediaItem.SubtitleConfiguration.Builder.
package unnamed;

import android.net.Uri;

/**
 * Ignores both arguments, unlike Builder(Uri).
 */
public final class SubtitleEntryBuilder {
    public Uri uri;
    public String mimeType;
    public String language;
    public String label;

    public SubtitleEntryBuilder(int unused, boolean unusedFlag) {
    }
}
