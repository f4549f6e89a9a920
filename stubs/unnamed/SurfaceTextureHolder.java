// Stand-in for the spherical view's surface holder: its texture, surface and the players it feeds.
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SurfaceTextureHolder {
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public SurfaceTexture texture;
    public Surface surface;
}
