/*
 * Plays a URL from the launching intent full-screen with LibVLC and hands back the last position,
 * duration, a failure flag and a switchBack flag to the caller as its result. onCreate builds the
 * whole UI in code: a video layout, a centered status text, and a bottom control panel with title,
 * seek bar, button row and time text. It then creates the player and starts a repeating progress
 * task on the main-thread handler. updateProgress keeps the position and duration fields, the seek
 * bar and the time text in step with the player. Key events pass through dispatchKeyEvent to
 * seeking, play/pause and control visibility. Accessors throw through
 * ViewAccessKt.throwUninitialized when a view or the player is still null, so they assume onCreate
 * has finished building them.
 */
package com.dalsanix.reconstruction.dalsanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

import unnamed.ActionCallback;
import unnamed.ActivityRunnable;
import unnamed.ButtonClickListener;
import unnamed.ButtonFocusListener;
import unnamed.ControlClickListener;
import unnamed.DialogDismissListener;
import unnamed.OptionList;
import unnamed.PlayerEventListener;
import unnamed.Failures;
import unnamed.ProgressUpdateTask;
import unnamed.RangesKt;
import unnamed.SeekBarChangeListener;
import unnamed.TaskRunnable;
import unnamed.TrackLabelsKt;
import unnamed.TrackSelectionListener;
import unnamed.ViewAccessKt;
import unnamed.CharSequenceUtilsKt;

public final class VlcPlayerActivity extends Activity {
    public static final int defaultFlags = 0;

    public LinearLayout controls;
    /**
     * One-way flag set only by showStatus. Once true, later showStatus calls do nothing,
     * updateProgress no longer rewrites or hides the status text, and finishWithResult returns
     * RESULT_CANCELED.
     */
    public boolean failed;
    /**
     * Every delayed task in this class is posted to this main-looper handler, so onDestroy can
     * drop them all with one removeCallbacksAndMessages(null).
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 5 s after scheduleHideControls, and only while playing. It is removed when the
     * controls are hidden and when a track dialog opens.
     */
    public final ActivityRunnable hideControlsTask = new ActivityRunnable(this, 0);

    /**
     * Reference point for updateProgress's 8 s "still opening" check.
     */
    public final long createdAt;
    public LibVLC libVlc;
    /**
     * Posted 60 s after onCreate starts playback; in this class it is only cleared by onDestroy.
     */
    public final ActivityRunnable openTimeoutTask = new ActivityRunnable(this, 1);

    public TextView timeText;
    public SeekBar progressBar;

    public TextView statusText;

    /**
     * Posted once, with no delay, at the end of onCreate.
     */
    public final ProgressUpdateTask progressTask = new ProgressUpdateTask(5, this);
    public Button playButton;
    public MediaPlayer player;

    /**
     * Last playback time in ms. It stays -1 until the player reports a time of zero or more, and
     * it is returned as extra_position.
     */
    public long position;

    /**
     * Media length in ms. It stays -1 until the player reports a positive length, and it is
     * returned as extra_duration.
     */
    public long duration;
    /**
     * While true, updateProgress leaves the seek bar's progress and key increment untouched.
     */
    public boolean seeking;

    public VlcPlayerActivity() {
        this.position = -1L;
        this.duration = -1L;
        // Taken at construction rather than in onCreate, so the 8 s window counts from when the
        // object was created.
        this.createdAt = SystemClock.elapsedRealtime();
    }

    /**
     * Integer division floors to whole seconds, and negatives clamp to zero. For example, 3725000
     * ms gives 3725 s, which is 1 h 2 min 5 s, formatted "1:02:05". 65000 gives "1:05", and -1
     * gives "0:00". Hours are left out when zero.
     */
    public static String formatTime(long time) {
        long totalSeconds = time / 1000;
        long seconds = totalSeconds >= 0 ? totalSeconds : 0L;
        long hours = seconds / 3600;
        long remainingAfterHours = seconds % 3600;
        long minutes = remainingAfterHours / 60;
        long remainingSeconds = remainingAfterHours % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", Arrays.copyOf(new Object[]{hours, minutes, remainingSeconds}, 3));
        }
        return String.format("%d:%02d", Arrays.copyOf(new Object[]{minutes, remainingSeconds}, 2));
    }

    /**
     * Builds a new pill-shaped background with a 40 dp corner radius on every call. Focus swaps
     * between two fixed fill and text color pairs.
     */
    public static final void styleButton(Button button, VlcPlayerActivity activity, boolean focused) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(activity.dpToPx(40));
        background.setColor(focused ? Color.WHITE : 872415231);
        button.setBackground(background);
        button.setTextColor(focused ? -15855597 : Color.WHITE);
    }

    /**
     * Any pending hide task is removed first, so each call restarts the 5 s timer instead of
     * stacking posts. When paused nothing is posted, so the controls stay up.
     */
    public final void scheduleHideControls() {
        Handler handler = this.handler;
        handler.removeCallbacks(this.hideControlsTask);
        MediaPlayer player = this.player;
        if (player == null) {
            ViewAccessKt.throwUninitialized("player");
            throw null;
        }
        if (player.isPlaying()) {
            handler.postDelayed(this.hideControlsTask, 5000);
        }
    }

    /**
     * Truncates toward zero. For example, 40 dp at density 1.5 gives 60 px, and 1 dp at density
     * 0.75 gives 0.
     */
    public final int dpToPx(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * One-shot: the first message wins, and calls made after a failure or while finishing are
     * ignored. It shows the message, then posts a task on the handler 2 s later.
     */
    public final void showStatus(String message) {
        if (this.failed || isFinishing()) {
            return;
        }
        this.failed = true;

        TextView statusText = this.statusText;
        if (statusText == null) {
            ViewAccessKt.throwUninitialized("status");
            throw null;
        }
        statusText.setVisibility(View.VISIBLE);

        statusText = this.statusText;
        if (statusText == null) {
            ViewAccessKt.throwUninitialized("status");
            throw null;
        }
        statusText.setText(message);

        Runnable finishRunnable = new ActivityRunnable(this, 2);
        this.handler.postDelayed(finishRunnable, 2000);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Back key-up is swallowed, so the key-down branch below handles back exactly once per
        // press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        // Every other non-down event goes to default dispatch untouched.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        // Media keys act whatever has focus and whether or not the controls are shown. Rewind
        // jumps 10 s back and fast-forward 30 s ahead. PLAY, PAUSE and PLAY_PAUSE all toggle, so
        // PLAY while playing pauses. Back finishes with switchBack false.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                seekBy(-10000L);
                setControlsVisible(true);
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                seekBy(30000L);
                setControlsVisible(true);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                togglePlayPause();
                setControlsVisible(true);
                return true;
            case KeyEvent.KEYCODE_BACK:
                finishWithResult(false);
                return true;
        }

        // While the controls are shown, focused buttons and the seek bar handle keys themselves
        LinearLayout controls = this.controls;
        if (controls == null) {
            ViewAccessKt.throwUninitialized("controls");
            throw null;
        }
        if (controls.getVisibility() == View.VISIBLE) {
            // When a button or the seek bar has focus, the hide timer restarts and default
            // dispatch handles the key. D-pad keys then move focus or step the seek bar instead of
            // seeking through seekBy.
            if (this.getCurrentFocus() instanceof Button) {
                scheduleHideControls();
                return super.dispatchKeyEvent(event);
            }
            android.view.View focused = this.getCurrentFocus();

            SeekBar progressBar = this.progressBar;
            if (progressBar == null) {
                ViewAccessKt.throwUninitialized("progress");
                throw null;
            }
            if (focused == progressBar) {
                scheduleHideControls();
                return super.dispatchKeyEvent(event);
            }
        }

        // Reached when the controls are hidden, or when they are shown but neither a button nor
        // the seek bar has focus.
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            // Up or down reveals the controls and moves focus to the play button, which hands
            // later D-pad keys to the focus branch above.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                setControlsVisible(true);
                Button button = this.playButton;
                if (button != null) {
                    button.requestFocus();
                    return true;
                }
                ViewAccessKt.throwUninitialized("playButton");
                throw null;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT:
                seekBy(-10000L);
                setControlsVisible(true);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                seekBy(10000L);
                setControlsVisible(true);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                togglePlayPause();
                setControlsVisible(true);
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Refreshes position and duration first so the caller gets current values. A failed session
     * returns RESULT_CANCELED with failed=true. Position and duration may still be -1 if
     * playback never started.
     */
    public final void finishWithResult(boolean switchBack) {
        // Once finishing, repeated calls are ignored, so a second trigger cannot overwrite the
        // result already set.
        if (isFinishing()) {
            return;
        }
        updateProgress();

        long pos = this.position;
        long dur = this.duration;
        boolean fail = this.failed;
        // Failure takes precedence: a failed session is canceled even if a position was reached.
        int code = fail ? Activity.RESULT_CANCELED : Activity.RESULT_OK;

        Intent intent = new Intent()
                .putExtra("extra_position", pos)
                .putExtra("extra_duration", dur)
                .putExtra("failed", fail)
                .putExtra("switchBack", switchBack);

        setResult(code, intent);
        finish();
    }

    /**
     * Returns silently when the player reports no tracks of the requested kind (null is treated as
     * empty), so no dialog opens.
     */
    public final void showTrackDialog(boolean isAudio) {
        MediaPlayer player = this.player;
        if (player == null) {
            ViewAccessKt.throwUninitialized("player");
            throw null;
        }
        MediaPlayer.TrackDescription[] tracks = isAudio ? player.getAudioTracks() : player.getSpuTracks();

        if (tracks == null) {
            tracks = new MediaPlayer.TrackDescription[0];
        }

        if (tracks.length == 0) {
            return;
        }

        // This is a track id, not a list index; the loop below maps it to an index.
        int selected = isAudio ? player.getAudioTrack() : player.getSpuTrack();

        ArrayList<String> labels = new ArrayList<String>(tracks.length);
        String label;
        // Tracks without a name get a label built by TrackLabelsKt.prefixed from the id and "Track
        // ".
        for (MediaPlayer.TrackDescription track : tracks) {
            if (track.name != null) {
                label = track.name;
            } else {
                label = TrackLabelsKt.prefixed(track.id, "Track ");
            }
            labels.add(label);
        }

        String[] array = labels.toArray(new String[0]);
        // Pending hiding is cancelled so the controls stay up while the dialog is open.
        this.handler.removeCallbacks(this.hideControlsTask);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle(isAudio ? "Audio" : "Subtitles");

        // Finds the list position of the current track id. For example, ids [-1, 2, 5] with id 5
        // selected give checked = 2. If no id matches, -1 leaves no item checked.
        int checked = -1;
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].id == selected) {
                checked = i;
                break;
            }
        }

        AlertDialog.Builder dialogBuilder = builder.setSingleChoiceItems(
                array,
                checked,
                new TrackSelectionListener(isAudio, this, tracks));

        DialogDismissListener dismissListener = new DialogDismissListener(this, 3);

        dialogBuilder.setOnDismissListener(dismissListener).show();
    }

    /**
     * Produces an unstyled-focus button whose click runs the callback through ButtonClickListener.
     * Its focus listener is given the button and the activity. Zeroed minimum heights let the 8 dp
     * vertical padding set the height, and a 10 dp end margin spaces the row. The caller must add
     * the button to a layout.
     */
    public final Button createButton(String label, ActionCallback callback) {
        Button button = new Button(this);
        button.setText(label);
        button.setAllCaps(false);
        button.setTextSize(14f);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setPadding(dpToPx(20), dpToPx(8), dpToPx(20), dpToPx(8));

        styleButton(button, this, false);

        button.setOnFocusChangeListener(new ButtonFocusListener(button, this));
        button.setOnClickListener(new ButtonClickListener(callback, this));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(dpToPx(10));

        button.setLayoutParams(layoutParams);
        return button;
    }

    /**
     * On API 30+ it uses the activity's display, falling back to the default display when that is
     * null. It then compares the larger side of the real pixel metrics with the larger side of the
     * physical display mode.
     */
    public final boolean isScaledDisplay() {
        Display display;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display = this.getDisplay();
            if (display == null) {
                display = this.getWindowManager().getDefaultDisplay();
            }
        } else {
            display = this.getWindowManager().getDefaultDisplay();
        }

        Display.Mode mode = display.getMode();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);

        // Taking the max of width and height makes the comparison independent of orientation.
        int pixelWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        int physicalWidth = Math.max(mode.getPhysicalWidth(), mode.getPhysicalHeight());

        // True only when the physical mode is more than 20% larger. For example, 3840 physical
        // against 1920 px is true, while 1920 against 1920 is false. A zero pixel size yields
        // false.
        return pixelWidth > 0 && physicalWidth > pixelWidth * 1.2;
    }

    /**
     * Reads the live time from the player rather than the cached position field, then refreshes
     * the UI right away so the time text reflects the jump.
     */
    public final void seekBy(long deltaMs) {
        MediaPlayer player = this.player;
        if (player == null) {
            ViewAccessKt.throwUninitialized("player");
            throw null;
        }
        long duration = player.getLength();
        long current = player.getTime();
        long target = current + deltaMs;

        if (duration > 0) {
            // With a known length the target stays at least 1 s before the end. For example,
            // length 60000, time 55000 and +10000 give 59000.
            target = RangesKt.coerceIn(target, 0L, duration - 1000);
        }

        // With an unknown length only the lower bound at 0 applies.
        if (target < 0) {
            target = 0L;
        }
        player.setTime(target);

        this.updateProgress();
    }

    public final void setControlsVisible(boolean visible) {
        LinearLayout controls = this.controls;
        if (controls == null) {
            ViewAccessKt.throwUninitialized("controls");
            throw null;
        }
        // GONE rather than INVISIBLE, so dispatchKeyEvent's visibility check treats hidden
        // controls as absent.
        controls.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (visible) {
            this.scheduleHideControls();
        } else {
            this.handler.removeCallbacks(this.hideControlsTask);
        }
    }

    public final void togglePlayPause() {
        MediaPlayer player = this.player;
        if (player == null) {
            ViewAccessKt.throwUninitialized("player");
            throw null;
        }
        // The label uses this pre-toggle reading: if it was playing, the button now offers "Play",
        // otherwise "Pause".
        boolean playing = player.isPlaying();
        if (playing) {
            player.pause();
        } else {
            player.play();
        }

        TextView button = this.playButton;
        if (button != null) {
            button.setText(playing ? "Play" : "Pause");
        } else {
            ViewAccessKt.throwUninitialized("playButton");
            throw null;
        }
    }

    /**
     * Runs on the main thread from seekBy, finishWithResult and any posted tasks. It updates the
     * status text, the cached position and duration, the seek bar and the time text, in that
     * order.
     */
    public final void updateProgress() {
        MediaPlayer player = this.player;
        if (player == null) {
            ViewAccessKt.throwUninitialized("player");
            throw null;
        }
        long currentTime = player.getTime();
        long totalLength = player.getLength();

        // After 8 s with no positive playback time, and no failure shown, the status text is
        // replaced with a longer-wait hint. It is left alone if it already starts with
        // "Buffering".
        if (currentTime <= 0 && !this.failed &&
                SystemClock.elapsedRealtime() - this.createdAt > 8000) {

            TextView statusTextView = this.statusText;
            if (statusTextView == null) {
                ViewAccessKt.throwUninitialized("status");
                throw null;
            }

            CharSequence text = statusTextView.getText();

            // A plain String uses String.startsWith. Other CharSequence types go through
            // CharSequenceUtilsKt over the 9 characters of "Buffering".
            boolean isBuffering = !(text instanceof String) ?
                    CharSequenceUtilsKt.startsWith(text, "Buffering", 0, 9) :
                    ((String) text).startsWith("Buffering");

            if (!isBuffering) {
                statusTextView = this.statusText;
                if (statusTextView == null) {
                    ViewAccessKt.throwUninitialized("status");
                    throw null;
                }
                statusTextView.setText("Still opening… this can take up to a minute on some TVs.");
            }
        }

        // The first positive time hides the status text. A failure message stays visible.
        if (currentTime > 0) {
            TextView statusTextView = this.statusText;
            if (statusTextView == null) {
                ViewAccessKt.throwUninitialized("status");
                throw null;
            }
            if (statusTextView.getVisibility() == View.VISIBLE && !this.failed) {
                statusTextView = this.statusText;
                if (statusTextView == null) {
                    ViewAccessKt.throwUninitialized("status");
                    throw null;
                }
                statusTextView.setVisibility(View.GONE);
            }
        }

        // Zero is stored as a position, but a length is only stored when positive, so duration
        // stays -1 for live or unknown-length media.
        if (currentTime >= 0) {
            this.position = currentTime;
        }
        if (totalLength > 0) {
            this.duration = totalLength;
        }

        SeekBar progress = this.progressBar;
        if (progress == null) {
            ViewAccessKt.throwUninitialized("progress");
            throw null;
        }
        // Seeking by bar is allowed only when the length is known and the player reports the media
        // seekable.
        progress.setEnabled(totalLength > 0 && player.isSeekable());

        if (totalLength > 0 && !this.seeking) {
            SeekBar progressBar = this.progressBar;
            if (progressBar == null) {
                ViewAccessKt.throwUninitialized("progress");
                throw null;
            }
            // Scales to per-mille, matching the max of 1000 set in onCreate. For example, 30000 of
            // 120000 ms gives 250. The multiply happens first in long arithmetic, so precision is
            // kept before the cast.
            int relativeProgress = (int) (1000 * currentTime / totalLength);
            int max = progressBar.getMax();
            if (max < 0) {
                Failures.illegalArgument("Cannot coerce value to an empty range: maximum " + max + " is less than minimum 0.");
                return;
            }
            if (relativeProgress < 0) {
                relativeProgress = 0;
            } else if (relativeProgress > max) {
                relativeProgress = max;
            }
            progressBar.setProgress(relativeProgress);

            progressBar = this.progressBar;
            if (progressBar == null) {
                ViewAccessKt.throwUninitialized("progress");
                throw null;
            }
            // The D-pad step equals 10 s in bar units. For example, 1000 × 10000 / 120000 is 83.
            // For a 3 h file (10800000 ms) it comes to 0 and is raised to 1.
            int increment = (int) (progressBar.getMax() * 10000L / totalLength);
            progressBar.setKeyProgressIncrement(increment >= 1 ? increment : 1);
        }

        TextView timeText = this.timeText;
        if (timeText == null) {
            ViewAccessKt.throwUninitialized("time");
            throw null;
        }
        // Shows "--:--" for the total while the length is unknown. The current side prints "0:00"
        // for zero or negative times.
        timeText.setText(formatTime(currentTime) + " / " +
                (totalLength > 0 ? formatTime(totalLength) : "--:--"));
    }

    @Override
    public final void onBackPressed() {
        // Same outcome as the back key handled in dispatchKeyEvent.
        finishWithResult(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String url = this.getIntent().getStringExtra("url");
        // Without a URL the activity finishes before any view or player exists and sets no result.
        // The null checks in onPause and onDestroy cover this path.
        if (url == null || url.length() == 0) {
            this.finish();
            return;
        }

        String title = this.getIntent().getStringExtra("title");
        String label = title != null ? title : "";

        Log.i("DalsaNixVLC", "screen scaled: " + this.isScaledDisplay());
        // Resume point in ms. Zero or less starts from the beginning.
        long resumePosition = this.getIntent().getLongExtra("position", 0L);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        VLCVideoLayout videoLayout = new VLCVideoLayout(this);
        root.addView(videoLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView status = new TextView(this);
        status.setText("Connecting…");
        status.setTextColor(-7170146);
        status.setTextSize(18f);
        this.statusText = status;

        FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(status, statusParams);

        LinearLayout controlsLayout = new LinearLayout(this);
        controlsLayout.setOrientation(LinearLayout.VERTICAL);
        controlsLayout.setPadding(dpToPx(48), dpToPx(24), dpToPx(48), dpToPx(28));

        GradientDrawable background = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{-436207616, 0}
        );
        controlsLayout.setBackground(background);

        TextView titleView = new TextView(this);
        titleView.setText(label);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20f);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        controlsLayout.addView(titleView);

        SeekBar progress = new SeekBar(this);
        // 1000 steps, so progress is per-mille of the length, as computed in updateProgress.
        progress.setMax(1000);
        progress.setFocusable(true);
        progress.setContentDescription("Playback position");
        progress.setProgressTintList(ColorStateList.valueOf(-7686920));
        progress.setThumbTintList(ColorStateList.valueOf(-7686920));
        progress.setOnSeekBarChangeListener(new SeekBarChangeListener(this, progress));

        this.progressBar = progress;
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40));
        progressParams.topMargin = dpToPx(12);

        controlsLayout.addView(progress, progressParams);

        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER_VERTICAL);

        // The play button is created first so the field is set, but it is added third. The row
        // order is −1 min, −10 sec, play, +10 sec, +1 min, time, Audio, Subtitles, DalsaNix
        // player.
        this.playButton = this.createButton("Pause", new ControlClickListener(this, 4));
        buttonRow.addView(this.createButton("−1 min", new ControlClickListener(this, 5)));
        buttonRow.addView(this.createButton("−10 sec", new ControlClickListener(this, 6)));

        Button btn = this.playButton;
        if (btn == null) {
            ViewAccessKt.throwUninitialized("playButton");
            throw null;
        }
        buttonRow.addView(btn);

        buttonRow.addView(this.createButton("+10 sec", new ControlClickListener(this, 7)));
        buttonRow.addView(this.createButton("+1 min", new ControlClickListener(this, 0)));

        TextView timeText = new TextView(this);
        timeText.setTextColor(-3946547);
        timeText.setTextSize(14f);
        timeText.setPadding(dpToPx(16), 0, 0, 0);
        this.timeText = timeText;

        // Zero width with weight 1 lets the time text take the leftover space, which pushes the
        // last three buttons to the right end.
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        timeParams.weight = 1f;
        buttonRow.addView(timeText, timeParams);

        buttonRow.addView(this.createButton("Audio", new ControlClickListener(this, 1)));
        buttonRow.addView(this.createButton("Subtitles", new ControlClickListener(this, 2)));
        buttonRow.addView(this.createButton("DalsaNix player", new ControlClickListener(this, 3)));

        LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonRowParams.topMargin = dpToPx(10);
        controlsLayout.addView(buttonRow, buttonRowParams);

        this.controls = controlsLayout;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(controlsLayout, layoutParams);

        this.setContentView(root);

        // LibVLC options: HTTP reconnect, a 2000 ms network cache, and no statistics.
        String[] optionsArray = new String[]{"--http-reconnect", "--network-caching=2000", "--no-stats"};
        OptionList optionList = new OptionList(0, optionsArray);

        ArrayList<String> optionsList = new ArrayList<>(optionList);
        this.libVlc = new LibVLC(this, optionsList);
        LibVLC lib = this.libVlc;
        if (lib == null) {
            ViewAccessKt.throwUninitialized("libVlc");
            throw null;
        }

        this.player = new MediaPlayer(lib);
        // Calls isScaledDisplay again; its result is passed as attachViews' last argument.
        this.player.attachViews(videoLayout, null, true, isScaledDisplay());

        lib = this.libVlc;
        if (lib == null) {
            ViewAccessKt.throwUninitialized("libVlc");
            throw null;
        }

        Uri uri = Uri.parse(url);
        Media media = new Media(lib, uri);
        media.setHWDecoderEnabled(true, false);

        if (resumePosition > 0) {
            // VLC's start-time option takes seconds, so ms are divided as a double. For example,
            // 90500 gives ":start-time=90.5".
            media.addOption(":start-time=" + (double) resumePosition / 1000.0);
        }

        // The media is handed to the player before the local reference is released.
        this.player.setMedia(media);
        media.release();

        this.player.setEventListener(new PlayerEventListener(22, this));
        this.player.play();

        // Progress updates begin at once. The delayed task is posted 60 s out, and the controls
        // are shown for the first time.
        this.handler.post(this.progressTask);
        this.handler.postDelayed(this.openTimeoutTask, 60000L);
        this.setControlsVisible(true);
    }

    @Override
    public final void onDestroy() {
        // Pending tasks are cleared before teardown so none run against a player being torn down.
        this.handler.removeCallbacksAndMessages(null);
        if (this.player != null) {
            this.player.setEventListener(null);
            this.player.detachViews();

            MediaPlayer player = this.player;
            if (player == null) {
                ViewAccessKt.throwUninitialized("player");
                throw null;
            }
            LibVLC lib = this.libVlc;
            if (lib == null) {
                ViewAccessKt.throwUninitialized("libVlc");
                throw null;
            }
            // The main thread detaches listener and views; the player and the LibVLC instance are
            // then passed to a background thread through TaskRunnable.
            Thread teardownThread = new Thread(new TaskRunnable(28, player, lib));
            teardownThread.start();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses when the activity leaves the foreground. The null check covers the early finish
        // in onCreate, before a player exists.
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
        }
    }
}
