// Stand-in for Kotlin's IntProgressionIterator.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Kotlin's class extends IntIterator, but this one implements Iterator directly, so it is not an
 * IntIterator.
 */
public final class IntStepIterator implements Iterator {
    public final int step;
    public final int finalElement;
    public boolean hasMore;
    public int next;

    public IntStepIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        this.hasMore = step > 0 ? first <= last : first >= last;
        this.next = hasMore ? first : last;
    }

    public int nextInt() {
        int value = next;
        if (value == finalElement) {
            if (!hasMore) {
                throw new NoSuchElementException();
            }
            hasMore = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Object next() {
        return nextInt();
    }
}
