// Stand-in for the receiver of a loaded bitmap (TaskRunnable case 21).
package unnamed;

import android.graphics.Bitmap;

public interface BitmapReceiver {
    void onBitmap(Bitmap bitmap);

    static void deliverBitmap(BitmapReceiver receiver, Bitmap bitmap) {
        receiver.onBitmap(bitmap);
    }
}
