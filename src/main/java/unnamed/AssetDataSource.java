/*
 * Streams one packaged app asset through an open, read, getUri and close cycle, reporting progress
 * to the base class. open turns the URI path into an asset name, opens it, skips to the requested
 * position and sets bytesRemaining. read then counts bytesRemaining down, and close drops the
 * stream. The opened flag makes close call transferEnded only after a successful open, and only
 * once until the next open.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A data source for reading from a local asset.
 */
public final class AssetDataSource extends BaseDataSource {

    public final AssetManager assets;

    public Uri uri;
    public InputStream inputStream;
    /**
     * Bytes still allowed to be read, or -1 when the length is unknown; read returns -1 once this
     * reaches 0.
     */
    public long bytesRemaining;
    public boolean opened;

    public AssetDataSource(Context context) {
        super(false);
        assets = context.getAssets();
    }

    @Override
    public final long open(DataSpec dataSpec) throws DataSourceException {
        try {
            Uri uri = dataSpec.uri;
            long position = dataSpec.position;
            this.uri = uri;

            // Strips the 15-character asset prefix or else one leading slash, so
            // "/android_asset/a/b.mp3" and "/a/b.mp3" both become "a/b.mp3".
            String path = (uri.getPath());
            if (path.startsWith("/android_asset/")) {
                path = path.substring(15);
            } else if (path.startsWith("/")) {
                path = path.substring(1);
            }
            transferInitializing();
            inputStream = assets.open(path, AssetManager.ACCESS_RANDOM);
            long skipped = inputStream.skip(position);
            // A skip shorter than position fails open with code 2008; the stream stays assigned,
            // so close still closes it.
            if (skipped < position) {
                throw new DataSourceException(null, 2008);
            }
            if (dataSpec.length != -1L) {
                bytesRemaining = dataSpec.length;
            } else {
                bytesRemaining = inputStream.available();
                if (bytesRemaining == Integer.MAX_VALUE) {
                    // Integer.MAX_VALUE is treated as an unknown length.
                    bytesRemaining = -1L;
                }
            }
        } catch (DataSourceException e) {
            throw e;
        } catch (IOException e) {
            // Other IOExceptions are wrapped with code 2005 for a missing file and 2000 otherwise.
            throw new DataSourceException(e,
                    e instanceof FileNotFoundException
                            ? 2005
                            : 2000);
        }
        opened = true;
        transferStarted(dataSpec);

        return bytesRemaining;
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) throws DataSourceException {
        // A zero-length request returns 0 even at the end; only a non-empty request reports the
        // end as -1.
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return -1;
        }

        int bytesToRead;
        if (bytesRemaining == -1L) {
            bytesToRead = readLength;
        } else {
            // Caps the request by what remains: with 100 left and 4096 asked, at most 100 are
            // read. The cast cannot overflow because the minimum never exceeds readLength.
            bytesToRead = (int) Math.min(bytesRemaining, readLength);
        }

        int bytesRead;
        try {
            bytesRead = inputStream.read(buffer, offset, bytesToRead);
        } catch (IOException e) {
            throw new DataSourceException(e, 2000);
        }

        if (bytesRead == -1) {
            return -1;
        }

        if (bytesRemaining != -1L) {
            bytesRemaining -= bytesRead;
        }
        bytesTransferred(bytesRead);
        return bytesRead;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public final void close() throws DataSourceException {
        // The finally block below nulls the stream and ends the transfer even when closing throws.
        uri = null;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new DataSourceException(e, 2000);
        } finally {
            inputStream = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }
}
