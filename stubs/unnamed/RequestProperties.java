// Stand-in for ExoPlayer's HttpDataSource.RequestProperties: headers, with a cached snapshot.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class RequestProperties {
    public final Map properties = new HashMap();
    public Map snapshot;

    public synchronized Map getSnapshot() {
        if (snapshot == null) {
            snapshot = new HashMap(properties);
        }
        return snapshot;
    }
}
