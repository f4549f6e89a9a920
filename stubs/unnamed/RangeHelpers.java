// Stand-in for Kotlin's RangesKt.until.
package unnamed;

public final class RangeHelpers {
    private RangeHelpers() {
    }

    /** from until to: the range from..to-1, empty when to is not above from. */
    public static IntStepRange until(int from, int to) {
        return to <= Integer.MIN_VALUE ? new IntStepRange(1, 0, 1) : new IntStepRange(from, to - 1, 1);
    }
}
