/*
 * Starts MainActivity in a new task once boot completes, but only when the openOnBoot flag in the
 * dalsanix_launcher preferences is true. A start that throws is logged and dropped.
 */
package com.dalsanix.reconstruction.dalsanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import unnamed.ViewAccessKt;

/** launches the app at device boot, if the user asked for that */
public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Calling getClass on a null argument throws NullPointerException, so these two lines act
        // as null checks.
        context.getClass();
        intent.getClass();
        if (!ViewAccessKt.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) return;
        SharedPreferences prefs = context.getSharedPreferences("dalsanix_launcher", Context.MODE_PRIVATE);
        prefs.getClass();
        // An absent flag reads as false, so opening on boot stays off until it is set.
        if (!prefs.getBoolean("openOnBoot", false)) return;
        try {
            // The dalsanix.home extra is the one MainActivity.onNewIntent handles like a Home
            // press.
            context.startActivity(
                new Intent(context, MainActivity.class)
                    .putExtra("dalsanix.home", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        } catch (Exception e) {
            Log.w("DalsaNixHome", "couldn't open on boot", e);
        }
    }
}
