/*
 * Turns a row picked in the track dialog into a track change: the row index selects a track
 * description, and its id goes to the activity's player as the audio track or the subtitle track,
 * depending on isAudio. The dialog is then dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.dalsanix.reconstruction.dalsanix.VlcPlayerActivity;

import org.videolan.libvlc.MediaPlayer;

/** Switches to the audio or subtitle track chosen in the dialog, then closes the dialog. */
public final class TrackSelectionListener implements DialogInterface.OnClickListener {
    public final boolean isAudio;
    public final VlcPlayerActivity activity;
    public final MediaPlayer.TrackDescription[] tracks;

    public TrackSelectionListener(boolean isAudio, VlcPlayerActivity activity, MediaPlayer.TrackDescription[] tracks) {
        this.isAudio = isAudio;
        this.activity = activity;
        this.tracks = tracks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes tracks directly, so the dialog's items must be listed in the same order as
        // this array.
        int id = tracks[which].id;
        if (isAudio) {
            activity.player.setAudioTrack(id);
        } else {
            activity.player.setSpuTrack(id);
        }
        dialog.dismiss();
    }
}
