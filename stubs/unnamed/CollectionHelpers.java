// Stand-in for Guava's Maps.equalsImpl: map equality by entry sets.
package unnamed;

import java.util.Map;

public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static boolean mapsEqual(Map map, Object other) {
        return other instanceof Map && map.entrySet().equals(((Map) other).entrySet());
    }
}
