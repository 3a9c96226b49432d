/*
 * Wraps a subclass's input widget in the caption_field_ticketing layout. getView inflates the
 * frame, stores its input container in InputFieldView, and appends whatever getInputField returns.
 */
package com.crystal.wallethr.timeattendance.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.ticketing.service.IFieldTicketing;

public abstract class TicketingCaptionField extends IFieldTicketing {

	public LinearLayout InputFieldView;

	public TicketingCaptionField(Context context) {
		super(context);
	}

	public abstract View getInputField(LayoutInflater loadedInflater);

	@Override
	public View getView(LayoutInflater loadedInflater, ViewGroup parent) {
		View view = loadedInflater.inflate(R.layout.caption_field_ticketing, null, false);
		TextView captionText = (TextView) view.findViewById(R.id.field_caption_text);

		// Assigned before getInputField runs, so a subclass may adjust the container while
		// building its input.
		InputFieldView = (LinearLayout) view.findViewById(R.id.field_input_container);
		View inputField=getInputField(loadedInflater);
		InputFieldView.addView(inputField);
		return view;
	}
}
