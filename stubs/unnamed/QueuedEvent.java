// Stand-in for an event queued for an EventConsumer (no members are used).
package unnamed;

public final class QueuedEvent {
}
