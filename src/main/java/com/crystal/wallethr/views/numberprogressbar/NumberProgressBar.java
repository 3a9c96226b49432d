/*
 * Draws a horizontal bar split into a reached segment, the percentage text and an unreached
 * segment, in that order from left to right. The setters keep max above zero and progress within
 * 0..max, and setProgress reports each accepted value to the listener. onDraw reserves room for
 * the text and its two gaps, so the text slides along with the reached end and finishes flush with
 * the right edge at full progress. Height comes from the taller of the text line and the thicker
 * bar; width is whatever the parent offers.
 */
package com.crystal.wallethr.views.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal progress bar with its percentage written at the end of the reached part:
 * reached bar, "40%", unreached bar.
 */
public class NumberProgressBar extends View {

    private static final int REACHED_COLOR = Color.rgb(66, 145, 241);
    private static final int UNREACHED_COLOR = Color.rgb(204, 204, 204);

    /**
     * Together with progress this keeps 0 <= progress <= max and max > 0, which onDraw relies on
     * when it divides by max.
     */
    private int max = 100;
    private int progress = 0;
    private OnProgressBarListener listener;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float reachedHeight;
    private final float unreachedHeight;
    private final float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        reachedHeight = dp(2f);
        unreachedHeight = dp(1f);
        textOffset = dp(3f);
        reachedPaint.setColor(REACHED_COLOR);
        unreachedPaint.setColor(UNREACHED_COLOR);
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public int getMax() {
        return max;
    }

    /**
     * Values of 0 or less are ignored.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            // Clamps progress into the new range without notifying the listener.
            progress = Math.min(progress, max);
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values outside 0..max are ignored. The listener hears every accepted value.
     */
    public void setProgress(int progress) {
        if (progress < 0 || progress > max) {
            return;
        }
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChange(progress, max);
        }
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the taller of the text line (descent minus ascent) and the thicker bar, so neither
        // part is clipped.
        int wanted = (int) Math.ceil(Math.max(textPaint.descent() - textPaint.ascent(),
                Math.max(reachedHeight, unreachedHeight))) + getPaddingTop() + getPaddingBottom();
        // The width is taken from the spec size alone, so the bar fills whatever width the parent
        // offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Integer division truncates the percentage: progress 1 of max 3 gives 100 / 3 = 33, shown
        // as "33%".
        String text = (progress * 100 / max) + "%";
        float textWidth = textPaint.measureText(text);

        // Only the width left after the text and its two gaps is scaled by progress; with left 0,
        // right 200, text width 30 and offset 3, the usable length is 164, so progress 50 of 100
        // ends the reached part at 82.
        float reachedEnd = left + (right - left - textWidth - 2 * textOffset) * progress / max;
        // At progress 0 reachedEnd equals left, so no reached segment is drawn and the text begins
        // one offset in.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - reachedHeight / 2, reachedEnd, centerY + reachedHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd + textOffset;
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyphs sit centred on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At full progress unreachedStart works out to exactly right, so the unreached segment is
        // skipped.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - unreachedHeight / 2, right, centerY + unreachedHeight / 2, unreachedPaint);
        }
    }
}
