// Stand-in for ExoPlayer's IllegalSeekPositionException.
package unnamed;

public final class SeekPositionException extends IllegalStateException {
}
