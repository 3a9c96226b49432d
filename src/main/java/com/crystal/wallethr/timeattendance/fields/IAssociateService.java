/*
 * Reports whether a picker takes several selections and supplies the Intent that launches it.
 */
package com.crystal.wallethr.timeattendance.fields;

import android.content.Intent;

public interface IAssociateService {
	
	boolean isMultiPicker();
	Intent getActivityIntent();

}
