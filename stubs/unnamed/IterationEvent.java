// Stand-in for ExoPlayer's ListenerSet.IterationFinishedEvent: told to a listener, with the flags of
// the events it was sent, once an iteration of events ends.
package unnamed;

public interface IterationEvent {
    void consume(Object listener, EventFlags flags);
}
