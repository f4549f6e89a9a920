/*
 * Tests VlcPlayerActivity, started through playInVlc on the player channel, on a landscape
 * television screen. Each test registers media for URL and opens the activity from the intent
 * MainActivity starts for a result. Because opening runs on another thread, the tests wait with
 * short real sleeps between looper idles. Results are read back by feeding the finishing
 * activity's result code and intent to MainActivity and reading the reply Dart got.
 */
package com.dalsanix.reconstruction.dalsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import unnamed.DartReply;

/** playInVlc on the player channel opens VlcPlayerActivity, which plays through LibVLC. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class VlcPlayerTest {
    static final String URL = "http://media.test/film.mkv";
    MainActivity main;
    DartReply reply;
    Intent launch;
    ActivityController<VlcPlayerActivity> controller;
    VlcPlayerActivity vlc;

    /**
     * Builds a fresh MainActivity on every call and sends playInVlc with title "Film" and the
     * given start position.
     */
    void open(long position) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        reply = main.channel("dalsanix/player").fromDart("playInVlc", Map.of("url", URL, "title", "Film", "position", position));
        launch = shadowOf(main).getNextStartedActivityForResult().intent;
        controller = Robolectric.buildActivity(VlcPlayerActivity.class, launch).setup();
        vlc = controller.get();
    }

    /** Runs the main looper until the condition holds; the opening thread gets real time. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 5 ms, about 2 s of real time, stopping early once the condition
        // holds; the final assert fails the test if it never does.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    void playing(long durationMs, long position) throws InterruptedException {
        PlayerHarness.media(URL, durationMs, new String[]{"en"}, "de");
        // The track ids asserted later follow the order tracks are added: video 0, audio en 1,
        // text de 2, AC-3 audio 3.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(URL), MediaFormat.createAudioFormat("audio/ac3", 48000, 6), new byte[8]);
        open(position);
        await(() -> vlc.player.isPlaying());
    }

    String status() {
        // Returns null whenever the status view is not visible, so tests can assert that the
        // status has cleared.
        return vlc.statusText.getVisibility() == View.VISIBLE ? vlc.statusText.getText().toString() : null;
    }

    void key(int code) {
        // Sends down then up straight to the activity, with no focus bookkeeping.
        vlc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        vlc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    Button button(String label) {
        // find returns the matching text view, which is cast to Button, so the label must belong
        // to a Button itself.
        return (Button) PlayerHarness.find(vlc.controls, label);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> result() {
        // The player must be finishing before its result can be passed on.
        assertTrue(vlc.isFinishing());
        shadowOf(main).receiveResult(launch, shadowOf(vlc).getResultCode(), shadowOf(vlc).getResultIntent());
        return (Map<String, Object>) reply.value;
    }

    @Test
    public void statusThenTitleTimeAndBarFollowPlaybackFromPosition() throws Exception {
        PlayerHarness.media(URL, 600_000, new String[]{"en"});
        open(90_500);
        await(() -> vlc.player.isPlaying());
        // The status stays up while buffering and only clears after about a second of playback.
        assertEquals("Buffering… 100%", status());
        PlayerHarness.advance(1000);
        assertEquals(null, status());
        assertTrue(PlayerHarness.find(vlc.controls, "Film") != null);
        // 90500 plus the 1000 ms advance is 91500, shown as 1:31 of 10:00.
        assertEquals("1:31 / 10:00", vlc.timeText.getText().toString());
        // The bar scales to 1000: 91500 / 600000 ≈ 0.1525, so about 152.
        assertEquals(152, vlc.progressBar.getProgress(), 1);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(vlc.progressBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(vlc.progressBar);
        vlc.progressBar.setProgress(500);
        PlayerHarness.advance(1000);
        // While the thumb is held, playback does not overwrite the dragged value.
        assertEquals(500, vlc.progressBar.getProgress());
        drag.onStopTrackingTouch(vlc.progressBar);
        // On release, 500 of 1000 maps to half of 600000, so the player seeks to about 300000.
        assertEquals(300_000, vlc.player.getTime(), 100);
    }

    @Test
    public void keysSeekToggleShowControlsAndBackAnswers() throws Exception {
        playing(600_000, 60_000);
        PlayerHarness.advance(5000);
        assertEquals(View.GONE, vlc.controls.getVisibility());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // The button shows "Play" once paused; the paused time is taken as the base for later
        // seeks.
        assertEquals("Play", vlc.playButton.getText().toString());
        long paused = vlc.player.getTime();
        vlc.setControlsVisible(false);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // With the controls hidden, right seeks +10 s even while paused.
        assertEquals(paused + 10_000, vlc.player.getTime());
        vlc.setControlsVisible(false);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_MEDIA_REWIND);
        key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        // Left, rewind and fast-forward together move the time a net +10 s.
        assertEquals(paused + 20_000, vlc.player.getTime());
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("Pause", vlc.playButton.getText().toString());
        // The second press pauses again, so the time stays at paused + 20000 until Back.
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        vlc.setControlsVisible(false);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, vlc.controls.getVisibility());
        // Down reveals the controls and focuses play.
        assertTrue(vlc.playButton.isFocused());
        key(KeyEvent.KEYCODE_BACK);
        // Back answers ok true with the current position and duration, and switchBack false.
        assertEquals(Map.of("position", paused + 20_000, "duration", 600_000L, "ok", true, "switchBack", false), result());
    }

    @Test
    public void buttonsSeekToggleFocusStyleAndSwitchBack() throws Exception {
        playing(600_000, 120_000);
        button("Pause").performClick();
        assertEquals("Play", vlc.playButton.getText().toString());
        long paused = vlc.player.getTime();
        for (String label : new String[]{"−1 min", "−10 sec", "+10 sec", "+1 min", "+1 min"}) {
            button(label).performClick();
        }
        // −60 −10 +10 +60 +60 seconds nets +60000.
        assertEquals(paused + 60_000, vlc.player.getTime());
        button("+10 sec").requestFocus();
        // A focused button takes a different text color from the unfocused white (-1).
        assertEquals(-15855597, button("+10 sec").getCurrentTextColor());
        assertEquals(-1, vlc.playButton.getCurrentTextColor());
        button("DalsaNix player").performClick();
        // The "DalsaNix player" button closes with switchBack true.
        assertEquals(true, result().get("switchBack"));
    }

    @Test
    public void trackDialogsListCheckAndSwitch() throws Exception {
        playing(600_000, 0);
        button("Audio").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        assertEquals("en", list.getAdapter().getItem(0));
        assertEquals("Track 3", list.getAdapter().getItem(1));
        // The en track is listed first and starts checked; the AC-3 track has no language and is
        // shown as "Track 3".
        assertEquals(0, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(1);
        assertEquals(3, vlc.player.getAudioTrack());
        button("Subtitles").performClick();
        list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("Disable", list.getAdapter().getItem(list.getCheckedItemPosition()));
        shadowOf(list).performItemClick(1);
        // Subtitles start on "Disable"; picking entry 1 selects the de track, id 2.
        assertEquals(2, vlc.player.getSpuTrack());
    }

    @Test
    public void endOfMediaAnswers() throws Exception {
        playing(20_000, 0);
        PlayerHarness.advance(21_000);
        // Reaching the 20 s end closes with ok true and position equal to the duration.
        assertEquals(Map.of("position", 20_000L, "duration", 20_000L, "ok", true, "switchBack", false), result());
    }

    @Test
    public void urlWithoutMediaShowsErrorThenFails() throws Exception {
        // No media is registered for URL here, so opening fails.
        open(0);
        await(() -> vlc.failed);
        assertEquals("VLC couldn't play this stream.", status());
        PlayerHarness.advance(2000);
        // The error message stays for about 2 s, then the player closes with ok false.
        assertEquals(false, result().get("ok"));
    }

    @Test
    public void stalledOpenSaysStillOpeningThenTimesOut() throws Exception {
        // A single video track with an empty sample leaves the open stalled.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(URL), MediaFormat.createVideoFormat("video/avc", 1920, 1080), new byte[0]);
        open(0);
        assertEquals("Connecting…", status());
        // A moment of real time lets the opening thread begin before the clock jumps.
        Thread.sleep(50);
        PlayerHarness.advance(8500);
        // After about 8.5 s the status changes to the "Still opening…" message.
        assertTrue(status().startsWith("Still opening…"));
        PlayerHarness.advance(52_000);
        // By about 60.5 s in total the open has timed out.
        assertEquals("VLC couldn't open this stream within a minute.", status());
        PlayerHarness.advance(2000);
        assertEquals(false, result().get("ok"));
    }

    @Test
    public void busyWhileOpenAndReleasedAfterClose() throws Exception {
        playing(600_000, 0);
        DartReply second = main.channel("dalsanix/player").fromDart("playInVlc", Map.of("url", URL));
        // A second playInVlc while one is open is rejected with the VLC_BUSY code.
        assertEquals("VLC_BUSY", second.errorCode);
        key(KeyEvent.KEYCODE_BACK);
        result();
        controller.pause().stop().destroy();
        // Destroying the activity releases both the player and its LibVLC instance; the wait
        // allows for this to finish off the main thread.
        await(() -> vlc.player.isReleased() && vlc.libVlc.isReleased());
    }
}
