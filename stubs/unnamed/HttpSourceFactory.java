// Stand-in for ExoPlayer's DefaultHttpDataSource.Factory: the request settings for the media URL.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class HttpSourceFactory {
    public final RequestProperties defaultRequestProperties = new RequestProperties();
    public String userAgent;
    public int connectTimeoutMs;
    public int readTimeoutMs;
    public boolean allowCrossProtocolRedirects;

    public HttpSourceFactory(int unused) {
    }

    /** The headers that go with a media request: the default properties and the user agent. */
    public Map requestHeaders() {
        HashMap headers = new HashMap(defaultRequestProperties.getSnapshot());
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        return headers;
    }
}
