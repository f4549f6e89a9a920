// Stand-in for ExoPlayer's HlsPlaylistTracker.MediaPlaylistBundle: one playlist URL, loaded now or,
// deferred, on its handler (TaskRunnable case 6); the text read and the last load error.
package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class PlaylistBundle {
    public final Uri url;
    public final Handler handler;
    public boolean loadPending;
    public String playlist;
    public IOException loadError;

    public PlaylistBundle(Uri url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    /** Loads the playlist; deferred, it is loaded once on the handler, whatever more is asked meanwhile. */
    public void load(boolean deferred) {
        if (loadPending) {
            return;
        }
        if (deferred) {
            loadPending = true;
            handler.post(new TaskRunnable(6, this, url));
        } else {
            loadNow(url);
        }
    }

    public void loadNow(Uri uri) {
        try (InputStream in = new URL(uri.toString()).openStream()) {
            playlist = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            loadError = null;
        } catch (IOException e) {
            loadError = e;
        }
    }
}
