// Stand-in for ExoPlayer's PlaylistTimeline: the playlist's sources, one window each, named by holder uid.
package unnamed;

import java.util.List;

public final class PlaylistTimeline extends Timeline {
    public final Timeline[] timelines;
    public final Object[] uids;

    /**
     * The shuffle order is ignored here, while ExoPlayer's playlist timeline uses it to order
     * windows when shuffling.
     */
    public PlaylistTimeline(List holders, ShuffledOrder shuffleOrder) {
        super(holders.size(), -9223372036854775807L, false);
        this.timelines = new Timeline[holders.size()];
        this.uids = new Object[holders.size()];
        for (int index = 0; index < holders.size(); index++) {
            SourceHolderSnapshot holder = (SourceHolderSnapshot) holders.get(index);
            timelines[index] = holder.timeline;
            uids[index] = holder.uid;
        }
    }

    @Override
    public long getDurationUs(int windowIndex) {
        return timelines[windowIndex].durationUs;
    }

    @Override
    public boolean isWindowSeekable(int windowIndex) {
        return timelines[windowIndex].isSeekable;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return uids[periodIndex];
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        for (int index = 0; index < uids.length; index++) {
            if (uids[index].equals(uid)) {
                return index;
            }
        }
        return -1;
    }
}
