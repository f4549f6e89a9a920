// Stand-in for ExoPlayer's NetworkTypeObserver: the current network type (ExoPlayer's C.NETWORK_TYPE
// codes) and the executor its updates run on.
package unnamed;

import java.util.concurrent.Executor;

public final class NetworkTypeObserver {
    public final Executor executor;
    public int networkType;

    public NetworkTypeObserver(Executor executor) {
        this.executor = executor;
    }

    public synchronized void updateNetworkType(int networkType) {
        this.networkType = networkType;
    }
}
