/*
 * Wraps the JSON array under the key Fields as a list of NewFields; there is no setter, and the
 * list stays null when that key is absent.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewFieldsModel implements Serializable {

	@SerializedName(value = "Fields")
	private List<NewFields> newFields;

	public List<NewFields> getNewFields() {
		return newFields;
	}

	public static final String $TYPE = "NewFieldsModel";
}
