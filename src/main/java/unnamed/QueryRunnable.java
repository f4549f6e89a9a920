package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dalsanix.reconstruction.dalsanix.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a slow query off the UI thread and answers on the UI thread through TaskRunnable:
 * kind 1 the device facts (case 9), kind 0 the launchable apps (case 11). A failed query answers
 * with null, which TaskRunnable reports as an error.
 */
public final class QueryRunnable implements Runnable {
    public final MainActivity activity;
    public final Result result;
    public final int kind;

    public QueryRunnable(MainActivity activity, Result result, int kind) {
        this.activity = activity;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        Object answer;
        try {
            answer = kind == 1 ? activity.collectDeviceInfo() : launchableApps();
        } catch (Exception e) {
            answer = null;
        }
        activity.runOnUiThread(new TaskRunnable(kind == 1 ? 9 : 11, answer, result));
    }

    /** Leanback launchers first, then the other launchers; one entry per package, without this app. */
    private List launchableApps() {
        PackageManager packageManager = activity.getPackageManager();
        LinkedHashMap<String, Map> byPackage = new LinkedHashMap<>();
        for (String category : new String[]{Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER}) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(category);
            for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                String packageName = info.activityInfo.packageName;
                if (packageName.equals(activity.getPackageName()) || byPackage.containsKey(packageName)) {
                    continue;
                }
                byPackage.put(packageName, MapsKt.mapOf(new Pair[]{new Pair("package", packageName),
                        new Pair("label", info.loadLabel(packageManager).toString())}));
            }
        }
        return new ArrayList(byPackage.values());
    }
}
