/*
 * Holds a subordinate associate in the MySubordinate table, keyed by the server's AssociateId
 * rather than a local auto-increment key. It syncs through SyncMySubordinate every 300000, which
 * is five minutes in the milliseconds used by the AlarmManager.INTERVAL_HOUR of the other models.
 * Serializable lets instances go through Java serialization, and setters for the identifying
 * fields allow an instance to be built by hand. Two static helpers change a Calendar in place to
 * give a six-week range that starts on the Monday on or before the first of its month.
 */
package com.crystal.wallethr.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.web.ApiWebService;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

@Module(defaultSync = true, moduleId = "")
@Table(name = "MySubordinate", version = 1, dataSet = WalletDatabase.class, autoIncrementID = false)
@Sync(methodName = "SyncMySubordinate", syncID = "ApiMySubordinate", syncEvery = 300000, isSecure = true,
        syncHelper = SyncHelper.class, webService = ApiWebService.class)
public class ApiMySubordinate implements Serializable {

    public static final String $TYPE = "ApiMySubordinate";

    /**
     * The table key, so two records with the same AssociateId take the same row; setAssociateId
     * changes that key.
     */
    @IsID
    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    private Integer AssociateId;

    @FieldName("AssociateCode")
    @SerializedName("AssociateCode")
    private String AssociateCode;

    @FieldName("AssociateName")
    @SerializedName("AssociateName")
    private String AssociateName;

    @FieldName("Department")
    @SerializedName("Department")
    private String Department;

    @FieldName("Designation")
    @SerializedName("Designation")
    private String Designation;

    @FieldName("Dob")
    @SerializedName("Dob")
    private Date Dob;

    @FieldName("DOJ")
    @SerializedName("DOJ")
    private Date DOJ;

    @FieldName("FatherName")
    @SerializedName("FatherName")
    private String FatherName;

    @FieldName("Gender")
    @SerializedName("Gender")
    private String Gender;

    @FieldName("Location")
    @SerializedName("Location")
    private String Location;

    @FieldName("ManagerId")
    @SerializedName("ManagerId")
    private Integer ManagerId;

    @FieldName("OffMailId")
    @SerializedName("OffMailId")
    private String OffMailId;

    @FieldName("PayGroupID")
    @SerializedName("PayGroupID")
    private Integer PayGroupID;

    @FieldName("PayGroupName")
    @SerializedName("PayGroupName")
    private String PayGroupName;

    @FieldName("PerMailId")
    @SerializedName("PerMailId")
    private String PerMailId;

    @FieldName("CurPincode")
    @SerializedName("CurPincode")
    private String CurPincode;
    @FieldName("CurCity")
    @SerializedName("CurCity")
    private String CurCity;
    @FieldName("CompanyId")
    @SerializedName("CompanyId")
    private Integer CompanyId;

    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    private Integer EmployeeId;

    /**
     * Stored in the PhoneNo column but read from the JSON key OfficialMobile.
     */
    @FieldName("PhoneNo")
    @FieldVersion(version = 8)
    @SerializedName("OfficialMobile")
    private String PhoneNo;

    /**
     * Null when the JSON has no separation date.
     */
    @FieldName("SeparationDate")
    @SerializedName("SeparationDate")
    @FieldVersion(version = 20)
    private Date SeparationDate;

    public Integer getAssociateId() {
        return AssociateId;
    }

    public String getAssociateCode() {
        return AssociateCode;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public Integer getCompanyId() {
        return CompanyId;
    }

    public String getCurCity() {
        return CurCity;
    }

    public String getCurPincode() {
        return CurPincode;
    }

    public String getDepartment() {
        return Department;
    }

    public String getDesignation() {
        return Designation;
    }

    public Date getDob() {
        return Dob;
    }

    public Date getDOJ() {
        return DOJ;
    }

    public String getFatherName() {
        return FatherName;
    }

    public String getGender() {
        return Gender;
    }

    public String getLocation() {
        return Location;
    }

    public Integer getManagerId() {
        return ManagerId;
    }

    public String getOffMailId() {
        return OffMailId;
    }

    public Integer getPayGroupID() {
        return PayGroupID;
    }

    public String getPayGroupName() {
        return PayGroupName;
    }

    public String getPerMailId() {
        return PerMailId;
    }

    public Integer getEmployeeId() {
        return EmployeeId;
    }

    public void setAssociateId(Integer associateId) {
        AssociateId = associateId;
    }

    public void setAssociateCode(String associateCode) {
        AssociateCode = associateCode;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }

    public void setOffMailId(String offMailId) {
        OffMailId = offMailId;
    }

    public void setEmployeeId(Integer employeeId) {
        EmployeeId = employeeId;
    }

    public void setCompanyId(Integer companyId) {
        CompanyId = companyId;
    }

    public Date getSeparationDate() {
        return SeparationDate;
    }

    /**
     * Changes the caller's Calendar in place and keeps its time of day. Calendar numbers the days
     * SUNDAY=1 through SATURDAY=7 with MONDAY=2, which the steps below rely on.
     */
    public static java.util.Date getFromDate(Calendar calendar) {

        // The range always starts from the first day of the calendar's current month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // Sunday is the last day of the Monday-based week, so the code steps back six days to
        // reach its Monday.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            calendar.add(Calendar.DATE, -6);
        else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
            calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 2);

        return calendar.getTime();
    }

    /**
     * Finds the same starting Monday as getFromDate, then moves 42 days on. Because the calendar
     * is changed in place, reusing one instance after getFromDate begins from the previous month
     * whenever the first was not a Monday, so pass a separate copy to each.
     */
    public static java.util.Date getToDate(Calendar calendar) {

        calendar.set(Calendar.DAY_OF_MONTH, 1);

        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            calendar.add(Calendar.DATE, -6);
        else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
            calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 2);

        // 42 days is six whole weeks, so the result is also a Monday; a grid from getFromDate to
        // here holds exactly 42 days.
        calendar.add(Calendar.DATE, 42);

        return calendar.getTime();
    }

    public String getPhoneNo() {
        return PhoneNo;
    }
}
