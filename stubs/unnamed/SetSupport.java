// Stand-in for the collection internals behind Sets (Guava's Sets helpers): a filtered
// set view and the set hash code.
package unnamed;

import java.util.Set;
import java.util.function.Predicate;

public abstract class SetSupport {
    public static FilteredSet filter(Set set, Predicate predicate) {
        return new FilteredSet(set, predicate);
    }

    /** The sum of the elements' hash codes, as Set.hashCode specifies (null counts 0). */
    public static int hashCodeOf(Set set) {
        return set.hashCode();
    }
}
