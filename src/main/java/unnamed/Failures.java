package unnamed;

/** Throws the exceptions that argument and state checks report. */
public final class Failures {
    private Failures() {
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void unexpectedState() {
        throw new IllegalStateException();
    }
}
