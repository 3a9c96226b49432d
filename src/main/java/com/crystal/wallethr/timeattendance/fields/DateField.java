/*
 * Date field that cannot be edited and is preset to the current moment. getInputField sets mDate
 * to now and shows it as dd/MM/yyyy in a disabled box that cannot be typed into. getFieldValue
 * serialises mDate with ISO_FORMAT_TYPE_2. fillData parses a saved value with the same format and
 * shows it with DATE_FORMAT.
 */
package com.crystal.wallethr.timeattendance.fields;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateField extends CaptionField {

    public static final String TAG = "DateField";


    public DateField(Context context, FormFieldModel fieldDefinition) {
        super(context, fieldDefinition);

    }
    EditText mInputEditText;
    /**
     * Stays null until getInputField or fillData sets it; the mandatory check in validate fails
     * only while it is null.
     */
    Date mDate=null;
    @Override
    public View getInputField(LayoutInflater layoutInflater) {
        View fieldView = layoutInflater.inflate(R.layout.edittext_field_exit, null);
        mInputEditText = fieldView.findViewById(R.id.input_edit_text);
        mInputEditText.setInputType(InputType.TYPE_NULL);

        try {
            SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
            // mDate holds the full current time, not just the date, so the serialised value
            // carries the time of day as well.
            mDate=new Date();
            String currentDateandTime = sdf.format(new Date());
            mInputEditText.setText(currentDateandTime);


        }catch (Exception ex){}
        // Disabling the box, together with TYPE_NULL, leaves fillData as the only way to change
        // the date.
        mInputEditText.setEnabled(false);

        return fieldView;
    }

    @Override
    public FieldValue getFieldValue() {

        FieldValue field = new FieldValue();
        field.setFieldId(fieldDefinition.getFieldId());

        if (mDate != null) {

            String dateText = DateTimeHelper.ISO_FORMAT_TYPE_2.format(mDate);
            field.setValue(dateText);
        }
        return field;
    }

    @Override
    public String validate() {
        if (fieldDefinition.isMandatory() &&  mDate==null) {
            return context.getResources().getString(R.string.please_enter) + fieldDefinition.getLongName();
        }
        return null;
    }

    @Override
    public void fillData(FieldValue fieldValue) {

        try {

            String dateText = fieldValue.getValue();
            if (!StringUtil.isNullOrEmpty(dateText)) {
                Date date = null;
                try {
                    // If parsing fails, the stack trace is printed, date stays null and the
                    // existing mDate and text are kept.
                    date = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(dateText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    mDate = date;
                    mInputEditText.setText(DateTimeHelper.DATE_FORMAT.format(mDate));
                }
            }
        } catch (Exception e) {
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
