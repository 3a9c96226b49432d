/*
 * Lets the user pick a time of day from a picker dialog instead of typing, holding the choice in
 * mTime. Focusing or tapping the input opens the picker through DateTimeHelper, and its callback
 * stores the chosen hour and minute on a fixed date. getFieldValue writes mTime in
 * ISO_FORMAT_TYPE_2, the same format fillData parses back, and fillData shows the restored time
 * with TimeFormat. validate only checks that a mandatory field has a time.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.crystal.wallethr.Forms.Fields.CaptionField;
import com.crystal.wallethr.Forms.Fields.FieldValue;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimeField extends CaptionField {

    public static final String TAG = "TimeField";

    EditText mInputEditText;
    /**
     * Null until a time is picked or restored; getFieldValue and validate both treat null as no
     * answer.
     */
    Date mTime = null;

    public TimeField(Context context, FormFieldModel fieldDefinition) {
        super(context, fieldDefinition);
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = (EditText) view.findViewById(R.id.input_edit_text);
        mInputEditText.setHint(fieldDefinition.getLongName());
        // A null input type keeps the soft keyboard from opening, so the picker is the only way to
        // enter a time.
        mInputEditText.setInputType(InputType.TYPE_NULL);
        mInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(focus) {
                    DateTimeHelper.showTimePicker(context, mInputEditText,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                    // Only the time of day matters; the date part is fixed
                                    Calendar time = Calendar.getInstance();
                                    time.set(Calendar.YEAR, 1970);
                                    time.set(Calendar.MONTH, 1);
                                    time.set(Calendar.DAY_OF_MONTH, 1);
                                    time.set(Calendar.HOUR_OF_DAY, hour);
                                    time.set(Calendar.MINUTE, minute);
                                    // Seconds and milliseconds are zeroed so the stored value
                                    // carries only hour and minute, e.g. picking 9:30 gives
                                    // 09:30:00.000 on the fixed date.
                                    time.set(Calendar.SECOND, 0);
                                    time.set(Calendar.MILLISECOND, 0);
                                    mTime = time.getTime();
                                }
                            });
                }
            }
        });
        mInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on an input that already has focus fires no focus change, so the click
                // calls the focus listener directly to reopen the picker.
                mInputEditText.getOnFocusChangeListener().onFocusChange(view, true);
            }
        });
        return view;
    }

    @Override
    public FieldValue getFieldValue() {
        FieldValue fieldValue = new FieldValue();
        fieldValue.setFieldId(fieldDefinition.getFieldId());
        // Without a time the value is left unset rather than set to an empty string.
        if(mTime != null) {
            fieldValue.setValue(DateTimeHelper.ISO_FORMAT_TYPE_2.format(mTime));
        }
        return fieldValue;
    }

    @Override
    public String validate() {
        if(fieldDefinition.getMandatory() && mTime == null) {
            return "Please enter " + fieldDefinition.getLongName();
        }
        return null;
    }

    @Override
    public void fillData(FieldValue fieldValue) {
        try {
            String text = fieldValue.getValue();
            if (!StringUtil.isNullOrEmpty(text)) {
                Date date = null;
                try {
                    // A parse failure prints the stack trace and leaves date null, so mTime and
                    // the shown text stay unchanged.
                    date = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(text);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    mTime = date;
                    mInputEditText.setText(DateTimeHelper.TimeFormat.format(mTime));
                }
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onEdit() {

    }

    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
