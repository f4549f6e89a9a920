// Stand-in for a function that turns a StateHolder's state into its next state.
package unnamed;

public interface StateTransform {
    Object apply(Object state);
}
