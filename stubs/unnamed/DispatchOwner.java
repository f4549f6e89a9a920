// Stand-in for the owner whose receiver DispatchTask kind 0 passes messages to.
package unnamed;

public final class DispatchOwner {
    public final Object receiver;

    public DispatchOwner(Object receiver) {
        this.receiver = receiver;
    }
}
