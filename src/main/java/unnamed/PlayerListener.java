/*
 * Reacts to playback events for an ExoPlayerActivity by updating its controls and mutable fields.
 * State changes drive the connecting row and the start timeout, play/pause changes swap the icon,
 * and errors are logged and shown. Track changes apply two one-time setups: a text-track choice,
 * derived from the type-1 group's language and the activity's textLanguage and pushed to the track
 * selector, and a display mode whose refresh rate suits the selected video frame rate. The
 * controls and trackSelector must be initialized before these callbacks arrive.
 */
package unnamed;

import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalsanix.reconstruction.dalsanix.ExoPlayerActivity;
import com.dalsanix.reconstruction.dalsanix.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class PlayerListener implements PlaybackListener {
    public final ExoPlayerActivity activity;

    public PlayerListener(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        ExoPlayerActivity exoPlayerActivity = this.activity;
        if (state != 2) {
            if (state != 3) {
                if (state == 4) {
                    ExoPlayerActivity.finishWithResult(exoPlayerActivity, 6);
                    return;
                }
                return;
            }
            if (exoPlayerActivity.started) {
                return;
            }
            // started makes this block run only once and also suppresses later buffering text from
            // state 2.
            exoPlayerActivity.started = true;
            PlayerControls playerControls = exoPlayerActivity.controls;
            if (playerControls == null) {
                // throw null ends the method with a NullPointerException if throwUninitialized
                // returns normally.
                ViewAccessKt.throwUninitialized("chrome");
                throw null;
            }
            // Removing the timeout task keeps it from running after playback has started.
            playerControls.connectingRow.setVisibility(View.GONE);
            exoPlayerActivity.handler.removeCallbacks(exoPlayerActivity.timeoutTask);
            return;
        }
        if (exoPlayerActivity.started) {
            return;
        }
        PlayerControls playerControls = exoPlayerActivity.controls;
        if (playerControls == null) {
            ViewAccessKt.throwUninitialized("chrome");
            throw null;
        }
        playerControls.connectingText.setText("Buffering…");
    }

    @Override
    public final void onPlayingChanged(boolean isPlaying) {
        ExoPlayerActivity exoPlayerActivity = this.activity;
        PlayerControls playerControls = exoPlayerActivity.controls;
        if (playerControls == null) {
            ViewAccessKt.throwUninitialized("chrome");
            throw null;
        }
        playerControls.playPauseIcon.setImageResource(isPlaying ? R.drawable.ic_p_pause : R.drawable.ic_p_play);
        exoPlayerActivity.scheduleHideChrome();
    }

    @Override
    public final void onPlayerError(PlaybackError error) {
        Log.w("SamplePlayer", "playback error", error);
        // Detail reads as the code name, a colon and the exception message, e.g. "CODE: message";
        // a null message prints as "null".
        String detail = error.codeName() + ": " + error.getMessage();
        this.activity.showError("This stream can't play here.", detail);
    }

    @Override
    public final void onTracksChanged(TrackList tracks) {
        FixedList groups = tracks.groups;
        ExoPlayerActivity exoPlayerActivity = this.activity;
        // Track defaults are applied once. trackDefaultsApplied is set only when a type-1 group exists, so
        // updates without one are retried later.
        if (!exoPlayerActivity.trackDefaultsApplied) {
            // Prefer the selected group of type 1, else the first group of type 1.
            int groupCount = groups.size();
            int groupIndex = 0;
            Object found;
            TrackGroupInfo candidate;
            // The loop exits either with found set to a selected type-1 group or with found null
            // after the last group.
            do {
                if (groupIndex >= groupCount) {
                    found = null;
                    break;
                }
                found = groups.get(groupIndex);
                groupIndex++;
                candidate = (TrackGroupInfo) found;
            } while (candidate.group.type != 1 || !candidate.isSelected());
            TrackGroupInfo audioGroup = (TrackGroupInfo) found;
            // Fallback: the first type-1 group in list order, selected or not; it stays null when
            // no group has type 1.
            if (audioGroup == null) {
                int count = groups.size();
                int position = 0;
                while (true) {
                    Object item;
                    if (position < count) {
                        item = groups.get(position);
                        position++;
                        if (((TrackGroupInfo) item).group.type != 1) {
                            continue;
                        }
                    } else {
                        item = null;
                    }
                    audioGroup = (TrackGroupInfo) item;
                    break;
                }
            }
            if (audioGroup != null) {
                exoPlayerActivity.trackDefaultsApplied = true;
                // Only the first format's language of the chosen group is consulted.
                String audioLanguage = audioGroup.format(0).language;
                // showText needs a non-empty textLanguage and either textAlways or a known audio
                // language that isSameLanguage rejects. Example: textLanguage "de", textAlways
                // false, audio "en" gives true; audio "de" or null gives false.
                boolean showText = exoPlayerActivity.textLanguage.length() > 0
                        && (exoPlayerActivity.textAlways
                                || audioLanguage != null && !ExoPlayerActivity.isSameLanguage(audioLanguage, exoPlayerActivity.textLanguage));
                ArrayList textGroups = new ArrayList<>();
                int count = groups.size();
                int position = 0;
                while (position < count) {
                    Object item = groups.get(position);
                    position++;
                    if (((TrackGroupInfo) item).group.type == 3) {
                        textGroups.add(item);
                    }
                }
                int textCount = textGroups.size();
                int textIndex = 0;
                Object textMatch;
                // Finds the first type-3 group having any format whose language isSameLanguage
                // accepts against textLanguage; continue search moves on when a group is empty or
                // has no match.
                search:
                while (true) {
                    if (textIndex >= textCount) {
                        textMatch = null;
                        break;
                    }
                    textMatch = textGroups.get(textIndex);
                    textIndex++;
                    TrackGroupInfo textGroup = (TrackGroupInfo) textMatch;
                    IntStepRange indices = RangeHelpers.until(0, textGroup.length);
                    if ((Object) indices instanceof Collection && ((Collection) (Object) indices).isEmpty()) {
                        continue;
                    }
                    Iterator iterator = indices.iterator();
                    IntStepIterator indexIterator;
                    do {
                        indexIterator = (IntStepIterator) iterator;
                        if (!indexIterator.hasMore) {
                            continue search;
                        }
                    } while (!ExoPlayerActivity.isSameLanguage(
                            textGroup.format(indexIterator.nextInt()).language, exoPlayerActivity.textLanguage));
                    break;
                }
                TrackGroupInfo matchedTextGroup = (TrackGroupInfo) textMatch;
                PlayerTrackSelector trackSelector = exoPlayerActivity.trackSelector;
                if (trackSelector == null) {
                    ViewAccessKt.throwUninitialized("trackSelector");
                    throw null;
                }
                SelectorParameters settings = trackSelector.getParameters();
                SelectorParametersBuilder builder = new SelectorParametersBuilder(settings);
                // matchedTextGroup was chosen because one of its formats matches, so this scan
                // finds that track; the override selects the first matching track index.
                if (showText && matchedTextGroup != null) {
                    Iterator iterator = RangeHelpers.until(0, matchedTextGroup.length).iterator();
                    int trackIndex;
                    do {
                        IntStepIterator indexIterator = (IntStepIterator) iterator;
                        if (!indexIterator.hasMore) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        trackIndex = indexIterator.nextInt();
                    } while (!ExoPlayerActivity.isSameLanguage(
                            matchedTextGroup.format(trackIndex).language, exoPlayerActivity.textLanguage));
                    // Type 3 is enabled and overridden together; in every other case, including
                    // showText false or no matching group, type 3 is disabled.
                    builder.setTypeDisabled(3, false);
                    builder.addOverride(new SelectionOverride(matchedTextGroup.group, trackIndex));
                } else {
                    builder.setTypeDisabled(3, true);
                }
                PlayerTrackSelector selector = exoPlayerActivity.trackSelector;
                if (selector == null) {
                    ViewAccessKt.throwUninitialized("trackSelector");
                    throw null;
                }
                // The builder started from the current parameters, so only the type-3 setting and
                // the added override change.
                selector.setParameters(new SelectorParameters(builder));
            }
        }
        // Display mode matching runs at most once. frameRateMatched is set only after a usable frame rate is
        // found, so earlier updates can retry.
        if (!exoPlayerActivity.matchFrameRate || exoPlayerActivity.frameRateMatched) {
            return;
        }
        int groupCount = groups.size();
        int groupIndex = 0;
        Object found;
        TrackGroupInfo candidate;
        // Only a selected type-2 group is used; with none, nothing happens and a later update can
        // retry.
        do {
            if (groupIndex >= groupCount) {
                found = null;
                break;
            }
            found = groups.get(groupIndex);
            groupIndex++;
            candidate = (TrackGroupInfo) found;
        } while (candidate.group.type != 2 || !candidate.isSelected());
        TrackGroupInfo videoGroup = (TrackGroupInfo) found;
        if (videoGroup == null) {
            return;
        }
        Iterator iterator = RangeHelpers.until(0, videoGroup.length).iterator();
        Object selectedIndex;
        int trackIndex;
        // Takes the first track index whose selected flag is true; when none is, format 0 supplies
        // the frame rate.
        do {
            IntStepIterator indexIterator = (IntStepIterator) iterator;
            if (!indexIterator.hasMore) {
                selectedIndex = null;
                break;
            }
            selectedIndex = indexIterator.next();
            trackIndex = ((Number) selectedIndex).intValue();
        } while (!videoGroup.selected[trackIndex]);
        Integer selectedTrack = (Integer) selectedIndex;
        float frameRate = videoGroup.format(selectedTrack != null ? selectedTrack.intValue() : 0).frameRate;
        // Zero, negative and infinite frame rates stop here before frameRateMatched is set, so a
        // later update can retry.
        if (frameRate <= 0.0f || Math.abs(frameRate) > Float.MAX_VALUE) {
            return;
        }
        // Set before the display lookup, so the mode search below runs at most once even when it
        // finds no better mode.
        exoPlayerActivity.frameRateMatched = true;
        Display display;
        // On API level R and above the activity's own display is used, falling back to the window
        // manager's default display when it is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display = exoPlayerActivity.getDisplay();
            if (display == null) {
                display = exoPlayerActivity.getWindowManager().getDefaultDisplay();
            }
        } else {
            display = exoPlayerActivity.getWindowManager().getDefaultDisplay();
        }
        Display.Mode mode = display.getMode();
        Display.Mode[] supportedModes = display.getSupportedModes();
        ArrayList<Display.Mode> candidateModes = new ArrayList<>();
        for (Display.Mode supportedMode : supportedModes) {
            // Candidates keep the current resolution, have a refresh rate at least 0.99 times the
            // frame rate, and a ratio within 0.015 of a whole number. Example at 24 fps: 60 Hz
            // gives 2.5 and is rejected, while 48 Hz gives 2.0 and 24 Hz gives 1.0, both kept;
            // 23.976 fps on 24 Hz gives about 1.001, also kept.
            if (supportedMode.getPhysicalWidth() == mode.getPhysicalWidth()
                    && supportedMode.getPhysicalHeight() == mode.getPhysicalHeight()
                    && supportedMode.getRefreshRate() / frameRate >= 0.99d) {
                float ratio = supportedMode.getRefreshRate() / frameRate;
                if (Float.isNaN(ratio)) {
                    Failures.illegalArgument("Cannot round NaN value.");
                    return;
                }
                if (Math.abs(ratio - Math.round(ratio)) < 0.015d) {
                    candidateModes.add(supportedMode);
                }
            }
        }
        // Pick the candidate whose refresh rate is closest to the frame rate.
        Iterator<Display.Mode> modeIterator = candidateModes.iterator();
        Display.Mode bestMode = null;
        if (modeIterator.hasNext()) {
            bestMode = modeIterator.next();
            if (modeIterator.hasNext()) {
                float bestDistance = Math.abs(bestMode.getRefreshRate() - frameRate);
                do {
                    Display.Mode candidateMode = modeIterator.next();
                    float distance = Math.abs(candidateMode.getRefreshRate() - frameRate);
                    // The strict comparison keeps the earlier candidate on a tie. In the example,
                    // 24 Hz at distance 0 beats 48 Hz at distance 24.
                    if (Float.compare(bestDistance, distance) > 0) {
                        bestMode = candidateMode;
                        bestDistance = distance;
                    }
                } while (modeIterator.hasNext());
            }
        }
        // The window is left alone when nothing qualifies or the best mode is already the current
        // one.
        if (bestMode == null || bestMode.getModeId() == mode.getModeId()) {
            return;
        }
        Window window = exoPlayerActivity.getWindow();
        WindowManager.LayoutParams attributes = exoPlayerActivity.getWindow().getAttributes();
        // The chosen mode id is written as a preference into the window attributes and applied
        // through setAttributes.
        attributes.preferredDisplayModeId = bestMode.getModeId();
        window.setAttributes(attributes);
    }

}
