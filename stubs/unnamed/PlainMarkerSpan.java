// Stand-in for ExoPlayer's HorizontalTextInVerticalContextSpan: a marker span with no data.
package unnamed;

public final class PlainMarkerSpan {
}
