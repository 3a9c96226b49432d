/*
 * Wraps the JSON array under the key PreviousEmployments as a list of PreviousEmployment; there is
 * no setter, and the list stays null if the key is missing.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PreviousEmploymentModel implements Serializable {
	@SerializedName(value = "PreviousEmployments")
	private List<PreviousEmployment> PreviousEmployments;

	public List<PreviousEmployment> getPreviousEmployments() {
		return PreviousEmployments;
	}

	public static final String $TYPE = "PreviousEmploymentModel";
}
