// Stand-in for Kotlin's RangesKt.until.
package unnamed;

public final class RangeHelpers {
    private RangeHelpers() {
    }

    /** from until to: the range from..to-1, empty when to is not above from. */
    public static IntStepRange until(int from, int to) {
        return new IntStepRange(from, to - 1, 1);
    }
}
