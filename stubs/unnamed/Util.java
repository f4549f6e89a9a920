// Stand-in for ExoPlayer's Util: the helpers the fragments call.
package unnamed;

import android.os.Build;

public final class Util {
    /** The device name (Build.DEVICE). */
    public static final String DEVICE = Build.DEVICE;
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    private Util() {
    }

    /**
     * Floor binary search over a sorted array: the index of the first element equal to value, or
     * else of the last element below it; -1 when all are above, 0 then if stayInBounds.
     */
    public static int binarySearchFloor(long[] array, long value, boolean stayInBounds) {
        // First the last index whose element is below value (-1 if none).
        int low = 0;
        int high = array.length - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < value) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        int index = low < array.length && array[low] == value ? low : high;
        return stayInBounds ? Math.max(0, index) : index;
    }

    /** Milliseconds to microseconds; the unset time (C.TIME_UNSET) stays as it is. */
    public static long msToUs(long timeMs) {
        return timeMs == -9223372036854775807L ? timeMs : timeMs * 1000;
    }

    /** Microseconds to milliseconds; the unset time (C.TIME_UNSET) stays as it is. */
    public static long usToMs(long timeUs) {
        return timeUs == -9223372036854775807L ? timeUs : timeUs / 1000;
    }
}
