// Stand-in for Kotlin's IntProgression (IntRange): first..last by step.
package unnamed;

import java.util.Iterator;

public final class IntStepRange implements Iterable {
    public final int first;
    public final int last;
    public final int step;

    public IntStepRange(int first, int last, int step) {
        this.first = first;
        // Kotlin aligns last to the step (0..5 step 2 gives 4); not here.
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator iterator() {
        return new IntStepIterator(first, last, step);
    }
}
