// Stand-in for ExoPlayer's DataSourceException: an IOException with a PlaybackException error code
// as its reason (2000 unspecified IO error, 2005 file not found, 2008 position out of range).
package unnamed;

import java.io.IOException;

public class DataSourceException extends IOException {
    public final int reason;

    public DataSourceException(Throwable cause, int reason) {
        super(cause);
        this.reason = reason;
    }
}
