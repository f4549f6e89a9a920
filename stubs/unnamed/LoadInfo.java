// Stand-in for ExoPlayer's LoadEventInfo: describes one load (no members are used here).
package unnamed;

public final class LoadInfo {
}
