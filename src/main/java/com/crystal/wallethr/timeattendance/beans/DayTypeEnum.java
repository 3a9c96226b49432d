/*
 * Maps each day portion to an int key, a display text and a two-letter code, with lookups by key
 * or by text.
 */
package com.crystal.wallethr.timeattendance.beans;

public enum DayTypeEnum {

	FULL_DAY(2, "Full Day", "FD"), FIRST_HALF(1, "First Half", "FH"), SECOND_HALF(3, "Second Half", "SH");

	private String toString;
	private int key;
	private String key2;

	private DayTypeEnum(int key, String toString, String key2) {
		this.key = key;
		this.toString = toString;
		this.key2 = key2;
	}

	public int getKey() {
		return key;
	}

	public String getKey2() {
		return key2;
	}

	public String getToString() {
		return toString;
	}

	public String toString() {
		return toString;
	}

	/**
	 * Scans the three constants in order; an unmatched key such as 0 or 5 falls back to FULL_DAY
	 * rather than null.
	 */
	public static DayTypeEnum getDayType(int key) {
		for (DayTypeEnum dte : DayTypeEnum.values()) {
			if (dte.key == key) {
				return dte;
			}
		}
		return FULL_DAY;
	}

	/**
	 * The match is case-sensitive, so "full day" or null also falls through to FULL_DAY.
	 */
	public static DayTypeEnum getDayType(String toString) {
		for (DayTypeEnum dte : DayTypeEnum.values()) {
			if (dte.toString.equals(toString)) {
				return dte;
			}
		}
		return FULL_DAY;
	}
}
