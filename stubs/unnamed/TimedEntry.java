// Stand-in for an ExoPlayer timed item (a cue group or sample) that carries its time.
package unnamed;

public final class TimedEntry {
    public final long timeUs;

    public TimedEntry(long timeUs) {
        this.timeUs = timeUs;
    }
}
