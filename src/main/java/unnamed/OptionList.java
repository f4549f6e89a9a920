package unnamed;

import java.util.AbstractList;

/** An options array seen as a read-only collection, for copying into a list. */
public final class OptionList extends AbstractList<String> {
    public final String[] values;

    public OptionList(int kind, String[] values) {
        this.values = values;
    }

    @Override
    public String get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
