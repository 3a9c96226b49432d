/*
 * Draws a passcode field as a row of rounded boxes and hides the digits behind dots. The box count
 * comes from the field's length filter and feeds both onMeasure and onDraw, so the view's size and
 * its drawing always agree. onDraw does not call super, so the typed characters are never painted.
 * onSelectionChanged keeps the caret pinned to the end of the text.
 */
package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Passcode field drawn as one box per digit, with a dot in each box already filled. The typed
 * digits are never drawn. The number of boxes is the android:maxLength of the field (4 when none
 * is set), and setItemSpacing sets the gap between boxes in pixels.
 */
public class PinView extends AppCompatEditText {
    private static final int DEFAULT_ITEM_COUNT = 4;
    private static final int ITEM_SIZE_DP = 48;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float density;
    /**
     * Gap between boxes in pixels; it starts at 8dp and setItemSpacing can replace it.
     */
    private int itemSpacing;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        itemSpacing = Math.round(8 * density);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * density);
        dotPaint.setStyle(Paint.Style.FILL);
        setCursorVisible(false);
        setBackground(null);
    }

    /**
     * requestLayout is needed as well as invalidate, because the measured width includes the
     * spacing.
     */
    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
        requestLayout();
        invalidate();
    }

    /**
     * With no LengthFilter on the field, 4 boxes are drawn.
     */
    private int getItemCount() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return DEFAULT_ITEM_COUNT;
    }

    private int getItemSize() {
        return Math.round(ITEM_SIZE_DP * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getItemCount();
        // Example: 4 boxes at density 2 give item 96px and spacing 16px, so width = 4*96 + 3*16 =
        // 432 plus padding; resolveSize then fits it to the parent's spec.
        int width = getPaddingLeft() + getPaddingRight() + count * getItemSize() + (count - 1) * itemSpacing;
        int height = getPaddingTop() + getPaddingBottom() + getItemSize();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemCount();
        int size = getItemSize();
        // Only the text length is used; filled boxes get a dot whatever the characters are.
        int filled = getText() == null ? 0 : getText().length();
        int color = getCurrentTextColor();
        boxPaint.setColor(color);
        dotPaint.setColor(color);
        // Each box is inset by half the stroke width so the whole stroke stays inside its
        // size-by-size square.
        float half = boxPaint.getStrokeWidth() / 2;
        float top = getPaddingTop();
        for (int i = 0; i < count; i++) {
            float left = getPaddingLeft() + i * (size + itemSpacing);
            box.set(left + half, top + half, left + size - half, top + size - half);
            canvas.drawRoundRect(box, 6 * density, 6 * density, boxPaint);
            if (i < filled) {
                // The dot radius is a sixth of the box size, for example 16px for a 96px box.
                canvas.drawCircle(box.centerX(), box.centerY(), size / 6f, dotPaint);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays after the last digit, as the boxes fill from the left.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            // setSelection calls back into this method with matching values, which then reach
            // super; the return keeps the misplaced selection from being passed on.
            setSelection(getText().length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
