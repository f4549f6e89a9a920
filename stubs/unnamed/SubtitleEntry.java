// Stand-in for ExoPlayer's MediaItem.SubtitleConfiguration: a side-loaded subtitle file.
package unnamed;

import android.net.Uri;

/**
 * Lacks SubtitleConfiguration's selection and role flags.
 */
public final class SubtitleEntry {
    public final Uri uri;
    public final String mimeType;
    public final String language;
    public final String label;

    public SubtitleEntry(SubtitleEntryBuilder builder) {
        this.uri = builder.uri;
        this.mimeType = builder.mimeType;
        this.language = builder.language;
        this.label = builder.label;
    }
}
