package com.crystal.wallethr.core.views;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * An icon with a count badge in its top-right corner, as used for the number of punches waiting to
 * be synced. A count of 0 or less shows the plain icon.
 */
public class CountBitmapDrawable extends BitmapDrawable {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private int count;

    public CountBitmapDrawable(Resources resources, int iconRes) {
        super(resources, BitmapFactory.decodeResource(resources, iconRes));
        badgePaint.setColor(Color.parseColor("#D32F2F"));
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int count) {
        this.count = count;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (count <= 0)
            return;

        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        float cx = bounds.right - radius;
        float cy = bounds.top + radius;
        canvas.drawCircle(cx, cy, radius, badgePaint);

        String text = count > 99 ? "99+" : String.valueOf(count);
        textPaint.setTextSize(radius * (text.length() > 2 ? 0.9f : 1.3f));
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, cx, cy + textBounds.height() / 2f, textPaint);
    }
}
