/*
 * Custom View that draws a horizontal progress bar with a percentage label. setProcess clamps and
 * stores the value, then invalidates the view; onDraw lays out the bar and the text inside the
 * padding. onMeasure takes the full offered width and a default height of 14dp.
 */
package com.telravik.online.shopping.youmi.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 限时抢购的已抢进度条：浅色底条上画出已抢部分，右侧写出百分比。
 * setProcess 收的是百分数（0–100），超出范围的值按边界画。
 */
public class ProcessView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Stays within 0–100 after setProcess and starts at 0.
     */
    private double process;

    public ProcessView(Context context) {
        this(context, null);
    }

    public ProcessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#FFE3D9"));
        fillPaint.setColor(Color.parseColor("#FF4E10"));
        textPaint.setColor(Color.parseColor("#FF4E10"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /**
     * 设置已抢百分比并重画。
     */
    public void setProcess(double process) {
        // NaN is mapped to 0 explicitly because every comparison with NaN is false, so it would
        // otherwise slip past both bounds.
        if (Double.isNaN(process) || process < 0) {
            process = 0;
        } else if (process > 100) {
            process = 100;
        }
        this.process = process;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        // The width is taken as offered even for wrap_content, so the view stretches across the
        // available space.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize uses an exact height as given and caps the 14dp default at an AT_MOST limit.
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Math.round rounds half up, so 33.5 shows "34%".
        String text = Math.round(process) + "%";
        // The label space is sized for the widest text "100%" plus a gap of half the height, so
        // the bar length does not change with the number.
        float textWidth = textPaint.measureText("100%") + height / 2f;
        float barWidth = Math.max(0, width - textWidth);
        // The bar is 60% of the content height and centred vertically; a 20 px content height
        // gives a 12 px bar that starts 4 px below the top padding.
        float barHeight = Math.min(height, height * 0.6f);
        float top = getPaddingTop() + (height - barHeight) / 2f;
        float left = getPaddingLeft();
        float radius = barHeight / 2f;

        rect.set(left, top, left + barWidth, top + barHeight);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Example: barWidth 200 and process 25 fill 50 px from the left.
        if (process > 0) {
            rect.set(left, top, left + (float) (barWidth * process / 100d), top + barHeight);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting the mean of ascent and descent centres the glyphs on
        // the middle of the content.
        float baseline = getPaddingTop() + height / 2f - (fm.ascent + fm.descent) / 2f;
        // The text starts a quarter of the height after the bar, inside the half-height gap
        // reserved above.
        canvas.drawText(text, left + barWidth + height / 4f, baseline, textPaint);
    }
}
