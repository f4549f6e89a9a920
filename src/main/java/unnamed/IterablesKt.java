package unnamed;

import java.util.Collection;

/** Iterable helpers. */
public final class IterablesKt {
    private IterablesKt() {
    }

    /** The size of a collection, else 10: the capacity to give a list built from it. */
    public static int collectionSizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
