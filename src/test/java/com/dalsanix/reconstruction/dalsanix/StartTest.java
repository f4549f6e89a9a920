/*
 * Checks the start of the app: the manifest's launch intent resolves to MainActivity. Once built,
 * MainActivity answers deviceCaps on the player channel with a map holding displayMode, and
 * openOnBoot on the launcher channel with false.
 */
package com.dalsanix.reconstruction.dalsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import unnamed.DartReply;

/** The start: the launcher intent from the manifest opens MainActivity, and both channels answer Dart. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherIntentStartsMainActivityAndChannelsAnswer() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        DartReply caps = activity.channel("dalsanix/player").fromDart("deviceCaps", null);
        // deviceCaps can answer from another thread. The loop idles the main looper in 10 ms real
        // sleeps, up to 500 rounds (about 5 s), and stops as soon as the reply is done.
        for (int i = 0; i < 500 && !caps.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // openOnBoot is read with no wait, so its answer has to arrive within this call.
        DartReply openOnBoot = activity.channel("dalsanix/launcher").fromDart("openOnBoot", null);
        System.out.println("dalsanix/player deviceCaps -> " + caps);
        System.out.println("dalsanix/launcher openOnBoot -> " + openOnBoot);

        assertTrue(((Map) caps.value).containsKey("displayMode"));
        // With nothing set up for booting, the launcher reports false.
        assertEquals(Boolean.FALSE, openOnBoot.value);
    }
}
