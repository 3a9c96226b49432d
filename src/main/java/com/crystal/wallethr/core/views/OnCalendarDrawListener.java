package com.crystal.wallethr.core.views;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.Date;

/**
 * Lets a screen paint calendar cells. For each day the month view calls onPreDraw, then onDraw,
 * then onDrawDate, then onPostDraw. The drawable is the cell's default background, already given
 * the cell's bounds and state.
 */
public interface OnCalendarDrawListener {
    /**
     * Return true when the cell background was painted here; the default background is then
     * skipped.
     */
    boolean onPreDraw(Canvas canvas, Drawable drawable, Date date);

    /**
     * Called after the background, before the day number.
     */
    void onDraw(Canvas canvas, Drawable drawable, Date date);

    /**
     * Return true when the day number was drawn here. x and y are where the view would draw it:
     * the horizontal centre of the cell and the text baseline.
     */
    boolean onDrawDate(Canvas canvas, Drawable drawable, Date date, TextPaint paint, int x, int y);

    /**
     * Called last, over everything else in the cell.
     */
    void onPostDraw(Canvas canvas, Drawable drawable, Date date);
}
