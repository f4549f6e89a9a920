package unnamed;

import com.dalsanix.reconstruction.dalsanix.VlcPlayerActivity;

/**
 * What a VLC screen button does, by the button it serves: 0 +1 min, 1 the Audio dialog, 2 the
 * Subtitles dialog, 3 back to the DalsaNix player, 4 play/pause, 5 -1 min, 6 -10 sec, 7 +10 sec.
 */
public final class ControlClickListener implements ActionCallback {
    public final VlcPlayerActivity activity;
    public final int kind;

    public ControlClickListener(VlcPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClicked() {
        switch (kind) {
            case 0:
                activity.seekBy(60000L);
                break;
            case 1:
                activity.showTrackDialog(true);
                break;
            case 2:
                activity.showTrackDialog(false);
                break;
            case 3:
                activity.finishWithResult(true);
                break;
            case 4:
                activity.togglePlayPause();
                break;
            case 5:
                activity.seekBy(-60000L);
                break;
            case 6:
                activity.seekBy(-10000L);
                break;
            default:
                activity.seekBy(10000L);
                break;
        }
    }
}
