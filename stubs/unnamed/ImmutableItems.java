// Stand-in for Guava's ImmutableList factory methods.
package unnamed;

import java.util.Collection;

public final class ImmutableItems {
    private ImmutableItems() {
    }

    /**
     * Guava rejects null items with NullPointerException; this stub accepts them.
     */
    public static ArrayBackedList of(Object item) {
        return new ArrayBackedList(new Object[]{item});
    }

    public static ArrayBackedList copyOf(Collection items) {
        return new ArrayBackedList(items.toArray());
    }
}
