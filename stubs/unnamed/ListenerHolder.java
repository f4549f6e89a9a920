// Stand-in for ExoPlayer's ListenerSet.ListenerHolder: a listener, the flags of the events sent to
// it, and whether it was released or has an iteration pending.
package unnamed;

public final class ListenerHolder {
    public final Object listener;
    public EventFlags flagsBuilder = new EventFlags();
    public boolean released;
    public boolean iterationPending;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }
}
