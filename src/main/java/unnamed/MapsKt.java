package unnamed;

import java.util.LinkedHashMap;

/** Map builders. */
public final class MapsKt {
    private MapsKt() {
    }

    /** The initial capacity of a hash map that holds expectedSize entries without resizing. */
    public static int mapCapacity(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75F + 1.0F);
    }

    /** A map of the pairs, in their order; a later pair with the same key wins. */
    public static LinkedHashMap mapOf(Pair... pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        for (Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
