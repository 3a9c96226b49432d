/*
 * Lets the user pick a month and year from a dialog instead of typing, and keeps the choice as a
 * Date set to the first day of that month at midnight. Focus or a tap opens the picker through
 * DateTimeHelper. The dialog callback updates mDate, which getFieldValue formats with
 * ISO_FORMAT_TYPE_2 and validate checks against the mandatory flag. fillData parses the same
 * format back and shows the date as MMM_YYYY.
 */
package com.crystal.wallethr.timeattendance.fields;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class MonthYearField extends CaptionField {

    /**
     * Stays null until a month is picked or loaded; getFieldValue and validate both treat null as
     * no value.
     */
    Date mDate = null;
    public static final String TAG = "MonthYearField";

    public MonthYearField(Context context, FormFieldModel fieldDefinition) {
        super(context, fieldDefinition);
    }

    EditText mInputEditText;
    @Override
    public View getInputField(LayoutInflater loadedInflater) {
        View view = loadedInflater.inflate(R.layout.edittext_field_exit, null);

        mInputEditText = (EditText) view.findViewById(R.id.input_edit_text);
        // TYPE_NULL keeps the soft keyboard from offering text entry, so the value comes only from
        // the picker.
        mInputEditText.setInputType(InputType.TYPE_NULL);
        mInputEditText.setHint(context.getResources().getString(R.string.select)+fieldDefinition.getLongName());
        mInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The picker opens when the field gains focus. A tap on an already focused field
                // reopens it through the click listener below.
                if (hasFocus) {
                    hideKeyboard(v);
                    DateTimeHelper.showMonthYearPickerDialog(context, mInputEditText, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Every field from year down to millisecond is overwritten, so the
                            // result doesn't depend on the current time. monthOfYear is
                            // zero-based, as Calendar.MONTH expects, and the day is forced to 1,
                            // so picking the same month twice gives equal Dates.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            mDate = calendar.getTime();
                        }
                    });

                }
            }
        });
        mInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getOnFocusChangeListener().onFocusChange(v, true);
            }
        });
        return view;
    }

    @Override
    public FieldValue getFieldValue() {
        FieldValue fieldValue = new FieldValue();
        fieldValue.setFieldId(fieldDefinition.getFieldId());
        if (mDate != null) {
            // Without a date, the FieldValue carries only the field id.
            fieldValue.setValue(DateTimeHelper.ISO_FORMAT_TYPE_2.format(mDate));
        }
        return fieldValue;
    }

    @Override
    public String validate() {
        if (fieldDefinition.isMandatory() && mDate == null) {
            // Returns the prompt text when the check fails and null when the field is valid.
            return context.getResources().getString(R.string.please_enter)+this.fieldDefinition.getLongName();
        }
        return null;
    }

    @Override
    public void fillData(FieldValue value) {
        // The outer catch logs any other failure, such as a null value or a call made before
        // getInputField has created mInputEditText.
        try {

            String val = value.getValue();
            if (!StringUtil.isNullOrEmpty(val)) {
                Date date = null;
                try {
                    // A parse failure leaves date null, so mDate and the shown text keep their
                    // earlier values.
                    date = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(val);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    mDate = date;
                    mInputEditText.setText(DateTimeHelper.MMM_YYYY.format(mDate));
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
