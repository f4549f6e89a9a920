/*
 * Answers named method calls in one of two sets chosen by mode: player and app calls, or launcher
 * calls. Calls that open another activity or start slow work keep the Result in a field of
 * MainActivity (playerCallback, speechCallback, vlcCallback or updateCallback). While that field
 * is set, a second call of the same kind gets a BUSY error, and a failed launch clears the field
 * and replies with an error. Queries run on a new thread that receives the Result. Display mode
 * changes save the window's first preferred mode on MainActivity so that restoreDisplayMode can
 * put it back.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.dalsanix.reconstruction.dalsanix.ExoPlayerActivity;
import com.dalsanix.reconstruction.dalsanix.HomeButtonService;
import com.dalsanix.reconstruction.dalsanix.MainActivity;
import com.dalsanix.reconstruction.dalsanix.VlcPlayerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Has no state beyond its two final fields. Pending results and the saved display mode live on the
 * given MainActivity, so handlers built on the same activity share them.
 */
public final class PlayerMethodHandler implements MethodCallHandler {
    public final MainActivity activity;
    public final int mode;

    public PlayerMethodHandler(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    /**
     * Switches on mode first and then on call.method. Unknown names in either set reply
     * notImplemented.
     */
    @Override
    public final void onMethodCall(MethodCall call, Result result) {
        // Mode 0 serves player and app calls; any other mode serves launcher calls.
        switch (this.mode) {
            case 0: {
                String method = call.method;
                MainActivity mainActivity = this.activity;
                switch (method) {
                    // The Result is handed to QueryRunnable on a new thread, and no reply is sent
                    // here.
                    case "deviceCaps":
                        new Thread(new QueryRunnable(mainActivity, result, 1)).start();
                        return;
                    case "setFrameRate": {
                        // A missing fps reads as 0, which fails the check below, so the call
                        // replies false without touching the window.
                        Number number = (Number) call.argument("fps");
                        double fps = number != null ? number.doubleValue() : 0.0d;
                        boolean changed = false;
                        // Only positive finite fps gets through. NaN passes the first test but
                        // fails the second, and infinity fails the second.
                        if (!(fps <= 0.0d) && Math.abs(fps) <= Double.MAX_VALUE) {
                            Display display = mainActivity.currentDisplay();
                            Display.Mode currentMode = display.getMode();
                            Display.Mode[] supportedModes = display.getSupportedModes();
                            ArrayList matchingModes = new ArrayList();
                            // A candidate must match the current mode's physical size, so only the
                            // refresh rate can change. Rates below 0.99 times fps are dropped.
                            // Example: for fps 25, a 24 Hz mode gives 0.96 and is dropped, 60 Hz
                            // gives 2.4, which is 0.4 from 2 and dropped, and 50 Hz gives exactly
                            // 2.0 and is kept.
                            for (Display.Mode candidate : supportedModes) {
                                if (candidate.getPhysicalWidth() == currentMode.getPhysicalWidth()
                                        && candidate.getPhysicalHeight() == currentMode.getPhysicalHeight()
                                        && candidate.getRefreshRate() / fps >= 0.99d) {
                                    double ratio = candidate.getRefreshRate() / fps;
                                    double roundedSource = candidate.getRefreshRate() / fps;
                                    if (Double.isNaN(roundedSource)) {
                                        Failures.illegalArgument("Cannot round NaN value.");
                                        return;
                                    }
                                    // Clamping to the int range stops a huge ratio from wrapping
                                    // when the long from Math.round is narrowed to int.
                                    int rounded = roundedSource > 2.147483647E9 ? Integer.MAX_VALUE
                                            : roundedSource < -2.147483648E9 ? Integer.MIN_VALUE
                                            : (int) Math.round(roundedSource);
                                    // Keep modes whose refresh rate is close to a whole multiple of the fps
                                    if (Math.abs(ratio - rounded) < 0.015d) {
                                        matchingModes.add(candidate);
                                    }
                                }
                            }
                            // Picks the kept mode whose refresh rate is nearest fps. Only a
                            // strictly smaller distance replaces the best, so on a tie the earlier
                            // mode in getSupportedModes order wins. Example: for fps 25 with kept
                            // 50 Hz and 25 Hz modes, the distances are 25 and 0, so 25 Hz is
                            // chosen.
                            Iterator it = matchingModes.iterator();
                            Display.Mode bestMode = null;
                            if (it.hasNext()) {
                                bestMode = (Display.Mode) it.next();
                                if (it.hasNext()) {
                                    double bestDistance = Math.abs(bestMode.getRefreshRate() - fps);
                                    do {
                                        Display.Mode next = (Display.Mode) it.next();
                                        double distance = Math.abs(next.getRefreshRate() - fps);
                                        if (Double.compare(bestDistance, distance) > 0) {
                                            bestMode = next;
                                            bestDistance = distance;
                                        }
                                    } while (it.hasNext());
                                }
                            }
                            if (bestMode != null) {
                                WindowManager.LayoutParams attributes = mainActivity.getWindow().getAttributes();
                                // Only the first change records the window's original preferred
                                // mode. After several setFrameRate calls, restoreDisplayMode still
                                // returns to the mode in effect before any of them.
                                if (mainActivity.preferredDisplayModeId == null) {
                                    mainActivity.preferredDisplayModeId = Integer.valueOf(attributes.preferredDisplayModeId);
                                }
                                attributes.preferredDisplayModeId = bestMode.getModeId();
                                // setAttributes is needed for the window to apply the changed
                                // preferredDisplayModeId.
                                mainActivity.getWindow().setAttributes(attributes);
                                changed = true;
                            }
                        }
                        result.success(Boolean.valueOf(changed));
                        return;
                    }
                    case "restoreDisplayMode": {
                        // The saved mode is cleared even when none was stored, so the next
                        // setFrameRate saves the current mode again. The reply is null either way.
                        Number savedModeId = mainActivity.preferredDisplayModeId;
                        if (savedModeId != null) {
                            WindowManager.LayoutParams attributes = mainActivity.getWindow().getAttributes();
                            attributes.preferredDisplayModeId = savedModeId.intValue();
                            mainActivity.getWindow().setAttributes(attributes);
                        }
                        mainActivity.preferredDisplayModeId = null;
                        result.success(null);
                        return;
                    }
                    case "playNative": {
                        // While playerCallback holds an earlier Result, a new launch is refused.
                        if (mainActivity.playerCallback != null) {
                            result.error("PLAYER_BUSY", "The player is already open", null);
                            return;
                        }
                        Object arguments = call.arguments;
                        // Missing or non-map arguments fall back to EmptyMap.INSTANCE. Each missing or
                        // wrong-typed field below gets a default: empty strings, position 0, skip
                        // label "Skip".
                        Map args = arguments instanceof Map ? (Map) arguments : null;
                        if (args == null) {
                            args = EmptyMap.INSTANCE;
                        }
                        Object urlValue = args.get("url");
                        String currentUrl = urlValue instanceof String ? (String) urlValue : null;
                        if (currentUrl == null) {
                            currentUrl = "";
                        }
                        ExoPlayerActivity exoPlayerActivity = ExoPlayerActivity.activeInstance;
                        // A player already in picture-in-picture with the same url is brought back
                        // instead of started again. This call's Result takes the pending slot and
                        // gets no reply here.
                        if (exoPlayerActivity != null && exoPlayerActivity.isInPictureInPictureMode()) {
                            if (ViewAccessKt.areEqual(exoPlayerActivity.url, currentUrl)) {
                                mainActivity.playerCallback = result;
                                mainActivity.expandPlayer();
                                return;
                            } else {
                                exoPlayerActivity.finish(); // discard the other video in PiP
                            }
                        }
                        Object headersValue = args.get("headers");
                        Map headers = headersValue instanceof Map ? (Map) headersValue : null;
                        if (headers == null) {
                            headers = EmptyMap.INSTANCE;
                        }
                        Object subtitlesValue = args.get("subtitles");
                        Iterable subtitles = subtitlesValue instanceof List ? (List) subtitlesValue : null;
                        if (subtitles == null) {
                            subtitles = EmptyItemList.INSTANCE;
                        }
                        Object skipsValue = args.get("skips");
                        Iterable skips = skipsValue instanceof List ? (List) skipsValue : null;
                        if (skips == null) {
                            skips = EmptyItemList.INSTANCE;
                        }
                        Intent intent = new Intent(mainActivity, ExoPlayerActivity.class);
                        Object urlExtra = args.get("url");
                        // The url is read again with the same default, so this extra equals
                        // currentUrl.
                        String url = urlExtra instanceof String ? (String) urlExtra : null;
                        if (url == null) {
                            url = "";
                        }
                        intent.putExtra("url", url);
                        Object titleValue = args.get("title");
                        String title = titleValue instanceof String ? (String) titleValue : null;
                        if (title == null) {
                            title = "";
                        }
                        intent.putExtra("title", title);
                        Object showValue = args.get("show");
                        String show = showValue instanceof String ? (String) showValue : null;
                        if (show == null) {
                            show = "";
                        }
                        intent.putExtra("show", show);
                        Object positionValue = args.get("position");
                        Number position = positionValue instanceof Number ? (Number) positionValue : null;
                        // A missing position starts at 0, and fractional numbers are cut down to a
                        // whole long by longValue.
                        intent.putExtra("position", position != null ? position.longValue() : 0L);
                        // Both header arrays come from the same unchanged map, so they have one
                        // entry per header. A null value is sent as an empty string, and other
                        // values as their String.valueOf text.
                        intent.putExtra("headerKeys", (String[]) headers.keySet().toArray(new String[0]));
                        Collection values = headers.values();
                        ArrayList headerValues = new ArrayList(IterablesKt.collectionSizeOrDefault(values));
                        for (Object value : values) {
                            if (value == null) {
                                value = "";
                            }
                            headerValues.add(String.valueOf(value));
                        }
                        intent.putExtra("headerValues", (String[]) headerValues.toArray(new String[0]));
                        Object audioValue = args.get("audioLanguage");
                        String audioLanguage = audioValue instanceof String ? (String) audioValue : null;
                        if (audioLanguage == null) {
                            audioLanguage = "";
                        }
                        intent.putExtra("audioLanguage", audioLanguage);
                        Object textValue = args.get("textLanguage");
                        String textLanguage = textValue instanceof String ? (String) textValue : null;
                        if (textLanguage == null) {
                            textLanguage = "";
                        }
                        intent.putExtra("textLanguage", textLanguage);
                        // This flag and the ones below are true only when the argument is exactly
                        // Boolean.TRUE. A missing key or any other value gives false.
                        intent.putExtra("textAlways", ViewAccessKt.areEqual(args.get("textAlways"), Boolean.TRUE));
                        // Subtitles become three parallel arrays built by iterating the same list
                        // three times, so index i of subUrls, subLangs and subLabels describes the
                        // same entry. Missing fields become empty strings.
                        ArrayList subUrls = new ArrayList(IterablesKt.collectionSizeOrDefault(subtitles));
                        for (Object subtitle : subtitles) {
                            Object subUrl = ((Map) subtitle).get("url");
                            if (subUrl == null) {
                                subUrl = "";
                            }
                            subUrls.add(String.valueOf(subUrl));
                        }
                        intent.putExtra("subUrls", (String[]) subUrls.toArray(new String[0]));
                        ArrayList subLangs = new ArrayList(IterablesKt.collectionSizeOrDefault(subtitles));
                        for (Object subtitle : subtitles) {
                            Object subLang = ((Map) subtitle).get("lang");
                            if (subLang == null) {
                                subLang = "";
                            }
                            subLangs.add(String.valueOf(subLang));
                        }
                        intent.putExtra("subLangs", (String[]) subLangs.toArray(new String[0]));
                        ArrayList subLabels = new ArrayList(IterablesKt.collectionSizeOrDefault(subtitles));
                        for (Object subtitle : subtitles) {
                            Object subLabel = ((Map) subtitle).get("label");
                            if (subLabel == null) {
                                subLabel = "";
                            }
                            subLabels.add(String.valueOf(subLabel));
                        }
                        intent.putExtra("subLabels", (String[]) subLabels.toArray(new String[0]));
                        // Skips use the same parallel-array scheme: starts and ends are longs
                        // defaulting to 0, and labels default to "Skip". Example: [{start: 80000,
                        // end: 95000}] gives skipStarts [80000], skipEnds [95000] and skipLabels
                        // ["Skip"].
                        ArrayList skipStarts = new ArrayList(IterablesKt.collectionSizeOrDefault(skips));
                        for (Object skip : skips) {
                            Object startValue = ((Map) skip).get("start");
                            Number start = startValue instanceof Number ? (Number) startValue : null;
                            skipStarts.add(Long.valueOf(start != null ? start.longValue() : 0L));
                        }
                        intent.putExtra("skipStarts", CollectionsKt.toLongArray(skipStarts));
                        ArrayList skipEnds = new ArrayList(IterablesKt.collectionSizeOrDefault(skips));
                        for (Object skip : skips) {
                            Object endValue = ((Map) skip).get("end");
                            Number end = endValue instanceof Number ? (Number) endValue : null;
                            skipEnds.add(Long.valueOf(end != null ? end.longValue() : 0L));
                        }
                        intent.putExtra("skipEnds", CollectionsKt.toLongArray(skipEnds));
                        ArrayList skipLabels = new ArrayList(IterablesKt.collectionSizeOrDefault(skips));
                        for (Object skip : skips) {
                            Object skipLabel = ((Map) skip).get("label");
                            if (skipLabel == null) {
                                skipLabel = "Skip";
                            }
                            skipLabels.add(String.valueOf(skipLabel));
                        }
                        intent.putExtra("skipLabels", (String[]) skipLabels.toArray(new String[0]));
                        intent.putExtra("matchFrameRate", ViewAccessKt.areEqual(args.get("matchFrameRate"), Boolean.TRUE));
                        intent.putExtra("hasNext", ViewAccessKt.areEqual(args.get("hasNext"), Boolean.TRUE));
                        intent.putExtra("live", ViewAccessKt.areEqual(args.get("live"), Boolean.TRUE));
                        // launchId is raised on the activity before it is sent, so each launch
                        // carries a value one above the previous launch from that activity.
                        intent.putExtra("launchId", ++mainActivity.launchId);
                        // playerCallback is set before the launch so that a playNative arriving
                        // meanwhile is refused. If starting throws, the field is cleared and the
                        // error goes to this Result.
                        mainActivity.playerCallback = result;
                        try {
                            mainActivity.startActivityForResult(intent, 4246);
                            return;
                        } catch (Exception e) {
                            mainActivity.playerCallback = null;
                            result.error("NO_PLAYER", e.getMessage(), null);
                            return;
                        }
                    }
                    case "voiceSearch": {
                        if (mainActivity.speechCallback != null) {
                            result.error("VOICE_BUSY", "Voice input is already open", null);
                            return;
                        }
                        // speechCallback is taken before the recognizer starts, so a second
                        // voiceSearch gets VOICE_BUSY. Only ActivityNotFoundException frees it
                        // here.
                        mainActivity.speechCallback = result;
                        try {
                            // Asks the system speech recognizer for free-form input, with a prompt
                            // shown to the user.
                            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                            intent.putExtra("android.speech.extra.PROMPT", "Search DalsaNix");
                            mainActivity.startActivityForResult(intent, 4244);
                            return;
                        } catch (ActivityNotFoundException e) {
                            mainActivity.speechCallback = null;
                            result.error("NO_VOICE", "Voice input isn't available on this device", null);
                            return;
                        }
                    }
                    case "voiceCancel": {
                        // The pending voiceSearch Result is completed with null before it is
                        // cleared, so its caller still gets a reply. The cancel call itself also
                        // gets null.
                        Result pendingSpeech = mainActivity.speechCallback;
                        if (pendingSpeech != null) {
                            pendingSpeech.success(null);
                        }
                        mainActivity.speechCallback = null;
                        result.success(null);
                        return;
                    }
                    case "closePip": {
                        // Only a player in picture-in-picture is closed. A full-screen player, or
                        // no player, is left alone, and the reply is null in every case.
                        Activity pipActivity = ExoPlayerActivity.activeInstance;
                        if (pipActivity != null && pipActivity.isInPictureInPictureMode()) {
                            pipActivity.finish();
                        }
                        result.success(null);
                        return;
                    }
                    case "expandPip":
                        // Replies with whatever expandPlayer returns.
                        result.success(mainActivity.expandPlayer());
                        return;
                    case "playInVlc": {
                        // The busy check for this launch uses vlcCallback, the field that holds
                        // result while VlcPlayerActivity is open.
                        if (mainActivity.vlcCallback != null) {
                            result.error("VLC_BUSY", "VLC is already open", null);
                            return;
                        }
                        // url defaults to empty, title is added only when given, and a missing
                        // position starts at 0.
                        String url = (String) call.argument("url");
                        if (url == null) {
                            url = "";
                        }
                        String title = (String) call.argument("title");
                        Number position = (Number) call.argument("position");
                        long longValue = position != null ? position.longValue() : 0L;
                        Intent intent = new Intent(mainActivity, VlcPlayerActivity.class);
                        intent.putExtra("url", url);
                        if (title != null) {
                            intent.putExtra("title", title);
                        }
                        intent.putExtra("position", longValue);
                        mainActivity.vlcCallback = result;
                        ((Handler) mainActivity.handlerProvider.getValue()).removeCallbacks(mainActivity.hideRunnable);
                        // hideRunnable was taken off the handler just before this, so a hide
                        // queued earlier does not run for this launch. Only
                        // ActivityNotFoundException clears vlcCallback again.
                        try {
                            mainActivity.startActivityForResult(intent, 4245);
                            return;
                        } catch (ActivityNotFoundException e) {
                            mainActivity.vlcCallback = null;
                            result.error("NO_VLC", "VLC isn't installed", null);
                            return;
                        }
                    }
                    case "openVlcStore": {
                        // The store app URI is tried first, and the web page is the fallback when
                        // no activity handles it. result is answered either way, with NO_STORE
                        // when neither opens.
                        Uri parse = Uri.parse("market://details?id=org.videolan.vlc");
                        Intent intent = new Intent("android.intent.action.VIEW", parse);
                        try {
                            mainActivity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            try {
                                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc")));
                            } catch (ActivityNotFoundException e2) {
                                result.error("NO_STORE", "No app store or web browser is installed", null);
                                return;
                            }
                        }
                        result.success(null);
                        return;
                    }
                    case "installUpdate": {
                        String url = (String) call.argument("url");
                        if (url == null) {
                            url = "";
                        }
                        // Below API level 26 the install permission check is skipped. Without the
                        // permission, this package's unknown-sources settings page is opened when
                        // possible, and the call still ends with NEEDS_PERMISSION even if the user
                        // grants it there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mainActivity.getPackageManager().canRequestPackageInstalls()) {
                            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + mainActivity.getPackageName()));
                            try {
                                mainActivity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                /* No settings screen to open; the error below is reported either way. */
                            }
                            result.error("NEEDS_PERMISSION", "Allow DalsaNix to install apps, then try again", null);
                            return;
                        }
                        // The permission check runs before this busy check, so a call without
                        // permission reports NEEDS_PERMISSION even while an update is pending.
                        if (mainActivity.updateCallback != null) {
                            result.error("UPDATE_BUSY", "An update is already installing", null);
                            return;
                        }
                        // updateCallback holds this Result while TaskRunnable works with the url
                        // on a new thread. No reply is sent here.
                        mainActivity.updateCallback = result;
                        new Thread(new TaskRunnable(10, url, mainActivity)).start();
                        return;
                    }
                    case "vaultRead":
                        try {
                            // Any exception from reading is reported as VAULT_UNREADABLE with only
                            // the exception's simple class name, not its message.
                            result.success(VaultStore.read(mainActivity));
                            return;
                        } catch (Exception e) {
                            result.error("VAULT_UNREADABLE", e.getClass().getSimpleName(), null);
                            return;
                        }
                    case "vaultWrite":
                        try {
                            Object arguments = call.arguments;
                            // Non-string arguments are written as an empty string, and success
                            // replies true.
                            String contents = arguments instanceof String ? (String) arguments : null;
                            VaultStore.write(mainActivity, contents != null ? contents : "");
                            result.success(Boolean.TRUE);
                            return;
                        } catch (Exception e) {
                            result.error("VAULT_WRITE_FAILED", e.getClass().getSimpleName(), null);
                            return;
                        }
                    default:
                        result.notImplemented();
                        return;
                }
            }
            default: {
                MainActivity launcherActivity = this.activity;
                String method = call.method;
                switch (method) {
                    case "homeServiceOn": {
                        boolean enabled = false;
                        // Reads the colon-separated list of enabled accessibility services from
                        // secure settings. A null setting means none are enabled, so the reply is
                        // false.
                        String enabledServices = Settings.Secure.getString(launcherActivity.getContentResolver(), "enabled_accessibility_services");
                        if (enabledServices != null) {
                            ComponentName componentName = new ComponentName(launcherActivity, HomeButtonService.class);
                            String separator = ":";
                            // Splits on ':' by hand. With no separator the whole string is the
                            // only entry; otherwise every piece between separators is kept,
                            // including empty ones. Example: "a/.A:b/.B" gives ["a/.A", "b/.B"].
                            int index = CharSequenceUtilsKt.indexOf(0, enabledServices, separator);
                            List services;
                            if (index != -1) {
                                ArrayList parts = new ArrayList(10);
                                int start = 0;
                                do {
                                    parts.add(enabledServices.subSequence(start, index).toString());
                                    start = index + separator.length();
                                    index = enabledServices.indexOf(separator, start);
                                } while (index != -1);
                                parts.add(enabledServices.subSequence(start, enabledServices.length()).toString());
                                services = parts;
                            } else {
                                services = SystemActions.singletonList(enabledServices.toString());
                            }
                            // Each entry is parsed back into a ComponentName and compared with
                            // HomeButtonService's, so the short and full class-name forms of one
                            // component both match. Entries that don't parse give null and never
                            // match.
                            for (Object service : services) {
                                if (ViewAccessKt.areEqual(ComponentName.unflattenFromString((String) service), componentName)) {
                                    enabled = true;
                                    break;
                                }
                            }
                        }
                        result.success(Boolean.valueOf(enabled));
                        return;
                    }
                    case "setOpenOnBoot": {
                        SharedPreferences sharedPreferences = launcherActivity.getSharedPreferences("dalsanix_launcher", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // The stored flag is true only when the argument is exactly Boolean.TRUE.
                        // apply writes in the background, and openOnBoot reads the same file and
                        // key.
                        edit.putBoolean("openOnBoot", ViewAccessKt.areEqual(call.arguments, Boolean.TRUE));
                        edit.apply();
                        result.success(null);
                        return;
                    }
                    case "launch": {
                        boolean launched = false;
                        String packageName = (String) call.argument("package");
                        if (packageName == null) {
                            packageName = "";
                        }
                        PackageManager packageManager = launcherActivity.getPackageManager();
                        // The leanback launch intent is tried first, with the regular launcher
                        // intent as fallback. A package with neither replies false.
                        Intent launchIntent = packageManager.getLeanbackLaunchIntentForPackage(packageName);
                        if (launchIntent == null) {
                            launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                        }
                        if (launchIntent != null) {
                            try {
                                // NEW_TASK is added, and any exception during the start is caught,
                                // so the reply is false rather than an error.
                                launcherActivity.startActivity(launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                launched = true;
                            } catch (Exception e) {
                                /* Launch failed; report false */
                            }
                        }
                        result.success(Boolean.valueOf(launched));
                        return;
                    }
                    case "apps":
                        // As with deviceCaps, the Result goes to QueryRunnable on a new thread,
                        // here with 0 instead of 1.
                        new Thread(new QueryRunnable(launcherActivity, result, 0)).start();
                        return;
                    case "uninstall": {
                        boolean started = false;
                        String packageName = (String) call.argument("package");
                        if (packageName == null) {
                            packageName = "";
                        }
                        // An empty name or this app's own package is refused with false. A true
                        // reply means only that the system uninstall screen opened, not that the
                        // package was removed.
                        if (packageName.length() != 0 && !packageName.equals(launcherActivity.getPackageName())) {
                            try {
                                launcherActivity.startActivity(new Intent("android.intent.action.UNINSTALL_PACKAGE", Uri.parse("package:".concat(packageName))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                started = true;
                            } catch (Exception e) {
                                /* Uninstall screen could not be opened; report false */
                            }
                        }
                        result.success(Boolean.valueOf(started));
                        return;
                    }
                    case "inputs": {
                        // Devices without a TvInputManager, or where listing inputs throws, reply
                        // with an empty list.
                        Object systemService = launcherActivity.getSystemService("tv_input");
                        TvInputManager tvInputManager = systemService instanceof TvInputManager ? (TvInputManager) systemService : null;
                        Iterable inputs = EmptyItemList.INSTANCE;
                        if (tvInputManager != null) {
                            try {
                                List<TvInputInfo> tvInputList = tvInputManager.getTvInputList();
                                ArrayList passthroughInputs = new ArrayList();
                                // Only passthrough inputs are listed, each as a map with id and
                                // label. The label falls back to the id when loadLabel gives null.
                                for (TvInputInfo info : tvInputList) {
                                    if (info.isPassthroughInput()) {
                                        passthroughInputs.add(info);
                                    }
                                }
                                ArrayList entries = new ArrayList(IterablesKt.collectionSizeOrDefault(passthroughInputs));
                                for (Object item : passthroughInputs) {
                                    TvInputInfo tvInputInfo = (TvInputInfo) item;
                                    Pair[] pairs = new Pair[2];
                                    String id = tvInputInfo.getId();
                                    pairs[0] = new Pair("id", id);
                                    CharSequence loadLabel = tvInputInfo.loadLabel(launcherActivity);
                                    pairs[1] = new Pair("label", loadLabel != null ? loadLabel.toString() : tvInputInfo.getId());
                                    entries.add(MapsKt.mapOf(pairs));
                                }
                                inputs = entries;
                            } catch (Exception e) {
                                /* Input list unavailable; reply with the empty list */
                            }
                        }
                        result.success(inputs);
                        return;
                    }
                    case "openOnBoot": {
                        SharedPreferences sharedPreferences = launcherActivity.getSharedPreferences("dalsanix_launcher", Context.MODE_PRIVATE);
                        // Defaults to false when setOpenOnBoot has never stored a value.
                        result.success(Boolean.valueOf(sharedPreferences.getBoolean("openOnBoot", false)));
                        return;
                    }
                    case "openSystem": {
                        String kindArgument = (String) call.argument("kind");
                        // kind defaults to "settings", while input may stay null. Both are passed
                        // as is to SystemActions.openSystem, and its result is the reply.
                        String kind = kindArgument == null ? "settings" : kindArgument;
                        String input = (String) call.argument("input");
                        result.success(SystemActions.openSystem(launcherActivity, kind, input));
                        return;
                    }
                    default:
                        // Unknown launcher method names fall out of the switch to the
                        // notImplemented reply.
                        break;
                }
                result.notImplemented();
                return;
            }
        }
    }
}
