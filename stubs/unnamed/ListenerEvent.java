// Stand-in for ExoPlayer's ListenerSet.Event: something to tell one listener.
package unnamed;

public interface ListenerEvent {
    void accept(Object listener);
}
