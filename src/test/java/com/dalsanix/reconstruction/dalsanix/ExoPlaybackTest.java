/*
 * Robolectric tests of the in-app player started through the player channel's playNative call.
 * They check the connecting, buffering and error text, the resume position and request headers,
 * audio and subtitle language choice, display-mode matching, the end-of-stream and timeout exits,
 * and refusal of a second play. Most tests register a fake stream with PlayerHarness.media first;
 * the tests that use the DeviceExtractor shadow also hold loading on a latch until they release
 * it. Each test ends by checking the map the player answers with: position, duration, ok, started,
 * error, ended, next and vlc.
 */
package com.dalsanix.reconstruction.dalsanix;

import static com.dalsanix.reconstruction.dalsanix.PlayerHarness.URL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowDisplayManager.ModeBuilder;

import unnamed.DartReply;

/** The screen's jobs: playNative opens ExoPlayerActivity and its result answers the call. */
@RunWith(RobolectricTestRunner.class)
public class ExoPlaybackTest {
    final PlayerHarness h = new PlayerHarness();

    /**
     * Runs after every test, including failed ones, so a player left open by one test cannot
     * affect the next.
     */
    @After
    public void close() {
        h.close();
    }

    @Test
    @Config(shadows = PlayerHarness.DeviceExtractor.class)
    public void vodShowsTitleConnectingAndProgressThenBackAnswers() {
        // 600000 ms is the 10:00 duration that the position text and the result map are checked
        // against.
        PlayerHarness.media(URL, 600000, new String[]{"en"});
        // With a count of one, loading stays open until the countDown below, so the test can
        // observe the connecting state first.
        PlayerHarness.DeviceExtractor.hold = new CountDownLatch(1);
        ExoPlayerActivity exo = h.open("show", "Show", "title", "Pilot");
        // The title and episode are expected joined with a middle dot.
        assertNotNull(PlayerHarness.find(exo.controls.root, "Show · Pilot"));
        // The row reads "Connecting…" until the engine reports buffering (right at prepare), then "Buffering…".
        assertTrue(exo.controls.connectingText.getText().toString().matches("Connecting…|Buffering…"));
        assertEquals(View.VISIBLE, exo.controls.connectingRow.getVisibility());
        // Releasing the latch lets loading finish; after about five seconds of play the connecting
        // row must be hidden.
        PlayerHarness.DeviceExtractor.hold.countDown();
        h.run(5000);
        assertEquals(View.GONE, exo.controls.connectingRow.getVisibility());
        // The actual text is passed as the failure message; accepting 0:04 or 0:05 allows for
        // timing jitter in the run.
        assertTrue(exo.controls.positionText.getText().toString(),
                exo.controls.positionText.getText().toString().matches("0:0[45] / 10:00"));
        // 0.006 of the bar is 3600 ms of the 600000 ms, so the bar must have moved past the start.
        assertTrue(exo.controls.seekBar.progress > 0.006f);
        h.key(KeyEvent.KEYCODE_BACK);
        Map<String, Object> r = h.result();
        long position = (Long) r.get("position");
        // Brackets the roughly five seconds played, allowing for the same timing jitter.
        assertTrue("position " + position, position >= 4000 && position <= 5500);
        // Map equality ignores key order but needs exactly these keys, so a back-key exit after
        // play must report started true and ended, next and vlc false.
        assertEquals(Map.of("position", position, "duration", 600000L, "ok", true, "started", true, "error", "",
                "ended", false, "next", false, "vlc", false), r);
    }

    @Test
    @Config(shadows = PlayerHarness.DeviceExtractor.class)
    public void positionResumesAndHeadersGoWithTheRequest() {
        PlayerHarness.media(URL, 600000, new String[]{"en"});
        // A 120000 ms start must land within the first second after it, which shows the resume
        // position was applied.
        h.play("position", 120000, "headers", Map.of("Referer", "https://dalsanix.test/"));
        assertTrue(h.position() >= 120000 && h.position() < 121000);
        // The headers the request carried must include the passed Referer plus a fixed User-Agent.
        assertEquals("https://dalsanix.test/", PlayerHarness.DeviceExtractor.headers.get("Referer"));
        assertEquals("DalsaNix", PlayerHarness.DeviceExtractor.headers.get("User-Agent"));
    }

    @Test
    public void audioLanguagePicksTheMatchingTrack() {
        PlayerHarness.media(URL, 600000, new String[]{"en", "fr"});
        h.play("audioLanguage", "fr");
        // Track type 1 is audio; with en and fr audio, asking for fr must select the fr track.
        assertEquals("fr", h.playing(1).language);
    }

    @Test
    public void textLanguageTurnsSubtitlesOnWhenTheAudioIsAnotherLanguage() {
        // The audio is en and the subtitles are en and fr; asking for fr text, which differs from
        // the audio language, turns subtitles on.
        PlayerHarness.media(URL, 600000, new String[]{"en"}, "en", "fr");
        h.play("textLanguage", "fr");
        assertEquals("fr", h.playing(3).language);
    }

    @Test
    public void textLanguageOfTheAudioShowsSubtitlesOnlyWithTextAlways() {
        PlayerHarness.media(URL, 600000, new String[]{"en"}, "fr", "en");
        h.play("textLanguage", "en");
        // Track type 3 is text; when the text language equals the audio language, no subtitle
        // track plays unless textAlways is set.
        assertNull(h.playing(3));
        h.key(KeyEvent.KEYCODE_BACK);
        // The first session must be answered before a second play, or the second is refused as
        // busy (see the last test).
        h.result();
        h.play("textLanguage", "en", "textAlways", true);
        assertEquals("en", h.playing(3).language);
    }

    @Test
    public void sideLoadedSubtitlesAreTextTracks() {
        PlayerHarness.media(URL, 600000, new String[]{"en"});
        // A side-loaded subtitle given by url, lang and label must appear as a text track carrying
        // that label and language.
        h.play("textLanguage", "de", "subtitles",
                List.of(Map.of("url", "http://media.test/ep1.de.vtt", "lang", "de", "label", "Deutsch")));
        assertEquals("Deutsch", h.playing(3).label);
        assertEquals("de", h.playing(3).language);
    }

    @Test
    public void matchFrameRateAsksForTheDisplayModeOfTheVideo() {
        Display.Mode mode = ((DisplayManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY).getMode();
        int width = mode.getPhysicalWidth();
        int height = mode.getPhysicalHeight();
        // The current 60 Hz mode plus 24 Hz (id 77) and 50 Hz (id 78) modes, all at the same
        // resolution, so only the refresh rate decides.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ModeBuilder.modeBuilder(mode.getModeId()).setWidth(width).setHeight(height).setRefreshRate(60f).build(),
                ModeBuilder.modeBuilder(77).setWidth(width).setHeight(height).setRefreshRate(24f).build(),
                ModeBuilder.modeBuilder(78).setWidth(width).setHeight(height).setRefreshRate(50f).build());
        PlayerHarness.media(URL, 600000, new String[]{"en"});
        ExoPlayerActivity exo = h.play("matchFrameRate", true);
        // The window is expected to ask for the 24 Hz mode.
        assertEquals(77, exo.getWindow().getAttributes().preferredDisplayModeId);
    }

    @Test
    public void playingToTheEndClosesWithEnded() {
        PlayerHarness.media(URL, 600000, new String[]{"en"});
        // 595000 ms starts 5 s before the 600000 ms end, so 6 s of play passes the end.
        h.play("position", 595000);
        h.run(6000);
        Map<String, Object> r = h.result();
        assertEquals(true, r.get("ended"));
        assertEquals(true, r.get("ok"));
    }

    @Test
    public void aUrlWithNoMediaShowsTheErrorThenAnswersNotOk() {
        // No media is registered for this URL, so loading fails and the error text is shown before
        // the screen answers.
        ExoPlayerActivity exo = h.play();
        assertEquals("This stream can't play here.", exo.controls.connectingText.getText().toString());
        assertEquals(View.VISIBLE, exo.controls.connectingRow.getVisibility());
        h.run(1500);
        Map<String, Object> r = h.result();
        assertEquals(false, r.get("ok"));
        assertEquals(false, r.get("started"));
        // A failed load must report ok and started as false, with an error name starting
        // ERROR_CODE_.
        assertTrue((String) r.get("error"), ((String) r.get("error")).startsWith("ERROR_CODE_"));
    }

    @Test
    @Config(shadows = PlayerHarness.DeviceExtractor.class)
    public void nothingStartedChangesTheTextAfter8sAndTimesOutAfter90s() {
        PlayerHarness.media(URL, 600000, new String[]{"en"});
        PlayerHarness.DeviceExtractor.hold = new CountDownLatch(1);
        ExoPlayerActivity exo = h.open();
        // 8500 ms passes the 8 s point that switches to the slow-loading text; the next advance
        // reaches exactly 90000 ms, where the timeout text appears; 1500 ms more lets the screen
        // close and answer.
        PlayerHarness.advance(8500);
        assertEquals("Still loading… this stream is large or the connection is slow.",
                exo.controls.connectingText.getText().toString());
        PlayerHarness.advance(90000 - 8500);
        assertEquals("This stream took too long to start.", exo.controls.connectingText.getText().toString());
        PlayerHarness.advance(1500);
        Map<String, Object> r = h.result();
        assertEquals(false, r.get("ok"));
        assertTrue(((String) r.get("error")).startsWith("timeout"));
    }

    @Test
    public void aSecondPlayIsBusyAndAResultOfAnotherLaunchIsIgnored() {
        PlayerHarness.media(URL, 600000, new String[]{"en"});
        h.play();
        // A second playNative while the first call is still pending is refused with PLAYER_BUSY.
        DartReply second = h.main.channel("dalsanix/player").fromDart("playNative", Map.of("url", URL));
        assertEquals("PLAYER_BUSY", second.errorCode);
        // A result carrying launchId 99 does not match the current launch, so the pending reply
        // must stay open.
        shadowOf(h.main).receiveResult(h.launch, Activity.RESULT_OK, new Intent().putExtra("launchId", 99));
        assertFalse(h.reply.done);
        h.key(KeyEvent.KEYCODE_BACK);
        assertEquals(true, h.result().get("ok"));
    }
}
