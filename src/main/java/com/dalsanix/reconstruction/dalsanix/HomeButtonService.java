/*
 * Accessibility service that starts MainActivity with the dalsanix.home extra when the Home key is
 * released or when a window of another app's home activity comes to the front. onServiceConnected
 * fills homeActivities with the "package/class" names of those other launchers, and
 * onAccessibilityEvent matches window changes against that set. The key path and the event path
 * both end in openDalsaNix. Its shared fields lastLaunchTime, recentLaunches and homeBlockedUntil
 * drop repeats within 1.5 s and make the service stand aside for 30 s when opens keep recurring.
 */
package com.dalsanix.reconstruction.dalsanix;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.Set;

import unnamed.CollectionsKt;
import unnamed.IterablesKt;
import unnamed.SetsKt;
import unnamed.ViewAccessKt;

/**
 * Reopens DalsaNix when the Home key is pressed or another launcher comes to
 * the front.
 */
public final class HomeButtonService extends AccessibilityService {
    /**
     * Holds elapsedRealtime values, boxed as Long, of recent launches; openDalsaNix prunes entries
     * older than 20 s before counting.
     */
    public final ArrayList recentLaunches = new ArrayList();
    /**
     * Home keys and launcher windows are ignored until elapsedRealtime passes this value; the
     * starting 0 blocks nothing.
     */
    public long homeBlockedUntil;
    public long lastLaunchTime;
    /**
     * Stays empty until onServiceConnected runs, so window events before that match nothing.
     */
    public Set homeActivities = SetsKt.EMPTY;

    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();
        Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
        intent.getClass();
        Iterable resolveInfos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        resolveInfos.getClass();
        ArrayList activityInfos = new ArrayList(IterablesKt.collectionSizeOrDefault(resolveInfos));
        for (Object element : resolveInfos) {
            activityInfos.add(((ResolveInfo) element).activityInfo);
        }
        ArrayList others = new ArrayList();
        for (Object element : activityInfos) {
            // Our own home activity is left out, so bringing DalsaNix to the front never triggers
            // another open.
            if (!ViewAccessKt.areEqual(((ActivityInfo) element).packageName, getPackageName())) others.add(element);
        }
        ArrayList componentNames = new ArrayList(IterablesKt.collectionSizeOrDefault(others));
        for (Object element : others) {
            // Uses the same "package/class" form that onAccessibilityEvent builds: package a.b
            // with class a.b.Home gives "a.b/a.b.Home".
            componentNames.add(((ActivityInfo) element).packageName + '/' + ((ActivityInfo) element).name);
        }
        homeActivities = CollectionsKt.toSet(componentNames);
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        event.getClass();
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return;
        CharSequence packageName = event.getPackageName();
        if (packageName == null) return;
        CharSequence className = event.getClassName();
        if (className == null) return;
        if (!homeActivities.contains(packageName + "/" + className)) return;
        // elapsedRealtime counts from boot, so during the first 120 s a launcher window reopens
        // DalsaNix only when openOnBoot is set.
        if (SystemClock.elapsedRealtime() < 120000) {
            SharedPreferences prefs = getSharedPreferences("dalsanix_launcher", Context.MODE_PRIVATE);
            prefs.getClass();
            if (!prefs.getBoolean("openOnBoot", false)) return;
        }
        if (SystemClock.elapsedRealtime() < homeBlockedUntil) return;
        openDalsaNix();
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        event.getClass();
        // Returning false hands the key back to the system. That happens for any non-Home key and
        // for Home during the block window.
        if (event.getKeyCode() != KeyEvent.KEYCODE_HOME || SystemClock.elapsedRealtime() < homeBlockedUntil) return false;
        // Only ACTION_UP opens DalsaNix. Other actions of the same key are consumed so the system
        // doesn't see them either.
        if (event.getAction() != KeyEvent.ACTION_UP) return true;
        // true consumes the release. false, from a detected loop or a failed start, lets Home
        // reach the system.
        return openDalsaNix();
    }

    /**
     * Returns true when a launch happens or one started less than 1.5 s ago. Returns false when a
     * loop blocks Home or when the start throws.
     */
    public final boolean openDalsaNix() {
        long now = SystemClock.elapsedRealtime();
        // a launch within the last 1.5 s is still under way: don't open again
        if (now - lastLaunchTime < 1500) return true;
        // four or more launches within 20 seconds means something keeps
        // fighting us: let Home pass through for 30 s
        ArrayList recent = recentLaunches;
        recent.removeIf(it -> now - ((Long) it) > 20000);
        // Example: launches at 0, 5, 10 and 15 s leave four entries at 18 s, so Home is blocked
        // until 48 s and the count starts over.
        if (recent.size() >= 4) {
            homeBlockedUntil = now + 30000;
            recent.clear();
            Log.w("DalsaNixHome", "open loop detected; Home passes through for 30 s");
            return false;
        }
        // These are recorded before startActivity, so a start that throws still counts toward both
        // the 1.5 s and the 20 s checks.
        recent.add(now);
        lastLaunchTime = now;
        try {
            startActivity(
                new Intent(this, MainActivity.class)
                    .putExtra("dalsanix.home", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
            Log.i("DalsaNixHome", "opened DalsaNix");
            return true;
        } catch (Exception e) {
            Log.w("DalsaNixHome", "couldn't open DalsaNix", e);
            return false;
        }
    }
}
