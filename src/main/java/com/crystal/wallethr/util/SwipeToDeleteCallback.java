/*
 * Provides left-swipe handling for RecyclerView rows and paints a white background into the strip
 * the row uncovers as it slides. Dragging is disabled, and a swipe only counts once the row has
 * travelled 70% of its width. When a swipe ends back at rest without a touch, the uncovered strip
 * is cleared instead of painted.
 */
package com.crystal.wallethr.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Left abstract because ItemTouchHelper.Callback's onSwiped is not implemented here; each subclass
 * supplies what happens to the swiped row.
 */
public abstract class SwipeToDeleteCallback extends ItemTouchHelper.Callback {

    /**
     * Color of the background behind the swiped item
     */
    private int backgroundColor;
    /**
     * Paint to clean the area below the swiped item
     */
    private Paint mClearPaint;
    private ColorDrawable mBackground;
    Context mContext;

    public SwipeToDeleteCallback(Context context) {
        mContext = context;
        mBackground = new ColorDrawable();
        backgroundColor = Color.parseColor("#ffffff");
        mClearPaint = new Paint();
        // CLEAR transfer mode makes drawRect erase pixels to transparent rather than paint a
        // color.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags 0 turns off drag-to-reorder, which is why onMove can just return false; only
        // LEFT swipes are recognised.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // Fraction of the row width the item must pass before release counts as a swipe; on a
        // 1080px row that is 756px.
        return 0.7f;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float offsetDx, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, offsetDx, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;
        int height = itemView.getHeight();
        // An offset of zero while not being touched means the row has settled back in place after
        // an unfinished swipe.
        boolean isCancelled = offsetDx == 0 && !isCurrentlyActive;
        if (isCancelled) {
            clearCanvas(canvas, itemView.getRight() + offsetDx, itemView.getTop() + 0f, itemView.getRight() + 0f, itemView.getBottom() + 0f);
            super.onChildDraw(canvas, recyclerView, viewHolder, offsetDx, dY, actionState, isCurrentlyActive);
            return;
        }
        mBackground.setColor(backgroundColor);
        // A left swipe gives a negative offsetDx, so the bounds span from the row's shifted right
        // edge to its original one; with right 1080 and offsetDx -300, the background covers 780
        // to 1080.
        mBackground.setBounds(itemView.getRight() + (int) offsetDx, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        mBackground.draw(canvas);

        super.onChildDraw(canvas, recyclerView, viewHolder, offsetDx, dY, actionState, isCurrentlyActive);
    }

    /**
     * Float parameters are unboxed for drawRect; callers pass float expressions that are
     * autoboxed.
     */
    private void clearCanvas(Canvas canvas, Float left, Float top, Float right, Float bottom) {
        canvas.drawRect(left, top, right, bottom, mClearPaint);
    }
}
