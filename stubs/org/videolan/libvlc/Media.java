// Stand-in for LibVLC's Media (org.videolan:libvlc-all): its AAR needs native libraries that no JVM loads.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** A media item: its URI and its options (":start-time=S" among them). */
public class Media {
    final Uri uri;
    final List<String> options = new ArrayList<>();

    public Media(LibVLC libVlc, Uri uri) {
        this.uri = uri;
    }

    /** Nothing is decoded here. */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    public void addOption(String option) {
        options.add(option);
    }

    /** The start time in ms from the last ":start-time=S" option, 0 without one. */
    long startTimeMs() {
        long start = 0L;
        for (String option : options) {
            if (option.startsWith(":start-time=")) {
                start = (long) (Double.parseDouble(option.substring(12)) * 1000);
            }
        }
        return start;
    }

    public void release() {
        // The player that took this media keeps what it needs; nothing native to free.
    }
}
