package unnamed;

import java.util.Collections;
import java.util.Map;

/** The shared empty map. */
public final class im {
    public static final Map i = Collections.emptyMap();

    private im() {
    }
}
