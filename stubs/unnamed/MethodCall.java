// Stand-in for Flutter's MethodCall: the method's name and its arguments.
package unnamed;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** One argument of a map (ClassCastException for other arguments); null when there are none. */
    public Object argument(String key) {
        return arguments == null ? null : ((Map) arguments).get(key);
    }

    @Override
    public String toString() {
        return method + " " + arguments;
    }
}
