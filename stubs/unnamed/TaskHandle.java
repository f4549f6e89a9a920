// Stand-in for the handle of a scheduled task: active until the task finished.
package unnamed;

public final class TaskHandle {
    public boolean active = true;

    public boolean isActive() {
        return active;
    }
}
