// Stand-in for ExoPlayer's FlagSet (and its builder): a set of event flags.
package unnamed;

import java.util.BitSet;

public final class EventFlags {
    public final BitSet flags = new BitSet();

    public void add(int flag) {
        flags.set(flag);
    }

    public boolean contains(int flag) {
        return flags.get(flag);
    }
}
