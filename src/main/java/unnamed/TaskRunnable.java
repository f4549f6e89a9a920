/*
 * Packs many small jobs into one Runnable that can be posted to executors, handlers or the UI
 * thread. run switches on type and casts target and data to whatever that case needs, so each
 * creator must pair a type code with matching objects or run fails with a ClassCastException.
 * Codes 0 to 27 cover analytics and metrics forwarding, worker-pool dispatch, player state
 * updates, network-type detection, surface swaps, scheduler bookkeeping, and a
 * download-and-install flow whose failure comes back in as code 12 on the UI thread. Any other
 * code stops and releases a LibVLC media player.
 */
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

    /**
     * Selects the branch in run; 0 to 27 have their own cases and every other value takes the
     * release branch.
     */
    public final int type;
    /**
     * What target and data hold depends on type; the second constructor also requires target to be
     * a Context.
     */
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
                // The static holder is filled before readySignal fires, so whoever waits on the
                // signal finds the manager already set.
                Context serviceContext = (Context) target;
                ReadySignal readySignal = (ReadySignal) data;
                AudioManagerHolder.audioManager = (AudioManager) serviceContext.getSystemService(Context.AUDIO_SERVICE);
                readySignal.signal();
                break;
            case 1:
                // Sends the text to analytics as event 1012, stamped with the reading period's
                // event time, through a StringEventInvocation tagged 3.
                AudioEventDispatcher audioDispatcher = (AudioEventDispatcher) target;
                String eventText = (String) data;
                AudioEventListener audioListener = (AudioEventListener) audioDispatcher.listener;
                PlaybackAnalytics collector = ((ComponentListener) audioListener).player.analytics;
                EventTime eventTime = collector.readingPeriodEventTime();
                collector.sendEvent(eventTime, 1012, new StringEventInvocation(eventTime, eventText, 3));
                break;
            case 2:
                // Replaces the held state with the transform's result, then posts a StateRunnable
                // carrying it only while the handler's looper thread is alive. After that thread
                // dies, the state still changes but no notification is posted.
                StateHolder stateHolder = (StateHolder) target;
                Object result = ((StateTransform) data).apply(stateHolder.state);
                stateHolder.state = result;
                StateRunnable notifyRunnable = new StateRunnable(stateHolder, result, 1);
                HandlerWrapper handler = (HandlerWrapper) stateHolder.handler;
                if (handler.handler.getLooper().getThread().isAlive()) handler.post(notifyRunnable);
                break;
            case 3:
                // The job's action runs before the worker records it, so if the action throws,
                // currentJob and onAssigned are left untouched.
                Worker assignedWorker = (Worker) target;
                Job assignedJob = (Job) data;
                assignedJob.action.run();
                assignedWorker.currentJob = assignedJob;
                assignedWorker.onAssigned.run();
                break;
            case 4:
                // Moves a finished worker from active to idle under the pool lock, and does
                // nothing once the pool is closed.
                WorkerPool pool = (WorkerPool) target;
                Worker finishedWorker = (Worker) data;
                synchronized (pool) {
                    if (!pool.closed) {
                        // The snapshot is taken before finishedWorker joins the idle set. The loop
                        // below therefore redispatches only workers that were already idle, after
                        // the finished worker gets the first dispatch.
                        HashSet previousIdle = new HashSet<>(pool.idleWorkers);
                        pool.activeWorkers.remove(finishedWorker);
                        pool.idleWorkers.add(finishedWorker);
                        Job job = finishedWorker.currentJob;
                        ValueHolder owner;
                        // The key is dropped from jobsByKey when there is no job, no owner, or an
                        // owner whose TaskHandle is inactive. A job still held by an active handle
                        // keeps its key, and a null key is never removed.
                        if (job == null || (owner = job.owner) == null || !((TaskHandle) owner.value).isActive()) {
                            Job job1 = finishedWorker.currentJob;
                            if ((job1 != null ? job1.key() : null) != null) {
                                HashMap jobsByKey = pool.jobsByKey;
                                Job job2 = finishedWorker.currentJob;
                                jobsByKey.remove(job2 != null ? job2.key() : null);
                            }
                        }
                        pool.dispatch(finishedWorker);
                        for (Worker worker : (HashSet<Worker>) previousIdle) {
                            pool.dispatch(worker);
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
                PlaylistBundle bundle = (PlaylistBundle) target;
                Uri playlistUri = (Uri) data;
                bundle.loadPending = false;
                bundle.loadNow(playlistUri);
                break;
            case 7:
                VideoPlayer exoPlayer = (VideoPlayer) target;
                PlaybackInfoUpdate params = (PlaybackInfoUpdate) data;
                PlaybackSnapshot newPlaybackInfo = params.playbackInfo;

                // Each update acknowledges operationAcks operations; for example, 3 pending minus
                // 2 leaves 1, and until the count reaches 0 only the discontinuity fields are
                // recorded.
                exoPlayer.pendingOperationAcks -= params.operationAcks;
                if (params.hasDiscontinuity) {
                    // A later update's reason overwrites an earlier one that has not been reported
                    // yet.
                    exoPlayer.pendingDiscontinuityReason = params.discontinuityReason;
                    exoPlayer.pendingDiscontinuity = true;
                }
                if (exoPlayer.pendingOperationAcks == 0) {
                    Timeline timeline = newPlaybackInfo.timeline;
                    // Going from a non-empty to an empty timeline resets the masking window index
                    // to -1 and its position to 0.
                    if (!exoPlayer.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        exoPlayer.maskingWindowIndex = -1;
                        exoPlayer.maskingWindowPositionMs = 0;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        // The playlist timeline must hold one child per source holder, and each
                        // child is copied onto the holder at the same index.
                        Assertions.checkState(timelines.size() == exoPlayer.sourceHolders.size());
                        for (int j = 0; j < timelines.size(); j++)
                            ((SourceHolderSnapshot) exoPlayer.sourceHolders.get(j)).timeline = (Timeline) timelines.get(j);
                    }
                    long discontinuityPositionUs = -9223372036854775807L;
                    boolean positionDiscontinuity = exoPlayer.pendingDiscontinuity;
                    if (positionDiscontinuity) {
                        // A pending discontinuity is reported only if the period changed or the
                        // requested position differs from the current one; otherwise it is
                        // dropped.
                        positionDiscontinuity = !newPlaybackInfo.periodId.equals(exoPlayer.playbackInfo.periodId) || newPlaybackInfo.requestedPositionUs != exoPlayer.playbackInfo.positionUs;

                        if (positionDiscontinuity)
                            if (timeline.isEmpty() || newPlaybackInfo.periodId.isAd()) {
                                discontinuityPositionUs = newPlaybackInfo.requestedPositionUs;
                            } else {
                                timeline.getPeriodByUid(newPlaybackInfo.periodId.periodUid, exoPlayer.period);
                                discontinuityPositionUs = newPlaybackInfo.requestedPositionUs + exoPlayer.period.positionInWindowUs;
                            }
                    }

                    // Cleared whether or not a discontinuity was reported, so it never carries
                    // into the next update.
                    exoPlayer.pendingDiscontinuity = false;

                    // Besides the computed flag, reason and position, updatePlaybackInfo always
                    // receives the fixed arguments 1, -1 and false here.
                    exoPlayer.updatePlaybackInfo(
                            newPlaybackInfo,
                            1,
                            positionDiscontinuity,
                            exoPlayer.pendingDiscontinuityReason,
                            discontinuityPositionUs,
                            -1,
                            false);
                }
                break;
            case 8:
                PlaylistRefresher refresher = (PlaylistRefresher) target;
                PlaylistRef playlistRef = (PlaylistRef) data;
                // Looks up the bundle for the ref's URL in the tracker of the owned PlaylistSource
                // and calls load(true) on it.
                ValueHolder owner = refresher.owner;
                Uri playlistUrl = playlistRef.url;
                ((PlaylistBundle) ((PlaylistSource) owner.value).tracker.bundles.get(playlistUrl)).load(true);
                break;
            case 9:
                Map deviceInfo = (Map) target;
                Result res = (Result) data;
                // A null map is answered with the error CAPS_FAILED instead of success.
                if (deviceInfo != null) {
                    res.success(deviceInfo);
                } else {
                    res.error("CAPS_FAILED", "Could not read device capabilities", null);
                }
                break;
            case 10:
                String downloadUrl = (String) target;
                MainActivity mainActivity = (MainActivity) data;
                // Downloads a package file and streams it into a PackageInstaller session,
                // reporting progress and failure back to mainActivity on the UI thread.
                HttpURLConnection conn = null;

                try {
                    URL url = new URL(downloadUrl);

                    conn = (HttpURLConnection) url.openConnection();
                    int redirects = 0;
                    // Redirects are followed here by hand, including across protocols, which
                    // HttpURLConnection does not do itself, and Location is resolved against the
                    // current URL. The loop breaks on any non-3xx code or once 5 redirects are
                    // used: 302, 301, 200 ends on the 200 after two hops, and a sixth 3xx falls
                    // through to the non-200 failure below.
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
                    PackageInstaller.SessionParams sessionParams =
                            new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                    // A length of -1 (unknown) leaves the session size unset and opens the write
                    // stream with length -1.
                    if (total > 0) sessionParams.setSize(total);
                    int sessionId = packageInstaller.createSession(sessionParams);
                    try (PackageInstaller.Session session = packageInstaller.openSession(sessionId)) {
                        // try-with-resources closes the download and write streams before commit,
                        // and closes the session after commit or failure.
                        try (InputStream in = conn.getInputStream();
                             OutputStream os = session.openWrite("update.apk", 0, total > 0 ? total : -1)) {
                            byte[] buf = new byte[65536];
                            int len, last = -1;
                            long done = 0;
                            while ((len = in.read(buf)) >= 0) {
                                os.write(buf, 0, len);
                                done += len;
                                // The percentage is recomputed for every chunk but posted only
                                // when it changes, e.g. 65,536 of 1,000,000 bytes gives 6. An
                                // unknown size yields -1, which is posted once.
                                int pct = total > 0 ? (int) (done * 100 / total) : -1;
                                if (pct != last) {
                                    mainActivity.runOnUiThread(new IntTaskRunnable(pct, 2, mainActivity));
                                    last = pct;
                                }
                            }
                            // fsync flushes the written bytes into the session before the stream
                            // closes and commit runs.
                            session.fsync(os);
                        }

                        Intent statusIntent = new Intent(mainActivity, MainActivity.class)
                                .setAction("com.dalsanix.UPDATE_STATUS");
                        // On S and later a PendingIntent must declare its mutability; it is
                        // mutable so the installer can add its status extras. Using sessionId as
                        // the request code gives each session its own PendingIntent.
                        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT
                                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
                        PendingIntent pi = PendingIntent.getActivity(mainActivity, sessionId, statusIntent, pendingFlags);
                        session.commit(pi.getIntentSender());
                    } catch (Exception e) {
                        // A failed session is abandoned and the error rethrown, so the outer catch
                        // reports it through case 12 and finally disconnects the last connection.
                        packageInstaller.abandonSession(sessionId);
                        throw e;
                    }
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new TaskRunnable(12, mainActivity, e));
                } finally {
                    if (conn != null) conn.disconnect();
                }
                break;
            case 11:
                List apps = (List) target;
                Result appsResult = (Result) data;
                // Same pattern as case 9, with the error APPS_FAILED for a null list.
                if (apps != null) {
                    appsResult.success(apps);
                } else {
                    appsResult.error("APPS_FAILED", "Couldn't list the installed apps", null);
                }
                break;
            case 12:
                MainActivity activity = (MainActivity) target;
                Exception failure = (Exception) data;

                // Answers the pending update callback at most once, using "Update failed" when the
                // exception has no message, and clears the callback even when it was already null.
                Result cb = activity.updateCallback;
                if (cb != null) {
                    String msg = failure.getMessage();
                    cb.error("UPDATE_FAILED", msg != null ? msg : "Update failed", null);
                }
                activity.updateCallback = null;
                break;
            case 13:
                // Cases 13 to 17 each pass one prebuilt metrics object to the matching report
                // method of the listener's playbackSession.
                MetricsListener mediaMetricsListener = (MetricsListener) target;
                TrackChangeEvent trackChangeEvent = (TrackChangeEvent) data;
                mediaMetricsListener.playbackSession.reportTrackChangeEvent(trackChangeEvent);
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
                // Registers a TypedReceiver tagged 1 and wrapping the observer for
                // connectivity-change broadcasts on the given context.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(new TypedReceiver(1, observer), intentFilter);
                break;
            case 20:
                TypedReceiver receiver = (TypedReceiver) data;
                Context ctx = (Context) target;
                NetworkTypeObserver networkObserver = (NetworkTypeObserver) receiver.target;
                // Maps the active network to a network type code.
                int conn_type = 0;
                // The code stays 0 without a connectivity service or when reading the active
                // network raises SecurityException; 1 is used when no network is active and
                // connected.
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
                                    // Mobile networks are split by subtype: GPRS and EDGE give 3,
                                    // the long list below gives 4, LTE 5, IWLAN 2 as for Wi-Fi, NR
                                    // 9 on Q and later and 0 before, and any other subtype 6.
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
                                // Non-mobile types give Wi-Fi 2, WiMAX 5, Ethernet 7 and anything
                                // else 8.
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
                // On S and later a code of 5 is not sent from here. A NetworkTypeCallback is
                // registered and at once unregistered, and 5 is sent directly only if that throws.
                // Every other code, and 5 before S, goes straight to updateNetworkType.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && conn_type == 5) {
                    try {
                        TelephonyManager mTelephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                        NetworkTypeCallback telephonyCallback = new NetworkTypeCallback(networkObserver);
                        mTelephonyManager.registerTelephonyCallback(networkObserver.executor, telephonyCallback);
                        mTelephonyManager.unregisterTelephonyCallback(telephonyCallback);
                    } catch (RuntimeException e) {
                        networkObserver.updateNetworkType(5);
                    }
                } else {
                    networkObserver.updateNetworkType(conn_type);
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
                // Builds a Surface on the new texture, stores both, and points every listener's
                // player at it. Only then are the previous texture and surface released, so no
                // player is switched while its old surface is already gone.
                SurfaceTextureHolder textureHolder = (SurfaceTextureHolder) target;
                SurfaceTexture st = (SurfaceTexture) data;
                SurfaceTexture previousSurfaceTexture = textureHolder.texture;
                Surface previousSurface = textureHolder.surface;

                Surface surface = new Surface(st);
                textureHolder.texture = st;
                textureHolder.surface = surface;
                // The CopyOnWriteArrayList iterator walks a snapshot, so listeners added or
                // removed during the loop do not disturb it.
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
                    // The finally block runs after the break and also when the task throws. It
                    // decrements TaskScheduler.runningCount and calls onTaskFinished under
                    // TaskScheduler.lock, and any exception still propagates after that
                    // bookkeeping.
                    Runnable delayedRunnable = (Runnable) target;
                    TaskHandle taskHandle = (TaskHandle) data;
                    try {
                        delayedRunnable.run();
                        break;
                    } finally {
                        synchronized (TaskScheduler.lock) {
                            TaskScheduler.runningCount--;
                            TaskScheduler.onTaskFinished(taskHandle);
                        }
                    }
                }
            case 26:
                VideoEventDispatcher dispatcher = (VideoEventDispatcher) target;
                VideoSize videoSize = (VideoSize) data;
                VideoEventListener videoListener = (VideoEventListener) dispatcher.listener;
                VideoPlayer player = ((ComponentListener) videoListener).player;
                // The size is stored on the player before event 25 is queued with a
                // ListenerEventInvoker tagged 9 carrying the same size.
                player.videoSize = videoSize;
                int eventType = 25;
                player.listeners.queueEvent(eventType, new ListenerEventInvoker(9, videoSize));
                break;
            case 27:
                VideoEventDispatcher dispatcher1 = (VideoEventDispatcher) target;
                String decoderName = (String) data;
                VideoEventListener videoListener1 = (VideoEventListener) dispatcher1.listener;
                // Same path as case 1, but with event 1019 and tag 1 for the decoder name.
                PlaybackAnalytics collector1 = ((ComponentListener) videoListener1).player.analytics;
                EventTime eventTime1 = collector1.readingPeriodEventTime();
                collector1.sendEvent(eventTime1, 1019, new StringEventInvocation(eventTime1, decoderName, 1));
                break;
            default:
                MediaPlayer mediaPlayer = (MediaPlayer) target;
                LibVLC libVLC = (LibVLC) data;
                // All three calls share one try that swallows every Throwable, so a throw from
                // stop skips both releases and nothing is reported.
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    libVLC.release();
                } catch (Throwable ignored) { }
                break;
        }
    }

    /**
     * Takes its arguments as data, target, type, the reverse of the first constructor, and target
     * must be a Context.
     */
    public TaskRunnable(Object data, Context target, int type)
    {
        this.type = type;
        this.data = data;
        this.target = target;
    }
}
