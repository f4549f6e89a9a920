package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Surface;

import com.dalsanix.reconstruction.dalsanix.MainActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

/**
 * Runs one of several small tasks, chosen by {@code type}, on {@code target} and {@code data}.
 */
public final class TaskRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final Object data;

    public TaskRunnable(int type, Object target, Object data)
    {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (type)
        {
            case 0:
                Context videoLayout = (Context) target;
                ReadySignal vlcVideoLayout = (ReadySignal) data;
                AudioManagerHolder.audioManager = (AudioManager) videoLayout.getSystemService(Context.AUDIO_SERVICE);
                vlcVideoLayout.signal();
                break;
            case 1:
                AudioEventDispatcher audioDispatcher = (AudioEventDispatcher) target;
                String eventText = (String) data;
                AudioEventListener audioListener = (AudioEventListener) audioDispatcher.listener;
                PlaybackAnalytics collector = ((ComponentListener) audioListener).player.analytics;
                EventTime eventTime = collector.readingPeriodEventTime();
                collector.sendEvent(eventTime, 1012, new StringEventInvocation(eventTime, eventText, 3));
                break;
            case 2:
                StateHolder callback = (StateHolder) target;
                Object result = ((StateTransform) data).apply(callback.state);
                callback.state = result;
                StateRunnable loaderObserverEvent = new StateRunnable(callback, result, 1);
                HandlerWrapper handler = (HandlerWrapper) callback.handler;
                if (handler.handler.getLooper().getThread().isAlive()) handler.post(loaderObserverEvent);
                break;
            case 3:
                Worker node = (Worker) target;
                Job parseNode = (Job) data;
                parseNode.action.run();
                node.currentJob = parseNode;
                node.onAssigned.run();
                break;
            case 4:
                WorkerPool dashMediaSource = (WorkerPool) target;
                Worker node1 = (Worker) data;
                synchronized (dashMediaSource) {
                    if (!dashMediaSource.closed) {
                        HashSet previousIdle = new HashSet<>(dashMediaSource.idleWorkers);
                        dashMediaSource.activeWorkers.remove(node1);
                        dashMediaSource.idleWorkers.add(node1);
                        Job job = node1.currentJob;
                        ValueHolder owner;
                        if (job == null || (owner = job.owner) == null || !((TaskHandle) owner.value).isActive()) {
                            Job job1 = node1.currentJob;
                            if ((job1 != null ? job1.key() : null) != null) {
                                HashMap jobsByKey = dashMediaSource.jobsByKey;
                                Job job2 = node1.currentJob;
                                jobsByKey.remove(job2 != null ? job2.key() : null);
                            }
                        }
                        dashMediaSource.dispatch(node1);
                        for (Worker worker : (HashSet<Worker>) previousIdle) {
                            dashMediaSource.dispatch(worker);
                        }
                    }
                }
                break;
            case 5:
                EventHost host = (EventHost) target;
                HostEvent listener = (HostEvent) data;
                host.deliver(listener);
                break;
            case 6:
                PlaylistBundle segmentSegmenter = (PlaylistBundle) target;
                Uri segmentUri = (Uri) data;
                segmentSegmenter.loadPending = false;
                segmentSegmenter.loadNow(segmentUri);
                break;
            case 7:
                VideoPlayer exoPlayer = (VideoPlayer) target;
                PlaybackInfoUpdate params = (PlaybackInfoUpdate) data;
                Object value = params.playbackInfo;

                exoPlayer.pendingOperationAcks -= params.operationAcks;
                if (params.hasDiscontinuity) {
                    exoPlayer.pendingDiscontinuityReason = params.discontinuityReason;
                    exoPlayer.pendingDiscontinuity = true;
                }
                if (exoPlayer.pendingOperationAcks == 0) {
                    Timeline timeline = ((PlaybackSnapshot) value).timeline;
                    if (!exoPlayer.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        exoPlayer.maskingWindowIndex = -1;
                        exoPlayer.maskingWindowPositionMs = 0;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        Assertions.checkState(timelines.size() == exoPlayer.sourceHolders.size());
                        for (int j = 0; j < timelines.size(); j++)
                            ((SourceHolderSnapshot) exoPlayer.sourceHolders.get(j)).timeline = (Timeline) timelines.get(j);
                    }
                    long discontinuityPositionMs = -9223372036854775807L;
                    boolean positionDiscontinuity = exoPlayer.pendingDiscontinuity;
                    if (positionDiscontinuity) {
                        positionDiscontinuity = !((PlaybackSnapshot) value).periodId.equals(exoPlayer.playbackInfo.periodId) || ((PlaybackSnapshot) value).requestedPositionUs != exoPlayer.playbackInfo.positionUs;

                        if (positionDiscontinuity)
                            if (timeline.isEmpty() || ((PlaybackSnapshot) value).periodId.isAd()) {
                                discontinuityPositionMs = ((PlaybackSnapshot) value).requestedPositionUs;
                            } else {
                                timeline.getPeriodByUid(((PlaybackSnapshot) value).periodId.periodUid, exoPlayer.period);
                                discontinuityPositionMs = ((PlaybackSnapshot) value).requestedPositionUs + exoPlayer.period.positionInWindowUs;
                            }
                    }

                    exoPlayer.pendingDiscontinuity = false;

                    exoPlayer.updatePlaybackInfo(
                            (PlaybackSnapshot) value,
                            1,
                            positionDiscontinuity,
                            exoPlayer.pendingDiscontinuityReason,
                            discontinuityPositionMs,
                            -1,
                            false);
                }
                break;
            case 8:
                PlaylistRefresher dashChunkSource = (PlaylistRefresher) target;
                PlaylistRef segment = (PlaylistRef) data;
                ValueHolder handler1 = dashChunkSource.owner;
                Uri segmentUrl = segment.url;
                ((PlaylistBundle) ((PlaylistSource) handler1.value).tracker.bundles.get(segmentUrl)).load(true);
                break;
            case 9:
                Map videoLayout2 = (Map) target;
                Result res = (Result) data;
                if (videoLayout2 != null) {
                    res.success(videoLayout2);
                } else {
                    res.error("CAPS_FAILED", "Could not read device capabilities", null);
                }
                break;
            case 10:
                String videoLayout3 = (String) target;
                MainActivity mainActivity = (MainActivity) data;
                Exception ex;
                HttpURLConnection conn = null;

                try {
                    URL url = new URL(videoLayout3);

                    conn = (HttpURLConnection) url.openConnection();
                    int redirects = 0;
                    for (;;) {
                        int code = conn.getResponseCode();
                        if (code < 300 || code >= 400 || redirects++ >= 5) break;
                        String loc = conn.getHeaderField("Location");
                        URL next = new URL(conn.getURL(), loc);
                        conn.disconnect();
                        conn = (HttpURLConnection) next.openConnection();
                    }
                    if (conn.getResponseCode() != 200)
                        throw new Exception("Download failed (HTTP " + conn.getResponseCode() + ")");

                    long total = conn.getContentLengthLong();
                    PackageInstaller packageInstaller = mainActivity.getPackageManager().getPackageInstaller();
                    PackageInstaller.SessionParams params1 =
                            new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                    if (total > 0) params1.setSize(total);
                    int sessionId = packageInstaller.createSession(params1);
                    try (PackageInstaller.Session session = packageInstaller.openSession(sessionId)) {
                        try (InputStream in = conn.getInputStream();
                             OutputStream os = session.openWrite("update.apk", 0, total > 0 ? total : -1)) {
                            byte[] buf = new byte[65536];
                            int len, last = -1;
                            long done = 0;
                            while ((len = in.read(buf)) >= 0) {
                                os.write(buf, 0, len);
                                done += len;
                                int pct = total > 0 ? (int) (done * 100 / total) : -1;
                                if (pct != last) {
                                    mainActivity.runOnUiThread(new IntTaskRunnable(pct, 2, mainActivity));
                                    last = pct;
                                }
                            }
                            session.fsync(os);
                        }

                        Intent statusIntent = new Intent(mainActivity, MainActivity.class)
                                .setAction("com.dalsanix.UPDATE_STATUS");
                        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT
                                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
                        PendingIntent pi = PendingIntent.getActivity(mainActivity, sessionId, statusIntent, pendingFlags);
                        session.commit(pi.getIntentSender());
                    } catch (Exception e) {
                        packageInstaller.abandonSession(sessionId);
                        throw e;
                    }
                } catch (Exception e) {
                    ex = e;
                    mainActivity.runOnUiThread(new TaskRunnable(12, mainActivity, ex));
                } finally {
                    if (conn != null) conn.disconnect();
                }
                break;
            case 11:
                List videoLayout4 = (List) target;
                Result res1 = (Result) data;
                if (videoLayout4 != null) {
                    res1.success(videoLayout4);
                } else {
                    res1.error("APPS_FAILED", "Couldn't list the installed apps", null);
                }
                break;
            case 12:
                MainActivity mainActivity1 = (MainActivity) target;
                Exception ex1 = (Exception) data;

                Result cb = mainActivity1.updateCallback;
                if (cb != null) {
                    String msg = ex1.getMessage();
                    cb.error("UPDATE_FAILED", msg != null ? msg : "Update failed", null);
                }
                mainActivity1.updateCallback = null;
                break;
            case 13:
                MetricsListener mediaMetricsListener = (MetricsListener) target;
                TrackChangeEvent videoLayout5 = (TrackChangeEvent) data;
                mediaMetricsListener.playbackSession.reportTrackChangeEvent(videoLayout5);
                break;
            case 14:
                MetricsListener mediaMetricsListener1 = (MetricsListener) target;
                NetworkEvent networkEvent = (NetworkEvent) data;
                mediaMetricsListener1.playbackSession.reportNetworkEvent(networkEvent);
                break;
            case 15:
                MetricsListener mediaMetricsListener2 = (MetricsListener) target;
                PlaybackErrorEvent playbackErrorEvent = (PlaybackErrorEvent) data;
                mediaMetricsListener2.playbackSession.reportPlaybackErrorEvent(playbackErrorEvent);
                break;
            case 16:
                MetricsListener mediaMetricsListener3 = (MetricsListener) target;
                PlaybackMetrics playbackMetrics = (PlaybackMetrics) data;
                mediaMetricsListener3.playbackSession.reportPlaybackMetrics(playbackMetrics);
                break;
            case 17:
                MetricsListener mediaMetricsListener4 = (MetricsListener) target;
                PlaybackStateEvent stateEvent = (PlaybackStateEvent) data;
                mediaMetricsListener4.playbackSession.reportPlaybackStateEvent(stateEvent);
                break;
            case 18:
                EventConsumer consumer = (EventConsumer) target;
                QueuedEvent event = (QueuedEvent) data;
                consumer.accept(event);
                break;
            case 19:
                NetworkTypeObserver observer = (NetworkTypeObserver) data;
                Context context = (Context) target;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(new TypedReceiver(1, observer), intentFilter);
                break;
            case 20:
                TypedReceiver receiver = (TypedReceiver) data;
                Context ctx = (Context) target;
                NetworkTypeObserver p = (NetworkTypeObserver) receiver.target;
                // Maps the active network to a network type code.
                int conn_type = 0;
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    try {
                        NetworkInfo ni = cm.getActiveNetworkInfo();
                        if (ni == null || !ni.isConnected()) {
                            conn_type = 1;
                        } else {
                            switch (ni.getType()) {
                                case ConnectivityManager.TYPE_MOBILE:
                                case ConnectivityManager.TYPE_MOBILE_DUN:
                                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                                    switch (ni.getSubtype()) {
                                        case TelephonyManager.NETWORK_TYPE_GPRS:
                                        case TelephonyManager.NETWORK_TYPE_EDGE:
                                            conn_type = 3;
                                            break;
                                        case TelephonyManager.NETWORK_TYPE_UMTS:
                                        case TelephonyManager.NETWORK_TYPE_CDMA:
                                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                                        case TelephonyManager.NETWORK_TYPE_HSPA:
                                        case TelephonyManager.NETWORK_TYPE_IDEN:
                                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                            conn_type = 4;
                                            break;
                                        case TelephonyManager.NETWORK_TYPE_LTE:
                                            conn_type = 5;
                                            break;
                                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                                            conn_type = 2;
                                            break;
                                        case TelephonyManager.NETWORK_TYPE_NR:
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                                conn_type = 9;
                                            else conn_type = 0;
                                            break;
                                        default:
                                            conn_type = 6;
                                            break;
                                    }
                                    break;
                                case ConnectivityManager.TYPE_WIFI:
                                    conn_type = 2;
                                    break;
                                case ConnectivityManager.TYPE_WIMAX:
                                    conn_type = 5;
                                    break;
                                case ConnectivityManager.TYPE_ETHERNET:
                                    conn_type = 7;
                                    break;
                                default:
                                    conn_type = 8;
                            }
                        }
                    } catch (SecurityException ignored) {
                        conn_type = 0;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && conn_type == 5) {
                    try {
                        TelephonyManager mTelephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                        NetworkTypeCallback telephonyCallback = new NetworkTypeCallback(p);
                        mTelephonyManager.registerTelephonyCallback(p.executor, telephonyCallback);
                        mTelephonyManager.unregisterTelephonyCallback(telephonyCallback);
                    } catch (RuntimeException e) {
                        p.updateNetworkType(5);
                    }
                } else {
                    p.updateNetworkType(conn_type);
                }
                break;
            case 21:
                BitmapReceiver bitmapReceiver = (BitmapReceiver) target;
                Bitmap bitmap = (Bitmap) data;
                BitmapReceiver.deliverBitmap(bitmapReceiver, bitmap);
                break;
            case 22:
                StateSink sink = (StateSink) target;
                StateUpdate update = (StateUpdate) data;
                sink.handleUpdate(update);
                break;
            case 23:
                FontCallback fontCallback = (FontCallback) target;
                Typeface typeface = (Typeface) data;
                fontCallback.onFontLoaded(typeface);
                break;
            case 24:
                SurfaceTextureHolder textureHolder = (SurfaceTextureHolder) target;
                SurfaceTexture st = (SurfaceTexture) data;
                SurfaceTexture previousSurfaceTexture = textureHolder.texture;
                Surface previousSurface = textureHolder.surface;

                Surface surface = new Surface(st);
                textureHolder.texture = st;
                textureHolder.surface = surface;
                Iterator it = ((CopyOnWriteArrayList) textureHolder.listeners).iterator();
                while (it.hasNext()) ((ComponentListener) it.next()).player.setVideoOutput(surface);
                if (previousSurfaceTexture != null) {
                    previousSurfaceTexture.release();
                }
                if (previousSurface != null) {
                    previousSurface.release();
                }
                break;
            case 25:
                {
                    Runnable delayedRunnable = (Runnable) target;
                    TaskHandle delayedRunnableRegistry = (TaskHandle) data;
                    try {
                        delayedRunnable.run();
                        break;
                    } finally {
                        synchronized (TaskScheduler.lock) {
                            TaskScheduler.runningCount--;
                            TaskScheduler.onTaskFinished(delayedRunnableRegistry);
                        }
                    }
                }
            case 26:
                VideoEventDispatcher dispatcher = (VideoEventDispatcher) target;
                VideoSize videoSize = (VideoSize) data;
                VideoEventListener videoListener = (VideoEventListener) dispatcher.listener;
                VideoPlayer player = ((ComponentListener) videoListener).player;
                player.videoSize = videoSize;
                int eventType = 25;
                player.listeners.queueEvent(eventType, new ListenerEventInvoker(9, videoSize));
                break;
            case 27:
                VideoEventDispatcher dispatcher1 = (VideoEventDispatcher) target;
                String ts = (String) data;
                VideoEventListener videoListener1 = (VideoEventListener) dispatcher1.listener;
                PlaybackAnalytics collector1 = ((ComponentListener) videoListener1).player.analytics;
                EventTime eventTime1 = collector1.readingPeriodEventTime();
                collector1.sendEvent(eventTime1, 1019, new StringEventInvocation(eventTime1, ts, 1));
                break;
            default:
                MediaPlayer p1 = (MediaPlayer) target;
                LibVLC libVLC = (LibVLC) data;
                try {
                    p1.stop();
                    p1.release();
                    libVLC.release();
                } catch (Throwable ignored) { }
                break;
        }
    }

    public TaskRunnable(Object data, Context target, int type)
    {
        this.type = type;
        this.data = data;
        this.target = target;
    }
}
