/*
 * Drives a playing ExoPlayerActivity through PlayerHarness. Each test opens the player with
 * playNative and chosen arguments, then acts through keys, clicks or dialog picks. It then
 * advances the main looper and the engine's worker so the effect lands before asserting. Checks
 * read the player's position, view visibility and focus, the selected tracks, and the result map
 * MainActivity hands back to Dart once the activity finishes. Every test closes the harness
 * afterwards, so no player outlives it.
 */
package com.dalsanix.reconstruction.dalsanix;

import static com.dalsanix.reconstruction.dalsanix.PlayerHarness.URL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.DartReply;
import unnamed.VideoPlayer;

/** Keys, buttons, scrub bar, skip segments, next episode and picture-in-picture on a playing item. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    /**
     * JUnit builds a new instance for each test, so the harness fields (main, reply, exo) never
     * carry over between tests.
     */
    final PlayerHarness h = new PlayerHarness();

    @After
    public void close() {
        // Destroys the open player and releases any held extractor latch; without this a worker
        // from one test could keep running into the next.
        h.close();
    }

    /**
     * Registers a 600000 ms item with audio en and fr and one text track fr, then sends playNative
     * with the given key/value pairs.
     */
    ExoPlayerActivity play(Object... pairs) {
        PlayerHarness.media(URL, 600000, new String[]{"en", "fr"}, "fr");
        return h.play(pairs);
    }

    /**
     * Allows under 300 ms either way, because the clock moves while the harness syncs; expecting
     * 70000 accepts 69701 to 70299.
     */
    void assertAt(long expectedMs) {
        assertTrue("at " + h.position(), Math.abs(h.position() - expectedMs) < 300);
    }

    int icon(ImageView view) {
        // Reads back the resource id the drawable was built from, so the icon can be compared with
        // an R.drawable constant.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Picks the dialog entry whose text is label; returns all entries. */
    List<CharSequence> choose(String label) {
        // Uses the most recently shown dialog; with a null label it only lists the entries.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        List<CharSequence> items = Arrays.asList(dialog.getItems());
        if (label != null) {
            dialog.clickOnItem(items.indexOf(label));
            // Lets the chosen track change reach the worker and come back before the caller
            // asserts.
            h.sync();
        }
        return items;
    }

    @Test
    public void arrowAndMediaKeysSeekInsideTheDuration() {
        play("position", 60000);
        // Chrome is hidden before each key so the key acts on the player and not on a control.
        h.hide();
        h.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertAt(70000);
        h.hide();
        h.key(KeyEvent.KEYCODE_MEDIA_REWIND);
        assertAt(60000);
        h.hide();
        h.key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        // Trace from 60000: right +10 s gives 70000, rewind −10 s gives 60000, fast-forward +30 s
        // gives 90000.
        assertAt(90000);
        h.exo.seekTo(4000);
        h.hide();
        h.key(KeyEvent.KEYCODE_DPAD_LEFT);
        // From 4000, left would give −6000; the position is clamped at 0.
        assertAt(0);
    }

    @Test
    public void centreAndPlayPauseKeysToggle() {
        ExoPlayerActivity exo = play();
        h.key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(exo.player.isPlaying());
        h.hide();
        h.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Centre resumes only with the chrome hidden; otherwise it would press the focused
        // control.
        assertTrue(exo.player.isPlaying());
    }

    @Test
    public void upShowsTheControlsWithFocusOnPlayPause() {
        ExoPlayerActivity exo = play();
        h.hide();
        assertEquals(View.GONE, exo.controls.root.getVisibility());
        h.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, exo.controls.root.getVisibility());
        // Up both reveals the controls and puts focus on play/pause, so a second centre press acts
        // on that button.
        assertTrue(exo.controls.playPauseButton.isFocused());
    }

    @Test
    public void controlsHideAfter5sOfPlayingAndStayWhilePaused() {
        ExoPlayerActivity exo = play();
        // 5200 ms covers the 5 s hide timer plus the 100 ms steps of run.
        h.run(5200);
        assertEquals(View.GONE, exo.controls.root.getVisibility());
        h.key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        h.run(6000);
        // After pausing, the controls are still visible 6 s later, past the 5 s hide point.
        assertEquals(View.VISIBLE, exo.controls.root.getVisibility());
    }

    @Test
    public void seekButtonsMoveByTheirAmount() {
        play("position", 120000);
        // Labels are looked up each time; button returns the parent of the matching text view.
        // Trace: 120000 → 60000 → 50000 → 60000 → 120000.
        h.click(h.button("−1 min"));
        assertAt(60000);
        h.click(h.button("−10 sec"));
        assertAt(50000);
        h.click(h.button("+10 sec"));
        assertAt(60000);
        h.click(h.button("+1 min"));
        assertAt(120000);
    }

    @Test
    public void playPauseButtonTogglesAndItsIconFollows() {
        ExoPlayerActivity exo = play();
        h.click(exo.controls.playPauseButton);
        assertFalse(exo.player.isPlaying());
        // Pausing must swap the icon to play, and resuming back to pause.
        assertEquals(R.drawable.ic_p_play, icon(exo.controls.playPauseIcon));
        h.click(exo.controls.playPauseButton);
        assertTrue(exo.player.isPlaying());
        assertEquals(R.drawable.ic_p_pause, icon(exo.controls.playPauseIcon));
    }

    @Test
    public void backButtonClosesAsBack() {
        ExoPlayerActivity exo = play();
        // The view at index 1 of focusableViews is taken as the back control.
        h.click(exo.controls.focusableViews.get(1));
        Map<String, Object> r = h.result();
        assertEquals(true, r.get("ok"));
        // List.of rejects null elements, so a key missing from the result also fails here.
        assertEquals(List.of(false, false, false), List.of(r.get("ended"), r.get("next"), r.get("vlc")));
    }

    @Test
    public void tracksDialogSwitchesAudioAndTurnsSubtitlesOff() {
        play("textLanguage", "fr");
        h.click(h.button("Audio & subtitles"));
        // Audio en is checked first and subtitle fr follows textLanguage; picking "Audio: fr"
        // switches the audio track.
        assertEquals(List.of("✓ Audio: en", "Audio: fr", "Subtitles: Off", "✓ Subtitles: fr"), choose("Audio: fr"));
        assertEquals("fr", h.playing(1).language);
        h.click(h.button("Audio & subtitles"));
        choose("Subtitles: Off");
        // Type 3 is text and type 1 is audio; turning subtitles off must leave the fr audio choice
        // unchanged.
        assertNull(h.playing(3));
        assertEquals("fr", h.playing(1).language);
    }

    @Test
    public void speedCyclesShowsItAndThePositionFollows() {
        ExoPlayerActivity exo = play();
        long start = h.position();
        // The button is found by its current text; after the click it reads "1.25×", and the next
        // lookup uses that.
        h.click(h.button("1.0×"));
        assertEquals("1.25×", exo.controls.speedText.getText().toString());
        h.run(4000);
        // 4000 ms of clock at 1.25× moves the playhead about 5000 ms.
        assertAt(start + 5000);
        h.click(h.button("1.25×"));
        assertEquals("1.5×", exo.controls.speedText.getText().toString());
    }

    @Test
    public void vlcButtonAnswersVlcTrue() {
        play();
        h.click(h.button("VLC"));
        // The player must have finished; result throws otherwise.
        assertEquals(true, h.result().get("vlc"));
    }

    @Test
    public void nightModeFlipsIsSavedAndRestartsAtTheSamePlace() {
        ExoPlayerActivity exo = play("position", 100000, "textLanguage", "fr");
        VideoPlayer first = exo.player;
        h.click(h.button("Night mode"));
        assertTrue(exo.nightMode);
        // The choice is stored in the "player" preferences under nightMode, which default to
        // false.
        assertTrue(exo.getSharedPreferences("player", Context.MODE_PRIVATE).getBoolean("nightMode", false));
        // Switching builds a new VideoPlayer instead of reusing the old one.
        assertNotSame(first, exo.player);
        h.run(200);
        assertAt(100300);
        assertTrue(exo.player.isPlaying());
        // The new player keeps the earlier position (about 100000 plus the 200 ms run), keeps
        // playing, and reselects fr subtitles.
        assertEquals("fr", h.playing(3).language);
        assertTrue(h.button("Night mode on").isShown());
    }

    @Test
    public void sleepClosesAsBackWhenTheTimeIsUp() {
        PlayerHarness.media(URL, 3600000, new String[]{"en"});
        h.play();
        h.click(h.button("Sleep"));
        // Entry 5 of the sleep list is "Off"; "15 min" is chosen.
        assertEquals("Off", choose("15 min").get(5).toString());
        // idle moves the clock in one jump, which suits these long stretches; after 14 min the
        // player is still open.
        h.idle(14 * 60000);
        assertFalse(h.exo.isFinishing());
        // The 15th minute closes it with the same result as Back.
        h.idle(60000);
        Map<String, Object> r = h.result();
        assertEquals(List.of(true, false, false, false), List.of(r.get("ok"), r.get("ended"), r.get("next"), r.get("vlc")));
    }

    @Test
    public void nextEpisodeButtonAnswersNextTrue() {
        // hasNext true is what makes the Next episode button present.
        play("hasNext", true);
        h.click(h.button("Next episode"));
        assertEquals(true, h.result().get("next"));
    }

    @Test
    public void scrubBarShowsProgressTakesFocusAndStepsWithArrows() {
        ExoPlayerActivity exo = play("position", 300000);
        h.run(500);
        // 300000 of 600000 gives progress 0.5; the extra 500 ms moves it by under 0.01.
        assertEquals(0.5f, exo.controls.seekBar.progress, 0.01f);
        assertTrue(exo.controls.seekBar.requestFocus());
        long at = h.position();
        h.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // With the scrub bar focused, right steps 6000 ms instead of the 10000 ms the player
        // takes, and focus stays on the bar.
        assertAt(at + 6000);
        assertTrue(exo.controls.seekBar.isFocused());
        h.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertAt(at);
    }

    @Test
    public void skipSegmentShowsItsLabelAndEnterOrTheButtonJumpsToItsEnd() {
        ExoPlayerActivity exo = play("position", 50000,
                "skips", List.of(Map.of("start", 60000, "end", 90000, "label", "Skip intro")));
        h.run(600);
        // At about 50600 the playhead is still before the 60000 start, so the row stays hidden.
        assertEquals(View.GONE, exo.controls.skipIntroRow.getVisibility());
        exo.seekTo(61000);
        h.run(600);
        assertEquals(View.VISIBLE, exo.controls.skipIntroRow.getVisibility());
        assertEquals("Skip intro", exo.controls.skipIntroText.getText().toString());
        h.hide();
        h.key(KeyEvent.KEYCODE_ENTER);
        // Enter with the chrome hidden jumps to the segment end, 90000.
        assertAt(90000);
        h.run(600);
        // At 90000 the playhead is no longer inside the segment, so the row hides.
        assertEquals(View.GONE, exo.controls.skipIntroRow.getVisibility());
        exo.seekTo(70000);
        h.run(600);
        h.click(exo.controls.skipIntroRow);
        // Clicking the row jumps to the end just as Enter does.
        assertAt(90000);
    }

    @Test
    public void nextEpisodePanelShowsNearTheEndWithFocusOnPlayNext() {
        ExoPlayerActivity exo = play("hasNext", true, "position", 560000);
        h.run(6000);
        // Starting at 560000 of 600000: after 6 s, at about 566000, the panel is still hidden.
        assertEquals(View.GONE, exo.controls.nextEpisodePanel.getVisibility());
        h.run(5000);
        // After 5 s more, at about 571000, it shows; so it appears between 34 s and 29 s before
        // the end.
        assertEquals(View.VISIBLE, exo.controls.nextEpisodePanel.getVisibility());
        // Focus on play next lets a single centre press take the next episode.
        assertTrue(exo.controls.playNextButton.isFocused());
        h.click(exo.controls.playNextButton);
        assertEquals(true, h.result().get("next"));
    }

    @Test
    public void cancelHidesTheNextPanelUntilThePlayheadGoesBack() {
        ExoPlayerActivity exo = play("hasNext", true, "position", 575000);
        h.run(600);
        h.click(h.button("Cancel"));
        h.run(1000);
        // Cancel keeps the panel hidden even though the playhead is still inside the window.
        assertEquals(View.GONE, exo.controls.nextEpisodePanel.getVisibility());
        exo.seekTo(500000);
        h.run(600);
        exo.seekTo(575000);
        h.run(600);
        // Moving back to 500000 re-arms the panel, so reaching 575000 again shows it.
        assertEquals(View.VISIBLE, exo.controls.nextEpisodePanel.getVisibility());
    }

    @Test
    public void backOnALiveStreamEntersPictureInPictureAndExpandPipBringsItBack() {
        ExoPlayerActivity exo = liveInPictureInPicture();
        assertFalse(exo.isFinishing());
        // Back on a live stream must not finish the activity; it goes to picture-in-picture with
        // the controls gone.
        assertTrue(exo.isInPictureInPictureMode());
        assertEquals(View.GONE, exo.controls.root.getVisibility());
        // expandPip comes from Dart on the player channel and answers true.
        assertEquals(true, h.main.channel("dalsanix/player").fromDart("expandPip", null).value);
        exo.onPictureInPictureModeChanged(false, new Configuration());
        // Both mode changes are reported to Dart in order, one for entering and one for leaving.
        assertEquals(List.of("pipChanged:true", "pipChanged:false"), h.sentToDart());
    }

    @Test
    public void playNativeInPictureInPictureBringsBackTheSameUrlAndReplacesAnother() {
        ExoPlayerActivity exo = liveInPictureInPicture();
        // Home answers the pending call, so Dart may play again while the small window stays.
        h.main.onNewIntent(new Intent().putExtra("dalsanix.home", true));
        assertEquals(Map.of("home", true), h.reply.value);
        // The same URL reuses the open player: the reply stays pending and the player is not
        // finished.
        DartReply same = h.main.channel("dalsanix/player").fromDart("playNative", Map.of("url", URL));
        assertFalse(same.done);
        assertFalse(exo.isFinishing());
        // The player is brought forward with a plain start, not started for a result.
        assertEquals(ExoPlayerActivity.class.getName(), shadowOf(h.main).getNextStartedActivity().getComponent().getClassName());
        // A second home press answers the call pending from the step before.
        h.main.onNewIntent(new Intent().putExtra("dalsanix.home", true));
        h.main.channel("dalsanix/player").fromDart("playNative", Map.of("url", "http://media.test/other.mp4"));
        assertTrue(exo.isFinishing());
        // A different URL finishes the small player and starts a new one for a result, carrying
        // the new url.
        assertEquals("http://media.test/other.mp4", shadowOf(h.main).getNextStartedActivityForResult().intent.getStringExtra("url"));
    }

    @Test
    public void thePlayerStoppingInPictureInPictureAnswersTheCall() {
        liveInPictureInPicture();
        h.controller.pause().stop();
        // Stopping the activity while in picture-in-picture answers the pending call with started
        // true.
        assertEquals(true, h.result().get("started"));
    }

    /** A live stream on a device with picture-in-picture, sent there by Back; the system reports the change. */
    private ExoPlayerActivity liveInPictureInPicture() {
        // Marks the device as supporting picture-in-picture; without the feature, Back would take
        // its usual path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.software.picture_in_picture", true);
        // A duration of 0 registers no duration, so the item is treated as live.
        PlayerHarness.media(URL, 0, new String[]{"en"});
        ExoPlayerActivity exo = h.play("live", true);
        h.key(KeyEvent.KEYCODE_BACK);
        // The mode change is delivered here by hand, as the system would report it.
        exo.onPictureInPictureModeChanged(true, new Configuration());
        return exo;
    }
}
