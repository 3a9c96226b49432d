/*
 * Maps each request status code to a display label, two flags and an Android color resource id;
 * getStatus(int) turns a numeric code back into its constant.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.crystal.wallethr.R;

public enum EventRequestStatusEnum {

	/**
	 * Only PENDING and FORWARDED are intermediate and only APPROVED is approved; UNKNOWN carries
	 * code 10 and an empty label.
	 */
	UNKNOWN(10, "", false, false, R.color.off),
	PENDING(0, "Pending", true, false, R.color.off),
	APPROVED(1000, "Approved", false, true, R.color.green),
	FORWARDED(100, "Forwarded", true, false, R.color.orange),
	REJECTED(99, "Rejected", false, false, R.color.red),
	CANCELLED(999, "Cancelled", false, false, R.color.red),
	REQUESTED_CANCEL(1100, "Requested Cancel", false, false, R.color.orange),
	REQUEST_CANCEL_REJECTED(1199, "Request Cancel Rejected", false, false, R.color.red),
	REQUESTED_DELETE(1200, "Requested Delete", false, false, R.color.green),
	REQUEST_DELETE_REJECTED(1299, "Request Delete Rejected", false, false, R.color.red),
	DELETED(1300, "Deleted", false, false, R.color.green);

	private String toString;
	private int status;
	private boolean intermediate;
	private boolean approved;
	private int color;

	private EventRequestStatusEnum(int status, String toString, boolean intermediate, boolean approved, int color) {
		this.status = status;
		this.toString = toString;
		this.intermediate = intermediate;
		this.approved = approved;
		this.color = color;
	}

	/**
	 * Scans the constants in declaration order; a code that matches none, such as 5, returns
	 * UNKNOWN, as 10 itself does.
	 */
	public static EventRequestStatusEnum getStatus(int status) {
		for (EventRequestStatusEnum erse : EventRequestStatusEnum.values()) {
			if (erse.status == status) {
				return erse;
			}
		}
		return UNKNOWN;
	}

	public int getStatus() {
		return status;
	}

	public String getToString() {
		return toString;
	}

	public String toString() {
		return toString;
	}

	public boolean isIntermediate() {
		return intermediate;
	}

	public boolean isApproved() {
		return approved;
	}

	public int getColor() {
		return color;
	}

	/**
	 * Each enum constant is a single shared instance, so a color set here is seen by every user of
	 * that constant for the rest of the process.
	 */
	public void setColor(int color) {
		this.color = color;
	}
}
