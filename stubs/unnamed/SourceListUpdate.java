// Stand-in for ExoPlayerImplInternal.MediaSourceListUpdateMessage: message 17's payload.
package unnamed;

import java.util.List;

public final class SourceListUpdate {
    public final List holders;
    public final ShuffledOrder shuffleOrder;
    public final int windowIndex;
    public final long positionUs;

    public SourceListUpdate(List holders, ShuffledOrder shuffleOrder, int windowIndex, long positionUs) {
        this.holders = holders;
        this.shuffleOrder = shuffleOrder;
        this.windowIndex = windowIndex;
        this.positionUs = positionUs;
    }
}
