// Stand-in for ExoPlayer's Tracks.Group: a track group and which of its tracks are selected.
package unnamed;

public final class TrackGroupInfo {
    public final TrackGroup group;
    public final int length;
    public final boolean[] selected;

    public TrackGroupInfo(TrackGroup group, boolean[] selected) {
        this.group = group;
        this.length = group.formats.length;
        this.selected = selected;
    }

    public TrackFormat format(int trackIndex) {
        return group.formats[trackIndex];
    }

    public boolean isSelected() {
        for (boolean trackSelected : selected) {
            if (trackSelected) {
                return true;
            }
        }
        return false;
    }
}
