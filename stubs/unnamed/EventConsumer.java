// Stand-in for the consumer a queued event is handed to (TaskRunnable case 18).
package unnamed;

public interface EventConsumer {
    void accept(QueuedEvent event);
}
