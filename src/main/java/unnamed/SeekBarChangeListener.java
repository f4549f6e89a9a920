package unnamed;

import android.widget.SeekBar;

import com.dalsanix.reconstruction.dalsanix.VlcPlayerActivity;

/**
 * The VLC screen's bar: while dragged the activity is seeking (the bar is not moved under the
 * finger); on release, or on a key step, playback goes to the bar's per-mille of the length.
 */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final VlcPlayerActivity activity;

    public SeekBarChangeListener(VlcPlayerActivity activity, SeekBar bar) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && !activity.seeking) {
            seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.seeking = false;
        seekTo(seekBar.getProgress());
    }

    private void seekTo(int perMille) {
        long length = activity.player.getLength();
        if (length > 0) {
            activity.player.setTime(length * perMille / 1000);
            activity.updateProgress();
        }
    }
}
