// Stand-in for ExoPlayer's ListenerSet: listeners told of queued events in order, on flush.
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {
    public final CopyOnWriteArraySet holders = new CopyOnWriteArraySet();
    private final ArrayDeque queuedEvents = new ArrayDeque();
    private final ArrayDeque flushingEvents = new ArrayDeque();

    public void add(Object listener) {
        holders.add(new ListenerHolder(listener));
    }

    /** Queues the event for every listener registered now; flushEvents sends it. */
    public void queueEvent(int eventFlag, ListenerEvent event) {
        queuedEvents.add(new DispatchTask(new CopyOnWriteArraySet(holders), eventFlag, event, 1));
    }

    /** Sends the queued events; events queued by a listener meanwhile go after them. */
    public void flushEvents() {
        if (queuedEvents.isEmpty()) {
            return;
        }
        boolean recursive = !flushingEvents.isEmpty();
        flushingEvents.addAll(queuedEvents);
        queuedEvents.clear();
        if (recursive) {
            return;
        }
        while (!flushingEvents.isEmpty()) {
            ((Runnable) flushingEvents.peekFirst()).run();
            flushingEvents.removeFirst();
        }
    }

    public void sendEvent(int eventFlag, ListenerEvent event) {
        queueEvent(eventFlag, event);
        flushEvents();
    }

    public void release() {
        for (Object holder : holders) {
            ((ListenerHolder) holder).released = true;
        }
        holders.clear();
    }
}
