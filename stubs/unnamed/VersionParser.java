// Stand-in for androidx.window's Version.parse: "major.minor.patch[-description]" to a VersionInfo,
// null when the text is not in that form.
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VersionParser {
    private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(?:-(.+))?");

    private VersionParser() {
    }

    public static VersionInfo parse(String text) {
        Matcher matcher = VERSION.matcher(text);
        if (!matcher.matches()) {
            return null;
        }
        String description = matcher.group(4);
        return new VersionInfo(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)),
                Integer.parseInt(matcher.group(3)), description != null ? description : "");
    }
}
