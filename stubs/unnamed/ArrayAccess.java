// Stand-in for Kotlin's ArraysKt.getOrNull.
package unnamed;

public final class ArrayAccess {
    private ArrayAccess() {
    }

    /**
     * This stub takes the index first, while Kotlin's compiled getOrNull takes the array first;
     * the result is the same.
     */
    public static Object getOrNull(int index, Object[] array) {
        return index >= 0 && index < array.length ? array[index] : null;
    }
}
