// Stand-in for ExoPlayer's MediaItem.ClippingProperties (the whole item, unclipped).
package unnamed;

public final class ClipSettings {
    public ClipSettings(ClipSettingsBuilder builder) {
    }
}
