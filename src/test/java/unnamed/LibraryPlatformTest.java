/*
 * Tests the platform-facing helpers and TaskRunnable, whose integer type selects what it does with
 * its target and data. The run helper executes a TaskRunnable on the test thread, so its direct
 * effects are visible at once, while anything posted to the main looper waits for idle(). Tests
 * log what callbacks receive into got and compare the whole list, which checks order as well as
 * content. player() builds a VideoPlayer for the tests that need its listener and analytics paths,
 * and those tests release it at the end.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint;
import android.media.metrics.IMediaMetricsManager;
import android.media.metrics.MediaMetricsManager;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.view.Display;
import android.view.RoundedCorner;
import android.view.SurfaceControl;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/** The platform-facing fragments and TaskRunnable's library cases. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPlatformTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each test method, so this list starts empty every
     * time.
     */
    private final List<Object> got = new ArrayList<>();

    private static void run(int type, Object target, Object data) {
        new TaskRunnable(type, target, data).run();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The track selector, media source factory and load control come from ValueSuppliers of kinds
     * 3, 4 and 2. Only the track selector one is given a value.
     */
    private VideoPlayer player() {
        PlayerBuilder builder = new PlayerBuilder(context, new AppRenderersFactory(context, false));
        builder.trackSelectorSupplier = new ValueSupplier(3, new PlayerTrackSelector(context));
        builder.mediaSourceFactorySupplier = new ValueSupplier(4, null);
        builder.loadControlSupplier = new ValueSupplier(2, null);
        return new VideoPlayer(builder);
    }

    @Test
    public void orientationListenerFollowsDisplayRotationFromFirstReading() {
        Display display = context.getSystemService(WindowManager.class).getDefaultDisplay();
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        // The flat reading has a zero rotation vector. The turned one has z = 0.7, a turn about z
        // of 2 asin(0.7), about 1.5508 rad.
        SensorEvent flat = SensorEventBuilder.newBuilder().setValues(new float[] {0, 0, 0}).setSensor(sensor).build();
        SensorEvent turned = SensorEventBuilder.newBuilder().setValues(new float[] {0, 0, 0.7f}).setSensor(sensor).build();
        float[] identity = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
        // For that turn, cos is about 0.02 and sin about 0.9998, so they fill the upper-left 2×2
        // block and z and w stay unchanged.
        float[] turn = {0.02f, -0.9998f, 0, 0, 0.9998f, 0.02f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
        // These are the expected rolls of the first reading for display rotations 0 to 3.
        float[] rolls = {(float) -Math.PI, (float) Math.PI, 0, 0};
        for (int rotation = 0; rotation < 4; rotation++) {
            shadowOf(display).setRotation(rotation);
            List<Object> seen = new ArrayList<>();
            // The same consumer is passed three times, so each reading appends three (matrix,
            // roll) pairs.
            OrientationConsumer consumer = (matrix, roll) -> { seen.add(matrix); seen.add(roll); };
            OrientationListener listener = new OrientationListener(display, consumer, consumer, consumer);
            listener.onSensorChanged(flat);
            // The first reading is the reference, so it comes out as no rotation, to every consumer.
            assertEquals(6, seen.size());
            assertArrayEquals(identity, (float[]) seen.get(0), 1e-6f);
            assertEquals(rolls[rotation], (float) seen.get(1), 1e-6f);
            // The first and third consumers receive the very same matrix array.
            assertSame(seen.get(0), seen.get(4));
            float[] reference = listener.referenceMatrix.clone();
            listener.onSensorChanged(turned);
            // Turning the device about z by 2 asin(0.7) is the same turn from the reference in every rotation.
            assertArrayEquals(turn, (float[]) seen.get(6), 1e-5f);
            // The reference set by the first reading is kept through later readings.
            assertArrayEquals(reference, listener.referenceMatrix, 0f);
        }
        List<Object> seen = new ArrayList<>();
        new OrientationListener(display, (matrix, roll) -> seen.add(roll)).onSensorChanged(flat);
        // A listener with a single consumer gets one call per reading.
        assertEquals(1, seen.size());
        // Rotation 5 is outside 0 to 3, so the next reading throws.
        shadowOf(display).setRotation(5);
        assertThrows(IllegalStateException.class,
                () -> new OrientationListener(display, (m, r) -> { }, (m, r) -> { }).onSensorChanged(flat));
    }

    @Test
    public void audioTimestampTrackerStatesAndModuleRegistry() {
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
        AudioTimestampTracker tracker = new AudioTimestampTracker(track, new ValueHolder(null));
        assertEquals(44100, tracker.sampleRate);
        // Sleep intervals in µs: 10 ms for states 0 and 1, 10 s for states 2 and 3, and 500 ms for
        // state 4. States are set from 4 down to 0.
        long[] intervals = {10000L, 10000L, 10000000L, 10000000L, 500000L};
        for (int state = 4; state >= 0; state--) {
            tracker.setState(state);
            assertEquals(intervals[state], tracker.sleepIntervalUs);
        }
        assertEquals(-1, tracker.lastRawTimestampFramePosition);
        // Only states 0 to 4 are accepted.
        assertThrows(IllegalStateException.class, () -> tracker.setState(5));

        ModuleRegistry.addModule("test.module");
        ModuleRegistry.addModule("test.module");
        assertTrue(ModuleRegistry.userAgent.startsWith("media3.common"));
        // Equal first and last indexes mean the name, though added twice, appears once.
        assertEquals(ModuleRegistry.userAgent.indexOf(", test.module"), ModuleRegistry.userAgent.lastIndexOf(", test.module"));
    }

    @Test
    public void dispatchTaskPassesMessageOrTellsLiveHolders() {
        // With a DispatchOwner the task hands its index and value to the receiver, giving "3=v".
        new DispatchTask(new DispatchOwner((MessageReceiver) (index, value) -> got.add(index + "=" + value)), 3, "v", 0).run();
        ListenerHolder live = new ListenerHolder("live");
        ListenerHolder released = new ListenerHolder("released");
        released.released = true;
        CopyOnWriteArraySet<ListenerHolder> holders = new CopyOnWriteArraySet<>(List.of(live, released));
        // With a holder set, the event reaches only holders that are not released.
        new DispatchTask(holders, 5, (ListenerEvent) got::add, 1).run();
        new DispatchTask(holders, -1, (ListenerEvent) got::add, 1).run();
        assertEquals(List.of("3=v", "live", "live"), got);
        // Index 5 is recorded in the live holder's flags and marks its iteration pending. The -1
        // run delivers the event again. The trailing 1 is not recorded as a flag, and the released
        // holder gets no iteration pending.
        assertTrue(live.flagsBuilder.contains(5) && !live.flagsBuilder.contains(1) && live.iterationPending);
        assertFalse(released.iterationPending);
    }

    @Test
    public void loadErrorDispatcherReportsToThePlayersAnalytics() {
        VideoPlayer player = player();
        player.analytics.listeners.add(new PlaybackListener() {
            @Override
            public void onLoadError(EventTime time, PeriodId id, LoadInfo info, MediaLoadData data, IOException e, boolean cancelled) {
                got.addAll(List.of(time.windowIndex, id, info, data, e, cancelled));
            }
        });
        PeriodId period = new PeriodId("period");
        LoadInfo info = new LoadInfo();
        MediaLoadData data = new MediaLoadData();
        IOException error = new IOException("gone");
        // The Pair supplies window index 2 and the period id. The analytics listener receives
        // every argument unchanged, including the cancelled flag.
        new LoadErrorDispatcher(new LoadEventForwarder(player), Pair.create(2, period), info, data, error, true).run();
        assertEquals(List.of(2, period, info, data, error, true), got);
        player.release();
    }

    @Test
    public void sidecarSupportReadsTheDevicesVersion() {
        // SidecarProvider's static hooks set what the device reports, and getSidecarInterface
        // returns that same instance.
        SidecarProvider.deviceSidecar = new SidecarInterface() { };
        assertSame(SidecarProvider.deviceSidecar, SidecarSupport.getSidecarInterface(context));
        SidecarProvider.deviceApiVersion = "1.2.3-beta";
        // "1.2.3-beta" parses as major 1, minor 2, patch 3 and description "beta".
        VersionInfo version = SidecarSupport.parseApiVersion();
        assertEquals("1 2 3 beta", version.major + " " + version.minor + " " + version.patch + " " + version.description);
        SidecarProvider.deviceApiVersion = "1.0";
        // "1.0" has no patch and gives null. Having neither a version nor a sidecar also gives
        // null.
        assertNull(SidecarSupport.parseApiVersion());
        SidecarProvider.deviceApiVersion = null;
        SidecarProvider.deviceSidecar = null;
        assertNull(SidecarSupport.parseApiVersion());
    }

    @Test
    public void continuationsResumeTheirCalls() {
        // The lambda logs the continuation it is handed, which turns out to be the continuation
        // itself.
        ResultContinuation resumed = new ResultContinuation((request, continuation) -> got.add(continuation), null);
        // invokeSuspend returns true, keeps the resumed value in result and leaves label negative.
        assertEquals(true, resumed.invokeSuspend("value"));
        assertEquals(List.of(resumed), got);
        assertTrue(resumed.result.equals("value") && resumed.label < 0);

        // Only a stored string starting with LIST_PREFIX reads back as an encoded list. A plain
        // string gives null.
        String encoded = SharedPreferencesAsyncApiRegistrar.LIST_PREFIX + "[\"a\"]";
        context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("list", encoded).putString("plain", "text").commit();
        SharedPreferencesAsyncApiRegistrar registrar = new SharedPreferencesAsyncApiRegistrar(context);
        assertEquals(encoded, registrar.getPlatformEncodedStringList("list", null, null));
        assertNull(registrar.getPlatformEncodedStringList("plain", null, null));
        EncodedStringListContinuation continuation = new EncodedStringListContinuation(registrar, null);
        // The continuation returns an encoded value with label 0, and returns null for a value
        // without the prefix.
        assertEquals(encoded, continuation.invokeSuspend(encoded));
        assertEquals(0, continuation.label);
        assertNull(continuation.invokeSuspend("text"));
    }

    @Test
    public void surfaceControlAndMediaMetricsHelpersRunOnTheSdk() {
        // The helpers build a 64×32 SurfaceControl, put it on an overlay layer and toggle its
        // visibility. A surface created from it must be valid.
        SurfaceControl.Builder builder = SurfaceControlHelper.newBuilder();
        SurfaceControlHelper.setOverlayName(builder);
        SurfaceControlHelper.setNotOpaque(builder);
        SurfaceControlHelper.setRgbaFormat(builder);
        SurfaceControlHelper.setBufferSize(builder, 64, 32);
        SurfaceControl control = builder.build();
        SurfaceControl.Transaction transaction = SurfaceControlHelper.newTransaction();
        SurfaceControlHelper.setOverlayLayer(transaction, control);
        SurfaceControlHelper.show(transaction, control);
        SurfaceControlHelper.hide(transaction, control);
        transaction.apply();
        android.view.Surface surface = SurfaceControlHelper.createSurface(control);
        assertTrue(control.isValid() && surface.isValid());
        surface.release();
        control.release();
        PerformancePoint hd60 = SurfaceControlHelper.hd60PerformancePoint();
        // The HD point covers 1280×720 at 30 fps but not 1920×1080 at 60 fps.
        assertTrue(hd60.covers(SurfaceControlHelper.createPerformancePoint(1280, 720, 30)));
        assertFalse(hd60.covers(SurfaceControlHelper.createPerformancePoint(1920, 1080, 60)));

        TrackChangeEvent.Builder track = new TrackChangeEvent.Builder(TrackChangeEvent.TRACK_TYPE_VIDEO);
        // Each apply call sets one builder field, and one string comparison reads them all back
        // from the built event.
        MediaMetricsHelper.applyCodecName(track, "c2.avc");
        MediaMetricsHelper.applyBitrate(track, 5000);
        MediaMetricsHelper.applyWidth(track, 1920);
        MediaMetricsHelper.applyHeight(track, 1080);
        MediaMetricsHelper.applySampleMimeType(track, "video/avc");
        MediaMetricsHelper.applyContainerMimeType(track, "video/mp4");
        MediaMetricsHelper.applyChannelCount(track, 2);
        MediaMetricsHelper.applyTrackChangeReason(track, TrackChangeEvent.TRACK_CHANGE_REASON_MANUAL);
        TrackChangeEvent event = track.build();
        assertEquals("c2.avc 5000 1920x1080 video/avc video/mp4 2 " + TrackChangeEvent.TRACK_CHANGE_REASON_MANUAL,
                event.getCodecName() + " " + event.getBitrate() + " " + event.getWidth() + "x" + event.getHeight() + " "
                        + event.getSampleMimeType() + " " + event.getContainerMimeType() + " " + event.getChannelCount()
                        + " " + event.getTrackChangeReason());
        PlaybackMetrics.Builder metrics = new PlaybackMetrics.Builder();
        MediaMetricsHelper.applyDrmType(metrics, PlaybackMetrics.DRM_TYPE_WIDEVINE_L1);
        assertEquals(PlaybackMetrics.DRM_TYPE_WIDEVINE_L1, metrics.build().getDrmType());
        RoundedCorner corner = new RoundedCorner(RoundedCorner.POSITION_TOP_LEFT, 16, 16, 16);
        WindowInsets insets = new WindowInsets.Builder().setRoundedCorner(RoundedCorner.POSITION_TOP_LEFT, corner).build();
        // Only the top-left corner is set, so the other three getters return null.
        assertEquals(corner, MediaMetricsHelper.getTopLeftCorner(insets));
        assertNull(MediaMetricsHelper.getTopRightCorner(insets));
        assertNull(MediaMetricsHelper.getBottomLeftCorner(insets));
        assertNull(MediaMetricsHelper.getBottomRightCorner(insets));
    }

    @Test
    public void taskRunnableHandOffCases() throws Exception {
        ReadySignal ready = new ReadySignal();
        // Type 0 puts the context's AudioManager into AudioManagerHolder and signals the
        // ReadySignal.
        run(0, context, ready);
        assertTrue(ready.signaled && AudioManagerHolder.audioManager != null);
        StateHolder holder = new StateHolder("a", new HandlerWrapper(new Handler(Looper.getMainLooper())), got::add);
        // Type 2 applies the transform to the holder's state at once. The holder's listener uses a
        // main-looper HandlerWrapper, and idle() runs anything it posted before the later entries
        // are logged.
        run(2, holder, (StateTransform) state -> state + "b");
        assertEquals("ab", holder.state);
        idle();
        // Types 5, 18, 21, 22 and 23 hand their data straight to the target: the host's name, the
        // queued event, the bitmap, the state update and the typeface.
        run(5, new EventHost("event"), (HostEvent) got::add);
        QueuedEvent queued = new QueuedEvent();
        run(18, (EventConsumer) got::add, queued);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        run(21, (BitmapReceiver) got::add, bitmap);
        StateUpdate update = new StateUpdate();
        run(22, (StateSink) got::add, update);
        run(23, (FontCallback) got::add, Typeface.DEFAULT);
        assertEquals(List.of("ab", "event", queued, bitmap, update, Typeface.DEFAULT), got);

        // 6 and 8: a refresh request defers the playlist load to the bundle's handler.
        File file = File.createTempFile("media", ".m3u8");
        Files.writeString(file.toPath(), "#EXTM3U\n");
        Uri uri = Uri.fromFile(file);
        PlaylistBundle bundle = new PlaylistBundle(uri, new Handler(Looper.getMainLooper()));
        PlaylistTracker tracker = new PlaylistTracker();
        tracker.bundles.put(uri, bundle);
        // Type 8 reaches the tracker through the holder and source and asks it to refresh the
        // playlist at uri. The bundle is marked loadPending, but nothing loads until its
        // main-looper handler runs.
        run(8, new PlaylistRefresher(new ValueHolder(new PlaylistSource(tracker))), new PlaylistRef(uri));
        assertTrue(bundle.loadPending && bundle.playlist == null);
        idle();
        assertFalse(bundle.loadPending);
        // The load reads the file's text into the bundle's playlist.
        assertEquals("#EXTM3U\n", bundle.playlist);

        // 25 ends the task even when it fails.
        TaskHandle handle = new TaskHandle();
        // Type 25 runs the runnable, decrements runningCount from 2 to 1 and deactivates the
        // handle.
        TaskScheduler.runningCount = 2;
        run(25, (Runnable) () -> got.add("ran"), handle);
        assertEquals(1, TaskScheduler.runningCount);
        assertFalse(handle.isActive());
        assertThrows(IllegalStateException.class, () -> run(25, (Runnable) () -> {
            throw new IllegalStateException();
        }, new TaskHandle()));
        // When the runnable throws, the exception still propagates, yet the count drops again,
        // from 1 to 0.
        assertEquals(0, TaskScheduler.runningCount);
    }

    @Test
    public void taskRunnableWorkerCases() {
        Worker worker = new Worker(() -> got.add("assigned"));
        Job first = new Job(() -> got.add("first"), new ValueHolder(new TaskHandle()), "k1");
        // Type 3 makes the job the worker's current job.
        run(3, worker, first);
        assertSame(first, worker.currentJob);
        WorkerPool pool = new WorkerPool(Runnable::run);
        pool.activeWorkers.add(worker);
        pool.jobsByKey.put("k1", first);
        Job next = new Job(() -> got.add("next"), null, null);
        pool.pendingJobs.add(next);
        // The owner is active: the key stays, and the freed worker takes the waiting job.
        run(4, pool, worker);
        assertTrue(pool.jobsByKey.containsKey("k1") && pool.activeWorkers.contains(worker));
        assertSame(next, worker.currentJob);
        // The owner is done: its key goes, and with nothing waiting the worker stays idle.
        ((TaskHandle) first.owner.value).active = false;
        worker.currentJob = first;
        run(4, pool, worker);
        assertFalse(pool.jobsByKey.containsKey("k1"));
        assertTrue(pool.idleWorkers.contains(worker));
        // The log shows each job's action before the worker's callback. The final release, with
        // nothing waiting, adds nothing.
        assertEquals(List.of("first", "assigned", "next", "assigned"), got);
    }

    @Test
    public void taskRunnableMetricsCasesReportToThePlaybackSession() {
        // A dynamic proxy acts as the metrics service, logging the method name, session id and
        // argument class of each call and returning null.
        IMediaMetricsManager service = (IMediaMetricsManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IMediaMetricsManager.class}, (proxy, method, args) -> {
                    got.add(method.getName() + ":" + args[0] + ":" + args[1].getClass().getSimpleName());
                    return null;
                });
        // Types 13 to 17 each send one event kind through the session. Each reaches its matching
        // report method tagged with session id "s1".
        MetricsListener listener = new MetricsListener(new PlaybackSession("s1", new MediaMetricsManager(service, 0)));
        run(13, listener, new TrackChangeEvent.Builder(TrackChangeEvent.TRACK_TYPE_AUDIO).build());
        run(14, listener, new NetworkEvent.Builder().build());
        run(15, listener, new PlaybackErrorEvent.Builder().setException(new Exception()).build());
        run(16, listener, new PlaybackMetrics.Builder().build());
        run(17, listener, new PlaybackStateEvent.Builder().build());
        assertEquals(List.of("reportTrackChangeEvent:s1:TrackChangeEvent", "reportNetworkEvent:s1:NetworkEvent",
                "reportPlaybackErrorEvent:s1:PlaybackErrorEvent", "reportPlaybackMetrics:s1:PlaybackMetrics",
                "reportPlaybackStateEvent:s1:PlaybackStateEvent"), got);
    }

    @Test
    public void taskRunnableNetworkCasesFollowConnectivityBroadcasts() {
        // Runnable::run makes the observer's executor apply updates on the calling thread.
        NetworkTypeObserver observer = new NetworkTypeObserver(Runnable::run);
        // Type 19 registers the observer for connectivity broadcasts on the context.
        run(19, context, observer);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        shadowOf(context.getSystemService(TelephonyManager.class)).setTelephonyDisplayInfo(
                ShadowTelephonyManager.createTelephonyDisplayInfo(TelephonyManager.NETWORK_TYPE_LTE,
                        TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA));
        // {network type, subtype, expected}: LTE asks the display info, where 5G NSA is 10.
        int[][] cases = {{ConnectivityManager.TYPE_WIFI, 0, 2}, {ConnectivityManager.TYPE_ETHERNET, 0, 7},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, 3},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, 4},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, 10}, {-1, 0, 1}};
        for (int[] c : cases) {
            // A negative network type means no active network. idle() delivers each broadcast
            // before the observer's type is read.
            shadowOf(connectivity).setActiveNetworkInfo(c[0] < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, c[0], c[1], true, NetworkInfo.State.CONNECTED));
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
            assertEquals(c[2], observer.networkType);
        }
    }

    @Test
    public void taskRunnableEngineCasesReachThePlayer() {
        VideoPlayer player = player();
        player.analytics.listeners.add(new PlaybackListener() {
            @Override
            public void onDecoderReleased(EventTime time, int trackType, String name) {
                got.add(trackType + name);
            }
        });
        player.listeners.add(new PlaybackListener() {
            @Override
            public void onVideoSizeChanged(VideoSize size) {
                got.add(size);
            }
        });
        Handler handler = new Handler(Looper.getMainLooper());
        // Type 1 sends an audio decoder release and type 27 a video one. Analytics log them with
        // track types 1 and 2 before the names.
        run(1, new AudioEventDispatcher(handler, player.componentListener), "audio.dec");
        run(27, new VideoEventDispatcher(handler, player.componentListener), "video.dec");
        VideoSize size = new VideoSize(640, 360);
        // Type 26 sets the player's videoSize at once. The listener entries are compared only
        // after flushEvents.
        run(26, new VideoEventDispatcher(handler, player.componentListener), size);
        assertSame(size, player.videoSize);
        player.listeners.flushEvents();
        assertEquals(List.of("1audio.dec", "2video.dec", size), got);

        SurfaceTextureHolder holder = new SurfaceTextureHolder();
        holder.listeners.add(player.componentListener);
        SurfaceTexture texture = new SurfaceTexture(0);
        // Type 24 keeps the texture, creates a Surface from it and gives that surface to the
        // player as its video output.
        run(24, holder, texture);
        android.view.Surface first = holder.surface;
        assertSame(texture, holder.texture);
        assertSame(first, player.videoOutput);
        // A second texture releases the first surface, leaving it invalid, and the player's output
        // becomes the new surface.
        run(24, holder, new SurfaceTexture(1));
        assertFalse(first.isValid());
        assertSame(holder.surface, player.videoOutput);
        holder.surface.release();
        player.release();
    }
}
