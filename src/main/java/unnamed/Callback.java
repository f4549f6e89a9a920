/*
 * Single-method callback that receives an EventPayload through handle.
 */
package unnamed;

public interface Callback {
    void handle(EventPayload payload);
}
