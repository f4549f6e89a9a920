// Stand-in for ExoPlayer's PlaybackInfo: one immutable-by-convention state of playback.
package unnamed;

import android.os.SystemClock;

public final class PlaybackSnapshot implements Cloneable {
    /** The period of an empty timeline. */
    public static final PeriodId PLACEHOLDER_PERIOD = new PeriodId(new Object());

    public Timeline timeline = Timeline.EMPTY;
    public PeriodId periodId = PLACEHOLDER_PERIOD;
    public PeriodId loadingPeriodId = PLACEHOLDER_PERIOD;
    public long requestedPositionUs;
    public int playbackState = 1;
    public PlaybackError playbackError;
    public TrackList tracks = TrackList.EMPTY;
    public boolean playWhenReady;
    public float playbackSpeed = 1f;
    public long bufferedPositionUs;
    /** The position at positionUpdateTimeMs (SystemClock.elapsedRealtime). */
    public long positionUs;
    public long positionUpdateTimeMs;

    public PlaybackSnapshot copy() {
        try {
            return (PlaybackSnapshot) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public boolean isPlaying() {
        return playbackState == 3 && playWhenReady;
    }

    /** The position now: it advances with the clock, at the playback speed, while playing. */
    public long getEstimatedPositionUs() {
        if (!isPlaying()) {
            return positionUs;
        }
        long elapsedMs = SystemClock.elapsedRealtime() - positionUpdateTimeMs;
        return positionUs + (long) (elapsedMs * 1000 * playbackSpeed);
    }

    /** A copy whose position is fixed at now (or at positionUs), from which the clock runs again. */
    public PlaybackSnapshot copyAt(long newPositionUs) {
        PlaybackSnapshot copy = copy();
        copy.positionUs = newPositionUs;
        copy.positionUpdateTimeMs = SystemClock.elapsedRealtime();
        return copy;
    }
}
