/*
 * Builds the intent that opens AssociatePickerActivity and reports the multi-pick flag given at
 * construction.
 */
package com.crystal.wallethr.timeattendance.fields;

import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.shared.AssociatePickerActivity;

public class AssociatePickerHandler implements IAssociateService {
    private Context mContext;
    private boolean isMultiPicker;

    public AssociatePickerHandler(Context context, boolean isMultiPicker) {
        mContext = context;
        this.isMultiPicker = isMultiPicker;
    }

    @Override
    public Intent getActivityIntent() {
        // The intent carries no extras; callers read the flag through isMultiPicker.
        Intent i = new Intent(mContext, AssociatePickerActivity.class);
        return i;
    }

    @Override
    public boolean isMultiPicker() {
        return isMultiPicker;
    }
}
