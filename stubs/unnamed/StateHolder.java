// Stand-in for a state holder whose updates (TaskRunnable case 2) are posted to its observer on its
// handler's thread.
package unnamed;

import java.util.function.Consumer;

public final class StateHolder {
    public Object state;
    public Object handler;
    public Consumer observer;

    public StateHolder(Object state, HandlerWrapper handler, Consumer observer) {
        this.state = state;
        this.handler = handler;
        this.observer = observer;
    }
}
