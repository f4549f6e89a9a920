// Stand-in for ExoPlayer's TrackSelectionOverride: play this track of this group.
package unnamed;

public final class SelectionOverride {
    public final TrackGroup group;
    public final int trackIndex;

    public SelectionOverride(TrackGroup group, int trackIndex) {
        this.group = group;
        this.trackIndex = trackIndex;
    }
}
