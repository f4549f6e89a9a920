/*
 * Carries out the player controls' actions on the player activity: seeks, play/pause, closing with
 * result code 7 (back, sleep), 5 (next episode) or 3 (external player), plus dialogs for tracks
 * and sleep, a speed cycle, night mode and the next-episode panel. Dialog picks act through the
 * activity's track selector and handler. speedIndex is the one piece of state kept across calls,
 * and night mode re-applies it to the rebuilt player.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsanix.reconstruction.dalsanix.ExoPlayerActivity;

import java.util.ArrayList;

/**
 * What each button of [PlayerControls] does on the player activity.
 */
public final class PlayerCallbacks {
    /**
     * Cycle order of playback speeds; index 0 is normal speed, and the cycle wraps from 0.75 back
     * to 1.0.
     */
    public static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f, 0.5f, 0.75f};
    /**
     * Sleep choices in minutes, shown in this order with Off added as the last item.
     */
    public static final int[] SLEEP_MINUTES = {15, 30, 45, 60, 90};

    public final ExoPlayerActivity activity;
    /**
     * Index into SPEEDS, starting at 0 (1.0×); night mode re-applies it after building the new
     * player.
     */
    public int speedIndex;
    // Stops playback and closes as Back does when the sleep time is up.
    public final Runnable sleepTask;

    public PlayerCallbacks(ExoPlayerActivity activity) {
        this.activity = activity;
        this.sleepTask = () -> {
            activity.player.setPlayWhenReady(false);
            ExoPlayerActivity.finishWithResult(activity, 7);
        };
    }

    public void onBack() {
        ExoPlayerActivity.finishWithResult(activity, 7);
    }

    public void onRewindMinute() {
        activity.seekBy(-60000L);
    }

    public void onRewind10() {
        activity.seekBy(-10000L);
    }

    public void onPlayPause() {
        activity.togglePlayPause();
    }

    public void onSkip10() {
        activity.seekBy(10000L);
    }

    public void onSkipMinute() {
        activity.seekBy(60000L);
    }

    /**
     * Lists the audio tracks, then Off and the subtitle tracks; the playing ones are ticked.
     * Choosing one overrides its type in the track selector; Off disables subtitles.
     */
    public void onOpenTracks() {
        FixedList groups = activity.player.getCurrentTracks().groups;
        ArrayList<String> labels = new ArrayList<>();
        // Each entry: the group and track index, or null for subtitles Off.
        ArrayList<int[]> choices = new ArrayList<>();
        boolean textOn = false;
        // Type 1 groups are listed first, then the Off entry and the type 3 groups, so labels and
        // choices stay index-aligned with the dialog items.
        for (int type : new int[]{1, 3}) {
            if (type == 3) {
                labels.add("Subtitles: Off");
                choices.add(null);
            }
            for (int g = 0; g < groups.size(); g++) {
                TrackGroupInfo group = (TrackGroupInfo) groups.get(g);
                if (group.group.type != type) {
                    continue;
                }
                for (int i = 0; i < group.length; i++) {
                    TrackFormat format = group.format(i);
                    // A label wins over the language; with neither, tracks are numbered from 1, so
                    // index 2 shows as Track 3.
                    String name = format.label != null ? format.label : format.language;
                    name = (type == 1 ? "Audio: " : "Subtitles: ") + (name != null ? name : "Track " + (i + 1));
                    labels.add((group.selected[i] ? "✓ " : "") + name);
                    choices.add(new int[]{g, i});
                    textOn |= type == 3 && group.selected[i];
                }
            }
        }
        // With no selected subtitle track, Off gets the tick; choices holds exactly one null, so
        // indexOf finds the Off entry.
        if (!textOn) {
            int off = choices.indexOf(null);
            labels.set(off, "✓ " + labels.get(off));
        }
        new AlertDialog.Builder(activity)
                .setTitle("Audio & subtitles")
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    // Starts from the current parameters so other settings survive; clearing the
                    // type's overrides first leaves one override for that type.
                    SelectorParametersBuilder builder =
                            new SelectorParametersBuilder(activity.trackSelector.getParameters());
                    int[] choice = choices.get(which);
                    if (choice == null) {
                        builder.setTypeDisabled(3, true);
                    } else {
                        TrackGroupInfo group = (TrackGroupInfo) groups.get(choice[0]);
                        builder.setTypeDisabled(group.group.type, false);
                        builder.clearOverridesOfType(group.group.type);
                        builder.addOverride(new SelectionOverride(group.group, choice[1]));
                    }
                    activity.trackSelector.setParameters(new SelectorParameters(builder));
                })
                .show();
    }

    public void onCycleSpeed() {
        // Wraps around: from index 5 (0.75) the next tap goes to index 0 (1.0); the label then
        // reads e.g. 1.25×.
        speedIndex = (speedIndex + 1) % SPEEDS.length;
        activity.player.setPlaybackSpeed(SPEEDS[speedIndex]);
        activity.controls.speedText.setText(SPEEDS[speedIndex] + "×");
    }

    public void onSwitchExternal() {
        ExoPlayerActivity.finishWithResult(activity, 3);
    }

    /**
     * Flips and saves night mode, then builds a new player at the same place with the same track
     * choices, since the renderers take the mode when the player is built.
     */
    public void onToggleNight() {
        activity.nightMode = !activity.nightMode;
        ((SharedPreferences) activity.preferences.getValue()).edit()
                .putBoolean("nightMode", activity.nightMode).apply();
        // Position and track parameters are captured before release so startPlayback can restore
        // them on the new player.
        long positionMs = activity.player.getCurrentPosition();
        SelectorParameters parameters = activity.trackSelector.getParameters();
        activity.player.release();
        activity.startPlayback(positionMs, parameters);
        activity.player.setPlaybackSpeed(SPEEDS[speedIndex]);
        // The Night mode button is found among the focusable views by a label starting with Night
        // mode; its icon (child 0) and label (child 1) are updated.
        for (View view : activity.controls.focusableViews) {
            if (view instanceof LinearLayout button && button.getChildAt(1) instanceof TextView label
                    && label.getText().toString().startsWith("Night mode")) {
                PlayerControls.updateNightMode(label, (ImageView) button.getChildAt(0), activity.nightMode);
            }
        }
    }

    public void onOpenSleeper() {
        String[] labels = new String[SLEEP_MINUTES.length + 1];
        for (int i = 0; i < SLEEP_MINUTES.length; i++) {
            labels[i] = SLEEP_MINUTES[i] + " min";
        }
        labels[SLEEP_MINUTES.length] = "Off";
        new AlertDialog.Builder(activity)
                .setTitle("Sleep")
                .setItems(labels, (dialog, which) -> {
                    // Any earlier timer is cancelled first, so Off only clears it and a new pick
                    // replaces the old one; 30 min posts after 1,800,000 ms.
                    activity.handler.removeCallbacks(sleepTask);
                    if (which < SLEEP_MINUTES.length) {
                        activity.handler.postDelayed(sleepTask, SLEEP_MINUTES[which] * 60000L);
                    }
                })
                .show();
    }

    public void onNextEpisode() {
        ExoPlayerActivity.finishWithResult(activity, 5);
    }

    public void onSkipIntro() {
        activity.skipCurrentSegment();
    }

    public void onPlayNextEpisode() {
        ExoPlayerActivity.finishWithResult(activity, 5);
    }

    /**
     * Hides the next-episode panel until the playhead goes back before its threshold, and gives
     * focus back to the controls.
     */
    public void onCancelNextEpisode() {
        activity.nextSkipped = true;
        activity.controls.nextEpisodePanel.setVisibility(View.GONE);
        activity.setChromeVisible(true);
    }
}
