// Stand-in for a host that delivers its event to a listener (TaskRunnable case 5).
package unnamed;

public final class EventHost {
    public final Object event;

    public EventHost(Object event) {
        this.event = event;
    }

    public void deliver(HostEvent listener) {
        listener.onEvent(event);
    }
}
