package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.util.Pair;
import android.view.Display;
import android.view.RoundedCorner;
import android.view.Surface;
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
import org.robolectric.shadows.ShadowSensor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/** Issue 8: the platform-facing fragments. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPlatformTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void orientationListenerFollowsDisplayRotationFromFirstReading() {
        Display display = context.getSystemService(WindowManager.class).getDefaultDisplay();
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        SensorEvent flat = SensorEventBuilder.newBuilder().setValues(new float[] {0, 0, 0}).setSensor(sensor).build();
        float[][] expected = {
                {1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1},
                {0, 0, 1, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1},
                {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1},
                {0, 0, -1, 0, -1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1}};
        float[] rolls = {(float) -Math.PI, (float) Math.PI, 0, 0};
        for (int rotation = 0; rotation < 4; rotation++) {
            shadowOf(display).setRotation(rotation);
            List<Object> got = new ArrayList<>();
            OrientationConsumer consumer = (matrix, roll) -> { got.add(matrix); got.add(roll); };
            OrientationListener listener = new OrientationListener(display, consumer, consumer);
            listener.onSensorChanged(flat);
            assertArrayEquals(expected[rotation], (float[]) got.get(0), 1e-6f);
            assertEquals(rolls[rotation], (float) got.get(1), 1e-6f);
            assertSame(got.get(0), got.get(2));
            // The first reading stays the reference.
            float[] reference = listener.referenceMatrix.clone();
            listener.onSensorChanged(SensorEventBuilder.newBuilder().setValues(new float[] {0, 0, 0.7071f})
                    .setSensor(sensor).build());
            assertArrayEquals(reference, listener.referenceMatrix, 0f);
        }
        shadowOf(display).setRotation(5);
        assertThrows(IllegalStateException.class,
                () -> new OrientationListener(display, (m, r) -> { }, (m, r) -> { }).onSensorChanged(flat));
    }

    @Test
    public void audioTimestampTrackerSetsPollIntervalPerState() {
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
        AudioTimestampTracker tracker = new AudioTimestampTracker(track, new ValueHolder(null));
        assertEquals(44100, tracker.sampleRate);
        assertSame(track, tracker.timestampPoller.audioTrack);
        assertEquals(-1, tracker.lastRawTimestampFramePosition);
        long[] intervals = {10000L, 10000L, 10000000L, 10000000L, 500000L};
        for (int state = 4; state >= 0; state--) {
            tracker.setState(state);
            assertEquals(state, tracker.state);
            assertEquals(intervals[state], tracker.sleepIntervalUs);
        }
        assertThrows(IllegalStateException.class, () -> tracker.setState(5));
    }

    @Test
    public void moduleRegistryAppendsEachModuleOnce() {
        ModuleRegistry.addModule("test.module");
        ModuleRegistry.addModule("test.module");
        assertTrue(ModuleRegistry.userAgent.startsWith("media3.common"));
        assertEquals(ModuleRegistry.userAgent.indexOf(", test.module"), ModuleRegistry.userAgent.lastIndexOf(", test.module"));
        assertTrue(ModuleRegistry.modules.contains("test.module"));
    }

    @Test
    public void dispatchTaskPassesMessageOrTellsLiveHolders() {
        List<Object> got = new ArrayList<>();
        new DispatchTask(new DispatchOwner((MessageReceiver) (index, value) -> got.add(index + "=" + value)), 3, "v", 0).run();
        assertEquals(List.of("3=v"), got);

        ListenerHolder live = new ListenerHolder("live");
        ListenerHolder released = new ListenerHolder("released");
        released.released = true;
        CopyOnWriteArraySet<ListenerHolder> holders = new CopyOnWriteArraySet<>(List.of(live, released));
        new DispatchTask(holders, 5, (ListenerEvent) got::add, 1).run();
        new DispatchTask(holders, -1, (ListenerEvent) got::add, 1).run();
        assertEquals(List.of("3=v", "live", "live"), got);
        assertTrue(live.flagsBuilder.contains(5));
        assertFalse(live.flagsBuilder.contains(1));
        assertTrue(live.iterationPending);
        assertFalse(released.iterationPending);
    }

    @Test
    public void loadErrorDispatcherReportsToThePlayersAnalytics() {
        PlayerBuilder builder = new PlayerBuilder(context, new AppRenderersFactory(context, false));
        builder.trackSelectorSupplier = new ValueSupplier(3, new PlayerTrackSelector(context));
        builder.mediaSourceFactorySupplier = new ValueSupplier(4, null);
        builder.loadControlSupplier = new ValueSupplier(2, null);
        VideoPlayer player = new VideoPlayer(builder);
        List<Object> got = new ArrayList<>();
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
        new LoadErrorDispatcher(new LoadEventForwarder(player), Pair.create(2, period), info, data, error, true).run();
        assertEquals(List.of(2, period, info, data, error, true), got);
    }

    @Test
    public void sidecarSupportReadsTheDevicesVersion() {
        SidecarInterface sidecar = new SidecarInterface() { };
        SidecarProvider.deviceSidecar = sidecar;
        assertSame(sidecar, SidecarSupport.getSidecarInterface(context));
        SidecarProvider.deviceApiVersion = "1.2.3-beta";
        VersionInfo version = SidecarSupport.parseApiVersion();
        assertEquals("1 2 3 beta", version.major + " " + version.minor + " " + version.patch + " " + version.description);
        SidecarProvider.deviceApiVersion = "1.0";
        assertNull(SidecarSupport.parseApiVersion());
        SidecarProvider.deviceApiVersion = null;
        assertNull(SidecarSupport.parseApiVersion());
        SidecarProvider.deviceSidecar = null;
    }

    @Test
    public void continuationsResumeTheirCalls() {
        List<Object> calls = new ArrayList<>();
        ResultContinuation resumed = new ResultContinuation((request, continuation) -> {
            calls.add(continuation);
            return "fetched";
        }, null);
        assertEquals("fetched", resumed.invokeSuspend("value"));
        assertEquals(List.of(resumed), calls);
        assertEquals("value", resumed.result);
        assertTrue(resumed.label < 0);

        String encoded = SharedPreferencesAsyncApiRegistrar.LIST_PREFIX + "[\"a\"]";
        context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("list", encoded).putString("plain", "text").commit();
        SharedPreferencesAsyncApiRegistrar registrar = new SharedPreferencesAsyncApiRegistrar(context);
        assertEquals(encoded, registrar.getPlatformEncodedStringList("list", null, null));
        assertNull(registrar.getPlatformEncodedStringList("plain", null, null));
        EncodedStringListContinuation continuation = new EncodedStringListContinuation(registrar, null);
        assertEquals(encoded, continuation.invokeSuspend(encoded));
        assertEquals(0, continuation.label);
        assertNull(continuation.invokeSuspend("text"));
    }

    @Test
    public void surfaceControlHelperBuildsOverlay() {
        SurfaceControl.Builder builder = SurfaceControlHelper.newBuilder();
        SurfaceControlHelper.setOverlayName(builder);
        SurfaceControlHelper.setNotOpaque(builder);
        SurfaceControlHelper.setRgbaFormat(builder);
        SurfaceControlHelper.setBufferSize(builder, 64, 32);
        SurfaceControl control = builder.build();
        assertTrue(control.isValid());
        SurfaceControl.Transaction transaction = SurfaceControlHelper.newTransaction();
        SurfaceControlHelper.setOverlayLayer(transaction, control);
        SurfaceControlHelper.show(transaction, control);
        SurfaceControlHelper.hide(transaction, control);
        transaction.apply();
        Surface surface = SurfaceControlHelper.createSurface(control);
        assertTrue(surface.isValid());
        surface.release();
        MediaCodecInfo.VideoCapabilities.PerformancePoint hd60 = SurfaceControlHelper.hd60PerformancePoint();
        assertTrue(hd60.covers(SurfaceControlHelper.createPerformancePoint(1280, 720, 30)));
        assertFalse(hd60.covers(SurfaceControlHelper.createPerformancePoint(1920, 1080, 60)));
    }

    @Test
    public void mediaMetricsHelperFillsBuildersAndReadsCorners() {
        TrackChangeEvent.Builder track = new TrackChangeEvent.Builder(TrackChangeEvent.TRACK_TYPE_VIDEO);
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
        assertEquals(corner, MediaMetricsHelper.getTopLeftCorner(insets));
        assertNull(MediaMetricsHelper.getTopRightCorner(insets));
        assertNull(MediaMetricsHelper.getBottomLeftCorner(insets));
        assertNull(MediaMetricsHelper.getBottomRightCorner(insets));
    }
}
