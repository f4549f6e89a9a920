// Stand-in for the payload a Callback handles (no members are used).
package unnamed;

public final class EventPayload {
}
