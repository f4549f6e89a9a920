/*
 * Clamps a long into a closed range, rejecting a range whose minimum exceeds its maximum, and
 * raises a float to a lower bound.
 */
package unnamed;

/** Clamps values into ranges. */
public final class RangesKt {
    private RangesKt() {
    }

    public static long coerceIn(long value, long minimum, long maximum) {
        if (minimum > maximum) {
            Failures.illegalArgument("Cannot coerce value to an empty range: maximum " + maximum
                    + " is less than minimum " + minimum + '.');
        }
        // For example, coerceIn(12, 0, 10) returns 10, and equal bounds always return that one
        // value.
        return value < minimum ? minimum : value > maximum ? maximum : value;
    }

    public static float coerceAtLeast(float value, float minimum) {
        return value < minimum ? minimum : value;
    }
}
