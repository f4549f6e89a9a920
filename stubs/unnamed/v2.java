// Stand-in for Flutter's MethodCall: j = method, k = arguments, e(key) = argument(key).
package unnamed;

import java.util.Map;

public final class v2 {
    public final String j;
    public final Object k;

    public v2(String method, Object arguments) {
        this.j = method;
        this.k = arguments;
    }

    /** One argument of a map; null when there are no arguments. */
    public Object e(String key) {
        if (k == null) {
            return null;
        }
        if (k instanceof Map) {
            return ((Map) k).get(key);
        }
        throw new ClassCastException("arguments are not a map: " + k.getClass().getName());
    }

    @Override
    public String toString() {
        return j + " " + k;
    }
}
