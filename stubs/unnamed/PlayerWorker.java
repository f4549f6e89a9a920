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
    public final Handler handler;
    private final ArrayList snapshots = new ArrayList();
    private final ArrayList groups = new ArrayList();
    private PlaybackSnapshot info = new PlaybackSnapshot();
    private List holders;
    private ShuffledOrder shuffleOrder;

    public PlayerWorker(VideoPlayer player) {
        this.player = player;
        HandlerThread thread = new HandlerThread("ExoPlayer:Playback");
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
        player.trackSelector.invalidationListener = this;
    }

    public void onTrackSelectionsInvalidated() {
        handler.sendEmptyMessage(10);
    }

    public void release() {
        player.trackSelector.invalidationListener = null;
        handler.sendEmptyMessage(7);
    }

    // The worker's snapshot is its own: the player only ever gets copies of it.
    @Override
    public boolean handleMessage(Message message) {
        int operationAcks = 1;
        int oldState = info.playbackState;
        switch (message.what) {
            case 17:
                setSources((SourceListUpdate) message.obj);
                break;
            case 0:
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
                if (info.playbackState == 4) {
                    info.playbackState = 3;
                }
                break;
            case 4:
                anchor((PlaybackSnapshot) message.obj, false);
                info.playbackSpeed = ((PlaybackSnapshot) message.obj).playbackSpeed;
                break;
            case 10:
                operationAcks = 0;
                if (groups.isEmpty()) {
                    return true;
                }
                info.tracks = player.trackSelector.selectTracks(groups);
                break;
            case 2:
                operationAcks = 0;
                break;
            case 7:
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quitSafely();
                return true;
            default:
                return false;
        }
        checkEnd();
        if (message.what == 2 && info.playbackState == oldState) {
            return true;
        }
        player.applicationHandler.post(new TaskRunnable(7, player, new PlaybackInfoUpdate(info.copy(), operationAcks,
                message.what == 3, 1)));
        return true;
    }

    // Message 17 (sent once, before prepare): the playlist, with its placeholder timelines, at the given window
    // and position.
    private void setSources(SourceListUpdate update) {
        holders = update.holders;
        shuffleOrder = update.shuffleOrder;
        for (Object holder : holders) {
            snapshots.add(new SourceHolderSnapshot(((SourceHolder) holder).uid, ((SourceHolder) holder).mediaSource));
        }
        PlaylistTimeline timeline = new PlaylistTimeline(snapshots, shuffleOrder);
        info = info.copyAt(update.positionUs);
        info.timeline = timeline;
        info.periodId = new PeriodId(timeline.getUidOfPeriod(update.windowIndex));
        info.loadingPeriodId = info.periodId;
        info.requestedPositionUs = update.positionUs;
        info.bufferedPositionUs = update.positionUs;
    }

    // Message 0: reads the current item's media, its timeline and tracks, then ready; a PlaybackError stops playback.
    private void open() {
        int index = info.timeline.getIndexOfPeriod(info.periodId.periodUid);
        try {
            Timeline timeline = ((SourceHolder) holders.get(index)).mediaSource.open(groups);
            ((SourceHolderSnapshot) snapshots.get(index)).timeline = timeline;
            info.timeline = new PlaylistTimeline(snapshots, shuffleOrder);
            info.tracks = player.trackSelector.selectTracks(groups);
            info = info.copyAt(clampToDuration(info.positionUs));
            info.bufferedPositionUs = timeline.durationUs != -9223372036854775807L ? timeline.durationUs
                    : info.positionUs;
            info.playbackState = 3;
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
        if (seek || masked.positionUpdateTimeMs >= info.positionUpdateTimeMs) {
            info.positionUs = masked.positionUs;
            info.positionUpdateTimeMs = Math.max(masked.positionUpdateTimeMs, info.positionUpdateTimeMs);
        }
    }

    private long durationUs() {
        return info.timeline.getDurationUs(info.timeline.getIndexOfPeriod(info.periodId.periodUid));
    }

    private long clampToDuration(long positionUs) {
        long durationUs = durationUs();
        long clamped = Math.max(0, positionUs);
        return durationUs != -9223372036854775807L && clamped > durationUs ? durationUs : clamped;
    }

    // Ready at or past the duration is ended; while playing, the check runs again when the end is due.
    private void checkEnd() {
        handler.removeMessages(2);
        if (info.playbackState != 3) {
            return;
        }
        long durationUs = durationUs();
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
