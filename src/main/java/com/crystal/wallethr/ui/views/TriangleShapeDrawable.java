/*
 * Draws a filled right triangle in the color given to the constructor, with both legs as long as
 * the bounds' height; setAlpha and setColorFilter ignore their arguments and only request a
 * redraw.
 */
package com.crystal.wallethr.ui.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TriangleShapeDrawable extends Drawable {

    int color;

    public TriangleShapeDrawable(int color) {

        this.color = color;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        int height = getBounds().height();

        Path path = new Path();
        // Vertices (0,0), (h,0) and (0,h) put the right angle at the canvas origin, so with a
        // height of 40 the triangle covers the upper-left half of a 40 by 40 square.
        path.moveTo(0, 0);
        path.lineTo(height, 0);
        path.lineTo(0, height);
        path.close();

        Paint paint = new Paint();
        paint.setColor(color);

        canvas.drawPath(path, paint);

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
