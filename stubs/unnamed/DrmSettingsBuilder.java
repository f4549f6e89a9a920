// Stand-in for ExoPlayer's MediaItem.DrmConfiguration.Builder; the app makes one and leaves it unused.
package unnamed;

public final class DrmSettingsBuilder {
    public DrmSettingsBuilder(int unused) {
    }
}
