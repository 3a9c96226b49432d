/*
 * Draws a grey, round-capped 270-degree arc centred in its bounds, at most 32dp across, and spins
 * it by posting itself as a frame Runnable through scheduleSelf. start posts the first frame. Each
 * run then turns the arc by 6 degrees, invalidates the drawable and posts the next frame 16 ms
 * later. stop clears the running flag and removes the pending frame, which ends the loop.
 */
package com.crystal.wallethr.core.views;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.TypedValue;

/**
 * Placeholder shown while an image loads: a turning arc in the middle of the bounds. It turns
 * between start and stop.
 */
public class ProgressDrawable extends Drawable implements Animatable, Runnable {
    /**
     * About 60 frames a second; at 6 degrees a frame, a full turn takes 60 frames, roughly one
     * second.
     */
    private static final long FRAME_DELAY = 16;
    private static final float DEGREES_PER_FRAME = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int size;
    private float angle;
    private boolean running;

    public ProgressDrawable(Resources resources) {
        // 32dp in pixels, used both as the intrinsic size and as the cap on the arc's diameter;
        // e.g. at density 2 this is 64.
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is a tenth of the size, e.g. 6.4 px when the size is 64.
        paint.setStrokeWidth(size / 10f);
        paint.setColor(Color.parseColor("#9E9E9E"));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke width is taken off so that half the stroke on each side stays inside the
        // square; e.g. bounds of 200x100 with size 64 and stroke 6.4 give a diameter of 57.6.
        float diameter = Math.min(Math.min(bounds.width(), bounds.height()), size) - paint.getStrokeWidth();
        // Bounds no larger than the stroke leave nothing to draw.
        if (diameter <= 0)
            return;
        float left = bounds.exactCenterX() - diameter / 2f;
        float top = bounds.exactCenterY() - diameter / 2f;
        arcBounds.set(left, top, left + diameter, top + diameter);
        // Sweeping 270 degrees from the current angle leaves a quarter gap, which is what makes
        // the turning visible.
        canvas.drawArc(arcBounds, angle, 270, false, paint);
    }

    @Override
    public void start() {
        // Prevents a second start from posting a second chain of frames, which would double the
        // speed.
        if (running)
            return;
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
    }

    @Override
    public void stop() {
        if (!running)
            return;
        running = false;
        // Removes the frame already posted, so no further run is called.
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // A frame that still arrives after stop neither advances nor reposts.
        if (!running)
            return;
        // The modulo keeps the angle in [0, 360).
        angle = (angle + DEGREES_PER_FRAME) % 360;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the arc covers only part of the bounds and is drawn anti-aliased.
        return PixelFormat.TRANSLUCENT;
    }
}
