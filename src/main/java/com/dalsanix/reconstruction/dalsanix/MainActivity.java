/*
 * Connects the app's method channels to Android callbacks. Each outstanding request keeps its own
 * Result field (speechCallback, vlcCallback, playerCallback, updateCallback), which is answered at
 * most once and then nulled. onActivityResult routes results by request code 4244, 4245 or 4246.
 * onNewIntent handles a Home launch from BootReceiver or HomeButtonService by answering the player
 * callbacks with a home map and signalling the launcher channel; it also handles package installer
 * status for updateCallback. The player activity is reached only through
 * ExoPlayerActivity.activeInstance. expandPlayer brings it forward and stamps lastExpandTime,
 * onStop reads that stamp before finishing a player left in picture-in-picture, and onDestroy
 * finishes the player outright.
 */
package com.dalsanix.reconstruction.dalsanix;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ArraysKt;
import unnamed.BaseActivity;
import unnamed.MethodChannel;
import unnamed.HandlerFactory;
import unnamed.HideRunnable;
import unnamed.IntentCompat;
import unnamed.Lazy;
import unnamed.MapsKt;
import unnamed.ModeFormatter;
import unnamed.Pair;
import unnamed.PlayerMethodHandler;
import unnamed.Result;
import unnamed.ViewAccessKt;

/**
 * Main screen: hands activity results, Home presses and package installer
 * status back to its callbacks, and looks after the player activity.
 */
public final class MainActivity extends BaseActivity {
    /**
     * The UPDATE_STATUS branch of onNewIntent answers this on success or on a final failure, then
     * clears it.
     */
    public Result updateCallback;
    public MethodChannel unusedChannel;
    public MethodChannel launcherChannel;
    /**
     * Answered when request 4244 returns, with the first recognised phrase or with null.
     */
    public Result speechCallback;
    /**
     * When this is non-null, onDestroy writes it back into the window attributes and then clears
     * it.
     */
    public Integer preferredDisplayModeId;
    /**
     * Holds the elapsedRealtime of the last expandPlayer call; onStop spares a picture-in-picture
     * player for 3 s after it.
     */
    public long lastExpandTime;
    /**
     * Answered by request 4245 or by a Home intent, whichever comes first; the later one then
     * finds null.
     */
    public Result vlcCallback;
    public MethodChannel playerChannel;
    /**
     * Answered by a matching request 4246 or by a Home intent, whichever comes first.
     */
    public Result playerCallback;
    /**
     * Only 4246 results whose launchId extra equals this value, or that carry no such extra, are
     * delivered.
     */
    public int launchId;

    /**
     * This Handler is used by the 4245 branch to schedule hideRunnable.
     */
    public final Lazy handlerProvider = new Lazy(new HandlerFactory(2, this));
    public final HideRunnable hideRunnable = new HideRunnable(14, this);
    public static final int initialValue = 0;

    /**
     * Registers the two channels: the player channel and the launcher channel, which also carries
     * the "home" event. The player reports entering and leaving picture-in-picture on the player
     * channel.
     */
    @Override
    public void configureFlutterEngine() {
        playerChannel = new MethodChannel(this, "dalsanix/player", new PlayerMethodHandler(this, 0));
        launcherChannel = new MethodChannel(this, "dalsanix/launcher", new PlayerMethodHandler(this, 1));
        // The lambda reads playerChannel when the player reports, not when it is assigned. It
        // sends the Boolean as the pipChanged argument with no reply handler.
        ExoPlayerActivity.pipCallback = inPip -> playerChannel.invokeMethod("pipChanged", Boolean.valueOf(inPip), null);
    }

    /**
     * On API 30 and up this prefers the activity's own display and falls back to the default
     * display when there is none. Older releases always use the default display.
     */
    public final Display currentDisplay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = this.getDisplay();
            if (display == null) {
                display = this.getWindowManager().getDefaultDisplay();
            }
            display.getClass();
            return display;
        }
        Display display = this.getWindowManager().getDefaultDisplay();
        display.getClass();
        return display;
    }

    public final boolean expandPlayer() {
        // The time is stamped before the player check, so even a call with no live player gives
        // onStop its 3 s grace.
        lastExpandTime = SystemClock.elapsedRealtime();
        Activity activity = ExoPlayerActivity.activeInstance;
        // inPip and task print as null when there is no player.
        Log.i("DalsaNixPip", "expand: player=" + (activity != null) + " inPip=" + (activity != null ? activity.isInPictureInPictureMode() : null) + " task=" + (activity != null ? activity.getTaskId() : null));
        if (activity == null) {
            return false;
        }

        Object systemService = getSystemService("activity");
        systemService.getClass();
        Iterable appTasks = ((ActivityManager) systemService).getAppTasks();
        appTasks.getClass();
        ActivityManager.AppTask playerTask = null;
        for (Object task : appTasks) {
            ActivityManager.AppTask appTask = (ActivityManager.AppTask) task;
            // Below API 29 the task id isn't compared, so playerTask stays null and the intent
            // path below is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && appTask.getTaskInfo().taskId == activity.getTaskId()) {
                playerTask = appTask;
                break;
            }
        }
        try {
            if (playerTask != null) {
                // Returns true once the move or start is requested. An exception from either is
                // logged and gives false.
                playerTask.moveToFront();
            } else {
                // no matching task: bring the player to the front by intent
                startActivity(new Intent(this, ExoPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
            Log.i("DalsaNixPip", "expand requested (appTask=" + (playerTask != null) + ")");
            return true;
        } catch (Exception e) {
            Log.w("DalsaNixPip", "expand failed", e);
            return false;
        }
    }

    /**
     * Collects display, codec and memory facts about the device. If the codec
     * probe fails, the decoder height counts as unknown.
     */
    public final LinkedHashMap collectDeviceInfo() throws IOException {
        Display display = currentDisplay();
        Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
        // A missing HdrCapabilities counts as an empty list, which leaves both hdr and dv false.
        int[] supportedHdrTypes = hdrCapabilities != null ? hdrCapabilities.getSupportedHdrTypes() : null;
        if (supportedHdrTypes == null) {
            supportedHdrTypes = new int[0];
        }

        // any HDR type other than Dolby Vision counts as "hdr"
        boolean hasHdr = false;
        for (int hdrType : supportedHdrTypes) {
            if (hdrType != Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION) {
                hasHdr = true;
                break;
            }
        }

        // dv depends on Dolby Vision alone. A display listing only Dolby Vision gives hdr false
        // and dv true; one listing HDR10 and Dolby Vision gives both true.
        boolean hasDolbyVision = false;
        for (int hdrType : supportedHdrTypes) {
            if (Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION == hdrType) {
                hasDolbyVision = true;
                break;
            }
        }
        String hardware = Build.HARDWARE;
        String board = Build.BOARD;
        String manufacturer = Build.MANUFACTURER;
        String androidVersion = Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";

        Display.Mode mode = display.getMode();
        // String.format uses the default locale's decimal mark, with two decimals, as in 3840x2160
        // @ 59.94 Hz.
        String displayMode = mode.getPhysicalWidth() + "x" + mode.getPhysicalHeight() + " @ "
                + String.format("%.2f", Arrays.copyOf(new Object[]{mode.getRefreshRate()}, 1)) + " Hz";

        Display.Mode[] supportedModes = display.getSupportedModes();
        supportedModes.getClass();
        ModeFormatter modeFormatter = new ModeFormatter(2);
        StringBuilder modesBuilder = new StringBuilder();
        // count puts ", " before every mode except the first; each mode's text comes from
        // modeFormatter.
        int count = 0;
        for (Display.Mode supportedMode : supportedModes) {
            count++;
            if (count > 1) {
                modesBuilder.append(", ");
            }
            ViewAccessKt.appendElement(modesBuilder, supportedMode, modeFormatter);
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The array has ten entries, and the copy loop below runs to 0xA, so that bound must
        // change with the array. The LinkedHashMap keeps this order, followed by maxHeight when
        // known, then lowRam and totalMemMb.
        Pair[] pairs = {new Pair("hdr", Boolean.valueOf(hasHdr)), new Pair("dv", Boolean.valueOf(hasDolbyVision)), new Pair("hardware", hardware), new Pair("board", board), new Pair("manufacturer", manufacturer), new Pair("model", Build.MODEL), new Pair("android", androidVersion), new Pair("displayMode", displayMode), new Pair("displayModes", modesBuilder.toString()), new Pair("screen", displayMetrics.widthPixels + "x" + displayMetrics.heightPixels + " (density " + displayMetrics.density + ")")};
        LinkedHashMap deviceInfo = new LinkedHashMap(MapsKt.mapCapacity(0xA));
        for (int index = 0; index < 0xA; index++) {
            Pair pair = pairs[index];
            deviceInfo.put(pair.first, pair.second);
        }

        // largest short side among the display's modes
        Display.Mode[] modes = display.getSupportedModes();
        modes.getClass();
        Integer largestShortSide = null;
        // Each mode's short side is min(width, height), and the largest one wins: modes 1920x1080
        // and 3840x2160 give 2160. With no modes it stays null, so displayHeight becomes 0, which
        // means unknown.
        if (modes.length != 0) {
            largestShortSide = Math.min(modes[0].getPhysicalWidth(), modes[0].getPhysicalHeight());
            for (int index = 1; index < modes.length; index++) {
                Integer shortSide = Math.min(modes[index].getPhysicalWidth(), modes[index].getPhysicalHeight());
                if (largestShortSide.compareTo(shortSide) < 0) {
                    largestShortSide = shortSide;
                }
            }
        }
        int displayHeight = largestShortSide != null ? largestShortSide : 0;

        int decoderHeight;
        try {
            MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            codecInfos.getClass();
            ArrayList decoders = new ArrayList();
            for (MediaCodecInfo codecInfo : codecInfos) {
                // Encoders are skipped, and so are decoders whose names start with OMX.google. or
                // c2.android.
                if (!codecInfo.isEncoder() && !codecInfo.getName().startsWith("OMX.google.")
                        && !codecInfo.getName().startsWith("c2.android.")) {
                    decoders.add(codecInfo);
                }
            }
            ArrayList capabilitiesList = new ArrayList();
            for (Object decoder : decoders) {
                MediaCodecInfo codecInfo = (MediaCodecInfo) decoder;
                String[] supportedTypes = codecInfo.getSupportedTypes();
                supportedTypes.getClass();
                ArrayList videoTypes = new ArrayList();
                for (String type : supportedTypes) {
                    // Only HEVC and AVC types are probed, so a decoder with neither adds no
                    // capabilities.
                    if (ViewAccessKt.areEqual(type, "video/hevc") || ViewAccessKt.areEqual(type, "video/avc")) {
                        videoTypes.add(type);
                    }
                }
                for (Object type : videoTypes) {
                    MediaCodecInfo.VideoCapabilities videoCapabilities = codecInfo.getCapabilitiesForType((String) type).getVideoCapabilities();
                    // Types that report no video capabilities are dropped.
                    if (videoCapabilities != null) {
                        capabilitiesList.add(videoCapabilities);
                    }
                }
            }
            // best 24 fps height class across the HEVC/AVC decoders
            Integer bestHeight = null;
            Iterator iterator = capabilitiesList.iterator();
            if (iterator.hasNext()) {
                MediaCodecInfo.VideoCapabilities capabilities = (MediaCodecInfo.VideoCapabilities) iterator.next();
                // Each capability maps to 2160, 1080 or 720, the highest one it supports at that
                // size and 24 fps, or else to 480. The maximum over all of them is kept: an AVC
                // decoder reaching 1080 and an HEVC one reaching 2160 give 2160.
                bestHeight = capabilities.areSizeAndRateSupported(3840, 2160, 24.0) ? 2160
                        : capabilities.areSizeAndRateSupported(1920, 1080, 24.0) ? 1080
                        : capabilities.areSizeAndRateSupported(1280, 720, 24.0) ? 720 : 480;
                while (iterator.hasNext()) {
                    MediaCodecInfo.VideoCapabilities nextCapabilities = (MediaCodecInfo.VideoCapabilities) iterator.next();
                    Integer height = nextCapabilities.areSizeAndRateSupported(3840, 2160, 24.0) ? 2160
                            : nextCapabilities.areSizeAndRateSupported(1920, 1080, 24.0) ? 1080
                            : nextCapabilities.areSizeAndRateSupported(1280, 720, 24.0) ? 720 : 480;
                    if (bestHeight.compareTo(height) < 0) {
                        bestHeight = height;
                    }
                }
            }
            // When no HEVC or AVC capabilities remain, the result is 0, treated the same as a
            // failed probe.
            decoderHeight = bestHeight != null ? bestHeight : 0;
        } catch (Exception e) {
            decoderHeight = 0;
        }

        Iterable heights = ArraysKt.asList(new Integer[]{displayHeight, decoderHeight});
        ArrayList knownHeights = new ArrayList();
        for (Object height : heights) {
            if (((Number) height).intValue() > 0) {
                knownHeights.add(height);
            }
        }
        // The smaller known height wins. Display 2160 with decoder 1080 gives 1080, and a height of
        // 0 is unknown and left out. When both are 0, maxHeight is left out.
        Number maxHeight = knownHeights.isEmpty() ? null : (Integer) Collections.min(knownHeights);
        if (maxHeight != null) {
            deviceInfo.put("maxHeight", Integer.valueOf(maxHeight.intValue()));
        }
        Object systemService = getSystemService("activity");
        systemService.getClass();
        ActivityManager activityManager = (ActivityManager) systemService;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // 1600 * 1024 * 1024 is 1,677,721,600 bytes and stays within int range. A device with 1.5
        // GiB of total memory reports lowRam true even when the system doesn't flag it as low-RAM.
        deviceInfo.put("lowRam", Boolean.valueOf(activityManager.isLowRamDevice() || memoryInfo.totalMem < 1600 * 1024 * 1024));

        // Integer division truncates to whole MiB: 2,147,483,648 bytes give 2048.
        long totalMemMb = memoryInfo.totalMem / 1048576;
        deviceInfo.put("totalMemMb", Integer.valueOf((int) totalMemMb));
        return deviceInfo;
    }

    /**
     * Each branch answers its callback at most once and then nulls it, so a repeated or late
     * result for the same code reaches nobody. Unknown codes go to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Result callback;
        switch (requestCode) {
            case 4244: {
                List<String> results;
                String spokenText = null;
                // Only RESULT_OK with a non-empty list yields text. Everything else answers
                // the callback with null.
                if (resultCode == Activity.RESULT_OK && data != null && (results = data.getStringArrayListExtra("android.speech.extra.RESULTS")) != null) {
                    // Takes the first of the returned phrases.
                    spokenText = results.isEmpty() ? null : results.get(0);
                }
                callback = this.speechCallback;
                if (callback != null) {
                    callback.success(spokenText);
                }
                this.speechCallback = null;
                return;
            }
            // Missing position or duration extras arrive as -1.
            case 4245: {
                callback = this.vlcCallback;
                if (callback != null) {
                    long missing = -1;
                    Long position = data != null ? data.getLongExtra("extra_position", missing) : missing;
                    Long duration = data != null ? data.getLongExtra("extra_duration", missing) : missing;
                    // A RESULT_OK with no data counts as ok. An explicit failed flag makes it
                    // false.
                    Boolean ok = resultCode == Activity.RESULT_OK && (data == null || !data.getBooleanExtra("failed", false));
                    Boolean switchBack = data != null && data.getBooleanExtra("switchBack", false);
                    callback.success(MapsKt.mapOf(new Pair[]{new Pair("position", position), new Pair("duration", duration), new Pair("ok", ok), new Pair("switchBack", switchBack)}));
                }
                this.vlcCallback = null;
                // Any earlier hideRunnable post is removed first, so only one run is pending, 3 s
                // after this result.
                Handler handler = (Handler) this.handlerProvider.getValue();
                handler.removeCallbacks(this.hideRunnable);
                ((Handler) this.handlerProvider.getValue()).postDelayed(this.hideRunnable, 3000L);
                return;
            }
            case 4246: {
                // A missing launchId extra defaults to the current value and is accepted. A result
                // from another launch returns here and leaves playerCallback waiting.
                if (data == null || data.getIntExtra("launchId", this.launchId) == this.launchId) {
                    callback = this.playerCallback;
                    if (callback != null) {
                        long missing = -1;
                        Long position = data != null ? data.getLongExtra("extra_position", missing) : missing;
                        Long duration = data != null ? data.getLongExtra("extra_duration", missing) : missing;
                        // Unlike 4245, ok ignores resultCode here and is false only when the
                        // failed extra is true.
                        Boolean ok = !(data != null && data.getBooleanExtra("failed", false));
                        Boolean started = data != null && data.getBooleanExtra("started", false);
                        String error = data != null ? data.getStringExtra("error") : null;
                        // error is never null in the map; an absent extra becomes the empty
                        // string.
                        if (error == null) {
                            error = "";
                        }
                        Boolean ended = data != null && data.getBooleanExtra("ended", false);
                        Boolean next = data != null && data.getBooleanExtra("next", false);
                        Boolean vlc = data != null && data.getBooleanExtra("vlc", false);

                        Pair[] pairArray = new Pair[8];
                        pairArray[0] = new Pair("position", position);
                        pairArray[1] = new Pair("duration", duration);
                        pairArray[2] = new Pair("ok", ok);
                        pairArray[3] = new Pair("started", started);
                        pairArray[4] = new Pair("error", error);
                        pairArray[5] = new Pair("ended", ended);
                        pairArray[6] = new Pair("next", next);
                        pairArray[7] = new Pair("vlc", vlc);

                        // All eight keys are present even when data is null. In that case position
                        // and duration are -1, ok is true, error is empty and the rest are false.
                        callback.success(MapsKt.mapOf(pairArray));
                    }
                    this.playerCallback = null;
                    return;
                } else {
                    return;
                }
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The live player is finished before the display mode is restored and before the
        // superclass teardown.
        Activity activity = ExoPlayerActivity.activeInstance;
        if (activity != null) {
            activity.finish();
        }
        // put back the display mode saved in preferredDisplayModeId
        if (preferredDisplayModeId != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.preferredDisplayModeId = preferredDisplayModeId.intValue();
            getWindow().setAttributes(attributes);
        }
        preferredDisplayModeId = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("dalsanix.home", false)) {
            // Home ends the pending player results and notifies the home listener
            Result callback = this.playerCallback;
            if (callback != null) {
                // A map holding only home=true replaces the normal result. Clearing the field
                // means a later 4246 or 4245 result finds no callback.
                Map map = Collections.singletonMap("home", Boolean.TRUE);
                callback.success(map);
            }
            this.playerCallback = null;
            callback = this.vlcCallback;
            if (callback != null) {
                Map map = Collections.singletonMap("home", Boolean.TRUE);
                callback.success(map);
            }
            this.vlcCallback = null;
            MethodChannel channel = this.launcherChannel;
            if (channel != null) {
                // The home event is sent even when no player call was pending.
                channel.invokeMethod("home", null, null);
            }
        } else if (ViewAccessKt.areEqual(intent.getAction(), "com.dalsanix.UPDATE_STATUS")) {
            // package installer status: anything but pending user action or success is a failure
            int status = intent.getIntExtra("android.content.pm.extra.STATUS", -0x3E7);
            if (status != PackageInstaller.STATUS_PENDING_USER_ACTION) {
                if (status != PackageInstaller.STATUS_SUCCESS) {
                    String statusMessage = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
                    Result updateResult = this.updateCallback;
                    if (updateResult != null) {
                        String errorCode;
                        // An aborted install is reported as a cancellation; every other non-zero
                        // status as a failure.
                        if (status == PackageInstaller.STATUS_FAILURE_ABORTED) {
                            errorCode = "UPDATE_CANCELLED";
                        } else {
                            errorCode = "UPDATE_FAILED";
                        }
                        if (statusMessage == null) {
                            statusMessage = "The update didn't install";
                        }
                        // Passes the installer's message, or a fixed text when the installer sent
                        // none.
                        updateResult.error(errorCode, statusMessage, null);
                    }
                    this.updateCallback = null;
                } else {
                    Result updateResult = this.updateCallback;
                    if (updateResult != null) {
                        updateResult.success(Boolean.TRUE);
                    }
                    this.updateCallback = null;
                }
            } else {
                // Pending user action leaves updateCallback set; only a later success or failure
                // status answers it.
                Intent confirmIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and up the extra is read through IntentCompat; older releases read
                    // EXTRA_INTENT with the untyped getter.
                    confirmIntent = IntentCompat.getParcelableExtra(intent);
                } else {
                    confirmIntent = intent.getParcelableExtra("android.intent.extra.INTENT");
                }
                if (confirmIntent != null) {
                    // the confirmation screen belongs to the system installer, not to this app
                    ComponentName target = confirmIntent.resolveActivity(getPackageManager());
                    // The intent is started only if it resolves to an activity in another package.
                    // The mask clears every URI-grant flag, so this app passes no URI permissions
                    // along with it.
                    if (target != null && !getPackageName().equals(target.getPackageName())) {
                        confirmIntent.setFlags(confirmIntent.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        startActivity(confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }
        }
    }

    @Override
    public final void onStop() {
        // a player left in picture-in-picture is finished, unless it was expanded
        // within the last 3 s or this is a configuration change
        super.onStop();
        Activity activity = ExoPlayerActivity.activeInstance;
        // Example: expandPlayer at t and onStop at t + 2 s keeps the player; at t + 3 s or later
        // the player is finished.
        boolean recentlyExpanded = SystemClock.elapsedRealtime() - lastExpandTime < 3000;
        if (activity != null && activity.isInPictureInPictureMode() && !isChangingConfigurations() && !recentlyExpanded) {
            activity.finish();
        }
    }
}
