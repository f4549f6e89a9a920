/*
 * Map view over a backing map that hides a null key on reads: containsKey and get answer false and
 * null for a null key, size and isEmpty discount a null-key entry, and keySet and entrySet are
 * Sets.filter views through a KeyFilter. Writes, values and toString go straight to the backing
 * map, which the view shares by reference.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NullKeyMap implements Map {
    public final Map map;

    public NullKeyMap(Map map) {
        this.map = map;
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return key != null && this.map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        // Scans the filtered entrySet rather than the backing values; a null argument matches a
        // null entry value, and any other argument is compared with equals.
        Iterator iterator = entrySet().iterator();
        if (value == null) {
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while (((Map.Entry) iterator.next()).getValue() != null);
            return true;
        }
        do {
            if (!iterator.hasNext()) {
                return false;
            }
        } while (!value.equals(((Map.Entry) iterator.next()).getValue()));
        return true;
    }

    @Override
    public Set<Map.Entry> entrySet() {
        return Sets.filter(this.map.entrySet(), new KeyFilter(0));
    }

    @Override
    public boolean equals(Object other) {
        // Equality is delegated to CollectionHelpers.mapsEqual against this view, and hashCode
        // likewise works from the filtered entry set.
        return other != null && CollectionHelpers.mapsEqual(this, other);
    }

    @Override // java.util.Map
    public Object get(Object key) {
        // A non-null stored value must be a List, or the cast throws ClassCastException.
        return key == null ? null : (List) this.map.get(key);
    }

    @Override
    public int hashCode() {
        return Sets.hashCodeOf(entrySet());
    }

    @Override
    public boolean isEmpty() {
        // Example: a backing map holding only a null key counts as empty here, and size reports 1
        // - 1 = 0 for it.
        return this.map.isEmpty() || (this.map.size() == 1 && this.map.containsKey(null));
    }

    @Override
    public Set keySet() {
        return Sets.filter(this.map.keySet(), new KeyFilter(1));
    }

    @Override // java.util.Map
    public Object put(Object key, Object value) {
        return this.map.put(key, value);
    }

    @Override // java.util.Map
    public void putAll(Map from) {
        this.map.putAll(from);
    }

    @Override
    public Object remove(Object key) {
        return this.map.remove(key);
    }

    @Override
    public int size() {
        return this.map.size() - (this.map.containsKey(null) ? 1 : 0);
    }

    public String toString() {
        return this.map.toString();
    }

    @Override // java.util.Map
    public Collection<?> values() {
        return this.map.values();
    }

}
