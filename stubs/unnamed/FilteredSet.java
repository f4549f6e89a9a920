// Stand-in for Guava's Sets.FilteredSet: a live view of the elements of a set that a predicate
// accepts.
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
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
        Iterator backing = set.iterator();
        return new Iterator() {
            Object next;
            boolean ready;

            @Override
            public boolean hasNext() {
                while (!ready && backing.hasNext()) {
                    Object candidate = backing.next();
                    if (predicate.test(candidate)) {
                        next = candidate;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ready = false;
                return next;
            }
        };
    }

    @Override
    public int size() {
        int size = 0;
        for (Object element : set) {
            if (predicate.test(element)) {
                size++;
            }
        }
        return size;
    }
}
