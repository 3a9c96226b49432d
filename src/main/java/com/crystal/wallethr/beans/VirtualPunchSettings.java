/*
 * Holds one punch window with a display name, a start and end time and the last punch date, tied
 * by its annotation to the VirtualPunchSettings table of WalletDatabase. The three checks compare
 * the stored values with the device clock at call time and use only the hour and minute of
 * FromTime and ToTime.
 */
package com.crystal.wallethr.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

@Table(name = "VirtualPunchSettings", dataSet = WalletDatabase.class, version = 10,
        autoIncrementID = true)
public class VirtualPunchSettings {
    public static final String $TYPE = "VirtualPunchSettings";
    @IsSubID
    @SerializedName("SettingId")
    @FieldName("SettingId")
    private UUID SettingId;

    @SerializedName("DisplayName")
    @FieldName("DisplayName")
    private String DisplayName;

    @SerializedName("FromTime")
    @FieldName("FromTime")
    private Date FromTime;

    @SerializedName("ToTime")
    @FieldName("ToTime")
    private Date ToTime;

    @FieldName("LastPunched")
    private Date LastPunched;

    public int get_id() {
        return _id;
    }

    public UUID getSettingId() {
        return SettingId;
    }

    public void setSettingId(UUID settingId) {
        SettingId = settingId;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public Date getFromTime() {
        return FromTime;
    }

    public void setFromTime(Date fromTime) {
        FromTime = fromTime;
    }

    public Date getToTime() {
        return ToTime;
    }

    public void setToTime(Date toTime) {
        ToTime = toTime;
    }

    public Date getLastPunched() {
        return LastPunched;
    }

    public void setLastPunched(Date lastPunched) {
        LastPunched = lastPunched;
    }

    /**
     * Converts both now and ToTime to minutes since midnight and returns true only once now has
     * passed ToTime. For example, ToTime 17:30 gives 1050, so 17:31 (1051) returns true and 17:30
     * returns false. A null ToTime returns false.
     */
    public boolean IsTimeOver() {
        boolean isOver = false;
        if (ToTime != null) {
            long timeNow = 0;
            Calendar calendar = Calendar.getInstance();
            timeNow = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            // Date.getHours and getMinutes read the time in the default time zone, the same zone
            // that Calendar.getInstance uses above.
            long toMinutes = ToTime.getHours() * 60 + ToTime.getMinutes();
            if (toMinutes < timeNow) {
                isOver = true;
            }
        }
        return isOver;
    }

    public boolean IsPunchedToday() {
        // Compares only the date parts through DateTimeHelper.getDatePart. A null LastPunched
        // yields false before that helper is called.
        boolean isPunchedToday = LastPunched != null && DateTimeHelper.getDatePart(LastPunched).getTime() == DateTimeHelper.getDatePart(new Date()).getTime();
        return isPunchedToday;
    }

    /**
     * Returns true when now lies within FromTime to ToTime inclusive. For example, 09:00 to 18:00
     * gives 540 to 1080, so 08:59 (539) is false and 18:00 (1080) is true. A window whose end is
     * earlier than its start never matches, and a null time on either end returns false.
     */
    public boolean CanPunchNow() {
        boolean canPunch = false;
        if (FromTime != null && ToTime != null) {
            long timeNow = 0;
            Calendar calendar = Calendar.getInstance();
            timeNow = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            long fromMinutes = FromTime.getHours() * 60 + FromTime.getMinutes();
            long toMinutes = ToTime.getHours() * 60 + ToTime.getMinutes();
            if (fromMinutes <= timeNow && timeNow <= toMinutes) {
                canPunch = true;
            }
        }
        return canPunch;
    }

    @IsID
    public int _id;
}
