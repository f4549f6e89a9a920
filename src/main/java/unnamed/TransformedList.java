/*
 * Shows a backing list as a sequential list whose size, emptiness and range removal act on that
 * list directly. Element access goes through TransformedListIterator, which is built with this
 * view.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

/**
 * Sequential list view over a backing list; its iterators are wrapped in TransformedListIterator
 * together with the transformer.
 */
public final class TransformedList extends AbstractSequentialList implements Serializable {
    public final List list;
    public final ValueMapper transformer;

    @Override
    public final boolean isEmpty() {
        return this.list.isEmpty();
    }

    @Override
    public final ListIterator listIterator(int index) {
        // Wraps the backing list's own listIterator at index, so bounds checks and order are the
        // backing list's.
        return new TransformedListIterator(this, this.list.listIterator(index), 1);
    }

    public TransformedList(List list, ValueMapper transformer) {
        // getClass() throws NullPointerException for a null list before any field is set.
        list.getClass();
        this.list = list;
        this.transformer = transformer;
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        // Removes from the backing list itself, so clear() on this view empties that list too.
        this.list.subList(fromIndex, toIndex).clear();
    }

    @Override
    public final int size() {
        return this.list.size();
    }
}
