// Stand-in for ExoPlayer's Timeline: one source's media as one window and period (none when empty).
package unnamed;

public class Timeline {
    public static final Timeline EMPTY = new Timeline(0, -9223372036854775807L, false);
    public final int windowCount;
    public final long durationUs;
    public final boolean isSeekable;

    public Timeline(int windowCount, long durationUs, boolean isSeekable) {
        this.windowCount = windowCount;
        this.durationUs = durationUs;
        this.isSeekable = isSeekable;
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

    /** Each window holds one period starting at its start. */
    public final Period getPeriodByUid(Object uid, Period period) {
        period.positionInWindowUs = 0;
        return period;
    }

    /** Stand-in for Timeline.Period: where the period starts in its window. */
    public static final class Period {
        public long positionInWindowUs;
    }
}
