/*
 * Copies iterables into an insertion-ordered set and collections of numbers into a primitive long
 * array.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** Collection helpers. */
public final class CollectionsKt {
    private CollectionsKt() {
    }

    /** The distinct elements, in their first order. */
    public static Set toSet(Iterable iterable) {
        LinkedHashSet set = new LinkedHashSet();
        for (Object element : iterable) {
            set.add(element);
        }
        return set;
    }

    /**
     * Each element is cast to Number and narrowed with longValue, so 2.9 becomes 2; a non-Number
     * throws ClassCastException.
     */
    public static long[] toLongArray(Collection collection) {
        long[] result = new long[collection.size()];
        int index = 0;
        for (Object element : collection) {
            result[index++] = ((Number) element).longValue();
        }
        return result;
    }
}
