/*
 * Fragment with no view logic of its own that hosts a static helper. The helper paints a text
 * label over a colored rectangle on a canvas, positioned relative to a drawable's bounds.
 */
package com.crystal.wallethr.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.crystal.wallethr.R;

public class DummyFragment extends Fragment {
    private static final String TAG = DummyFragment.class.getSimpleName();

    public static void drawText(Context context, Canvas canvas, Drawable drawable, Rect textBounds, String text,
                                int backgroundColor) {
        float scale = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        // Five dp converted to pixels. At a density of 2 the padding is 10, which puts the text
        // baseline 30 pixels below the drawable's vertical center.
        int padding = (int) (5 * scale);
        Rect bounds = drawable.getBounds();

        Paint paint = new Paint();
        paint.setColor(backgroundColor);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(R.color.white));
        textPaint.setTextSize(17);
        // Fills the caller's textBounds as an output value. Its width is used below to place the
        // background.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The text starts a fixed fraction of the way into the drawable, for example 20 pixels in
        // for a width of 110.
        int textX = (int) (bounds.left + (bounds.width() / 5.5));
        int textY = bounds.centerY() + padding + padding + padding;

        float xPos = bounds.right - textBounds.width();
        canvas.drawRect(getTextBackgroundSize(xPos, textY, text, textPaint), paint);
        canvas.drawText(text, textX, textY, textPaint);
    }

    //Function to create the rectangle behind the text
    static Rect getTextBackgroundSize(float x, float y, String text, TextPaint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textWidth = textPaint.measureText(text);
        // The rectangle runs from two text widths left of x to one width right of it, with top and
        // bottom taken from the font metrics around baseline y. For example, x of 200 and a width
        // of 40 give a left edge of 120 and a right edge of 240.
        return new Rect((int) (x - (textWidth * 2)), (int) (fm.top + y), (int) (x + textWidth), (int) (y + fm.bottom));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
