// Stand-in for the receiver of an indexed message (DispatchTask kind 0).
package unnamed;

public interface MessageReceiver {
    void onMessage(int index, Object value);
}
