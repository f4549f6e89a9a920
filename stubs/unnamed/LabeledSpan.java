// Stand-in for ExoPlayer's RubySpan: annotation text shown at a position next to the spanned text.
package unnamed;

public final class LabeledSpan {
    public static final String KEY_TEXT = "text";
    public static final String KEY_POSITION = "position";

    public final String text;
    public final int position;

    public LabeledSpan(String text, int position) {
        this.text = text;
        this.position = position;
    }
}
