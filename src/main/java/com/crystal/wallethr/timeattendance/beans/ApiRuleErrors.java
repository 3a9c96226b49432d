/*
 * Gson-mapped record of one rule error: the rule's id and name, plus a nested ApiResult that
 * carries its message, all exposed through read-only getters.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.google.gson.annotations.SerializedName;

public class ApiRuleErrors {

	public static final String $TYPE = "EventRuleError";

	@SerializedName("EventRuleId")
	private String EventRuleId;
	@SerializedName("Name")
	private String Name;
	@SerializedName("Result")
	private ApiResult Result;

	public String getEventRuleId() {
		return EventRuleId;
	}

	public String getName() {
		return Name;
	}

	public ApiResult getResult() {
		return Result;
	}

}
