// Stand-in for ExoPlayer's Tracks: the current track groups.
package unnamed;

public final class TrackList {
    public static final TrackList EMPTY = new TrackList(ArrayBackedList.EMPTY);
    public final FixedList groups;

    public TrackList(FixedList groups) {
        this.groups = groups;
    }
}
