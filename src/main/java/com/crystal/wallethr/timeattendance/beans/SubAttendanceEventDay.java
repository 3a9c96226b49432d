/*
 * Carries one day of an event as five String fields read from the JSON keys named in
 * @SerializedName, with matching @FieldName names and plain getters and setters.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.google.gson.annotations.SerializedName;

public class SubAttendanceEventDay {
	public static final String $TYPE = "ApiEventDay";

	/**
	 * Every field is a String, including the flags and the count. Gson reads a JSON number or
	 * true/false into such a field as its text, so callers parse the value themselves.
	 */
	@SerializedName("DayType")
	@FieldName("DayType")
	private String mDayType;
	@SerializedName("Days")
	@FieldName("Days")
	private String mDays;
	@SerializedName("EventDate")
	@FieldName("EventDate")
	private String mEventDate;
	@SerializedName("IsAccepted")
	@FieldName("IsAccepted")
	private String mIsAccepted;
	@SerializedName("IsCancelledOrRejected")
	@FieldName("IsCancelledOrRejected")
	private String mIsCancelledOrRejected;

	/**
	 * DayTypeEnum.getDayType(String) resolves only the exact texts "Full Day", "First Half" and
	 * "Second Half"; any other value, null included, gives FULL_DAY.
	 */
	public String getDayType() {
		return mDayType;
	}

	public void setDayType(String dayType) {
		this.mDayType = dayType;
	}

	public String getDays() {
		return mDays;
	}

	public void setDays(String days) {
		this.mDays = days;
	}

	public String getEventDate() {
		return mEventDate;
	}

	public void setEventDate(String eventDate) {
		this.mEventDate = eventDate;
	}

	public String getIsAccepted() {
		return mIsAccepted;
	}

	public void setIsAccepted(String isAccepted) {
		this.mIsAccepted = isAccepted;
	}

	public String getIsCancelledOrRejected() {
		return mIsCancelledOrRejected;
	}

	public void setIsCancelledOrRejected(String isCancelledOrRejected) {
		this.mIsCancelledOrRejected = isCancelledOrRejected;
	}
}
