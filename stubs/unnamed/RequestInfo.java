// Stand-in for ExoPlayer's MediaItem.RequestMetadata (only the empty one is used).
package unnamed;

public final class RequestInfo {
    public static final RequestInfo EMPTY = new RequestInfo();
}
