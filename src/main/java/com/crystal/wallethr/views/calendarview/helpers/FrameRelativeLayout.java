/*
 * Paints solid colored bands around a RelativeLayout and clips its children to the area inside
 * them. init reads the per-side thicknesses and the color from styled XML attributes.
 * onSizeChanged builds an inset clip rectangle from those thicknesses, dispatchDraw clips the
 * children to it, and onDraw paints the bands. The clip path is rebuilt only when the size
 * changes. The single-argument constructor skips init, so that instance has zero thicknesses and a
 * transparent color.
 */
package com.crystal.wallethr.views.calendarview.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.crystal.wallethr.R;

public class FrameRelativeLayout extends RelativeLayout {

    private static final String TAG = "FrameRelativeLayout";

    /**
     * Fill paint shared by all four bands; its color follows frameColor.
     */
    private Paint strokePaint = new Paint();
    private float frameTop;
    private float frameBottom;
    private float frameStart;
    private float frameEnd;
    private float frameWidth;
    private int frameColor;
    private RectF rect = new RectF();
    private Path path = new Path();

    public FrameRelativeLayout(Context context) {
        super(context);
    }

    public FrameRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FrameRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrameRelativeLayout, 0, 0);

        // Indices are positions in the FrameRelativeLayout styleable array; any side left unset
        // defaults to zero thickness.
        frameStart = a.getDimension(4, 0);
        frameTop = a.getDimension(5, 0);
        frameEnd = a.getDimension(3, 0);
        frameBottom = a.getDimension(2, 0);
        // A single dimension, when set, applies to all four sides
        float cornerRadius = a.getDimension(1, Float.NaN);
        if (!Float.isNaN(cornerRadius)) {
            frameStart = cornerRadius;
            frameTop = cornerRadius;
            frameEnd = cornerRadius;
            frameBottom = cornerRadius;
        }

        // Defaults to transparent, so without a color attribute the bands draw nothing visible.
        frameColor = a.getColor(0, Color.TRANSPARENT);
        frameWidth = a.getDimension(1, 1);

        // Returns the TypedArray to its pool, so it must not be read after this call.
        a.recycle();

        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(frameColor);

        // View groups skip onDraw by default, and clearing this flag lets the bands be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Top and bottom bands are drawn only when together they are thinner than the view; for
        // example, 10 and 10 on a 15-pixel-high view draws neither.
        if (frameTop + frameBottom < getHeight()) {
            canvas.drawRect(0, 0, getWidth(), frameTop, strokePaint);
            canvas.drawRect(0, getHeight() - frameBottom, getWidth(), getHeight(), strokePaint);
        }

        // Same guard horizontally; the side bands span the full height and overlap the corners
        // already painted by the top and bottom bands.
        if (frameEnd + frameStart < getWidth()) {
            canvas.drawRect(0, 0, frameStart, getHeight(), strokePaint);
            canvas.drawRect(getWidth() - frameEnd, 0, getWidth(), getHeight(), strokePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {
            requestLayout();
        }

        path.reset();
        // Negative thicknesses are clamped to zero only for the clip rectangle.
        float startRadius = frameStart < 0 ? 0 : frameStart;
        float endRadius = frameEnd < 0 ? 0 : frameEnd;
        float topRadius = frameTop < 0 ? 0 : frameTop;
        float bottomRadius = frameBottom < 0 ? 0 : frameBottom;

        // Rectangle inset by each side, e.g. w=100 and h=50 with sides of 4 and top and bottom of
        // 2 give (4, 2, 96, 48).
        rect.set(0 + startRadius, 0 + topRadius, w - endRadius, h - bottomRadius);

        path.addRect(rect, Path.Direction.CW);
        path.close();

        // The outline covers the full bounds with a zero radius, not the inset rectangle.
        setOutlineProvider(new CustomOutline(w, h, 0));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip wraps only the drawing of the children and is restored afterwards, so later
        // drawing on this canvas is not clipped.
        int restoreCount = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(restoreCount);
    }

    /**
     * Updates the paint only when the color differs but always invalidates so the view repaints.
     */
    public void setFrameColor(int frameColor) {
        if (this.frameColor != frameColor) {
            this.frameColor = frameColor;
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setStrokeWidth(1);
            strokePaint.setColor(this.frameColor);
        }
        invalidate();
    }

    /**
     * Always invalidates, even when the width is unchanged.
     */
    public void setFrameWidth(float frameWidth) {
        if (this.frameWidth != frameWidth) {
            this.frameWidth = frameWidth;
            strokePaint.setStrokeWidth(frameWidth);
        }
        invalidate();
    }

    /**
     * Reports a fixed size captured at creation; onSizeChanged installs a new instance so the
     * outline follows the current size.
     */
    private class CustomOutline extends ViewOutlineProvider {
        int width;
        int height;
        int radius;

        CustomOutline(int width, int height, int radius) {
            this.width = width;
            this.height = height;
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(new Rect(0, 0, width, height), radius);
        }
    }
}
