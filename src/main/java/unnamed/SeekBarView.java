/*
 * Draws the player's scrub bar and turns D-pad and touch input into seeks on the activity. The
 * track is inset 10 scaled pixels on each side, and progress is the drawn fraction. A touch sets
 * progress directly and keeps dragging true until release. Key steps and the seek on release read
 * the duration stored on the controls.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalsanix.reconstruction.dalsanix.ExoPlayerActivity;

/**
 * The scrub bar: a track with the played part and a thumb. While focused, left and right move the
 * playhead by 1% of the known duration; a touch drag moves the thumb and seeks on release.
 */
public final class SeekBarView extends View {
    public final PlayerControls controls;
    public final ExoPlayerActivity activity;
    // Played fraction, 0..1. The activity updates it unless the bar is being dragged.
    public float progress;
    public boolean dragging;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeekBarView(PlayerControls controls, ExoPlayerActivity activity) {
        super(activity);
        this.controls = controls;
        this.activity = activity;
        setFocusable(true);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scale = controls.scale;
        float left = 10 * scale;
        float right = getWidth() - 10 * scale;
        float centerY = getHeight() / 2f;
        float half = (isFocused() ? 3 : 2) * scale;
        // Progress above 1 stops at the right end of the track.
        float playedX = left + (right - left) * Math.min(progress, 1f);
        paint.setColor(0x4DFFFFFF);
        canvas.drawRect(left, centerY - half, right, centerY + half, paint);
        paint.setColor(0xFF8AB4F8);
        canvas.drawRect(left, centerY - half, playedX, centerY + half, paint);
        // The thumb grows and turns white while the bar has focus.
        paint.setColor(isFocused() ? 0xFFFFFFFF : 0xFF8AB4F8);
        canvas.drawCircle(playedX, centerY, (isFocused() ? 9 : 6) * scale, paint);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long durationMs = controls.durationMs;
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && durationMs > 0L) {
            // One step is 1% of the duration: with 3,600,000 ms and progress 0.5, left seeks to
            // 1,764,000 and right to 1,836,000.
            long step = durationMs / 100;
            long target = (long) (progress * durationMs) + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -step : step);
            activity.seekTo(target);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Maps x into the track between the insets; max(1, …) avoids a zero or negative divisor on
        // a tiny view. With scale 1 and width 220, x 110 gives 100/200 = 0.5.
        float fraction = (event.getX() - 10 * controls.scale) / Math.max(1f, getWidth() - 20 * controls.scale);
        progress = Math.max(0f, Math.min(1f, fraction));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                activity.seekTo((long) (progress * controls.durationMs));
                break;
            // Cancel and other actions end the drag without seeking, though progress keeps the
            // touched fraction.
            default:
                dragging = false;
                break;
        }
        invalidate();
        // Consuming each event while enabled keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }
}
