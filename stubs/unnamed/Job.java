// Stand-in for a WorkerPool job: its action, the handle of its owner (in a ValueHolder) and the key
// it is known by (null for none).
package unnamed;

public final class Job {
    public final Runnable action;
    public final ValueHolder owner;
    public final Object key;

    public Job(Runnable action, ValueHolder owner, Object key) {
        this.action = action;
        this.owner = owner;
        this.key = key;
    }

    public Object key() {
        return key;
    }
}
