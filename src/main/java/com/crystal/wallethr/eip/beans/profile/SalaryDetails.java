/*
 * Splits salary components into three lists of SalaryElement, which Gson reads from the keys
 * Earnings, Deductions and Reimbursements. There are no setters, so each list is null unless the
 * JSON supplied it.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SalaryDetails implements Serializable {

	@SerializedName(value = "Earnings")
	private List<SalaryElement> Earnings;

	@SerializedName(value = "Deductions")
	private List<SalaryElement> Deductions;

	@SerializedName(value = "Reimbursements")
	private List<SalaryElement> Reimbursements;
	
	public List<SalaryElement> getEarnings() {
		return Earnings;
	}
	
	public List<SalaryElement> getDeductions() {
		return Deductions;
	}
	
	public List<SalaryElement> getReimbursements() {
		return Reimbursements;
	}
	

	public static final String $TYPE = "SalaryDetails";
}
