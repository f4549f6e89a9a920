// Stand-in for the app's DefaultRenderersFactory subclass (night mode); nothing is rendered here.
package unnamed;

import android.content.Context;

public final class AppRenderersFactory {
    public final Context context;
    public final boolean nightMode;
    public int extensionRendererMode;
    public boolean decoderFallback;

    public AppRenderersFactory(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }
}
