// Stand-in for ExoPlayer's MediaItem.LiveConfiguration.Builder (no live targets set).
package unnamed;

public final class LiveSettingsBuilder {
}
