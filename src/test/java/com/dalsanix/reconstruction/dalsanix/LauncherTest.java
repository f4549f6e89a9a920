/*
 * Robolectric tests of the launcher channel of MainActivity, plus BootReceiver and
 * HomeButtonService. They call channel methods as the Dart side would, then read the shadow
 * package manager, the secure settings and the queue of started activities. They cover the
 * accessibility-service check, the open-on-boot setting, launching, listing and uninstalling apps,
 * TV inputs and system screens. The key and window tests rely on the main looper's fake clock for
 * the debounce, the open limit and the pass-through window.
 */
package com.dalsanix.reconstruction.dalsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.DartReply;
import unnamed.MethodChannel;

/**
 * A new MainActivity is built for each test, so settings written through the channel last for one
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private MainActivity activity;
    private MethodChannel launcher;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher = activity.channel("dalsanix/launcher");
    }

    /**
     * Pumps the main looper every 10 ms up to 500 times, about 5 s, so replies finished by posted
     * work arrive; it then asserts success with no error code, showing the reply on failure.
     */
    private Object call(String method, Object args) throws InterruptedException {
        DartReply reply = launcher.fromDart(method, args);
        for (int i = 0; i < 500 && !reply.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(reply.toString(), reply.done && reply.errorCode == null);
        return reply.value;
    }

    private Intent nextStarted() {
        // Reads the application-wide queue, so starts made by the receiver and the service are
        // seen too; each call removes one entry and gives null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** An app whose .Main answers MAIN + category. */
    private void addApp(String packageName, String label, String category) {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // Adds the activity only once, so calling this twice for a package gives one activity with
        // two launcher filters.
        ActivityInfo info = packages.addActivityIfNotPresent(main);
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        packages.addIntentFilterForActivity(main, filter);
    }

    /**
     * When nothing should open, the queue must be empty; otherwise the next start must target
     * MainActivity with dalsanix.home set.
     */
    private void assertOpenedHome(boolean opened) {
        Intent started = nextStarted();
        assertEquals(opened, started != null);
        if (opened) {
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(started.getBooleanExtra("dalsanix.home", false));
        }
    }

    @Test
    public void homeServiceOnReadsTheEnabledServices() throws Exception {
        assertEquals(false, call("homeServiceOn", null));
        String ours = activity.getPackageName() + "/" + HomeButtonService.class.getName();
        // Settings tried: empty, another service only, a colon-separated list ending in ours, and
        // ours alone; each must read true exactly when it contains our component.
        for (String setting : new String[]{"", "other.app/.Service", "other.app/.Service:" + ours, ours}) {
            Settings.Secure.putString(activity.getContentResolver(), "enabled_accessibility_services", setting);
            assertEquals(setting, setting.contains(ours), call("homeServiceOn", null));
        }
    }

    @Test
    public void openOnBootIsSavedAndReadBack() throws Exception {
        assertEquals(false, call("openOnBoot", null));
        call("setOpenOnBoot", true);
        assertEquals(true, call("openOnBoot", null));
        call("setOpenOnBoot", false);
        assertEquals(false, call("openOnBoot", null));
    }

    @Test
    public void launchPrefersTheLeanbackIntent() throws Exception {
        addApp("tv.app", "TV", Intent.CATEGORY_LEANBACK_LAUNCHER);
        addApp("phone.app", "Phone", Intent.CATEGORY_LAUNCHER);
        assertEquals(true, call("launch", Map.of("package", "tv.app")));
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER));
        assertEquals(true, call("launch", Map.of("package", "phone.app")));
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_LAUNCHER));
        // A package with no launchable activity makes launch return false.
        assertEquals(false, call("launch", Map.of("package", "no.such.app")));
    }

    @Test
    public void appsListsLeanbackFirstOncePerPackageWithoutUs() throws Exception {
        addApp("phone.app", "Phone", Intent.CATEGORY_LAUNCHER);
        addApp("tv.app", "TV", Intent.CATEGORY_LEANBACK_LAUNCHER);
        addApp("tv.app", "TV", Intent.CATEGORY_LAUNCHER);
        // tv.app is listed once although it has two filters, and before phone.app although it was
        // added later; our own app must not appear.
        assertEquals(List.of(Map.of("package", "tv.app", "label", "TV"), Map.of("package", "phone.app", "label", "Phone")),
                call("apps", null));
    }

    @Test
    public void uninstallRefusesEmptyAndOwnPackage() throws Exception {
        assertEquals(true, call("uninstall", Map.of("package", "tv.app")));
        Intent started = nextStarted();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, started.getAction());
        assertEquals("package:tv.app", started.getDataString());
        assertEquals(false, call("uninstall", Map.of("package", "")));
        assertEquals(false, call("uninstall", Map.of("package", activity.getPackageName())));
        // The two refused calls must not start anything.
        assertNull(nextStarted());
    }

    @Test
    public void inputsAndOpenSystem() throws Exception {
        // No TV inputs exist here, so an empty list is expected.
        assertEquals(List.of(), call("inputs", null));
        assertEquals(true, call("openSystem", Map.of("kind", "input", "input", "hdmi1")));
        // The passthrough channel URI is built from the input id.
        assertEquals("content://android.media.tv/passthrough/hdmi1", nextStarted().getDataString());
        // With no arguments the system settings screen is expected.
        assertEquals(true, call("openSystem", null));
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
        // An unknown kind returns false and starts nothing.
        assertEquals(false, call("openSystem", Map.of("kind", "bluetooth")));
        assertNull(nextStarted());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertTrue(launcher.fromDart("noSuchMethod", null).notImplemented);
    }

    @Test
    public void bootOpensDalsaNixOnlyWhenAsked() throws Exception {
        BootReceiver receiver = new BootReceiver();
        // Boot with the setting off opens nothing; a locked boot opens nothing even with it on;
        // only a normal boot with the setting on opens home.
        receiver.onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertOpenedHome(false);
        call("setOpenOnBoot", true);
        receiver.onReceive(activity, new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        assertOpenedHome(false);
        receiver.onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertOpenedHome(true);
    }

    private HomeButtonService connectedService() {
        HomeButtonService service = Robolectric.buildService(HomeButtonService.class).create().get();
        service.onServiceConnected();
        // past the 1.5 s launch debounce from clock 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return service;
    }

    private static boolean home(HomeButtonService service, int action) {
        // The return value says whether the service consumed the key.
        return service.onKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_HOME));
    }

    @Test
    public void homeKeyOpensDalsaNixUntilFourOpensIn20SecondsLetItPassFor30Seconds() {
        HomeButtonService service = connectedService();
        // Other keys are not consumed.
        assertFalse(service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // HOME down is consumed but opens nothing; opening happens on key up.
        assertTrue(home(service, KeyEvent.ACTION_DOWN));
        assertOpenedHome(false);
        // Four ups 2 s apart each open home, which makes four opens in about 6 s, inside 20 s.
        for (int i = 0; i < 4; i++) {
            assertTrue(home(service, KeyEvent.ACTION_UP));
            assertOpenedHome(true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // The fifth up is passed through; 29 s later it still is, but after 31 s in all, HOME is
        // consumed and opens home again.
        assertFalse(home(service, KeyEvent.ACTION_UP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(home(service, KeyEvent.ACTION_UP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(home(service, KeyEvent.ACTION_UP));
        assertOpenedHome(true);
    }

    @Test
    public void anotherLauncherComingForwardOpensDalsaNixAfterBoot() throws Exception {
        // A package whose activity answers CATEGORY_HOME counts as another launcher.
        addApp("other.launcher", "Other", Intent.CATEGORY_HOME);
        HomeButtonService service = connectedService();
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("other.launcher");
        event.setClassName("other.launcher.Main");
        service.onAccessibilityEvent(event);
        assertOpenedHome(false);
        call("setOpenOnBoot", true);
        // With the setting on, that launcher coming forward opens home.
        service.onAccessibilityEvent(event);
        assertOpenedHome(true);
        call("setOpenOnBoot", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        service.onAccessibilityEvent(event);
        // With the setting back off and 121 s later, the same event is still expected to open
        // home.
        assertOpenedHome(true);
    }
}
