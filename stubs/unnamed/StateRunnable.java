// Stand-in for the posted step that tells a StateHolder's observer of its new state (kind 1).
package unnamed;

public final class StateRunnable implements Runnable {
    public final StateHolder holder;
    public final Object state;

    public StateRunnable(StateHolder holder, Object state, int kind) {
        this.holder = holder;
        this.state = state;
    }

    @Override
    public void run() {
        holder.observer.accept(state);
    }
}
