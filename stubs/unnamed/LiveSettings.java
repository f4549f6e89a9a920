// Stand-in for ExoPlayer's MediaItem.LiveConfiguration (the defaults).
package unnamed;

public final class LiveSettings {
    public LiveSettings(LiveSettingsBuilder builder) {
    }
}
