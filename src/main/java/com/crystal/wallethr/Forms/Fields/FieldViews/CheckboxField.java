/*
 * Multi-choice field that builds one checkbox per option inside a CheckBoxGroupView, tagging each
 * box with its option's id. getFieldValue reads the checked ids as a multiple value. validate
 * requires at least one checked box when the field is mandatory, and fillData checks the stored
 * ids. getInputField must run first, because every other method uses mCheckBoxInputFieldView.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.crystal.wallethr.Forms.Fields.CaptionField;
import com.crystal.wallethr.Forms.Fields.FieldValue;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.timeattendance.beans.ApiFormFieldsData;
import com.crystal.wallethr.timeattendance.fields.CheckBoxGroupView;

import java.util.List;

public class CheckboxField extends CaptionField {
    public static final String TAG = "CheckboxField";
    List<ApiFormFieldsData> mFieldsData;
    CheckBoxGroupView mCheckBoxInputFieldView;

    public CheckboxField(Context context, FormFieldModel fieldDefinition, List<ApiFormFieldsData> formFieldsData) {
        super(context, fieldDefinition);
        mFieldsData = formFieldsData;
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View checkBoxViewContainer = inflater.inflate(R.layout.checkbox_field_layout, null);
        // The inflated layout's root is itself the group view, so the same object is both returned
        // and kept for later reads.
        mCheckBoxInputFieldView = (CheckBoxGroupView) checkBoxViewContainer;


        // With a null option list, the group stays empty, and a mandatory field can then never
        // validate.
        if (mFieldsData != null) {
            for (int i = 0; i < mFieldsData.size(); i ++) {
                CheckBox checkBox = new CheckBox(context);
                ApiFormFieldsData data = mFieldsData.get(i);
                // The tag holds the option's id as text, while the visible label holds the
                // option's data text.
                checkBox.setTag(data.getFieldDataId().toString());
                checkBox.setText(data.getData());
                mCheckBoxInputFieldView.put(checkBox);
            }
        }

        return checkBoxViewContainer;
    }

    @Override
    public FieldValue getFieldValue() {
        List<String> values = mCheckBoxInputFieldView.getCheckedIds();
        // This cast only retypes the same list and does no conversion.
        List<String> strings = (List<String>)(List<?>)values;
        FieldValue fieldValue = new FieldValue();
        fieldValue.setFieldId(fieldDefinition.getFieldId());
        fieldValue.setMultipleValue(strings);
        return fieldValue;
    }

    @Override
    public String validate() {

        String erroMessage = null;
        // validate rebuilds the value through getFieldValue, so it sees the live checked state.
        // Zero checked boxes on a mandatory field yield the please_enter string plus the long
        // name.
        if(fieldDefinition.getMandatory() && (getFieldValue().getMultipleValue().size() == 0)) {
            String must = context.getResources().getString(R.string.please_enter);
            erroMessage = must + fieldDefinition.getLongName();
        }
        return erroMessage;
    }

    @Override
    public void fillData(FieldValue fieldValue) {
        try {
            // A null fieldValue throws, and the exception is logged. Boxes are only ever set to
            // checked, so ones already checked stay checked.
            List<String> multipleValue = fieldValue.getMultipleValue();
            if (multipleValue == null) {
                return;
            }
            for (String tempValue : multipleValue) {
                mCheckBoxInputFieldView.setCheckbox(tempValue, true);
            }
        } catch (Exception e) {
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
