// Stand-in for ExoPlayer's CustomSpanBundler: one custom span of a text as a Bundle (its range,
// flags, type code and data).
package unnamed;

import android.os.Bundle;
import android.text.Spanned;

public final class SpanBundler {
    public static final String KEY_START = "start";
    public static final String KEY_END = "end";
    public static final String KEY_FLAGS = "flags";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";

    private SpanBundler() {
    }

    public static Bundle bundleSpan(Spanned text, Object span, int type, Bundle data) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_START, text.getSpanStart(span));
        bundle.putInt(KEY_END, text.getSpanEnd(span));
        bundle.putInt(KEY_FLAGS, text.getSpanFlags(span));
        bundle.putInt(KEY_TYPE, type);
        if (data != null) {
            bundle.putBundle(KEY_DATA, data);
        }
        return bundle;
    }
}
