// Stand-in for Guava's ImmutableList factory methods.
package unnamed;

import java.util.Collection;

public final class ImmutableItems {
    private ImmutableItems() {
    }

    public static ArrayBackedList of(Object item) {
        if (item == null) {
            throw new NullPointerException("at index 0");
        }
        return new ArrayBackedList(new Object[]{item});
    }

    public static ArrayBackedList copyOf(Collection items) {
        return items.isEmpty() ? ArrayBackedList.EMPTY : new ArrayBackedList(items.toArray());
    }
}
