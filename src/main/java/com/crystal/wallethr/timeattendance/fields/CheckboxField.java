/*
 * Multiple-choice form field with one checkbox per ApiFormFieldsData entry. Each box is tagged
 * with its data id, and getFieldValue returns the ids of the checked boxes as MultipleValue.
 * validate requires at least one checked box for mandatory fields, and fillData checks the boxes
 * whose ids were saved. getInputField must run first, because the other methods use the group view
 * it creates.
 */
package com.crystal.wallethr.timeattendance.fields;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.timeattendance.beans.ApiFormFieldsData;

import java.util.List;

public class CheckboxField extends CaptionField {


    public static final String TAG = "CheckboxField";
    /**
     * Options to draw; null gives an empty group.
     */
    List<ApiFormFieldsData> mFieldsData;


    public CheckboxField(Context context, FormFieldModel fieldDefinition, List<ApiFormFieldsData> mFieldsData ) {
        super(context, fieldDefinition);
        this.mFieldsData = mFieldsData;
    }

    CheckBoxGroupView mCheckBoxInputFieldView;

    @Override
    public View getInputField(LayoutInflater layoutInflater) {
        View layout = layoutInflater.inflate(R.layout.checkbox_field_layout_exit, null);
        // The inflated layout's root must be a CheckBoxGroupView, or this cast throws.
        mCheckBoxInputFieldView = (CheckBoxGroupView) layout;
        CheckBox checkBox;
        if(mFieldsData!=null) {
            for (int i = 0; i < mFieldsData.size(); i++) {

                checkBox = new CheckBox(context);
                ApiFormFieldsData data = mFieldsData.get(i);
                // The tag is the data id as a string, the same form as the ids in MultipleValue
                // that fillData passes to setCheckbox.
                checkBox.setTag(data.getFieldDataId().toString());
                checkBox.setText(data.getData());
                mCheckBoxInputFieldView.put(checkBox);
            }
        }
        return layout;
    }

    @Override
    public FieldValue getFieldValue() {
        List<String> valuesList = mCheckBoxInputFieldView.getCheckedIds();

        FieldValue field = new FieldValue();
        field.setFieldId(fieldDefinition.getFieldId());
        field.setMultipleValue(valuesList);
        return field;
    }

    @Override
    public String validate() {
        if (fieldDefinition.isMandatory()) {
            // Builds a fresh FieldValue on each call, so it reflects the boxes checked right now.
            List<String> valuesList = getFieldValue().getMultipleValue();
            if (valuesList.size() == 0)
                return "Please enter " + fieldDefinition.getLongName();
        }
        return null;
    }

    @Override
    public void fillData(FieldValue fieldValue) {

        try {
            // A null fieldValue throws here; the exception is caught and logged, and no boxes
            // change.
            List<String> ids = fieldValue.getMultipleValue();
            if(ids != null){
                for (String id : ids){
                    mCheckBoxInputFieldView.setCheckbox(id,true);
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
