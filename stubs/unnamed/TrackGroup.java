// Stand-in for ExoPlayer's TrackGroup: tracks of one type that carry the same content.
package unnamed;

public final class TrackGroup {
    public final int type;
    public final TrackFormat[] formats;

    public TrackGroup(int type, TrackFormat... formats) {
        this.type = type;
        this.formats = formats;
    }
}
