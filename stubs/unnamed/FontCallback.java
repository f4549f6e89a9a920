// Stand-in for ResourcesCompat.FontCallback: told when a font was loaded (TaskRunnable case 23).
package unnamed;

import android.graphics.Typeface;

public interface FontCallback {
    void onFontLoaded(Typeface typeface);
}
