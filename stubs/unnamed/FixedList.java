// Stand-in for Guava's ImmutableList: a list that does not change once made.
package unnamed;

import java.util.AbstractList;

public abstract class FixedList extends AbstractList {
}
