// Stand-in for ExoPlayer's DefaultTrackSelector.Parameters.Builder.
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class SelectorParametersBuilder {
    public String[] preferredAudioLanguages = new String[0];
    public String preferredTextLanguage;
    public boolean selectUndeterminedTextLanguage;
    public final HashSet disabledTrackTypes = new HashSet();
    public final LinkedHashMap overrides = new LinkedHashMap();

    /** The defaults: no preferences, nothing disabled or overridden. */
    SelectorParametersBuilder() {
    }

    public SelectorParametersBuilder(SelectorParameters parameters) {
        this.preferredAudioLanguages = parameters.preferredAudioLanguages.clone();
        this.preferredTextLanguage = parameters.preferredTextLanguage;
        this.selectUndeterminedTextLanguage = parameters.selectUndeterminedTextLanguage;
        this.disabledTrackTypes.addAll(parameters.disabledTrackTypes);
        this.overrides.putAll(parameters.overrides);
    }

    public SelectorParametersBuilder setPreferredAudioLanguages(String[] languages) {
        // Codes are stored as given here, while ExoPlayer's builder normalizes each language code
        // when it is set.
        this.preferredAudioLanguages = languages.clone();
        return this;
    }

    public SelectorParametersBuilder setPreferredTextLanguage(String language) {
        // Only one text language is held here, while ExoPlayer's builder stores a list.
        this.preferredTextLanguage = language;
        return this;
    }

    public SelectorParametersBuilder setTypeDisabled(int trackType, boolean disabled) {
        if (disabled) {
            disabledTrackTypes.add(trackType);
        } else {
            disabledTrackTypes.remove(trackType);
        }
        return this;
    }

    /** Replaces any override for the same group. */
    public SelectorParametersBuilder addOverride(SelectionOverride override) {
        overrides.put(override.group, override);
        return this;
    }

    public SelectorParametersBuilder clearOverridesOfType(int trackType) {
        for (Iterator iterator = overrides.keySet().iterator(); iterator.hasNext(); ) {
            if (((TrackGroup) iterator.next()).type == trackType) {
                iterator.remove();
            }
        }
        return this;
    }
}
