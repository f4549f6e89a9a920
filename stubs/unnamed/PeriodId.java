// Stand-in for ExoPlayer's MediaPeriodId (no ads: never an ad period).
package unnamed;

public final class PeriodId {
    public final Object periodUid;

    public PeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }

    public boolean isAd() {
        return false;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PeriodId && ((PeriodId) other).periodUid.equals(periodUid);
    }

    @Override
    public int hashCode() {
        return periodUid.hashCode();
    }
}
