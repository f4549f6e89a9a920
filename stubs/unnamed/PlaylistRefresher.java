// Stand-in for the part of an HLS source that asks for a playlist to be refreshed (TaskRunnable
// case 8); its owner holds the PlaylistSource.
package unnamed;

public final class PlaylistRefresher {
    public final ValueHolder owner;

    public PlaylistRefresher(ValueHolder owner) {
        this.owner = owner;
    }
}
