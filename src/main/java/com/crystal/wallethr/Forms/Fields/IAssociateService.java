/*
 * Supplies the Intent that opens an associate picker and says whether that picker allows several
 * selections.
 */
package com.crystal.wallethr.Forms.Fields;

import android.content.Intent;

public interface IAssociateService {
    Intent getActivityIntent();
    boolean isMultiPicker();
}
