// Stand-in for Guava's Sets.FilteredSet: a live view of the elements of a set that a predicate
// accepts.
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.function.Predicate;

public final class FilteredSet extends AbstractSet {
    public final Set set;
    public final Predicate predicate;

    public FilteredSet(Set set, Predicate predicate) {
        this.set = set;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        return set.stream().filter(predicate).iterator();
    }

    @Override
    public int size() {
        return (int) set.stream().filter(predicate).count();
    }
}
