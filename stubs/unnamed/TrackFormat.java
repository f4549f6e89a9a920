// Stand-in for ExoPlayer's Format: what is known of one track.
package unnamed;

/**
 * Keeps just six of Format's many fields.
 */
public final class TrackFormat {
    public final String label;
    public final String language;
    public final String sampleMimeType;
    public final float frameRate;
    public final int width;
    public final int height;

    public TrackFormat(String label, String language, String sampleMimeType, float frameRate, int width, int height) {
        this.label = label;
        this.language = language;
        this.sampleMimeType = sampleMimeType;
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
    }
}
