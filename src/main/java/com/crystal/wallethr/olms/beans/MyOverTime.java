/*
 * Stores overtime entries in a local WalletDatabase table and refreshes them through the
 * SyncMyOverTime call of OLMSApiAggregateDataWebService with a from-to date sync helper. JSON keys
 * map through SerializedName, columns through FieldName, and each Date field carries its text
 * pattern. The static helpers compute a from date: the Monday on or before the first of the month
 * two months back.
 */
package com.crystal.wallethr.olms.beans;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.annotation.DateFormat;
import com.crystal.wallethr.olms.web.OLMSApiAggregateDataWebService;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

/**
 * Rows get an auto-increment local id; the sync is marked secure and set with syncEvery 60000.
 */
@Table(name = MyOverTime.$TYPE, autoIncrementID = true, dataSet = WalletDatabase.class, version = 1)
@Sync(syncID = MyOverTime.$TYPE, methodName = "SyncMyOverTime", isSecure = true, syncEvery = 60000L,
        webService = OLMSApiAggregateDataWebService.class, syncHelper = FromToDateSyncHelper.class)
public class MyOverTime implements IOverTime {

    public static final String $TYPE = "MyOverTime";
    @IsID
    private int _id;
    /**
     * Server entry id, marked IsSubID alongside the local _id.
     */
    @SerializedName("EntryId")
    @IsSubID
    @FieldName("entryId")
    private long entryId;
    @SerializedName("EntryDate")
    @FieldName("entryDate")
    @DateFormat(format = "dd/MM/yyyy")
    private Date entryDate;
    @SerializedName("StartDateTime")
    @FieldName("startDateTime")
    @DateFormat(format = "dd/MM/yyyy hh:mm a")
    private Date startDateTime;
    @SerializedName("EndDateTime")
    @FieldName("endDateTime")
    @DateFormat(format = "dd/MM/yyyy hh:mm a")
    private Date endDateTime;
    /**
     * Hours is a Date read with a 24-hour HH:mm pattern, not a number, while start and end use a
     * 12-hour pattern with an AM/PM marker.
     */
    @SerializedName("Hours")
    @FieldName("hours")
    @DateFormat(format = "HH:mm")
    private Date hours;

    @Override
    public long getEntryId() {
        return entryId;
    }

    @Override
    public Date getEntryDate() {
        return entryDate;
    }

    @Override
    public Date getStartDateTime() {
        return startDateTime;
    }

    @Override
    public Date getEndDateTime() {
        return endDateTime;
    }

    @Override
    public Date getHours() {
        return hours;
    }

    // Moves to the Monday on or before the first day of the calendar's month.
    public static Date getFromDate(Calendar calendar) {
        // Changes the caller's calendar in place. DAY_OF_WEEK runs from Sunday as 1 to Saturday as
        // 7, so a first falling on Thursday (5) moves back 5-2=3 days to Monday, and a Sunday
        // first moves back 6.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            calendar.add(Calendar.DAY_OF_MONTH, -6);
        else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
            calendar.add(Calendar.DAY_OF_MONTH, -calendar.get(Calendar.DAY_OF_WEEK) + 2);
        return calendar.getTime();
    }

    public static Date getDefaultFromDate() {
        Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        // Going back two months first; getFromDate then sets day 1, so the day of month here does
        // not matter.
        calendar.add(Calendar.MONTH, -2);
        return getFromDate(calendar);
    }
}
