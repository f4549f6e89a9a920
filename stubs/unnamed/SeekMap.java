// Stand-in for ExoPlayer's SeekMap: where a stream can be entered for a time.
package unnamed;

public interface SeekMap {
    boolean isSeekable();

    SeekPoints getSeekPoints(long timeUs);

    long getDurationUs();
}
