package unnamed;

import com.dalsanix.reconstruction.dalsanix.MainActivity;

/** Kind 2: sends the download percent to Dart as updateProgress on the player channel. */
public final class IntTaskRunnable implements Runnable {
    public final int percent;
    public final MainActivity activity;

    public IntTaskRunnable(int percent, int kind, MainActivity activity) {
        this.percent = percent;
        this.activity = activity;
    }

    @Override
    public void run() {
        MethodChannel channel = activity.playerChannel;
        if (channel != null) {
            channel.invokeMethod("updateProgress", Integer.valueOf(percent), null);
        }
    }
}
