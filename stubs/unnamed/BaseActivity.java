// Stand-in for Flutter's FlutterActivity and its engine: an empty content view, the engine's
// method channels by name, and the configure hook called on create.
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseActivity extends Activity {
    public final Map<String, MethodChannel> channels = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        configureFlutterEngine();
    }

    /** Where the app registers its channels. */
    public void configureFlutterEngine() {
    }

    /** The channel registered under name, or null. */
    public MethodChannel channel(String name) {
        return channels.get(name);
    }
}
