/*
 * A horizontal progress bar with rounded ends: a grey track, filled from the left in the colour
 * given to setColor by currentCount / maxCount, with the percentage written on the right.
 */
package com.telravik.online.shopping.youmi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ProgressView extends View {

    /**
     * Default 100; setMaxCount accepts any value, and onDraw treats 0 or less as an empty bar.
     */
    private float maxCount = 100f;
    private float currentCount;
    private int color = Color.parseColor("#FF4E10");

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /** The fill colour, as "#RRGGBB". */
    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read.
        this.color = Color.parseColor(color);
        invalidate();
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        // Negative counts become 0; counts above maxCount are kept and drawn as a full bar.
        this.currentCount = Math.max(0f, currentCount);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        // The width comes from the parent's spec; the height is 20dp unless the spec fixes or caps
        // it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: current 30 of max 40 gives 0.75 and "75%"; 50 of 40 is capped at 1 and shows
        // "100%".
        float fraction = maxCount <= 0 ? 0f : Math.min(1f, currentCount / maxCount);
        String percent = Math.round(fraction * 100) + "%";
        // Room for the widest label plus a gap of a third of the height is kept on the right, so
        // the bar has the same length whatever percentage is shown.
        float textWidth = textPaint.measureText("100%") + getHeight() / 3f;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight() - textWidth;
        // The bar is 8dp thick, or thinner when the padded height is smaller, and is centred
        // vertically.
        float barHeight = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        float top = (getHeight() - barHeight) / 2f;
        float radius = barHeight / 2f;
        rect.set(left, top, right, top + barHeight);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (fraction > 0f) {
            fillPaint.setColor(color);
            // The fill is at least one bar height long, so a small non-zero fraction still shows
            // as a round dot instead of a squashed shape.
            rect.set(left, top, left + Math.max(barHeight, (right - left) * fraction), top + barHeight);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Shifts the baseline so the text's ascent-to-descent box is centred on the view's middle
        // line.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        // Drawn right-aligned at the padded right edge, because of Align.RIGHT set in the
        // constructor.
        canvas.drawText(percent, getWidth() - getPaddingRight(), baseline, textPaint);
    }
}
