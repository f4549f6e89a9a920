// Stand-in for a WorkerPool worker: the job it runs and what it runs once a job was assigned.
package unnamed;

public final class Worker {
    public Job currentJob;
    public final Runnable onAssigned;

    public Worker(Runnable onAssigned) {
        this.onAssigned = onAssigned;
    }
}
