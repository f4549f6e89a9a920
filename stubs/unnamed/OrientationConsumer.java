// Stand-in for ExoPlayer's OrientationListener.Listener: receives the device orientation matrix and
// the roll in radians.
package unnamed;

public interface OrientationConsumer {
    void onOrientationChanged(float[] matrix, float roll);
}
