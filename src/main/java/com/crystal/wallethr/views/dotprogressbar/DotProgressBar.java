/*
 * Draws a row of three dots in which one dot at a time is drawn larger in the darker paint. A
 * self-reposting Runnable advances that index every STEP_MS and redraws, so the highlight cycles
 * for as long as the view stays attached to a window. The chain is started in onAttachedToWindow
 * and cancelled in onDetachedFromWindow. onMeasure gives every dot a slot as wide as the enlarged
 * dot, so the highlight never overlaps a neighbour.
 */
package com.crystal.wallethr.views.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * "Typing" indicator: a row of dots in which one dot at a time is drawn larger and darker, the
 * highlight moving left to right while the view is shown.
 */
public class DotProgressBar extends View {

    private static final int DOT_COUNT = 3;
    private static final long STEP_MS = 300;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float activeRadius;
    private final float spacing;
    private int activeDot = 0;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the highlight back to the first dot: 0, 1, 2, 0, and so on.
            activeDot = (activeDot + 1) % DOT_COUNT;
            invalidate();
            // Reposting itself keeps the cycle going until removeCallbacks cancels it on detach.
            postDelayed(this, STEP_MS);
        }
    };

    public DotProgressBar(Context context) {
        this(context, null);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = dp(3f);
        activeRadius = dp(4.5f);
        spacing = dp(6f);
        dotPaint.setColor(Color.rgb(189, 189, 189));
        activePaint.setColor(Color.rgb(117, 117, 117));
    }

    /**
     * Converts density-independent pixels to pixels for this display; at density 2, dp(3f) gives 6
     * px.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a slot of 2 * activeRadius so the enlarged dot fits in any slot; at
        // density 1 this is 3 * 9 + 2 * 6 = 39 px before padding.
        int width = (int) Math.ceil(DOT_COUNT * 2 * activeRadius + (DOT_COUNT - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * activeRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // x is the centre of the first slot and then steps one slot plus spacing per dot, matching
        // the width used in onMeasure.
        float x = getPaddingLeft() + activeRadius;
        for (int i = 0; i < DOT_COUNT; i++) {
            if (i == activeDot) {
                canvas.drawCircle(x, centerY, activeRadius, activePaint);
            } else {
                canvas.drawCircle(x, centerY, radius, dotPaint);
            }
            x += 2 * activeRadius + spacing;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first means a second attach cannot start a second chain, which would make the
        // highlight advance twice as fast.
        removeCallbacks(step);
        postDelayed(step, STEP_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
