package com.crystal.wallethr.timeattendance.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical group of checkboxes, each tagged with its option id. Root view of the
 * checkbox_field_layout_exit layout used by CheckboxField.
 */
public class CheckBoxGroupView extends LinearLayout {
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    public CheckBoxGroupView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CheckBoxGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Adds the checkbox at the end of the group.
     */
    public void put(CheckBox checkBox) {
        checkBoxes.add(checkBox);
        addView(checkBox);
    }

    /**
     * Tags (option ids) of the checked boxes, in the order they were added.
     */
    public List<String> getCheckedIds() {
        List<String> ids = new ArrayList<>();
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked() && checkBox.getTag() != null) {
                ids.add(checkBox.getTag().toString());
            }
        }
        return ids;
    }

    /**
     * Sets the state of every box whose tag equals id; unknown ids change nothing.
     */
    public void setCheckbox(String id, boolean checked) {
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.getTag() != null && checkBox.getTag().toString().equals(id)) {
                checkBox.setChecked(checked);
            }
        }
    }
}
