/*
 * Checks through Robolectric how ExoPlayerActivity picks tracks, moves its clock, ends and fails.
 * Each test registers tracks for a URL on ShadowMediaExtractor with addTrack, then launches the
 * activity from an Intent carrying the url, the title and any extras. It calls sync so the
 * player's worker looper and the main looper are both drained before anything is asserted.
 * Main-looper time is advanced with idleFor to drive the playback clock.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;

import com.dalsanix.reconstruction.dalsanix.ExoPlayerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** The engine rules that playNative's jobs rest on: track selection, end of stream, error. */
@RunWith(RobolectricTestRunner.class)
public final class EngineRulesTest {
    private static final String URL = "http://media.test/movie.mp4";

    /**
     * Registers one track with no sample bytes. A null language leaves KEY_LANGUAGE unset, and a
     * durationUs of zero or less leaves KEY_DURATION unset, which is how the live-item test builds
     * an item of unknown length. Durations are in microseconds, so 600_000_000L is ten minutes.
     */
    private static void addTrack(String url, String mime, String language, long durationUs) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        if (language != null) {
            format.setString(MediaFormat.KEY_LANGUAGE, language);
        }
        if (durationUs > 0) {
            format.setLong(MediaFormat.KEY_DURATION, durationUs);
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(url), format, new byte[0]);
    }

    /**
     * setup() creates, starts and resumes the activity, and sync lets the worker's answers land
     * before the caller reads any state.
     */
    private static ExoPlayerActivity start(Intent intent) {
        ExoPlayerActivity activity = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        sync(activity);
        return activity;
    }

    // The worker runs on its own thread; its answers are applied on the main looper.
    private static void sync(ExoPlayerActivity activity) {
        // The worker's looper is drained first so its answers are already posted when the main
        // looper is drained. In the reverse order they would stay queued.
        shadowOf(activity.player.internalPlayer.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent intent(String url) {
        return new Intent().putExtra("url", url).putExtra("title", "Movie");
    }

    /**
     * Returns the first selected group of the given type, or null if none is selected. Type 1
     * holds the added audio tracks and type 3 the subtitles.
     */
    private static TrackGroupInfo selected(TrackList tracks, int type) {
        for (Object group : tracks.groups) {
            TrackGroupInfo info = (TrackGroupInfo) group;
            if (info.group.type == type && info.isSelected()) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void picksPreferredAudioAndSubtitlesInTheOtherLanguage() {
        addTrack(URL, "video/avc", null, 600_000_000L);
        addTrack(URL, "audio/mp4a-latm", "eng", 600_000_000L);
        addTrack(URL, "audio/mp4a-latm", "fra", 600_000_000L);
        ExoPlayerActivity activity = start(intent(URL).putExtra("audioLanguage", "fr").putExtra("textLanguage", "en")
                .putExtra("subUrls", new String[]{"http://media.test/en.srt", "http://media.test/de.vtt"})
                .putExtra("subLangs", new String[]{"en", "de"}));

        TrackList tracks = activity.player.getCurrentTracks();
        // The three extractor tracks plus the two side-loaded subtitle URLs give five groups.
        assertEquals(5, tracks.groups.size());
        // audioLanguage "fr" selects the track tagged "fra", so a two-letter preference matches a
        // three-letter tag.
        assertEquals("fra", selected(tracks, 1).format(0).language);
        assertEquals("en", selected(tracks, 3).format(0).language);
        assertEquals("application/x-subrip", selected(tracks, 3).format(0).sampleMimeType);
    }

    @Test
    public void subtitlesStayOffWhenTheAudioIsInTheTextLanguage() {
        addTrack(URL, "audio/mp4a-latm", "en", 600_000_000L);
        addTrack(URL, "text/vtt", "en", 600_000_000L);
        ExoPlayerActivity activity = start(intent(URL).putExtra("textLanguage", "eng"));

        assertEquals("en", selected(activity.player.getCurrentTracks(), 1).format(0).language);
        // The audio is "en" and textLanguage is "eng", so subtitles stay unselected even though an
        // "en" text track exists.
        assertNull(selected(activity.player.getCurrentTracks(), 3));
    }

    @Test
    public void positionFollowsTheClockAndTheEndClosesWithEnded() {
        addTrack(URL, "video/avc", null, 60_000_000L);
        ExoPlayerActivity activity = start(intent(URL).putExtra("position", 20_000L));
        // The position extra is in milliseconds, so playback starts at 20 s of a 60_000_000 µs
        // item, which getDuration reports as 60_000 ms.
        assertEquals(3, activity.player.playbackInfo.playbackState);
        assertEquals(60_000L, activity.player.getDuration());

        long startMs = activity.player.getCurrentPosition();
        assertTrue(startMs >= 20_000L && startMs < 21_000L);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Position follows main-looper time exactly: 10 s of idling at speed 1 adds 10_000 ms.
        assertEquals(startMs + 10_000L, activity.player.getCurrentPosition());
        activity.player.setPlaybackSpeed(2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // At speed 2 the next 10 s add 20_000 ms, putting the position at startMs + 30 s, between
        // 50 and 51 s.
        assertEquals(startMs + 30_000L, activity.player.getCurrentPosition());

        // Six more seconds at speed 2 would add 12 s, reaching past the 60 s end, so the item
        // ends. sync then applies the worker's answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        sync(activity);
        assertEquals(4, activity.player.playbackInfo.playbackState);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("ended", false));
        // The returned position equals the duration, not the 62 s or more that the clock alone
        // would give.
        assertEquals(60_000L, result.getLongExtra("extra_position", -1));
    }

    @Test
    public void withoutDurationTheItemIsLiveAndNotSeekable() {
        addTrack(URL, "video/avc", null, 0);
        ExoPlayerActivity activity = start(intent(URL));

        assertEquals(3, activity.player.playbackInfo.playbackState);
        // Without KEY_DURATION the duration is Long.MIN_VALUE + 1, while the playback state is the
        // same 3 as for a timed item.
        assertEquals(-9223372036854775807L, activity.player.getDuration());
        assertFalse(activity.player.isCurrentItemSeekable());
    }

    @Test
    public void aUrlWithNoTracksIsAPlayerError() {
        ExoPlayerActivity activity = start(intent("http://media.test/missing.mp4"));

        assertTrue(activity.failed);
        assertTrue(activity.error, activity.error.startsWith("ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED: "));
        assertEquals("This stream can't play here.", activity.controls.connectingText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
