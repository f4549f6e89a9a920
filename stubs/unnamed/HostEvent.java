// Stand-in for the listener an EventHost delivers its event to.
package unnamed;

public interface HostEvent {
    void onEvent(Object event);
}
