// Stand-in for Flutter's MethodChannel.MethodCallHandler: h = onMethodCall.
package unnamed;

public interface b70 {
    void h(v2 call, a70 result);
}
