// Stand-in for LibVLC's LibVLC (org.videolan:libvlc-all): its AAR needs native libraries that no JVM loads.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The LibVLC instance: keeps the options it was made with. */
public class LibVLC {
    final List<String> options;
    volatile boolean released;

    public LibVLC(Context context, List<String> options) {
        this.options = new ArrayList<>(options);
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
