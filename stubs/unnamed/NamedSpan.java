// Stand-in for ExoPlayer's VoiceSpan: names the speaker of the spanned text.
package unnamed;

public final class NamedSpan {
    public static final String KEY_NAME = "name";

    public final String name;

    public NamedSpan(String name) {
        this.name = name;
    }
}
