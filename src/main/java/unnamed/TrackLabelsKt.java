package unnamed;

/** Labels for tracks that have no name. */
public final class TrackLabelsKt {
    private TrackLabelsKt() {
    }

    /** The prefix followed by the id, e.g. "Track 2". */
    public static String prefixed(int id, String prefix) {
        return prefix + id;
    }
}
