/*
 * Holds one shared immutable empty set; the class cannot be instantiated.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

/** Set constants. */
public final class SetsKt {
    public static final Set EMPTY = Collections.emptySet();

    private SetsKt() {
    }
}
