// Stand-in for a pool of workers running keyed jobs: idle and active workers, the jobs by key, and
// the jobs waiting for a worker.
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Executor;

public final class WorkerPool {
    public final Executor executor;
    public boolean closed;
    public final HashSet<Worker> idleWorkers = new HashSet<>();
    public final HashSet<Worker> activeWorkers = new HashSet<>();
    public final HashMap jobsByKey = new HashMap();
    public final ArrayDeque<Job> pendingJobs = new ArrayDeque<>();

    public WorkerPool(Executor executor) {
        this.executor = executor;
    }

    /** Gives an idle worker the next waiting job (TaskRunnable case 3 runs it on the executor). */
    public synchronized void dispatch(Worker worker) {
        if (closed || !idleWorkers.contains(worker) || pendingJobs.isEmpty()) {
            return;
        }
        Job job = pendingJobs.poll();
        idleWorkers.remove(worker);
        activeWorkers.add(worker);
        executor.execute(new TaskRunnable(3, worker, job));
    }
}
