// Stand-in for the matrix helper OrientationListener uses.
package unnamed;

public final class MatrixUtil {
    private MatrixUtil() {
    }

    /** Copies the 4x4 matrix source into destination. */
    public static void copy(float[] destination, float[] source) {
        System.arraycopy(source, 0, destination, 0, 16);
    }
}
