// Stand-in for LibVLC's MediaPlayer (org.videolan:libvlc-all): its AAR needs native libraries that no JVM loads.
package org.videolan.libvlc;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Plays a Media: opens it with android.media.MediaExtractor on a worker thread, takes its length and
 * tracks from there, and lets the time run on SystemClock while playing. Events reach the listener on
 * the main thread, as LibVLC's do.
 */
public class MediaPlayer {

    public static class Event {
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;

        public final int type;
        private final float buffering;

        Event(int type, float buffering) {
            this.type = type;
            this.buffering = buffering;
        }

        /** The buffer fill in percent, for Buffering events. */
        public float getBuffering() {
            return buffering;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endCheck = this::checkEnd;
    private Media media;
    private EventListener listener;
    private boolean opening;
    private boolean playing;
    private volatile boolean released;
    private long length = -1L;
    private long time = -1L;
    private long clockStart;
    private TrackDescription[] audioTracks;
    private TrackDescription[] spuTracks;
    private int audioTrack = -1;
    private int spuTrack = -1;

    /**
     * The libVlc argument is not used in this stub, while LibVLC builds its native player from
     * that instance.
     */
    public MediaPlayer(LibVLC libVlc) {
    }

    /** Nothing is drawn here. */
    public void attachViews(VLCVideoLayout layout, Object displayManager, boolean enableSubtitles, boolean useTextureView) {
    }

    public void detachViews() {
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /** Opens the media on first play (the length is known, at least 0, once it is open). */
    public void play() {
        if (released || playing || opening) {
            return;
        }
        if (length >= 0) {
            start();
            return;
        }
        opening = true;
        Media item = media;
        new Thread(() -> open(item), "vlc-open").start();
    }

    /** Runs on the worker thread; the result goes back to the main thread. */
    private void open(Media item) {
        long durationUs = -1L;
        List<TrackDescription> audio = new ArrayList<>();
        List<TrackDescription> spu = new ArrayList<>();
        int count = 0;
        boolean hasSample = false;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(item.uri.toString());
            count = extractor.getTrackCount();
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (mime != null && !mime.startsWith("video/")) {
                    String name = format.containsKey(MediaFormat.KEY_LANGUAGE) ? format.getString(MediaFormat.KEY_LANGUAGE) : null;
                    (mime.startsWith("audio/") ? audio : spu).add(new TrackDescription(i, name));
                }
            }
            if (count > 0) {
                extractor.selectTrack(0);
                hasSample = extractor.readSampleData(ByteBuffer.allocate(1 << 20), 0) >= 0;
            }
        } catch (Exception e) {
            count = 0;
        } finally {
            extractor.release();
        }
        if (count > 0 && !hasSample) {
            return; // Playback needs the stream's first sample; without one LibVLC keeps opening.
        }
        boolean found = count > 0;
        long lengthMs = durationUs > 0 ? durationUs / 1000 : 0L;
        handler.post(() -> opened(item, found, lengthMs, audio, spu));
    }

    private void opened(Media item, boolean found, long lengthMs, List<TrackDescription> audio, List<TrackDescription> spu) {
        if (released) {
            return;
        }
        opening = false;
        if (!found) {
            send(Event.EncounteredError, 0f);
            return;
        }
        length = lengthMs;
        if (!audio.isEmpty()) {
            audioTracks = audio.toArray(new TrackDescription[0]);
            audioTrack = audio.get(0).id;
        }
        if (!spu.isEmpty()) {
            spu.add(0, new TrackDescription(-1, "Disable"));
            spuTracks = spu.toArray(new TrackDescription[0]);
        }
        time = lengthMs > 0 ? Math.min(item.startTimeMs(), lengthMs) : 0L;
        send(Event.Buffering, 100f);
        start();
    }

    private void start() {
        clockStart = SystemClock.elapsedRealtime();
        playing = true;
        send(Event.Playing, 0f);
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        if (playing && length > 0) {
            handler.postDelayed(endCheck, Math.max(0L, length - getTime()));
        }
    }

    private void checkEnd() {
        if (!playing) {
            return;
        }
        if (getTime() < length) {
            scheduleEnd();
            return;
        }
        time = length;
        playing = false;
        send(Event.EndReached, 0f);
    }

    /** Posted, so the listener hears it on the main thread after the current call, as from LibVLC. */
    private void send(int type, float buffering) {
        Event event = new Event(type, buffering);
        handler.post(() -> {
            EventListener current = listener;
            if (current != null && !released) {
                current.onEvent(event);
            }
        });
    }

    /**
     * Pausing sends no event here, while LibVLC's player reports a Paused event when it pauses.
     */
    public void pause() {
        if (!playing) {
            return;
        }
        time = getTime();
        playing = false;
        handler.removeCallbacks(endCheck);
    }

    /**
     * This stub only pauses and keeps the time, so a later play() goes on from where it stopped,
     * while LibVLC's stop ends playback and reports a Stopped event.
     */
    public void stop() {
        pause();
    }

    public void release() {
        stop();
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isSeekable() {
        return length > 0;
    }

    /** The length in ms: -1 until the media is open, 0 when it has none (a live stream). */
    public long getLength() {
        return length;
    }

    /** The time in ms: -1 until the media is open. */
    public long getTime() {
        if (!playing) {
            return time;
        }
        long now = time + SystemClock.elapsedRealtime() - clockStart;
        return length > 0 ? Math.min(now, length) : now;
    }

    public void setTime(long target) {
        if (length <= 0) {
            return;
        }
        time = Math.max(0L, Math.min(target, length));
        clockStart = SystemClock.elapsedRealtime();
        scheduleEnd();
    }

    public TrackDescription[] getAudioTracks() {
        return audioTracks;
    }

    public TrackDescription[] getSpuTracks() {
        return spuTracks;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public boolean setAudioTrack(int id) {
        if (!contains(audioTracks, id)) {
            return false;
        }
        audioTrack = id;
        return true;
    }

    public boolean setSpuTrack(int id) {
        if (!contains(spuTracks, id)) {
            return false;
        }
        spuTrack = id;
        return true;
    }

    private static boolean contains(TrackDescription[] tracks, int id) {
        if (tracks != null) {
            for (TrackDescription track : tracks) {
                if (track.id == id) {
                    return true;
                }
            }
        }
        return false;
    }
}
