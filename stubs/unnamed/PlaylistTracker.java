// Stand-in for ExoPlayer's DefaultHlsPlaylistTracker: the playlist bundles by URL.
package unnamed;

import java.util.HashMap;

public final class PlaylistTracker {
    public final HashMap bundles = new HashMap();
}
