// Stand-in for ExoPlayer's HlsPlaylistTracker.MediaPlaylistBundle: one playlist URL, loaded
// (deferred) on its handler (TaskRunnable case 6), and the text read.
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

    public PlaylistBundle(Uri url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    /** Loads the playlist once on the handler, whatever more is asked meanwhile (deferred is always true here). */
    public void load(boolean deferred) {
        if (!loadPending) {
            loadPending = true;
            handler.post(new TaskRunnable(6, this, url));
        }
    }

    /** A failed load keeps the playlist read before. */
    public void loadNow(Uri uri) {
        try (InputStream in = new URL(uri.toString()).openStream()) {
            playlist = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Nothing new to keep.
        }
    }
}
