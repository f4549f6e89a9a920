// Stand-in for ExoPlayer's ExoPlayerImpl: masks each operation in playbackInfo at once, sends it to the
// PlayerWorker, and takes the worker's answer (TaskRunnable case 7) once every operation is acknowledged.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Random;

/**
 * Offers far fewer operations than ExoPlayerImpl, with no media item setters, repeat or shuffle
 * modes, volume or audio focus handling.
 */
public final class VideoPlayer {
    public final Handler applicationHandler;
    public final PlayerTrackSelector trackSelector;
    public final PlayerMediaSourceFactory mediaSourceFactory;
    public final ListenerRegistry listeners = new ListenerRegistry();
    public final PlaybackAnalytics analytics;
    public final ComponentListener componentListener;
    public final VideoEventDispatcher videoEventDispatcher;
    public final PlayerWorker internalPlayer;
    public final ArrayList sourceHolders = new ArrayList();
    public final Timeline.Period period = new Timeline.Period();
    public final boolean useLazyPreparation = true;
    public ShuffledOrder shuffleOrder = new ShuffledOrder(new int[0], new Random());
    public PlaybackSnapshot playbackInfo = new PlaybackSnapshot();
    public int pendingOperationAcks;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public int maskingWindowIndex = -1; // with maskingWindowPositionMs, reset by TaskRunnable case 7
    public long maskingWindowPositionMs;
    public VideoSize videoSize;
    public Object videoOutput;

    public VideoPlayer(PlayerBuilder builder) {
        this.applicationHandler = new Handler(builder.looper);
        this.trackSelector = (PlayerTrackSelector) builder.trackSelectorSupplier.get();
        this.mediaSourceFactory = (PlayerMediaSourceFactory) builder.mediaSourceFactorySupplier.get();
        this.analytics = new PlaybackAnalytics(this);
        listeners.add(analytics);
        this.componentListener = new ComponentListener(this);
        this.videoEventDispatcher = new VideoEventDispatcher(applicationHandler, componentListener);
        this.internalPlayer = new PlayerWorker(this);
    }

    public static PlaybackSnapshot maskPlaybackState(PlaybackSnapshot info, int playbackState) {
        PlaybackSnapshot masked = info.copy();
        masked.playbackState = playbackState;
        return masked;
    }

    public void verifyThread() {
        if (Looper.myLooper() != applicationHandler.getLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread.");
        }
    }

    /** The window of info's period; -1 while the timeline is empty. */
    public int getCurrentIndex(PlaybackSnapshot info) {
        return info.timeline.getIndexOfPeriod(info.periodId.periodUid);
    }

    /** Where window windowIndex at positionMs is, as (period uid, position in µs). */
    public Pair resolvePeriodPosition(Timeline timeline, int windowIndex, long positionMs) {
        return Pair.create(timeline.getUidOfPeriod(windowIndex), Util.msToUs(positionMs));
    }

    public PlaybackSnapshot maskTimelineAndPosition(PlaybackSnapshot info, Timeline timeline, Pair periodPosition) {
        PlaybackSnapshot masked = info.copyAt((Long) periodPosition.second);
        masked.timeline = timeline;
        masked.periodId = new PeriodId(periodPosition.first);
        masked.loadingPeriodId = masked.periodId;
        masked.requestedPositionUs = masked.positionUs;
        masked.bufferedPositionUs = masked.positionUs;
        return masked;
    }

    public long getCurrentPositionUs(PlaybackSnapshot info) {
        long positionUs = info.getEstimatedPositionUs();
        long durationUs = info.timeline.getDurationUs(getCurrentIndex(info));
        return durationUs != -9223372036854775807L && positionUs > durationUs ? durationUs : positionUs;
    }

    public long getCurrentPosition() {
        return Util.usToMs(getCurrentPositionUs(playbackInfo));
    }

    /** The window's duration in ms, C.TIME_UNSET when unknown. */
    public long getDuration() {
        // Ignores ads, unlike ExoPlayerImpl, which gives the playing ad's duration.
        return Util.usToMs(playbackInfo.timeline.getDurationUs(getCurrentIndex(playbackInfo)));
    }

    public boolean isCurrentItemSeekable() {
        return playbackInfo.timeline.isWindowSeekable(getCurrentIndex(playbackInfo));
    }

    public long getContentBufferedPosition() {
        return Util.usToMs(playbackInfo.bufferedPositionUs);
    }

    public boolean isPlayingAd() {
        return playbackInfo.periodId.isAd();
    }

    public boolean isPlaying() {
        return playbackInfo.isPlaying();
    }

    public TrackList getCurrentTracks() {
        return playbackInfo.tracks;
    }

    public void prepare() {
        // Lacks ExoPlayerImpl's early return unless idle, its error clearing and its ended state
        // for an empty timeline; this always masks to state 2 and sends the message.
        verifyThread();
        PlaybackSnapshot info = maskPlaybackState(playbackInfo, 2);
        pendingOperationAcks++;
        internalPlayer.handler.obtainMessage(0).sendToTarget();
        updatePlaybackInfo(info, 1, false, 5, -9223372036854775807L, -1, false);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        verifyThread();
        if (playbackInfo.playWhenReady == playWhenReady) {
            return;
        }
        PlaybackSnapshot info = playbackInfo.copyAt(getCurrentPositionUs(playbackInfo));
        info.playWhenReady = playWhenReady;
        pendingOperationAcks++;
        internalPlayer.handler.obtainMessage(1, playWhenReady ? 1 : 0, 0, info).sendToTarget();
        updatePlaybackInfo(info, 0, false, 5, -9223372036854775807L, -1, false);
    }

    /** The position then advances at speed times the clock. */
    public void setPlaybackSpeed(float speed) {
        // Sends even an unchanged speed, whereas ExoPlayerImpl returns when the parameters are
        // equal.
        verifyThread();
        PlaybackSnapshot info = playbackInfo.copyAt(getCurrentPositionUs(playbackInfo));
        info.playbackSpeed = speed;
        pendingOperationAcks++;
        internalPlayer.handler.obtainMessage(4, info).sendToTarget();
        updatePlaybackInfo(info, 0, false, 5, -9223372036854775807L, -1, false);
    }

    public void seekTo(long positionMs) {
        verifyThread();
        Timeline timeline = playbackInfo.timeline;
        int windowIndex = getCurrentIndex(playbackInfo);
        pendingOperationAcks++;
        PlaybackSnapshot info = playbackInfo;
        if (info.playbackState == 3 || info.playbackState == 4) {
            info = maskPlaybackState(info, 2);
        }
        PlaybackSnapshot masked = maskTimelineAndPosition(info, timeline,
                resolvePeriodPosition(timeline, windowIndex, positionMs));
        internalPlayer.handler.obtainMessage(3, masked).sendToTarget();
        updatePlaybackInfo(masked, 0, true, 1, getCurrentPositionUs(masked), windowIndex, false);
    }

    public void setVideoOutput(Object output) {
        // Only stores the output; ExoPlayerImpl passes it to the video renderers.
        this.videoOutput = output;
    }

    public void release() {
        internalPlayer.release();
        listeners.release();
        analytics.listeners.release();
        playbackInfo = maskPlaybackState(playbackInfo.copyAt(getCurrentPositionUs(playbackInfo)), 1);
    }

    /** Makes newInfo current and tells the listeners what changed, in ExoPlayer's order. */
    public void updatePlaybackInfo(PlaybackSnapshot newInfo, int timelineChangeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityWindowStartPositionUs, int oldMaskingWindowIndex,
            boolean repeatCurrentMediaItem) {
        // Reports only error, tracks, state and isPlaying changes and ignores the other arguments;
        // ExoPlayerImpl also reports timeline, position discontinuity and media item changes.
        PlaybackSnapshot old = playbackInfo;
        playbackInfo = newInfo;
        if (newInfo.playbackError != null && newInfo.playbackError != old.playbackError) {
            listeners.queueEvent(10, new ListenerEventInvoker(2, newInfo.playbackError));
        }
        if (newInfo.tracks != old.tracks) {
            listeners.queueEvent(2, new ListenerEventInvoker(3, newInfo.tracks));
        }
        if (newInfo.playbackState != old.playbackState) {
            listeners.queueEvent(4, new ListenerEventInvoker(0, newInfo.playbackState));
        }
        if (newInfo.isPlaying() != old.isPlaying()) {
            listeners.queueEvent(7, new ListenerEventInvoker(1, newInfo.isPlaying()));
        }
        listeners.flushEvents();
    }
}
