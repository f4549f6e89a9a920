// Stand-in for ExoPlayer's AudioManagerCompat: the AudioManager, once fetched (TaskRunnable case 0).
package unnamed;

import android.media.AudioManager;

public final class AudioManagerHolder {
    public static AudioManager audioManager;

    private AudioManagerHolder() {
    }
}
