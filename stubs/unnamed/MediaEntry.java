// Stand-in for ExoPlayer's MediaItem: what to play and how.
package unnamed;

public final class MediaEntry {
    public final LocalSettings localConfiguration;

    public MediaEntry(String mediaId, ClipSettings clipping, LocalSettings localConfiguration,
            LiveSettings liveConfiguration, MediaInfo mediaMetadata, RequestInfo requestMetadata) {
        this.localConfiguration = localConfiguration;
    }
}
