/*
 * Shows one radio button per option row passed in, and reads the choice back as a list holding the
 * option id of each checked button. getInputField must run before fillData or getFieldValue,
 * because both walk the buttons it adds to the group. The option id stored as each button's tag is
 * the only link between a button and its stored value. validate treats a mandatory field with no
 * checked button as missing.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.crystal.wallethr.Forms.Fields.CaptionField;
import com.crystal.wallethr.Forms.Fields.FieldValue;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.timeattendance.beans.ApiFormFieldsData;

import java.util.ArrayList;
import java.util.List;

public class RadioField extends CaptionField {
    public static final String TAG = "RadioField";
    RadioGroup mRadioGroupInputView;
    /**
     * Option rows given at construction; when this is null the group is built with no buttons.
     */
    List<ApiFormFieldsData> mFieldsData;
    public RadioField(Context context, FormFieldModel fieldDefinition, List<ApiFormFieldsData> fieldsData) {
        super(context, fieldDefinition);
        this.mFieldsData = fieldsData;

    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.radio_group_field_layout, null);
        mRadioGroupInputView = (RadioGroup) view.findViewById(R.id.radio_group_field);

        if (mFieldsData != null) {
            for (int i = 0; i < mFieldsData.size(); i++) {
                RadioButton radioButton = new RadioButton(context);
                ApiFormFieldsData fieldsData = mFieldsData.get(i);
                // The tag holds the option id as text, which getFieldValue returns and fillData
                // matches against; the visible label is the option's data.
                radioButton.setTag(fieldsData.getFieldDataId().toString());
                radioButton.setText(fieldsData.getData());
                mRadioGroupInputView.addView(radioButton);
            }
        }
        return view;
    }

    @Override
    public String validate() {
        if(fieldDefinition.getMandatory()) {
            FieldValue fieldValue = getFieldValue();
            // An empty list means no button is checked, e.g. a fresh form where the user never
            // tapped an option, and yields the localized please-enter text plus the long name.
            if (fieldValue.getMultipleValue().size() == 0) {
                return context.getResources().getString(R.string.please_enter) + fieldDefinition.getLongName();
            }
        }
        return null;
    }


    @Override
    public void fillData(FieldValue fieldValue) {
        try {
            // Each stored value is compared, ignoring case, with every button's tag. The group
            // allows one checked button, so checking a later match unchecks an earlier one. Any
            // exception, such as running before getInputField has built the group, is logged at
            // verbose level and leaves the buttons as they were.
            List<String> fieldData  = fieldValue.getMultipleValue();
            int numRadioButtonGroup = mRadioGroupInputView.getChildCount();
            if (fieldData != null) {
                for (String value : fieldData)
                {
                    for (int i = 0; i < numRadioButtonGroup ; i++ )
                    {
                        RadioButton crtRadio = (RadioButton)mRadioGroupInputView.getChildAt(i);
                        if(crtRadio.getTag().toString().toLowerCase().equals(value.toLowerCase())) {
                            crtRadio.setChecked(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CrystalLog.v(TAG, e.getMessage());
        }
    }

    @Override
    public void onEdit() {

    }

    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public FieldValue getFieldValue() {
        List<String> fieldData = new ArrayList<String>();
        int numRadioButtonGroup = mRadioGroupInputView.getChildCount();
        for (int i =0; i < numRadioButtonGroup ; i++ ) {
            RadioButton radioButton = (RadioButton) mRadioGroupInputView.getChildAt(i);
            if (radioButton.isChecked()) {
                fieldData.add(radioButton.getTag().toString());
            }
        }
        FieldValue fieldValue = new FieldValue();
        fieldValue.setFieldId(fieldDefinition.getFieldId());
        fieldValue.setMultipleValue(fieldData);
        return fieldValue;
    }
}
