/*
 * A row of five stars showing a rating from 0 to 5. While the view is enabled and clickable, a
 * tap or drag on it sets the rating, in whole or half steps (setStepSize), and tells the
 * OnRatingChangeListener. The stars are drawn in code.
 */
package com.telravik.online.shopping.youmi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RatingBars extends View {

    /** How finely a touch sets the rating. */
    public enum StepSize {
        /**
         * Half lets a touch set ratings such as 2.5; Full allows only whole stars.
         */
        Half(0.5f), Full(1f);

        final float step;

        StepSize(float step) {
            this.step = step;
        }
    }

    /** Told the new rating after a touch changes it. */
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;

    /**
     * The current rating, 0 to 5; setStar clamps it and so does ratingAt.
     */
    private float star;
    private StepSize stepSize = StepSize.Full;
    private OnRatingChangeListener onRatingChangeListener;
    /**
     * Each star is a 20dp square, with 6dp between stars.
     */
    private final int starSize;
    private final int starPadding;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public RatingBars(Context context) {
        this(context, null);
    }

    public RatingBars(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = dp(20);
        starPadding = dp(6);
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        fillPaint.setColor(Color.parseColor("#FFB400"));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setStar(float star) {
        // Shows a rating from code without telling the listener; 7 becomes 5 and -1 becomes 0.
        this.star = Math.max(0f, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setStepSize(StepSize stepSize) {
        // Null falls back to Full; the current rating is kept even if it is not a multiple of the
        // new step.
        this.stepSize = stepSize == null ? StepSize.Full : stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five squares and four gaps: at density 1 that is 5*20 + 4*6 = 124px wide and 20px high,
        // plus padding.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starPadding;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or non-clickable view lets the touch pass, so a display-only rating ignores
        // taps.
        if (!isEnabled() || !isClickable()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float rating = ratingAt(event.getX());
                // The listener hears only real changes, so dragging within one step reports once.
                if (rating != star) {
                    star = rating;
                    invalidate();
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(star);
                    }
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only the release counts as a click, for click listeners on the view.
                    performClick();
                }
                return true;
            default:
                // Other actions are consumed too, so the view goes on receiving the rest of the
                // gesture.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The rating for a touch at x: the stars up to x, rounded up to the step. */
    private float ratingAt(float x) {
        float pitch = starSize + starPadding;
        // Example at density 1 (pitch 26px, star 20px): x = 33 gives position 1.27, whole 1, 7px
        // into the second star, inStar 0.35 and value 1.35; Full rounds that up to 2 and Half to
        // 1.5.
        float position = (x - getPaddingLeft()) / pitch;
        int whole = (int) Math.floor(position);
        float inStar = (position - whole) * pitch / starSize;
        // A touch in the gap after a star gives inStar above 1, which is capped, so it counts that
        // whole star.
        float value = whole + Math.min(1f, Math.max(0f, inStar));
        float stepped = (float) Math.ceil(value / stepSize.step) * stepSize.step;
        // Touches left of the stars give 0 and touches right of them give 5.
        return Math.max(0f, Math.min(STAR_COUNT, stepped));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            buildStar(left, top);
            canvas.drawPath(starPath, emptyPaint);
            // Example with rating 2.5: stars 0 and 1 are filled fully, star 2 over its left half,
            // and stars 3 and 4 stay grey.
            float fill = Math.max(0f, Math.min(1f, star - i));
            if (fill > 0f) {
                // The clip is saved and restored so it limits only this star's fill.
                canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    /** Puts a five-pointed star filling the square at (left, top) into starPath. */
    private void buildStar(float left, float top) {
        starPath.reset();
        float cx = left + starSize / 2f;
        // The centre is lowered by 5% of the size within the square.
        float cy = top + starSize / 2f + starSize * 0.05f;
        float outer = starSize / 2f;
        float inner = outer * 0.4f;
        // Ten vertices 36 degrees apart, starting straight up at -90 degrees and alternating outer
        // and inner radius, traced into one closed outline.
        for (int k = 0; k < 10; k++) {
            double angle = Math.toRadians(-90 + k * 36);
            float r = k % 2 == 0 ? outer : inner;
            float px = cx + (float) (r * Math.cos(angle));
            float py = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(px, py);
            } else {
                starPath.lineTo(px, py);
            }
        }
        starPath.close();
    }
}
