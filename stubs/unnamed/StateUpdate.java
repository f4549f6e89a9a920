// Stand-in for a state update handed to a StateSink (no members are used).
package unnamed;

public final class StateUpdate {
}
