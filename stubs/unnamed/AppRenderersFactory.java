// Stand-in for the app's DefaultRenderersFactory subclass (night mode); nothing is rendered here.
package unnamed;

import android.content.Context;

public final class AppRenderersFactory {
    public int extensionRendererMode;
    public boolean decoderFallback;

    public AppRenderersFactory(Context context, boolean nightMode) {
    }
}
