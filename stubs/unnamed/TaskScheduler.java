// Stand-in for the scheduler of delayed tasks (TaskRunnable case 25): how many run now, under its
// lock, and the end of a task.
package unnamed;

public final class TaskScheduler {
    public static final Object lock = new Object();
    public static int runningCount;

    private TaskScheduler() {
    }

    /** The task of handle finished: the handle is no longer active. */
    public static void onTaskFinished(TaskHandle handle) {
        handle.active = false;
    }
}
