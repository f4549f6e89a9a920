// Stand-in for the key predicates NullKeyMap filters its views with: kind 0 accepts map entries
// whose key is not null, kind 1 keys that are not null.
package unnamed;

import java.util.Map;
import java.util.function.Predicate;

public final class KeyFilter implements Predicate {
    public final int kind;

    public KeyFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object value) {
        Object key = kind == 0 ? ((Map.Entry) value).getKey() : value;
        return key != null;
    }
}
