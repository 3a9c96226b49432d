// Stand-in for pinball83's MaskedEditText (not served by any registry): an EditText whose text always keeps the shape of a mask.
package com.github.pinball83.maskededittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The mask comes from the layout: {@code mask} (e.g. "**:**"), where each {@code maskSymbol}
 * (default '*') is a slot for one typed character and every other character is shown as it is;
 * an empty slot shows {@code placeholder} (default a space). So an empty "**:**" field reads
 * "  :  ", and typing 0730 gives "07:30". Without a mask it is a plain EditText.
 */
public class MaskedEditText extends AppCompatEditText {

    private String mask;
    private char maskSymbol = '*';
    private char placeholder = ' ';
    /** Positions of the slots in the mask, in order. */
    private int[] slots = new int[0];
    /** The typed characters, filling the slots from the first. */
    private final StringBuilder typed = new StringBuilder();
    private boolean formatting;
    private int editStart, editRemoved;
    private String editInserted;

    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if (value == null || value.isEmpty())
                continue;
            if ("mask".equals(name))
                mask = value;
            else if ("maskSymbol".equals(name))
                maskSymbol = value.charAt(0);
            else if ("placeholder".equals(name))
                placeholder = value.charAt(0);
        }
        if (mask == null)
            return;
        int count = 0;
        for (int i = 0; i < mask.length(); i++)
            if (mask.charAt(i) == maskSymbol)
                count++;
        slots = new int[count];
        for (int i = 0, s = 0; i < mask.length(); i++)
            if (mask.charAt(i) == maskSymbol)
                slots[s++] = i;

        insert(0, 0, getText() == null ? "" : getText().toString());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (formatting)
                    return;
                editStart = start;
                editRemoved = before;
                editInserted = s.subSequence(start, start + count).toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || editInserted == null)
                    return;
                int cursor = applyEdit();
                editInserted = null;
                formatting = true;
                android.text.InputFilter[] filters = s.getFilters();
                s.setFilters(new android.text.InputFilter[0]);
                s.replace(0, s.length(), format());
                s.setFilters(filters);
                formatting = false;
                setSelection(Math.min(cursor, s.length()));
            }
        });
        formatting = true;
        setText(format());
        formatting = false;
    }

    /** How many typed characters stand before the given position of the formatted text. */
    private int typedBefore(int position) {
        int n = 0;
        while (n < slots.length && slots[n] < position)
            n++;
        return Math.min(n, typed.length());
    }

    /** Applies the last edit of the formatted text to the typed characters; returns where the cursor goes. */
    private int applyEdit() {
        int from = typedBefore(editStart);
        int to = typedBefore(editStart + editRemoved);
        // Deleting only fixed characters or empty slots deletes the typed character before them.
        if (editRemoved > 0 && editInserted.isEmpty() && from == to && from > 0)
            from--;
        typed.delete(from, to);
        return insert(from, editStart, editInserted);
    }

    /**
     * Puts the characters of text into the slots from index at on, skipping placeholders and the
     * mask's own fixed characters where they stand, so a pasted "07:30" fills "**:**" as 0730.
     * Characters beyond the last slot are dropped. Returns the position of the slot after the last
     * one put, where the cursor goes.
     */
    private int insert(int at, int position, String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == placeholder || (position < mask.length() && mask.charAt(position) != maskSymbol && mask.charAt(position) == c)) {
                position++;
                continue;
            }
            if (typed.length() >= slots.length)
                break;
            typed.insert(at++, c);
            position = slots[at - 1] + 1;
        }
        return at < slots.length ? slots[at] : mask.length();
    }

    private String format() {
        StringBuilder shown = new StringBuilder(mask);
        for (int s = 0; s < slots.length; s++)
            shown.setCharAt(slots[s], s < typed.length() ? typed.charAt(s) : placeholder);
        return shown.toString();
    }
}
