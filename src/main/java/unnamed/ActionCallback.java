package unnamed;

/**
 * The action a control button runs when clicked.
 */
public interface ActionCallback {
    void onClicked();
}
