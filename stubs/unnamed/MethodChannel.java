// Stand-in for Flutter's MethodChannel: a named channel between native code and Dart. fromDart
// plays the Dart side calling native code.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MethodChannel {
    public final MethodCallHandler handler;
    /** Each call native code sent to Dart on this channel, in order. */
    public final List<MethodCall> sentToDart = new ArrayList<>();

    /** Registers the channel on the activity's engine under its name. */
    public MethodChannel(BaseActivity activity, String name, MethodCallHandler handler) {
        this.handler = handler;
        activity.channels.put(name, this);
    }

    /** The call goes to Dart (kept in sentToDart). */
    public void invokeMethod(String method, Object arguments, Result callback) {
        sentToDart.add(new MethodCall(method, arguments));
    }

    /** Dart calls method on this channel; the returned reply fills in when native code answers. */
    public DartReply fromDart(String method, Object arguments) {
        DartReply reply = new DartReply();
        handler.onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }
}
