/*
 * Builds a field view that wraps a subclass's input widget in the caption_field layout: getView
 * inflates the layout, finds the input container, stores it in InputFieldView and adds whatever
 * getInputField returns.
 */
package com.crystal.wallethr.task.beans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crystal.wallethr.R;

public abstract class CaptionField extends IField {

    /**
     * This is set only inside getView, so it is null before the first call and points at the
     * newest container after each call.
     */
    public LinearLayout InputFieldView;

    public CaptionField(Context context) {
        super(context);
    }

    public View getView(LayoutInflater inflater, ViewGroup vg) {
        // The layout is inflated with a null parent, so vg is not used and the root's XML layout
        // params are not applied.
        View view = inflater.inflate(R.layout.caption_field, null, false);
        TextView FieldCaptionText = (TextView) view
                .findViewById(R.id.field_caption_text);
        InputFieldView = (LinearLayout) view
                .findViewById(R.id.field_input_container);
        InputFieldView.addView(getInputField(inflater));

        return view;
    }

    public abstract View getInputField(LayoutInflater inflater);

}
