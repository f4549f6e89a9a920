// Stand-in for ExoPlayer's ShuffleOrder.DefaultShuffleOrder.
package unnamed;

import java.util.Arrays;
import java.util.Random;

/**
 * Inserts only at the front and lacks DefaultShuffleOrder's next, previous, first and last index
 * lookups.
 */
public final class ShuffledOrder {
    public final int[] shuffled;
    public final Random random;

    public ShuffledOrder(int[] shuffled, Random random) {
        this.shuffled = shuffled;
        this.random = random;
    }

    /** Inserts indices 0..count-1 at random places and shifts the existing ones up by count. */
    public ShuffledOrder insertAtFront(int count) {
        int[] values = new int[count];
        int[] points = new int[count];
        for (int index = 0; index < count; index++) {
            int swap = random.nextInt(index + 1);
            values[index] = values[swap];
            values[swap] = index;
            points[index] = random.nextInt(shuffled.length + 1);
        }
        Arrays.sort(points);
        int[] result = new int[shuffled.length + count];
        int inserted = 0;
        int old = 0;
        for (int index = 0; index < result.length; index++) {
            if (inserted < count && points[inserted] == old) {
                result[index] = values[inserted++];
            } else {
                result[index] = shuffled[old++] + count;
            }
        }
        return new ShuffledOrder(result, new Random(random.nextLong()));
    }
}
