/*
 * Wraps an array as a fixed-size list backed by that same array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/** Array helpers. */
public final class ArraysKt {
    private ArraysKt() {
    }

    public static List asList(Object[] array) {
        return Arrays.asList(array);
    }
}
