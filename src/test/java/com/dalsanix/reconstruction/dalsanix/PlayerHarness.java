package com.dalsanix.reconstruction.dalsanix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import unnamed.DartReply;
import unnamed.TrackFormat;
import unnamed.TrackGroupInfo;
import unnamed.MethodCall;

/** Plays the Dart side: sends playNative, opens the player it asks for, and hands its result back. */
final class PlayerHarness {
    static final String URL = "http://media.test/ep1.mp4";
    MainActivity main;
    DartReply reply;
    Intent launch;
    ExoPlayerActivity exo;
    ActivityController<ExoPlayerActivity> controller;

    /** MediaExtractor as the device has it, keeping the headers of the last request; hold stalls the request. */
    @Implements(MediaExtractor.class)
    public static class DeviceExtractor extends ShadowMediaExtractor {
        static Map<String, String> headers;
        static CountDownLatch hold;

        @Implementation
        @Override
        protected void setDataSource(String path, Map<String, String> requestHeaders) {
            headers = requestHeaders;
            try {
                if (hold != null) {
                    hold.await();
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            super.setDataSource(path, requestHeaders);
        }
    }

    /** Registers the device's media for url: a 24 fps video of durationMs (0: live), audio and text tracks by language. */
    static void media(String url, long durationMs, String[] audio, String... text) {
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
        if (durationMs > 0) {
            video.setLong(MediaFormat.KEY_DURATION, durationMs * 1000);
        }
        video.setFloat(MediaFormat.KEY_FRAME_RATE, 24f);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(url), video, new byte[8]);
        for (String lang : audio) {
            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2);
            format.setString(MediaFormat.KEY_LANGUAGE, lang);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(url), format, new byte[8]);
        }
        for (String lang : text) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(url),
                    MediaFormat.createSubtitleFormat("text/vtt", lang), new byte[8]);
        }
    }

    /** playNative with url and the given key/value pairs, then the player it starts, run until ready. */
    ExoPlayerActivity play(Object... pairs) {
        open(pairs);
        run(100);
        return exo;
    }

    /** playNative, then the player it starts, created but not yet run. */
    ExoPlayerActivity open(Object... pairs) {
        Map<String, Object> args = new HashMap<>();
        args.put("url", URL);
        for (int i = 0; i < pairs.length; i += 2) {
            args.put((String) pairs[i], pairs[i + 1]);
        }
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        reply = main.channel("dalsanix/player").fromDart("playNative", args);
        launch = shadowOf(main).getNextStartedActivityForResult().intent;
        controller = Robolectric.buildActivity(ExoPlayerActivity.class, launch).setup();
        exo = controller.get();
        return exo;
    }

    /** Destroys the player left open, so no static points at it and its worker stops. */
    void close() {
        if (controller != null) {
            controller.destroy();
        }
        if (DeviceExtractor.hold != null) {
            DeviceExtractor.hold.countDown();
            DeviceExtractor.hold = null;
        }
    }

    /** Runs the main looper (and the clock) forward; a worker thread gets real time to answer. */
    static void advance(long ms) {
        for (long done = 0; done < ms; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the clock forward in 100 ms steps, letting the engine's worker answer after each. */
    void run(long ms) {
        for (long done = 0; done < ms; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
            sync();
        }
    }

    /** Runs the clock forward in one go (long stretches), then lets the worker answer. */
    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        sync();
    }

    /** The chrome hidden, as its 5 s timer does, so keys act on the player. */
    void hide() {
        exo.setChromeVisible(false);
    }

    void click(View view) {
        focus();
        view.performClick();
        sync();
    }

    /** The worker finishes what it was sent, then its answers run on the main looper. */
    void sync() {
        if (exo.player != null) {
            shadowOf(exo.player.internalPlayer.handler.getLooper()).idle();
            focus();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric's Activity.getCurrentFocus only returns what a test set: give it the window's real focus. */
    void focus() {
        shadowOf(exo).setCurrentFocus(exo.getWindow().getDecorView().findFocus());
    }

    void key(int keyCode) {
        focus();
        exo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        focus();
        exo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        sync();
    }

    /** The playing track of a type (1 audio, 3 text), or null when none plays. */
    TrackFormat playing(int type) {
        for (Object item : exo.player.getCurrentTracks().groups) {
            TrackGroupInfo group = (TrackGroupInfo) item;
            for (int i = 0; i < group.length; i++) {
                if (group.group.type == type && group.selected[i]) {
                    return group.format(i);
                }
            }
        }
        return null;
    }

    /** What native code sent to Dart on the player channel, as "method:argument". */
    List<String> sentToDart() {
        List<String> sent = new ArrayList<>();
        for (MethodCall call : main.channel("dalsanix/player").sentToDart) {
            sent.add(call.method + ":" + call.arguments);
        }
        return sent;
    }

    long position() {
        return exo.player.getCurrentPosition();
    }

    /** The control (or prompt) button whose label reads label. */
    View button(String label) {
        for (View root : new View[]{exo.controls.root, exo.controls.nextEpisodePanel, exo.controls.skipIntroRow}) {
            View found = find(root, label);
            if (found != null) {
                return (View) found.getParent();
            }
        }
        throw new AssertionError("no button " + label);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the finished player's result to MainActivity and returns what Dart got. */
    @SuppressWarnings("unchecked")
    Map<String, Object> result() {
        if (!exo.isFinishing()) {
            throw new AssertionError("player still open");
        }
        ShadowActivity player = shadowOf(exo);
        shadowOf(main).receiveResult(launch, player.getResultCode(), player.getResultIntent());
        return (Map<String, Object>) reply.value;
    }
}
