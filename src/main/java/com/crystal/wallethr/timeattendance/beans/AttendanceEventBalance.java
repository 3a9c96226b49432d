/*
 * Read-only holder of balance data for a shift window: a list of ApiEventBalanceInfo entries plus
 * their total, the shift start and end, and three flags. The fields are package-private and have
 * no setters, so only Gson, using the @SerializedName keys, or code in this package fills them.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.crystal.wallethr.core.db.annotations.IsID;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class AttendanceEventBalance {
	public static final String $TYPE = "EventOpeningBalance";

	@SerializedName("Balances")
	List<ApiEventBalanceInfo> Balances;

	@SerializedName("BalanceTotal")
	ApiEventBalanceInfo BalanceTotal;

	@IsID
	private int _id;

	@SerializedName("ShiftStart")
	Date ShiftStart;

	@SerializedName("ShiftEnd")
	Date ShiftEnd;

	@SerializedName("HasBalance")
	boolean HasBalance;

	@SerializedName("ShowIncludingWeekOff")
	boolean ShowIncludingWeekOff;

	@SerializedName("ShowIncludingHoliday")
	boolean ShowIncludingHoliday;

	/**
	 * Returns the stored list itself, so any change made through it alters this object.
	 */
	public List<ApiEventBalanceInfo> getBalances() {
		return Balances;
	}

	public ApiEventBalanceInfo getBalanceTotal() {
		return BalanceTotal;
	}

	public int get_id() {
		return _id;
	}

	public Date getShiftStart() {
		return ShiftStart;
	}

	public Date getShiftEnd() {
		return ShiftEnd;
	}

	public boolean isHasBalance() {
		return HasBalance;
	}

	public boolean isShowIncludingWeekOff() {
		return ShowIncludingWeekOff;
	}

	public boolean isShowIncludingHoliday() {
		return ShowIncludingHoliday;
	}
}
