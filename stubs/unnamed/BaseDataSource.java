// Stand-in for ExoPlayer's BaseDataSource: a data source that tells its transfer listeners about
// each transfer (initializing, started, bytes, ended).
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;

public abstract class BaseDataSource {
    public final boolean isNetwork;
    public final ArrayList<TransferListener> listeners = new ArrayList<>();
    public DataSpec dataSpec;

    protected BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    public abstract long open(DataSpec dataSpec) throws IOException;

    public abstract int read(byte[] buffer, int offset, int readLength) throws IOException;

    public abstract Uri getUri();

    public abstract void close() throws IOException;

    /**
     * This stub adds the listener even when it is null or already added, while ExoPlayer's
     * BaseDataSource rejects null and skips a listener it already holds.
     */
    public final void addTransferListener(TransferListener listener) {
        listeners.add(listener);
    }

    protected final void transferInitializing() {
        for (TransferListener listener : listeners) {
            listener.onTransferInitializing(this, isNetwork);
        }
    }

    protected final void transferStarted(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        for (TransferListener listener : listeners) {
            listener.onTransferStart(this, dataSpec, isNetwork);
        }
    }

    protected final void bytesTransferred(int bytes) {
        for (TransferListener listener : listeners) {
            listener.onBytesTransferred(this, dataSpec, isNetwork, bytes);
        }
    }

    protected final void transferEnded() {
        DataSpec ended = dataSpec;
        dataSpec = null;
        for (TransferListener listener : listeners) {
            listener.onTransferEnd(this, ended, isNetwork);
        }
    }
}
