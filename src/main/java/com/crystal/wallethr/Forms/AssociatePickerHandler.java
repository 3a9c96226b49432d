/*
 * Gives an associate field the intent that opens AssociatePickerActivity, and tells it whether
 * several associates may be picked; FormFragment builds it with multi-pick off.
 */
package com.crystal.wallethr.Forms;

import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.Forms.Fields.AssociatePickerActivity;
import com.crystal.wallethr.Forms.Fields.IAssociateService;

public class AssociatePickerHandler implements IAssociateService {

    private Context mContext;
    /**
     * Set once in the constructor and only read back by isMultiPicker.
     */
    private boolean isMultiPicker;

    public AssociatePickerHandler(Context context, boolean isMultiPicker) {
        this.mContext = context;
        this.isMultiPicker = isMultiPicker;
    }


    @Override
    public Intent getActivityIntent() {
        Intent i = new Intent(mContext, AssociatePickerActivity.class);
        return i;
    }

    @Override
    public boolean isMultiPicker() {
        return isMultiPicker;
    }
}
