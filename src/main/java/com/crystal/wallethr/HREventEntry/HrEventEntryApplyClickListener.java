/*
 * Click handler that captures an HrEventEntry and the entry form's widgets when built, and on each
 * click hands them, plus the clicked view, to entry.ApplyNewEntryDialogLambda.
 */
package com.crystal.wallethr.HREventEntry;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.core.views.TimePickerButton;

final public class HrEventEntryApplyClickListener implements View.OnClickListener {
    /**
     * All fields are final public references fixed in the constructor, so every click passes the
     * same widget instances, whose contents are read at click time.
     */
    public final HrEventEntry entry;
    public final DatePickerButton datePicker1;
    public final DatePickerButton datePicker2;
    public final DatePickerButton datePicker3;
    public final TimePickerButton timePicker1;
    public final TimePickerButton timePicker2;
    public final Spinner spinner1;
    public final Spinner spinner2;
    public final EditText remarks;
    public final Context context;
    public final LinearLayout layout1;
    public final LinearLayout layout2;

    public HrEventEntryApplyClickListener(HrEventEntry entry, DatePickerButton datePicker1, DatePickerButton datePicker2, DatePickerButton datePicker3, TimePickerButton timePicker2, TimePickerButton timePicker3, Spinner spinner1, Spinner spinner2, EditText remarks, Context context, LinearLayout layout1, LinearLayout layout2) {
        this.entry = entry;
        this.datePicker1 = datePicker1;
        this.datePicker2 = datePicker2;
        this.datePicker3 = datePicker3;
        // Arguments named timePicker2 and timePicker3 land in fields timePicker1 and timePicker2,
        // so the first time picker passed is the first one forwarded.
        this.timePicker1 = timePicker2;
        this.timePicker2 = timePicker3;
        this.spinner1 = spinner1;
        this.spinner2 = spinner2;
        this.remarks = remarks;
        this.context = context;
        this.layout1 = layout1;
        this.layout2 = layout2;
    }
    @Override
    public final void onClick(View view) {
        // Arguments follow the field order, with the clicked view last.
        entry.ApplyNewEntryDialogLambda(this.datePicker1, this.datePicker2, this.datePicker3, this.timePicker1, this.timePicker2, this.spinner1, this.spinner2, this.remarks, this.context, this.layout1, this.layout2, view);
    }
}
