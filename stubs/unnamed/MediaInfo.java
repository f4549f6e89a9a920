// Stand-in for ExoPlayer's MediaMetadata (only the empty one is used).
package unnamed;

public final class MediaInfo {
    public static final MediaInfo EMPTY = new MediaInfo();
}
