/*
 * Draws a filled circle in one fixed opaque color, sized from the bounds' height. setAlpha and
 * setColorFilter ignore their arguments and only request a redraw.
 */
package com.crystal.wallethr.ui.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CircleShapeDrawable extends Drawable {

    @Override
    public void draw(@NonNull Canvas canvas) {

        int height = getBounds().height();

        Paint paint = new Paint();
        paint.setColor(0xFF7F007F);

        // Center and radius are height/2 in integer math, measured from the canvas origin rather
        // than the bounds' left and top; a height of 25 gives center (12,12) and radius 12.
        canvas.drawCircle(height / 2, height / 2, height / 2, paint);
    }

    @Override
    public void setAlpha(int i) {
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        invalidateSelf();
    }

    // This method is required
    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
