// Stand-in for ExoPlayer's Timeline: one source's media as one window and period (none when empty).
package unnamed;

public class Timeline {
    public static final Timeline EMPTY = new Timeline(0, -9223372036854775807L, false, false);
    public final int windowCount;
    public final long durationUs;
    public final boolean isSeekable;
    public final boolean isDynamic;

    public Timeline(int windowCount, long durationUs, boolean isSeekable, boolean isDynamic) {
        this.windowCount = windowCount;
        this.durationUs = durationUs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
    }

    public final boolean isEmpty() {
        return windowCount == 0;
    }

    /** The window's duration, or C.TIME_UNSET when unknown. */
    public long getDurationUs(int windowIndex) {
        return durationUs;
    }

    public boolean isWindowSeekable(int windowIndex) {
        return isSeekable;
    }

    /** The uid of the period at index; a single-source timeline names its period by itself. */
    public Object getUidOfPeriod(int periodIndex) {
        return this;
    }

    public int getIndexOfPeriod(Object uid) {
        return uid == this && windowCount > 0 ? 0 : -1;
    }

    public final Period getPeriodByUid(Object uid, Period period) {
        int index = getIndexOfPeriod(uid);
        period.uid = uid;
        period.windowIndex = index;
        period.durationUs = index < 0 ? -9223372036854775807L : getDurationUs(index);
        period.positionInWindowUs = 0;
        return period;
    }

    /** Stand-in for Timeline.Period: each window holds one period starting at its start. */
    public static final class Period {
        public Object uid;
        public int windowIndex;
        public long durationUs;
        public long positionInWindowUs;
    }
}
