package unnamed;

import java.util.HashSet;

public abstract class ModuleRegistry {

    public static final HashSet modules = new HashSet();
    public static String userAgent = "media3.common";

    /**
     * Registers a module name, appending it to {@link #userAgent} the first time it is seen.
     *
     * @param name The name of the module.
     */
    public static synchronized void addModule(String name) {
        if (modules.add(name)) userAgent += (", " + name);
    }
}
