/*
 * A text view that acts as a single-choice picker. A tap opens a modal ListPopupWindow over the
 * adapter set beforehand; picking a row writes that item's toString into the text, closes the
 * popup and passes the position and raw item to the listener. The dropDownEnabled flag and the
 * popup field are shared between the click path and the lock methods, so locking also closes a
 * popup that is open.
 */
package com.crystal.wallethr.core.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

/**
 * A spinner-like field: it shows a hint until an item is picked, opens its adapter's items in a
 * drop-down when tapped, and shows the picked item's text. The drop-down can be locked (after a
 * pick) and unlocked again; clearSelection brings the hint back.
 */
public class SpinnerCustom extends AppCompatTextView {

    public interface onSpinnerItemClickListener<T> {
        void onItemSelected(int position, T spinnerItem);
    }

    private ListAdapter adapter;
    private onSpinnerItemClickListener listener;
    private boolean dropDownEnabled = true;
    private ListPopupWindow popup;

    public SpinnerCustom(Context context) {
        super(context);
        init();
    }

    public SpinnerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpinnerCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A down arrow at the end of the text marks the field as openable.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public void setHintButton(String hint) {
        setHint(hint);
    }

    /**
     * Integer sizes are read as sp.
     */
    public void setTextSize(int sizeSp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnSpinnerItemClickListener(onSpinnerItemClickListener listener) {
        this.listener = listener;
    }

    public void setDropDownEnable() {
        dropDownEnabled = true;
    }

    public void setDropDownDisable() {
        dropDownEnabled = false;
        if (popup != null)
            popup.dismiss();
    }

    /**
     * Forgets the picked item and shows the hint again.
     */
    public void clearSelection() {
        // An empty text lets the TextView show its hint again.
        setText("");
    }

    private void showDropDown() {
        // Taps do nothing while locked, before an adapter is set, or when the adapter is empty.
        if (!dropDownEnabled || adapter == null || adapter.getCount() == 0)
            return;
        // A new popup is built on each open; the field keeps the latest one so setDropDownDisable
        // can dismiss it.
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(adapter);
        // Modal, so the popup takes focus and a tap outside closes it.
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);
                // A null item clears the text, so the hint shows again.
                setText(item == null ? "" : item.toString());
                // The popup is closed before the listener runs; the listener receives the adapter
                // item unchecked as its T.
                popup.dismiss();
                if (listener != null)
                    listener.onItemSelected(position, item);
            }
        });
        popup.show();
    }
}
