// Stand-in for Flutter's MethodChannel: a named channel between native code and Dart. onEvent is
// invokeMethod (native to Dart); fromDart plays the Dart side calling native code.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EventListener {
    public final b70 handler;
    /** Each call native code sent to Dart on this channel, in order. */
    public final List<v2> sentToDart = new ArrayList<>();

    /** Registers the channel on the activity's engine under its name. */
    public EventListener(BaseActivity activity, String name, b70 handler) {
        this.handler = handler;
        activity.channels.put(name, this);
    }

    /** invokeMethod: the call goes to Dart (kept in sentToDart). */
    public void onEvent(String method, Object arguments, Result callback) {
        sentToDart.add(new v2(method, arguments));
    }

    /** Dart calls method on this channel; the returned reply fills in when native code answers. */
    public DartReply fromDart(String method, Object arguments) {
        DartReply reply = new DartReply();
        handler.h(new v2(method, arguments), reply);
        return reply;
    }
}
