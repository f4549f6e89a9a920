// Stand-in for ExoPlayer's MediaItem.ClippingConfiguration.Builder (no clipping set).
package unnamed;

public final class ClipSettingsBuilder {
}
