/*
 * Keeps one UTF-8 string in a single app-private file. Each write replaces the whole file. A read
 * before any write finds no file and returns null instead of throwing.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** One string kept in a private file of the app. */
public final class VaultStore {
    static final String FILE = "dalsanix_vault";

    private VaultStore() {
    }

    /** The stored string, or null before any write. */
    public static String read(Context context) throws IOException {
        try (FileInputStream in = context.openFileInput(FILE)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in chunks of up to 4096 bytes until the stream ends, and decodes only once at
            // the end, so a multibyte character split across two chunks still decodes whole.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(StandardCharsets.UTF_8.name());
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static void write(Context context, String contents) throws IOException {
        // MODE_PRIVATE truncates the file, so the new contents replace the old ones rather than
        // being appended; a null contents throws here.
        try (FileOutputStream out = context.openFileOutput(FILE, Context.MODE_PRIVATE)) {
            out.write(contents.getBytes(StandardCharsets.UTF_8));
        }
    }
}
