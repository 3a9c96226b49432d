/*
 * Gson-mapped holder for one message string read from a JSON result object.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.google.gson.annotations.SerializedName;

public class ApiResult {
	public static final String $TYPE = "EventRuleResult";
	
	@SerializedName("Message")
	private String Message;

	public String getMessage() {
		return Message;
	}
}
