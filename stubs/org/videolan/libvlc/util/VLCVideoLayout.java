// Stand-in for LibVLC's VLCVideoLayout (org.videolan:libvlc-all): its AAR needs native libraries that no JVM loads.
package org.videolan.libvlc.util;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/** The frame the player draws into: a FrameLayout holding a SurfaceView. */
public class VLCVideoLayout extends FrameLayout {
    public VLCVideoLayout(Context context) {
        super(context);
        addView(new SurfaceView(context), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
