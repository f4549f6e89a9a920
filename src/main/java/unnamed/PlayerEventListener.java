package unnamed;

import android.view.View;

import com.dalsanix.reconstruction.dalsanix.VlcPlayerActivity;

import org.videolan.libvlc.MediaPlayer;

/**
 * LibVLC's events for the VLC screen: buffering shows "Buffering… N%" until playback starts,
 * playing starts the hide timer, the end of the media closes the screen with its result and an
 * error shows a message (the screen then closes as failed).
 */
public final class PlayerEventListener implements MediaPlayer.EventListener {
    public final VlcPlayerActivity activity;
    private boolean started;

    public PlayerEventListener(int kind, VlcPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.Buffering:
                if (!started && !activity.failed) {
                    activity.statusText.setVisibility(View.VISIBLE);
                    activity.statusText.setText("Buffering… " + (int) event.getBuffering() + "%");
                }
                break;
            case MediaPlayer.Event.Playing:
                started = true;
                activity.scheduleHideControls();
                break;
            case MediaPlayer.Event.EndReached:
                activity.finishWithResult(false);
                break;
            case MediaPlayer.Event.EncounteredError:
                activity.showStatus("VLC couldn't play this stream.");
                break;
            default:
                break;
        }
    }
}
