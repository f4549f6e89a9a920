// Stand-in for the handler of a state update (TaskRunnable case 22).
package unnamed;

public interface StateSink {
    void handleUpdate(StateUpdate update);
}
