// Stand-in for ExoPlayer's MediaItem.LocalConfiguration: the URI and its side-loaded subtitles.
package unnamed;

import android.net.Uri;

import java.util.List;

public final class LocalSettings {
    public final Uri uri;
    public final ArrayBackedList subtitleConfigurations;

    public LocalSettings(Uri uri, String mimeType, Object drmConfiguration, List streamKeys,
            ArrayBackedList subtitleConfigurations, long imageDurationMs) {
        this.uri = uri;
        this.subtitleConfigurations = subtitleConfigurations;
    }
}
