// Stand-in for ExoPlayer.Builder: what the player is built from.
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class PlayerBuilder {
    public final Context context;
    public final AppRenderersFactory renderersFactory;
    public final Looper looper;
    public ValueSupplier trackSelectorSupplier;
    public ValueSupplier mediaSourceFactorySupplier;
    public ValueSupplier loadControlSupplier;
    public long seekBackIncrementMs = 5000L;
    public long seekForwardIncrementMs = 15000L;
    public boolean built;

    public PlayerBuilder(Context context, AppRenderersFactory renderersFactory) {
        this.context = context;
        this.renderersFactory = renderersFactory;
        Looper current = Looper.myLooper();
        this.looper = current != null ? current : Looper.getMainLooper();
    }
}
