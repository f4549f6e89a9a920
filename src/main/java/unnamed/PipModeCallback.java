package unnamed;

/**
 * Told when the player enters or leaves picture-in-picture.
 */
public interface PipModeCallback {
    void onPipModeChanged(boolean inPictureInPicture);
}
