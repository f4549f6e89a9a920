/*
 * Robolectric tests of the player channel of MainActivity, apart from playback itself. They cover
 * device capability reporting, display refresh-rate matching, voice search, the store fallback,
 * downloading and installing updates, the private text vault, home-intent handling, the VLC
 * result, and picture-in-picture control. Calls go through fromDart. Installer status arrives as
 * new intents fed through the activity controller, and messages sent back are read from
 * sentToDart.
 */
package com.dalsanix.reconstruction.dalsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.ResolveInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowMediaCodecList;

import unnamed.DartReply;
import unnamed.MethodChannel;
import unnamed.MethodCall;

/**
 * The controller is kept so the tests can recreate, pause, stop or destroy the activity and feed
 * it new intents.
 */
@RunWith(RobolectricTestRunner.class)
public class MainChannelTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MethodChannel player;
    /**
     * Used only by the picture-in-picture tests; closed after each test.
     */
    private final PlayerHarness harness = new PlayerHarness();

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        player = activity.channel("dalsanix/player");
    }

    /**
     * Same looper pumping as the launcher tests, but it asserts only that a reply came, so error
     * codes can be checked.
     */
    private DartReply call(String method, Object args) throws InterruptedException {
        DartReply reply = player.fromDart(method, args);
        for (int i = 0; i < 500 && !reply.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", reply.done);
        return reply;
    }

    /** Another app's activity answers intent. */
    private void resolves(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = "Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private Intent nextStarted() {
        // Reads only starts made from this activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void deviceCapsAnswersTheDeviceFacts() throws Exception {
        Display.Mode current = activity.currentDisplay().getMode();
        // Adds a 3840x2160 at 50 Hz mode beside the current one.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, current, new Display.Mode(11, 3840, 2160, 50f));
        // An AVC level 4 decoder plays 1080 but not 2160, so it caps maxHeight below the display's 2160.
        MediaCodecInfo.CodecProfileLevel level4 = new MediaCodecInfo.CodecProfileLevel();
        level4.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level4.level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.vendor.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {level4})
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build()).build());
        Map caps = (Map) call("deviceCaps", null).value;
        // Comparing as a list checks key order, so the reply map must keep insertion order.
        assertEquals(Arrays.asList("hdr", "dv", "hardware", "board", "manufacturer", "model", "android", "displayMode",
                "displayModes", "screen", "maxHeight", "lowRam", "totalMemMb"), new ArrayList(caps.keySet()));
        // Modes are joined with ", " and rates use two decimals, so 50f shows as "50.00 Hz", with
        // the current mode first.
        assertEquals(caps.get("displayMode") + ", 3840x2160 @ 50.00 Hz", caps.get("displayModes"));
        assertEquals(1080, caps.get("maxHeight"));
    }

    @Test
    public void deviceCapsFailsWhenTheProbeThrows() throws Exception {
        ((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).removeSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("CAPS_FAILED", call("deviceCaps", null).errorCode);
    }

    @Test
    public void setFrameRatePicksTheNearestMultipleRestoreAndDestroyPutItBack() throws Exception {
        Display.Mode current = activity.currentDisplay().getMode();
        int w = current.getPhysicalWidth(), h = current.getPhysicalHeight();
        // At the current resolution: 60 Hz (current), 50, 120 and 48; the 24 Hz mode is half size,
        // so it must never be chosen.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, new Display.Mode(current.getModeId(), w, h, 60f),
                new Display.Mode(11, w, h, 50f), new Display.Mode(12, w, h, 120f), new Display.Mode(13, w, h, 48f),
                new Display.Mode(14, w / 2, h / 2, 24f));
        // Zero is refused, and 29 fps matches none of these modes.
        assertEquals(false, call("setFrameRate", Map.of("fps", 0)).value);
        assertEquals(false, call("setFrameRate", Map.of("fps", 29.0)).value);
        // 24 fps gives mode 13 at 48 Hz (2 × 24) rather than 120 Hz (5 × 24); 25 fps gives mode 11
        // at 50 Hz (2 × 25).
        assertEquals(true, call("setFrameRate", Map.of("fps", 24.0)).value);
        assertEquals(13, activity.getWindow().getAttributes().preferredDisplayModeId);
        assertEquals(true, call("setFrameRate", Map.of("fps", 25)).value);
        assertEquals(11, activity.getWindow().getAttributes().preferredDisplayModeId);
        call("restoreDisplayMode", null);
        // Id 0 means the window asks for no particular mode.
        assertEquals(0, activity.getWindow().getAttributes().preferredDisplayModeId);
        call("setFrameRate", Map.of("fps", 25));
        controller.pause().stop().destroy(); // onDestroy puts the mode back
        assertEquals(0, activity.getWindow().getAttributes().preferredDisplayModeId);
    }

    @Test
    public void voiceSearchAnswersTheRecognisedText() throws Exception {
        // The first call starts the recognizer and stays pending; a second call is refused with
        // VOICE_BUSY; the result answers with the first recognised string.
        DartReply reply = player.fromDart("voiceSearch", null);
        Intent speech = nextStarted();
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", speech.getAction());
        assertEquals("VOICE_BUSY", call("voiceSearch", null).errorCode);
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", new ArrayList<>(List.of("news", "nuts"))));
        assertEquals("news", reply.value);

        DartReply open = player.fromDart("voiceSearch", null);
        // voiceCancel replies null itself and answers the pending search with null.
        assertNull(call("voiceCancel", null).value);
        assertTrue(open.done);
        assertNull(open.value);
    }

    @Test
    public void openVlcStoreFallsBackToTheWebPage() throws Exception {
        call("openVlcStore", null);
        // The market link is tried first.
        assertEquals("market://details?id=org.videolan.vlc", nextStarted().getDataString());

        // With checkActivities on and no market handler, that start throws, so only the web page,
        // which resolves to a browser, can open.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc"));
        resolves(web, "browser");
        call("openVlcStore", null);
        assertEquals(web.getData(), nextStarted().getData());
    }

    @Test
    public void installUpdateNeedsPermission() throws Exception {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        // Without install permission the call fails with NEEDS_PERMISSION and opens the
        // unknown-sources settings.
        assertEquals("NEEDS_PERMISSION", call("installUpdate", Map.of("url", "http://127.0.0.1/x.apk")).errorCode);
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", nextStarted().getAction());
    }

    @Test
    public void installUpdateDownloadsAndInstalls() throws Exception {
        // A 300000-byte body served on a free local port chosen by binding to port 0.
        byte[] apk = new byte[300_000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            DartReply reply = player.fromDart("installUpdate", Map.of("url", base + "/app.apk"));
            // A second install while the first is downloading is refused with UPDATE_BUSY.
            assertEquals("UPDATE_BUSY", call("installUpdate", Map.of("url", base + "/app.apk")).errorCode);
            Intent status = null; // the session's commit sends it (Robolectric's installer accepts at once)
            for (int i = 0; i < 500 && status == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                status = nextStarted();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // A 100 percent progress message must have been sent to Dart.
            assertTrue(hasProgress(100));
            assertEquals(1, activity.getPackageManager().getPackageInstaller().getAllSessions().size());
            assertEquals("com.dalsanix.UPDATE_STATUS", status.getAction());
            // STATUS_SUCCESS delivered as a new intent answers the pending install with true.
            controller.newIntent(status.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
            assertEquals(true, reply.value);

            DartReply missing = call("installUpdate", Map.of("url", base + "/missing.apk"));
            assertEquals("UPDATE_FAILED", missing.errorCode);
            // A 404 fails the download, and the message carries the HTTP code.
            assertEquals("Download failed (HTTP 404)", missing.errorMessage);

            DartReply cancelled = player.fromDart("installUpdate", Map.of("url", base + "/app.apk"));
            // Status 3 is STATUS_FAILURE_ABORTED, which is reported as UPDATE_CANCELLED.
            controller.newIntent(new Intent("com.dalsanix.UPDATE_STATUS").putExtra(PackageInstaller.EXTRA_STATUS, 3));
            assertEquals("UPDATE_CANCELLED", cancelled.errorCode);

            DartReply refused = player.fromDart("installUpdate", Map.of("url", base + "/app.apk"));
            // Status 1 is STATUS_FAILURE, which is reported as a generic failure.
            controller.newIntent(new Intent("com.dalsanix.UPDATE_STATUS").putExtra(PackageInstaller.EXTRA_STATUS, 1));
            assertEquals("UPDATE_FAILED", refused.errorCode);
            assertEquals("The update didn't install", refused.errorMessage);
        } finally {
            server.stop(0);
        }
    }

    private boolean hasProgress(int percent) {
        for (MethodCall sent : player.sentToDart) {
            // equals on the boxed argument means the percent must be sent as an Integer for a
            // match.
            if (sent.method.equals("updateProgress") && sent.arguments.equals(percent)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void installStatusMinusOneStartsTheConfirmation() {
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        resolves(confirm, "com.android.packageinstaller");
        // Status -1 is STATUS_PENDING_USER_ACTION; the intent in EXTRA_INTENT must then be
        // started.
        controller.newIntent(new Intent("com.dalsanix.UPDATE_STATUS").putExtra(PackageInstaller.EXTRA_STATUS, -1)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", nextStarted().getAction());
    }

    @Test
    public void vaultKeepsTextAcrossRecreation() throws Exception {
        // Null before any write, because no vault file exists yet.
        assertNull(call("vaultRead", null).value);
        assertEquals(true, call("vaultWrite", "secret ü").value);
        controller.recreate();
        // Recreation replaces the activity and its channels, so both are fetched again; the text
        // survives because it is stored in a file, non-ASCII character included.
        activity = controller.get();
        player = activity.channel("dalsanix/player");
        assertEquals("secret ü", call("vaultRead", null).value);
    }

    @Test
    public void unknownMethodIsNotImplemented() throws Exception {
        assertTrue(call("noSuchMethod", null).notImplemented);
    }

    @Test
    public void homeIntentAnswersPendingCallsAndTellsTheLauncher() throws Exception {
        // Both calls are left pending so the home intent can answer them.
        DartReply play = player.fromDart("playNative", Map.of("url", "http://127.0.0.1/v.mp4"));
        DartReply vlc = player.fromDart("playInVlc", Map.of("url", "http://127.0.0.1/v.mp4"));
        assertEquals("PLAYER_BUSY", call("playNative", Map.of("url", "x")).errorCode);
        assertEquals("VLC_BUSY", call("playInVlc", Map.of("url", "x")).errorCode);
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("dalsanix.home", true));
        assertEquals(Map.of("home", true), play.value);
        assertEquals(Map.of("home", true), vlc.value);
        // The launcher channel must also be told, and this is the first message it is sent.
        assertEquals("home", activity.channel("dalsanix/launcher").sentToDart.get(0).method);
    }

    @Test
    public void hideRunsThreeSecondsAfterTheVlcResult() throws Exception {
        DartReply vlc = player.fromDart("playInVlc", Map.of("url", "http://127.0.0.1/v.mp4", "position", 5));
        Intent started = nextStarted();
        // The Dart position 5 is passed to the player as a long extra.
        assertEquals(5L, started.getLongExtra("position", 0));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("extra_position", 7L).putExtra("extra_duration", 9L).putExtra("switchBack", true));
        // The result extras are mapped into the reply as position, duration, ok and switchBack.
        assertEquals(Map.of("position", 7L, "duration", 9L, "ok", true, "switchBack", true), vlc.value);
        Handler handler = (Handler) activity.handlerProvider.getValue();
        // Receiving the result posts hideRunnable, and after 3 s it must have run.
        assertTrue(handler.hasCallbacks(activity.hideRunnable));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertFalse(handler.hasCallbacks(activity.hideRunnable));
    }

    /** Opens a playing live stream through playNative and puts the player in picture-in-picture. */
    private ExoPlayerActivity playerInPip() {
        // Duration 0 together with live true sets up a live stream.
        PlayerHarness.media(PlayerHarness.URL, 0, new String[]{"en"});
        harness.main = activity;
        ExoPlayerActivity exo = harness.play("live", true);
        exo.enterPictureInPictureMode(new android.app.PictureInPictureParams.Builder().build());
        // The mode change is passed to the activity by hand, right after the request.
        exo.onPictureInPictureModeChanged(true, exo.getResources().getConfiguration());
        assertFalse(exo.isFinishing());
        return exo;
    }

    @After
    public void closePlayer() {
        harness.close();
    }

    @Test
    public void closePipFinishesAPlayerInPip() throws Exception {
        ExoPlayerActivity exo = playerInPip();
        call("closePip", null);
        assertTrue(exo.isFinishing());
        harness.close();
        harness.controller = null;
        // Entering and leaving picture-in-picture must each be reported to Dart once, in that
        // order.
        assertEquals("[pipChanged true, pipChanged false]", player.sentToDart.toString());
    }

    @Test
    public void expandPipBringsThePlayerBackAndLeavingKeepsIt() throws Exception {
        ExoPlayerActivity exo = playerInPip();
        assertEquals(true, call("expandPip", null).value);
        // Stopping the main screen just after expandPip must not finish the player.
        controller.pause().stop();
        assertFalse(exo.isFinishing());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        // After the main screen returns and 4 s pass, stopping it again must finish the player.
        controller.pause().stop();
        assertTrue(exo.isFinishing());
    }
}
