// Stand-in for ExoPlayer's MediaItem.LocalConfiguration: the URI and its side-loaded subtitles.
package unnamed;

import android.net.Uri;

import java.util.List;

public final class LocalSettings {
    public final Uri uri;
    public final String mimeType;
    public final Object drmConfiguration;
    public final List streamKeys;
    public final ArrayBackedList subtitleConfigurations;
    public final long imageDurationMs;

    public LocalSettings(Uri uri, String mimeType, Object drmConfiguration, List streamKeys,
            ArrayBackedList subtitleConfigurations, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.drmConfiguration = drmConfiguration;
        this.streamKeys = streamKeys;
        this.subtitleConfigurations = subtitleConfigurations;
        this.imageDurationMs = imageDurationMs;
    }
}
