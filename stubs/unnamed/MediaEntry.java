// Stand-in for ExoPlayer's MediaItem: what to play and how.
package unnamed;

public final class MediaEntry {
    public final String mediaId;
    public final ClipSettings clipping;
    public final LocalSettings localConfiguration;
    public final LiveSettings liveConfiguration;
    public final MediaInfo mediaMetadata;
    public final RequestInfo requestMetadata;

    public MediaEntry(String mediaId, ClipSettings clipping, LocalSettings localConfiguration,
            LiveSettings liveConfiguration, MediaInfo mediaMetadata, RequestInfo requestMetadata) {
        this.mediaId = mediaId;
        this.clipping = clipping;
        this.localConfiguration = localConfiguration;
        this.liveConfiguration = liveConfiguration;
        this.mediaMetadata = mediaMetadata;
        this.requestMetadata = requestMetadata;
    }
}
