// Stand-in for ExoPlayer's ExoPlayerImplInternal: the playback thread. It opens the media (PlayableSource),
// keeps the authoritative PlaybackSnapshot, ends playback at the duration, and answers every message
// through TaskRunnable case 7 on the player's thread. Messages: 0 prepare, 1 play when ready (arg1),
// 2 do some work (end check), 3 seek, 4 speed, 7 release, 10 tracks invalidated, 17 set sources.
// Messages 1, 3 and 4 carry the player's masked snapshot: its position and the clock time of that
// position are taken (see anchor), so the worker agrees with the player however late it runs.
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public final class PlayerWorker implements Handler.Callback {
    public final VideoPlayer player;
    public final PlayerTrackSelector trackSelector;
    public final Handler applicationHandler;
    public final HandlerThread thread;
    public final Handler handler;
    private final ArrayList snapshots = new ArrayList();
    private final ArrayList groups = new ArrayList();
    private PlaybackSnapshot info = new PlaybackSnapshot();
    private List holders = new ArrayList();
    private ShuffledOrder shuffleOrder;
    private boolean prepared;
    private boolean opened;

    public PlayerWorker(VideoPlayer player, PlayerTrackSelector trackSelector, Handler applicationHandler) {
        this.player = player;
        this.trackSelector = trackSelector;
        this.applicationHandler = applicationHandler;
        this.thread = new HandlerThread("ExoPlayer:Playback");
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
        trackSelector.invalidationListener = this;
    }

    public void onTrackSelectionsInvalidated() {
        handler.sendEmptyMessage(10);
    }

    public void release() {
        trackSelector.invalidationListener = null;
        handler.sendEmptyMessage(7);
    }

    @Override
    public boolean handleMessage(Message message) {
        int operationAcks = 1;
        boolean discontinuity = false;
        int oldState = info.playbackState;
        switch (message.what) {
            case 17:
                setSources((SourceListUpdate) message.obj);
                break;
            case 0:
                prepared = true;
                info = info.copy();
                info.playbackError = null;
                info.playbackState = info.timeline.isEmpty() ? 4 : 2;
                open();
                break;
            case 1:
                anchor((PlaybackSnapshot) message.obj, false);
                info.playWhenReady = message.arg1 != 0;
                break;
            case 3:
                anchor((PlaybackSnapshot) message.obj, true);
                info.positionUs = clampToDuration(info.positionUs);
                info.requestedPositionUs = info.positionUs;
                if (opened && info.playbackState == 4) {
                    info.playbackState = 3;
                }
                discontinuity = true;
                break;
            case 4:
                anchor((PlaybackSnapshot) message.obj, false);
                info.playbackSpeed = ((PlaybackSnapshot) message.obj).playbackSpeed;
                break;
            case 10:
                operationAcks = 0;
                if (!opened) {
                    return true;
                }
                info = info.copy();
                info.tracks = trackSelector.selectTracks(groups);
                break;
            case 2:
                operationAcks = 0;
                break;
            case 7:
                handler.removeCallbacksAndMessages(null);
                thread.quitSafely();
                return true;
            default:
                return false;
        }
        checkEnd();
        if (operationAcks == 0 && message.what == 2 && info.playbackState == oldState) {
            return true;
        }
        applicationHandler.post(new TaskRunnable(7, player, new PlaybackInfoUpdate(info.copy(), operationAcks,
                discontinuity, 1)));
        return true;
    }

    // Message 17: the new playlist, with its placeholder timelines, starting at the given window and position.
    private void setSources(SourceListUpdate update) {
        holders = update.holders;
        shuffleOrder = update.shuffleOrder;
        snapshots.clear();
        for (Object holder : holders) {
            snapshots.add(new SourceHolderSnapshot(((SourceHolder) holder).uid, ((SourceHolder) holder).mediaSource));
        }
        opened = false;
        groups.clear();
        PlaylistTimeline timeline = new PlaylistTimeline(snapshots, shuffleOrder);
        long positionUs = update.positionUs == -9223372036854775807L ? 0 : update.positionUs;
        info = info.copyAt(positionUs);
        info.timeline = timeline;
        info.periodId = timeline.isEmpty() ? PlaybackSnapshot.PLACEHOLDER_PERIOD
                : new PeriodId(timeline.getUidOfPeriod(update.windowIndex));
        info.loadingPeriodId = info.periodId;
        info.requestedPositionUs = positionUs;
        info.bufferedPositionUs = positionUs;
        info.tracks = TrackList.EMPTY;
        if (prepared) {
            info.playbackState = timeline.isEmpty() ? 4 : 2;
            open();
        }
    }

    // Reads the current item's media: its timeline and tracks, then ready; a PlaybackError stops playback.
    private void open() {
        if (info.timeline.isEmpty()) {
            return;
        }
        int index = info.timeline.getIndexOfPeriod(info.periodId.periodUid);
        SourceHolder holder = (SourceHolder) holders.get(index);
        groups.clear();
        try {
            Timeline timeline = holder.mediaSource.open(groups);
            ((SourceHolderSnapshot) snapshots.get(index)).timeline = timeline;
            info.timeline = new PlaylistTimeline(snapshots, shuffleOrder);
            info.tracks = trackSelector.selectTracks(groups);
            info = info.copyAt(clampToDuration(info.positionUs));
            info.bufferedPositionUs = timeline.durationUs != -9223372036854775807L ? timeline.durationUs
                    : info.positionUs;
            info.playbackState = 3;
            opened = true;
            for (Object group : groups) {
                TrackFormat format = ((TrackGroup) group).formats[0];
                if (((TrackGroup) group).type == 2 && format.width > 0 && format.height > 0) {
                    player.videoEventDispatcher.videoSizeChanged(new VideoSize(format.width, format.height));
                    break;
                }
            }
        } catch (PlaybackError error) {
            groups.clear();
            info.playbackError = error;
            info.playbackState = 1;
        }
    }

    // The player's position and its time, unless the worker's own is newer (it got ready since); a seek's
    // position always holds, from the later of the two times.
    private void anchor(PlaybackSnapshot masked, boolean seek) {
        info = info.copy();
        if (seek || masked.positionUpdateTimeMs >= info.positionUpdateTimeMs) {
            info.positionUs = masked.positionUs;
            info.positionUpdateTimeMs = Math.max(masked.positionUpdateTimeMs, info.positionUpdateTimeMs);
        }
    }

    private long clampToDuration(long positionUs) {
        long durationUs = info.timeline.isEmpty() ? -9223372036854775807L : info.timeline.getDurationUs(
                info.timeline.getIndexOfPeriod(info.periodId.periodUid));
        long clamped = Math.max(0, positionUs);
        return durationUs != -9223372036854775807L && clamped > durationUs ? durationUs : clamped;
    }

    // Ready at or past the duration is ended; while playing, the check runs again when the end is due.
    private void checkEnd() {
        handler.removeMessages(2);
        if (info.playbackState != 3 || info.timeline.isEmpty()) {
            return;
        }
        long durationUs = info.timeline.getDurationUs(info.timeline.getIndexOfPeriod(info.periodId.periodUid));
        if (durationUs == -9223372036854775807L) {
            return;
        }
        long positionUs = info.getEstimatedPositionUs();
        if (positionUs >= durationUs) {
            info = info.copyAt(durationUs);
            info.playbackState = 4;
        } else if (info.isPlaying()) {
            long delayMs = (long) Math.ceil((durationUs - positionUs) / 1000.0 / info.playbackSpeed);
            handler.sendEmptyMessageDelayed(2, Math.max(1, delayMs));
        }
    }
}
