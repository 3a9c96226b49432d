package com.crystal.wallethr.core.spinner;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * This is an spinner component which supports setting any position as selection on initialization.
 * The base Spinner component only do auto selection on first item.
 *
 */

public class spinnerDefaultSelection extends AppCompatSpinner {
    public spinnerDefaultSelection(Context context) {
        super(context);
        init();
    }
    AdapterView.OnItemSelectedListener listener;
    public spinnerDefaultSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public spinnerDefaultSelection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        // A CLEAR filter makes the background draw nothing, whatever colour is passed, so the
        // default spinner background is hidden.
        getBackground().setColorFilter(0, PorterDuff.Mode.CLEAR);
    }
    int prevPos=0;
    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        // Fires only when the selection landed on this position and it matches the previous call.
        // The first call with 0 also fires, because prevPos starts at 0.
        if (position==getSelectedItemPosition() && prevPos==position){
            // Re-selecting the same position does not notify by default, so notify here
            AdapterView.OnItemSelectedListener selectedListener = getOnItemSelectedListener();
            if (selectedListener != null)
                selectedListener.onItemSelected(null, null, position, 0);
        }
        // Tracked on every call, so the selection is compared with the last request, not the last
        // notification.
        prevPos=position;
    }
}
