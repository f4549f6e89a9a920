// Stand-in for ExoPlayer's MediaLoadData: what media a load was for (no members are used here).
package unnamed;

public final class MediaLoadData {
}
