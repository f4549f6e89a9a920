// Stand-in for androidx.window's Version: major.minor.patch and a description.
package unnamed;

/**
 * Has no compareTo, unlike Version, which is Comparable.
 */
public final class VersionInfo {
    public static final VersionInfo DEFAULT = new VersionInfo(0, 0, 0, "");

    public final int major;
    public final int minor;
    public final int patch;
    public final String description;

    public VersionInfo(int major, int minor, int patch, String description) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.description = description;
    }
}
