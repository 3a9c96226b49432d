/*
 * Lets the user pick a month and year and stores it as a Date on the first day of that month at
 * midnight. Focus or click opens the picker through DateTimeHelper, whose callback sets mDate.
 * getFieldValue formats mDate with ISO_FORMAT_TYPE_2, and fillData parses that format back and
 * shows the month as MMM_YYYY. validate checks mDate, not the input text.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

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

public class MonthYearField extends CaptionField {

    public final static String TAG = MonthYearField.class.getSimpleName();

    EditText mInputEditText;
    /**
     * The picked month, null until a pick or a successful fillData; value and validation read it.
     */
    Date mDate = null;
    public MonthYearField(Context context, FormFieldModel definition) {
        super(context, definition);
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = rootView.findViewById(R.id.input_edit_text);
        // TYPE_NULL keeps the keyboard from editing the input, so only the picker and fillData
        // change the month.
        mInputEditText.setInputType(InputType.TYPE_NULL);
        mInputEditText.setHint(context.getResources().getString(R.string.select) + fieldDefinition.getLongName());
        mInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    DateTimeHelper.showMonthYearPickerDialog(context, mInputEditText, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // The picker's month is zero-based like Calendar's, so 2 stands for
                            // March; zeroing the time fields makes two picks of the same month
                            // give equal Dates.
                            final Calendar c = Calendar.getInstance();
                            c.set(Calendar.YEAR,year);
                            c.set(Calendar.MONTH,month);
                            c.set(Calendar.DAY_OF_MONTH,1);//Set day 1 as default
                            c.set(Calendar.HOUR_OF_DAY,0);
                            c.set(Calendar.MINUTE,0);
                            c.set(Calendar.SECOND,0);
                            c.set(Calendar.MILLISECOND,0);
                            mDate = c.getTime();
                        }
                    });
                }
            }
        });
        mInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards clicks to the focus listener so the picker opens even while the input
                // already has focus.
                mInputEditText.getOnFocusChangeListener().onFocusChange(view, true);
            }
        });
        return rootView;
    }

    @Override
    public FieldValue getFieldValue() {
        FieldValue returnValue = new FieldValue();
        returnValue.setFieldId(this.fieldDefinition.getFieldId());
        // No value is set until a month is picked or filled.
        if(mDate != null){
            returnValue.setValue(DateTimeHelper.ISO_FORMAT_TYPE_2.format(mDate));
        }
        return returnValue;
    }

    @Override
    public String validate() {
        String errorMessage = null;
        // A mandatory field fails only while mDate is null; the message is please_enter plus the
        // long name.
        if(fieldDefinition.getMandatory() && mDate == null) {
            errorMessage = context.getResources().getString(R.string.please_enter) + fieldDefinition.getLongName();
        }
        return errorMessage;
    }

    @Override
    public void fillData(FieldValue data) {
        try {
            // A null data throws here, and the outer catch logs it.
            String value = data.getValue();
            if(!StringUtil.isNullOrEmpty(value)){
                Date d = null;
                try {
                    // A parse failure leaves d null, so mDate and the input keep their previous
                    // state.
                    d = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(value);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(d != null ){
                    mDate = d;
                    mInputEditText.setText(DateTimeHelper.MMM_YYYY.format(mDate));
                }
            }
        }catch (Exception e){
            CrystalLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onEdit() {

    }
}
