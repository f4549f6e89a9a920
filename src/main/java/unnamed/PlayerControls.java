/*
 * Builds the player overlay's view tree in the constructor. The root holds a rounded panel with a
 * title, the scrub bar and a row of buttons made by createControlButton, each forwarding its click
 * to one callback. A connecting row, a skip-intro button and a next-episode panel are also built
 * and kept as fields; this constructor does not add them to root. All sizes scale from the screen
 * width relative to 1440 pixels. Every button created is recorded in focusableViews, which
 * isTrackedView consults.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsanix.reconstruction.dalsanix.ExoPlayerActivity;
import com.dalsanix.reconstruction.dalsanix.R;

import java.util.ArrayList;

/**
 * On-screen transport controls: scrub bar, skip buttons, audio and subtitle
 * entry, playback speed, VLC switch, night mode, sleep timer and next-episode
 * button, all wrapped in one translucent panel. Actions are delegated to
 * [PlayerCallbacks].
 */
public final class PlayerControls {

    public final ExoPlayerActivity activity;
    public final PlayerCallbacks callbacks;
    /**
     * Screen width in pixels over 1440. A 1920-pixel screen gives about 1.333, so 20 units of
     * padding become 26 pixels.
     */
    public final float scale;

    public final FrameLayout root;
    public final TextView positionText;
    public final TextView speedText;
    public final LinearLayout playPauseButton;
    public final ImageView playPauseIcon;

    public final SeekBarView seekBar;
    // Duration the activity last reported, 0 while unknown. The scrub bar steps by it.
    public long durationMs;
    public final LinearLayout connectingRow;
    public final TextView connectingText;

    // Skip-intro button, hidden by default.
    public final LinearLayout skipIntroRow;
    public final TextView skipIntroText;

    // Next-episode prompt row, hidden by default.
    public final LinearLayout nextEpisodePanel;
    public final LinearLayout playNextButton;
    public long lastUpdateTime;

    /**
     * Holds the scrub bar and every button made by createControlButton, minus the two next-episode
     * prompt buttons, which the constructor removes.
     */
    public final ArrayList<View> focusableViews = new ArrayList<>();
    /**
     * When false, isTrackedView reports no view as tracked.
     */
    public boolean focusEnabled;

    public PlayerControls(ExoPlayerActivity activity, String showTitle, String episodeTitle,
                   boolean hasNextEpisode, PlayerCallbacks callbacks, boolean nightMode) {
        this.activity = activity;
        this.callbacks = callbacks;
        // Computed before any view is built, because every size and text size below reads it.
        this.scale = activity.getResources().getDisplayMetrics().widthPixels / 1440f;
        focusEnabled = true;

        new View(activity).setVisibility(View.GONE);

        // ── Scrub bar ──────────────────────────────────────────────
        seekBar = new SeekBarView(this, activity);

        // ── Controls panel ────────────────────────────────────────
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * scale);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable panelBg = new GradientDrawable();
        panelBg.setColor(0xDE000000);
        int cornerRadius = (int) (14 * scale);
        panelBg.setCornerRadius(cornerRadius);
        panel.setBackground(panelBg);

        // ── Title row ─────────────────────────────────────────────
        String titleText;
        // episodeTitle must not be null. Both titles are shown only when both are non-empty and
        // different. Otherwise the episode title wins unless it is empty.
        if (episodeTitle.length() > 0 && !episodeTitle.equals(showTitle) && showTitle.length() > 0) {
            titleText = showTitle + " · " + episodeTitle;
        } else if (episodeTitle.length() != 0) {
            titleText = episodeTitle;
        } else {
            titleText = showTitle;
        }

        TextView titleView = new TextView(activity);
        titleView.setText(titleText);
        titleView.setTextSize(scaleText(22));
        titleView.setTextColor(0xFFE8EAED);
        titleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        panel.addView(titleView);

        // ── Scrub bar ─────────────────────────────────────────────
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (44 * scale));
        panel.addView(seekBar, barParams);
        focusableViews.add(seekBar);

        // ── Primary row ──────────────────────────────────
        LinearLayout buttonRow = new LinearLayout(activity);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER_VERTICAL);

        // Style 12 sets both flag bits, giving a transparent background with 18*scale side
        // padding. Style 4 gives a transparent background with 8*scale side padding.
        buttonRow.addView(createControlButton(this, R.drawable.ic_p_back, "", () -> callbacks.onBack(), 12));
        buttonRow.addView(createControlButton(this, 0, "−1 min", () -> callbacks.onRewindMinute(), 4));
        buttonRow.addView(createControlButton(this, 0, "−10 sec", () -> callbacks.onRewind10(), 4));

        playPauseButton = createControlButton(this, R.drawable.ic_p_pause, "", () -> callbacks.onPlayPause(), 12);
        // Child 0 is the icon and child 1 the label, the order createControlButton adds them in.
        playPauseIcon = (ImageView) playPauseButton.getChildAt(0);
        // A generated id lets the scrub bar send downward focus to play/pause.
        playPauseButton.setId(View.generateViewId());
        seekBar.setNextFocusDownId(playPauseButton.getId());
        buttonRow.addView(playPauseButton);

        buttonRow.addView(createControlButton(this, 0, "+10 sec", () -> callbacks.onSkip10(), 4));
        buttonRow.addView(createControlButton(this, 0, "+1 min", () -> callbacks.onSkipMinute(), 4));

        // Position display
        positionText = new TextView(activity);
        positionText.setTextSize(scaleText(14));
        positionText.setTextColor(0xFF92979E);
        LinearLayout.LayoutParams posParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        posParams.setMarginStart((int) (4 * scale));
        buttonRow.addView(positionText, posParams);

        // Spacer
        View spacer = new View(activity);
        // Zero width with weight 1 absorbs spare space, pushing the later buttons to the row's
        // end.
        buttonRow.addView(spacer,
                new LinearLayout.LayoutParams(0, 1, 1f));

        buttonRow.addView(createControlButton(this, R.drawable.ic_p_subs_outline, "Audio & subtitles", () -> callbacks.onOpenTracks(), 12));

        // Speed
        LinearLayout speedBtn = createControlButton(this, 0, "1.0×", () -> {}, 12);
        speedText = (TextView) speedBtn.getChildAt(1);
        speedBtn.setOnClickListener(v -> callbacks.onCycleSpeed());
        buttonRow.addView(speedBtn);

        buttonRow.addView(createControlButton(this, R.drawable.ic_p_switch, "VLC", () -> callbacks.onSwitchExternal(), 12));

        LinearLayout nightBtn = createControlButton(this, R.drawable.ic_p_night, "Night mode", () -> {}, 12);
        ImageView nightIconView = (ImageView) nightBtn.getChildAt(0);
        TextView nightLabelView = (TextView) nightBtn.getChildAt(1);
        // The label and icon show the nightMode passed in; a click only forwards to onToggleNight.
        updateNightMode(nightLabelView, nightIconView, nightMode);
        nightBtn.setOnClickListener(v -> {
            callbacks.onToggleNight();
        });
        buttonRow.addView(nightBtn);

        buttonRow.addView(createControlButton(this, R.drawable.ic_p_sleep, "Sleep", () -> callbacks.onOpenSleeper(), 12));

        // The next-episode button exists only when a next episode was reported.
        if (hasNextEpisode) {
            buttonRow.addView(createControlButton(this, R.drawable.ic_p_next, "Next episode", () -> callbacks.onNextEpisode(), 12));
        }

        panel.addView(buttonRow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Root container
        root = new FrameLayout(activity);
        int margin = (int) (32 * scale);
        root.setPadding(margin, 0, margin, (int) (24 * scale));
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        root.addView(panel, panelParams);

        // ── Connecting spinner row ──
        connectingRow = new LinearLayout(activity);
        connectingRow.setOrientation(LinearLayout.HORIZONTAL);
        connectingRow.setGravity(Gravity.CENTER_VERTICAL);
        ProgressBar spinner = new ProgressBar(activity);
        spinner.setIndeterminate(true);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(0xFFFFFFFF));
        int spinSize = (int) (26 * scale);
        connectingRow.addView(spinner, new LinearLayout.LayoutParams(spinSize, spinSize));
        TextView connectingLabel = new TextView(activity);
        connectingLabel.setText("Connecting…");
        connectingLabel.setTextSize(scaleText(16));
        connectingLabel.setTextColor(0xFF92979E);
        LinearLayout.LayoutParams lblParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Reuses the 14*scale corner radius value as the gap between spinner and label.
        lblParams.setMarginStart(cornerRadius);
        connectingRow.addView(connectingLabel, lblParams);
        connectingText = connectingLabel;

        // ── Skip-intro button (hidden by default) ────
        skipIntroRow = createControlButton(this, R.drawable.ic_p_next, "Skip intro", this.callbacks::onSkipIntro, 8);
        skipIntroText = (TextView) skipIntroRow.getChildAt(1);
        skipIntroRow.setVisibility(View.GONE);

        // ── Next-episode quick prompt ──
        nextEpisodePanel = new LinearLayout(activity);
        nextEpisodePanel.setOrientation(LinearLayout.HORIZONTAL);
        nextEpisodePanel.setGravity(Gravity.CENTER_VERTICAL);
        nextEpisodePanel.setVisibility(View.GONE);
        playNextButton = createControlButton(this, R.drawable.ic_p_next, "Play next episode", this.callbacks::onPlayNextEpisode, 8);
        LinearLayout cancelBtn = createControlButton(this, 0, "Cancel", this.callbacks::onCancelNextEpisode, 12);
        // createControlButton adds every button to focusableViews. These two are taken out so the
        // prompt's buttons are not tracked.
        focusableViews.remove(playNextButton);
        focusableViews.remove(cancelBtn);
        nextEpisodePanel.addView(playNextButton);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelParams.setMarginStart((int) (12 * scale));
        nextEpisodePanel.addView(cancelBtn, cancelParams);
    }

    public static void updateNightMode(TextView labelView, ImageView iconView, boolean nightMode) {
        // On uses a blue tint for both the label text and the icon; off uses the grey shared with
        // the other controls.
        labelView.setText(nightMode ? "Night mode on" : "Night mode");
        labelView.setTextColor(nightMode ? 0xFF8AB4F8 : 0xFF92979E);
        iconView.setColorFilter(nightMode ? 0xFF8AB4F8 : 0xFF92979E);
    }

    // Flag bit 4 drops the filled background, flag bit 8 widens the horizontal padding.
    public static LinearLayout createControlButton(
            PlayerControls self, int iconRes, String label, ActionCallback action, int styleFlags) {
        // The background is filled unless bit 4 is set. Side padding is 8*scale, or 18*scale when
        // bit 8 is set.
        boolean filled = (styleFlags & 4) == 0;
        boolean tight = (styleFlags & 8) == 0;
        float scale = self.scale;
        ExoPlayerActivity activity = self.activity;
        LinearLayout btn = new LinearLayout(activity);
        btn.setOrientation(LinearLayout.HORIZONTAL);
        btn.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (9 * scale);
        int iconPadH = (int) ((tight ? 8 : 18) * scale);
        btn.setPadding(iconPadH, pad, iconPadH, pad);
        btn.setFocusable(true);
        btn.setClickable(true);

        btn.setOnClickListener(v -> action.onClicked());

        ImageView icon = new ImageView(activity);
        // With iconRes 0 the icon is still added but gone, so the label stays child 1 and no start
        // margin is applied.
        if (iconRes != 0) icon.setImageResource(iconRes);
        icon.setColorFilter(0xFF92979E);
        icon.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
        int iconSize = (int) (20 * scale);
        LinearLayout.LayoutParams iconParams =
                new LinearLayout.LayoutParams(iconSize, iconSize);
        btn.addView(icon, iconParams);

        TextView lbl = new TextView(activity);
        lbl.setText(label);
        lbl.setTextSize(self.scaleText(14));
        lbl.setTextColor(0xFF92979E);
        lbl.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        lbl.setIncludeFontPadding(false);
        // An empty label is gone, leaving an icon-only button.
        lbl.setVisibility((label.length() > 0 ? View.VISIBLE : View.GONE));
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (iconRes != 0) lp.setMarginStart(pad);
        btn.addView(lbl, lp);

        GradientDrawable bg = new GradientDrawable();
        int radius = (int) (40 * scale);
        bg.setCornerRadius(radius);
        btn.setBackground(bg);
        applyButtonBackground(bg, filled, self, false);

        // Focus repaints the same drawable, so the fill and stroke follow focus while the corner
        // radius stays.
        btn.setOnFocusChangeListener((v, hasFocus) -> {
            applyButtonBackground(bg, filled, self, hasFocus);
        });

        self.focusableViews.add(btn);
        return btn;
    }

    public static void applyButtonBackground(
            GradientDrawable bg, boolean filled, PlayerControls self, boolean focused) {
        // The fill is dark when focused or filled, and transparent only for an unfilled, unfocused
        // button. The stroke is at least 1 pixel (at scale 0.5, 0.75 truncates to 0 and becomes 1)
        // and shows only with focus.
        bg.setColor(!focused && !filled ? 0x00000000 : 0xFF272C34);
        int stroke = Math.max(1, (int) (1.5f * self.scale));
        bg.setStroke(stroke, focused ? 0xFF8AB4F8 : 0x00000000);
    }

    public float scaleText(float sp) {
        // setTextSize treats its argument as sp and multiplies by scaledDensity, so dividing here
        // makes the text sp*scale pixels. With scale 1.333 and scaledDensity 2, 14 becomes 9.33
        // sp, which is about 18.7 pixels.
        return sp * scale / activity.getResources().getDisplayMetrics().scaledDensity;
    }

    public static String formatTime(long ms) {
        // Milliseconds are truncated to whole seconds and negatives clamp to 0. For example,
        // 3,725,000 gives 1:02:05 and 65,000 gives 1:05.
        long total = ms / 1000;
        if (total < 0) total = 0;
        long h = total / 3600;
        long m = (total % 3600) / 60;
        long s = total % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) sb.append(String.format("%d:%02d:%02d", h, m, s));
        else sb.append(String.format("%d:%02d", m, s));
        return sb.toString();
    }

    public boolean isTrackedView(View v) {
        // A null view or disabled focus tracking gives false.
        return focusEnabled && v != null && focusableViews.contains(v);
    }

    public void showSkipIntro(final String label) {
        final View row = skipIntroRow;
        // Null hides the button. Any other label updates the text and shows it. Visibility is set
        // only when it actually changes.
        if (label == null) {
            if (row.getVisibility() == View.VISIBLE) {
                row.setVisibility(View.GONE);
            }
        } else {
            skipIntroText.setText(label);
            if (row.getVisibility() != View.VISIBLE) {
                row.setVisibility(View.VISIBLE);
            }
        }
    }
}
