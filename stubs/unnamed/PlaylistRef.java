// Stand-in for an HLS playlist reference (a variant or rendition): its URL.
package unnamed;

import android.net.Uri;

public final class PlaylistRef {
    public final Uri url;

    public PlaylistRef(Uri url) {
        this.url = url;
    }
}
