// Stand-in for ExoPlayer's NetworkTypeObserver.Receiver: kind 1 answers a connectivity broadcast by
// reading the network type for its target observer (TaskRunnable case 20) on the observer's executor.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class TypedReceiver extends BroadcastReceiver {
    public final Object target;

    public TypedReceiver(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((NetworkTypeObserver) target).executor.execute(new TaskRunnable(20, context, this));
    }
}
