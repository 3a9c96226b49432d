/*
 * Holds one leave request that Gson fills from JSON, plus values derived from it on first use and
 * then cached in fields: the status enum, the day-type enum and the list of per-day splits. The
 * splits arrive as a JSON string and are parsed only when getSplits is first called. The leave
 * type is looked up in the local SQLite database through LeaveTypeService by LeaveDefinitionId.
 * That result is stored, so the no-argument getLeaveType returns only what was last loaded or set.
 * Two static helpers compute the Monday that starts a default date range.
 */
package com.crystal.wallethr.olms.beans;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonParser;
import com.crystal.wallethr.olms.services.LeaveTypeService;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApiLeave implements ILeaveRequest {

    public static final String $TYPE = "ApiLeave";

    private static final String TAG = ApiLeave.class.getSimpleName();

    /**
     * Cache for getLeaveStatus; stays null until that method is first called.
     */
    private RequestStatusEnum leaveStatus;

    private LeaveDayTypeEnum leaveDayType;

    @SerializedName("LeaveEntryId")
    private Integer LeaveEntryId;

    @Override
    public RequestStatusEnum getLeaveStatus() {
        // Computed from Status once; if the mapping yields null, the check runs again on the next
        // call.
        if(leaveStatus == null)
            leaveStatus = RequestStatusEnum.getLeaveStatus(Status);
        return leaveStatus;
    }

    public LeaveDayTypeEnum getLeaveDayType() {
        if(leaveDayType == null) {
            // When only one day type is present, that one is used; when both are present or both
            // are null, FromDayType decides. For example, FromDayType null and ToDayType set gives
            // the ToDayType mapping.
            if (FromDayType != null && ToDayType == null)
                leaveDayType = LeaveDayTypeEnum.getLeaveDayType(FromDayType);
            else if (ToDayType != null && FromDayType == null)
                leaveDayType = LeaveDayTypeEnum.getLeaveDayType(ToDayType);
            else leaveDayType = LeaveDayTypeEnum.getLeaveDayType(FromDayType);
        }
        return leaveDayType;
    }

    /**
     * Moves the given calendar in place to the 1st of its month, then back to the Monday on or
     * before it. Calendar numbers SUNDAY as 1 and MONDAY as 2, so a 1st on Thursday (5) shifts by
     * -5+2 = -3 days, and a Sunday shifts by -6 days.
     */
    public static Date getFromDate(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            calendar.add(Calendar.DAY_OF_MONTH, -6);
        else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
            calendar.add(Calendar.DAY_OF_MONTH, -calendar.get(Calendar.DAY_OF_WEEK) + 2);

        return calendar.getTime();
    }

    /**
     * Starts from now, goes back two months, then returns the Monday on or before the 1st of that
     * month.
     */
    public static Date getDefaultFromDate() {
        Calendar calendar = Calendar.getInstance();

        DateTimeHelper.getDatePart(calendar);
        // getFromDate resets the day of month to 1 afterwards, so clamping a day such as the 31st
        // here does not change the result.
        calendar.add(Calendar.MONTH, -2);

        return getFromDate(calendar);
    }

    @SerializedName("LeaveDefinitionId")
    private Integer LeaveDefinitionId;

    @SerializedName("EmployeeCode")
    private String EmployeeCode;

    @SerializedName("EmployeeName")
    private String EmployeeName;

    @SerializedName("Id")
    private Integer Id;

    @SerializedName("FromDate")
    private Date FromDate;

    @SerializedName("ToDate")
    private Date ToDate;

    @SerializedName("FromDayType")
    private String FromDayType;

    @SerializedName("ToDayType")
    private String ToDayType;

    @SerializedName("LeaveDays")
    private Double LeaveDays;

    @SerializedName("Status")
    private String Status;

    @SerializedName("RejectReason")
    private String RejectReason;

    @SerializedName("Type")
    private String Type;

    @SerializedName("RequestedCancel")
    private Boolean RequestedCancel;

    @SerializedName("Cancelled")
    private Boolean Cancelled;

    @SerializedName("Reason")
    private String Reason;

    @SerializedName("LeaveDetailsId")
    private Integer LeaveDetailsId;

    @SerializedName("CompOffGroupId")
    private String CompOffGroupId;

    @SerializedName("LTA")
    private String LTA;

    /**
     * Raw JSON text for the split list; getSplits parses it into _Splits.
     */
    @SerializedName("Splits")
    private String Splits;

    private List<ApiLeaveSplit> _Splits;

    public List<ApiLeaveSplit> getSplits() {
        if(_Splits == null) {
            JsonParser jsonParser = new JsonParser();
            try {
                // An IOException caches an empty list, so a failed parse is not retried. A null
                // result leaves _Splits null, and parsing runs again on the next call.
                _Splits = (List<ApiLeaveSplit>) jsonParser.getObject(Splits);
            } catch (IOException e) {
                _Splits = new ArrayList<>();
            }
        }
        return _Splits;
    }

    public RequestStatusEnum getRequestStatus() {
        return RequestStatusEnum.getLeaveStatus(getStatus());
    }

    public String getEmployeeCode() {
        return EmployeeCode;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    @Override
    public Integer getId() {
        return Id;
    }

    public Integer getLeaveEntryId() {
        return LeaveEntryId;
    }

    @Override
    public Integer getLeaveDetailsId() {
        return LeaveDetailsId;
    }

    @Override
    public Integer getLeaveDefinitionId() {
        return LeaveDefinitionId;
    }

    @Override
    public Date getFromDate() {
        return FromDate;
    }

    @Override
    public Date getToDate() {
        return ToDate;
    }

    @Override
    public String getFromDayType() {
        return FromDayType;
    }

    @Override
    public String getToDayType() {
        return ToDayType;
    }

    @Override
    public Double getLeaveDays() {
        return LeaveDays;
    }

    @Override
    public String getStatus() {
        return Status;
    }

    @Override
    public String getRejectReason() {
        return RejectReason;
    }

    @Override
    public String getType() {
        return Type;
    }

    public Boolean getRequestedCancel() {
        return RequestedCancel;
    }

    public Boolean getCancelled() {
        return Cancelled;
    }

    public String getLTA() {
        return LTA;
    }

    @Override
    public String getReason() {
        return Reason;
    }

    @Override
    public String getCompOffGroupId() {
        return CompOffGroupId;
    }

    /**
     * Filled by getLeaveType(Context) or setLeaveType, and returned by getLeaveType().
     */
    private ApiLeaveType leaveType = null;

    @Override
    public ApiLeaveType getLeaveType(Context context) {

        // Opens a readable database on every call, even when leaveType is already set. On any
        // exception it logs the error and returns the previously stored leaveType, which may be
        // null.
        TableHelper tableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiSubLeave.class);
        LeaveTypeService leaveTypeService = new LeaveTypeService(context);
        SQLiteDatabase database = null;
        try {
            database = tableHelper.getReadableDatabase();
            leaveType = leaveTypeService.getLeaveType(database, getLeaveDefinitionId());
        } catch (Exception e) {
            CrystalLog.e(TAG, "getAttendanceEventType(): ", e);
        } finally {
            // The database is null when getReadableDatabase threw, so it is closed only if it was
            // opened.
            if (database != null)
                database.close();
        }
        return leaveType;
    }


    public void setLeaveType(ApiLeaveType leaveType) {
        this.leaveType = leaveType;
    }

    @Override
    public ApiLeaveType getLeaveType() {
        return leaveType;
    }

    /**
     * Always null for this type; callers must handle null.
     */
    @Override
    public Boolean isLastManager() {
        return null;
    }
}
