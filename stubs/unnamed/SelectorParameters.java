// Stand-in for ExoPlayer's DefaultTrackSelector.Parameters: the track preferences.
package unnamed;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SelectorParameters {
    public final String[] preferredAudioLanguages;
    public final String preferredTextLanguage;
    public final boolean selectUndeterminedTextLanguage;
    /** Track types (1 audio, 2 video, 3 text) that get no track. */
    public final Set disabledTrackTypes;
    /** TrackGroup to its SelectionOverride, in the order they were added. */
    public final Map overrides;

    public SelectorParameters(SelectorParametersBuilder builder) {
        this.preferredAudioLanguages = builder.preferredAudioLanguages.clone();
        this.preferredTextLanguage = builder.preferredTextLanguage;
        this.selectUndeterminedTextLanguage = builder.selectUndeterminedTextLanguage;
        this.disabledTrackTypes = new HashSet(builder.disabledTrackTypes);
        this.overrides = new LinkedHashMap(builder.overrides);
    }
}
