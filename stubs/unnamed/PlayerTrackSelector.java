// Stand-in for ExoPlayer's DefaultTrackSelector: picks one track per type and marks it.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class PlayerTrackSelector {
    private static final HashMap ISO3_TO_ISO2 = new HashMap();

    static {
        for (String code : Locale.getISOLanguages()) {
            ISO3_TO_ISO2.put(new Locale(code).getISO3Language(), code);
        }
    }

    /** Told (onTrackSelectionsInvalidated) when new parameters need a new selection. */
    public PlayerWorker invalidationListener;
    private volatile SelectorParameters parameters = new SelectorParameters(new SelectorParametersBuilder());

    public PlayerTrackSelector(Context context) {
    }

    public SelectorParameters getParameters() {
        return parameters;
    }

    public void setParameters(SelectorParameters parameters) {
        this.parameters = parameters;
        PlayerWorker listener = invalidationListener;
        if (listener != null) {
            listener.onTrackSelectionsInvalidated();
        }
    }

    /**
     * Per type: nothing when the type is disabled; else an override of one of its groups; else the
     * first track in a preferred language (audio: in preference order); else video and audio take
     * their first group, and text a track of undetermined language when selectUndeterminedTextLanguage.
     */
    public TrackList selectTracks(List groups) {
        SelectorParameters parameters = this.parameters;
        boolean[][] selected = new boolean[groups.size()][];
        for (int index = 0; index < groups.size(); index++) {
            selected[index] = new boolean[((TrackGroup) groups.get(index)).formats.length];
        }
        for (int type = 1; type <= 3; type++) {
            int[] choice = choose(groups, type, parameters);
            if (choice != null) {
                selected[choice[0]][choice[1]] = true;
            }
        }
        ArrayList infos = new ArrayList();
        for (int index = 0; index < groups.size(); index++) {
            infos.add(new TrackGroupInfo((TrackGroup) groups.get(index), selected[index]));
        }
        return new TrackList(ImmutableItems.copyOf(infos));
    }

    // {group index, track index}, or null for no track.
    private static int[] choose(List groups, int type, SelectorParameters parameters) {
        if (parameters.disabledTrackTypes.contains(type)) {
            return null;
        }
        for (int index = 0; index < groups.size(); index++) {
            TrackGroup group = (TrackGroup) groups.get(index);
            SelectionOverride override = (SelectionOverride) parameters.overrides.get(group);
            if (group.type == type && override != null) {
                return new int[]{index, override.trackIndex};
            }
        }
        String[] languages = type == 1 ? parameters.preferredAudioLanguages
                : type == 3 ? new String[]{parameters.preferredTextLanguage} : new String[0];
        for (String language : languages) {
            String normalized = normalizeLanguage(language);
            int[] match = normalized == null ? null : find(groups, type, normalized, false);
            if (match != null) {
                return match;
            }
        }
        if (type != 3) {
            return find(groups, type, null, true);
        }
        return parameters.selectUndeterminedTextLanguage ? find(groups, type, null, false) : null;
    }

    // The first track of the type whose normalized language is language (null: undetermined), or any when anyLanguage.
    private static int[] find(List groups, int type, String language, boolean anyLanguage) {
        for (int index = 0; index < groups.size(); index++) {
            TrackGroup group = (TrackGroup) groups.get(index);
            for (int track = 0; group.type == type && track < group.formats.length; track++) {
                String trackLanguage = normalizeLanguage(group.formats[track].language);
                if (anyLanguage || (language == null ? trackLanguage == null : language.equals(trackLanguage))) {
                    return new int[]{index, track};
                }
            }
        }
        return null;
    }

    /** The primary subtag in lower case, three-letter codes as their two-letter form; null when undetermined. */
    public static String normalizeLanguage(String language) {
        if (language == null) {
            return null;
        }
        String primary = language.toLowerCase(Locale.ROOT).replace('_', '-').split("-")[0];
        String twoLetter = (String) ISO3_TO_ISO2.get(primary);
        String normalized = twoLetter != null ? twoLetter : primary;
        return normalized.isEmpty() || normalized.equals("und") ? null : normalized;
    }
}
