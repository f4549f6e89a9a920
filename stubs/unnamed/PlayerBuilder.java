// Stand-in for ExoPlayer.Builder: what the player is built from.
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class PlayerBuilder {
    public final Looper looper;
    public ValueSupplier trackSelectorSupplier;
    public ValueSupplier mediaSourceFactorySupplier;
    public ValueSupplier loadControlSupplier;
    public long seekBackIncrementMs;
    public long seekForwardIncrementMs;
    public boolean built;

    /**
     * Both arguments are ignored in this stub, while ExoPlayer's builder keeps the context and the
     * renderers factory.
     */
    public PlayerBuilder(Context context, AppRenderersFactory renderersFactory) {
        Looper current = Looper.myLooper();
        this.looper = current != null ? current : Looper.getMainLooper();
    }
}
