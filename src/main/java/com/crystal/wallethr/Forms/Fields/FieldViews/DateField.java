/*
 * Shows today's date in a disabled, non-editable box and submits it through
 * DateTimeHelper.ISO_FORMAT_TYPE_2. fillData can replace the date with a stored value that parses.
 * mDate is what validation and the submitted value use, and the text box is only a display.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.crystal.wallethr.Forms.Fields.CaptionField;
import com.crystal.wallethr.Forms.Fields.FieldValue;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateField extends CaptionField {
    public static final String TAG = "DateField";

    EditText mInputEditText;
    /**
     * mDate stays null until getInputField runs, so calling getFieldValue before the view is built
     * yields no value.
     */
    Date mDate = null;

    public DateField(Context context, FormFieldModel fieldDefinition) {
        super(context, fieldDefinition);
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = ((EditText) view.findViewById(R.id.input_edit_text));
        mInputEditText.setInputType(InputType.TYPE_NULL);
        try {
            // The initial display is day/month/four-digit year, with two-digit day and month.
            SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy");
            mDate = new Date();
            mInputEditText.setText(spf.format(new Date()));
        }catch(Exception e)
        {

        }
        // The box is disabled, so the date changes only through fillData.
        mInputEditText.setEnabled(false);
        return view;
    }

    @Override
    public FieldValue getFieldValue() {

        FieldValue fieldValue = new FieldValue();
        fieldValue.setFieldId(fieldDefinition.getFieldId());
        if(mDate != null) {
            // Formats with a formatter shared from DateTimeHelper instead of creating a new one.
            SimpleDateFormat spf = DateTimeHelper.ISO_FORMAT_TYPE_2;
            String dateStr = spf.format(mDate);
            fieldValue.setValue(dateStr);
        }
        return fieldValue;
    }

    @Override
    public String validate() {

        String erroMessage = null;
        // mDate is set when the view is built, so this check fails only if getInputField never
        // ran.
        if(fieldDefinition.getMandatory() && mDate == null) {
            String must = context.getResources().getString(R.string.please_enter);
            erroMessage = must + fieldDefinition.getLongName();
        }
        return erroMessage;
    }

    @Override
    public void fillData(FieldValue fieldValue) {
        try {
            String existingValue = fieldValue.getValue();
            if (StringUtil.isNullOrEmpty(existingValue)) {
                return;
            }
            Date date = null;
            try {
                // If the stored text does not parse, date stays null and both mDate and the
                // display are left unchanged.
                date = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(existingValue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                mDate = date;
                // The restored date is displayed with DateTimeHelper.DATE_FORMAT rather than the
                // pattern getInputField uses.
                mInputEditText.setText(DateTimeHelper.DATE_FORMAT.format(mDate));
            }
        }catch (Exception e) {
            CrystalLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data){
        return false;
    }

    @Override
    public void onEdit(){

    }
}
