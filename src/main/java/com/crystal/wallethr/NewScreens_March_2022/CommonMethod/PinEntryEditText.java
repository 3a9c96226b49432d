/*
 * Draws an OTP entry as a row of underlined slots over an ordinary EditText and reports the
 * complete entry once. The slot count comes from the field's own length filter, so layout and
 * completion both follow android:maxLength. onTextChanged compares the text length with that count
 * and calls the listener. onDraw, without calling super, lays out the slots and centres each typed
 * character in its slot.
 */
package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * OTP field: one underlined slot per character, the typed characters drawn centred in their
 * slots. The slot count is android:maxLength (6 when none is set). When the last slot is
 * filled, the PinEntryListener set with setOnPinEnteredListener gets the whole entry.
 */
public class PinEntryEditText extends AppCompatEditText {
    private static final int DEFAULT_MAX_LENGTH = 6;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private PinEntryListener onPinEnteredListener;

    public PinEntryEditText(Context context) {
        this(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Cached so the 2dp stroke, 8dp gap and 6dp text lift scale with screen density.
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        // Cursor and default background are turned off because onDraw paints the only visuals.
        setCursorVisible(false);
        setBackground(null);
    }

    public void setOnPinEnteredListener(PinEntryListener listener) {
        this.onPinEnteredListener = listener;
    }

    /**
     * The first LengthFilter found decides the count; with no LengthFilter the field shows 6 slots
     * and fires at 6 characters.
     */
    private int getMaxLength() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return DEFAULT_MAX_LENGTH;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires every time the length reaches the maximum, so deleting one character and retyping
        // it reports the entry again.
        if (onPinEnteredListener != null && text != null && text.length() == getMaxLength()) {
            onPinEnteredListener.onPinEntered(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int slots = getMaxLength();
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float space = 8 * density;
        // Example: width 360px, no padding, density 2 gives space 16 and six slots of (360 -
        // 5*16)/6 ≈ 46.7px.
        float slotWidth = (available - space * (slots - 1)) / slots;
        float baseline = getHeight() - getPaddingBottom();
        CharSequence text = getText() == null ? "" : getText();
        Paint textPaint = getPaint();
        // The colour is re-read on each draw so state-dependent text colours show up.
        textPaint.setColor(getCurrentTextColor());
        linePaint.setColor(getCurrentTextColor());
        for (int i = 0; i < slots; i++) {
            float left = getPaddingLeft() + i * (slotWidth + space);
            canvas.drawLine(left, baseline, left + slotWidth, baseline, linePaint);
            // Slots past the typed length get only their underline.
            if (i < text.length()) {
                String ch = String.valueOf(text.charAt(i));
                float charWidth = textPaint.measureText(ch);
                canvas.drawText(ch, left + (slotWidth - charWidth) / 2, baseline - 6 * density, textPaint);
            }
        }
    }
}
