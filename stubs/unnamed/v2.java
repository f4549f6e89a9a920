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

    /** One argument of a map (ClassCastException for other arguments); null when there are none. */
    public Object e(String key) {
        return k == null ? null : ((Map) k).get(key);
    }

    @Override
    public String toString() {
        return j + " " + k;
    }
}
