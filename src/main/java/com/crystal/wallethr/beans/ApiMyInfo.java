/*
 * Holds an associate's profile, stored in the MyInfo table and synced hourly through SyncMyInfo.
 * It covers employment, manager, pay group and contact details, with a local auto-increment key
 * and AssociateId as the sub-id. AssociateCode, AssociateName and Designation are static, so one
 * value is shared by every instance and read through static getters. Each getter returns its
 * field, except getManagerName and getEmployeeId, which substitute a fixed value for null.
 */
package com.crystal.wallethr.beans;

import android.app.AlarmManager;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.web.ApiWebService;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

@Module(defaultSync = true, moduleId = "")
@Table(name = "MyInfo", version = 1, dataSet = WalletDatabase.class, autoIncrementID = true)
@Sync(methodName = "SyncMyInfo", syncID = "MyInfo", syncEvery = AlarmManager.INTERVAL_HOUR, isSecure = true,
        syncHelper = SyncHelper.class, webService = ApiWebService.class)
public class ApiMyInfo {

    public static final String $TYPE = "ApiMyInfo";

    /**
     * Local auto-increment key; not part of the JSON and has no getter.
     */
    @IsID
    private int _id;

    /**
     * Server identifier, marked as the sub-id; boxed, so it is null when absent.
     */
    @FieldName("AssociateId")
    @IsSubID
    @SerializedName("AssociateId")
    private Integer AssociateId;
    /**
     * Static, so all instances share this field and getAssociateCode reads it without an instance.
     */
    @FieldName("AssociateCode")
    @SerializedName("AssociateCode")
    private static String AssociateCode;
    /**
     * Static like AssociateCode: one value for the whole class.
     */
    @FieldName("AssociateName")
    @SerializedName("AssociateName")
    private static String AssociateName;
    @FieldName("Department")
    @SerializedName("Department")
    private String Department;
    /**
     * Also static and shared across instances.
     */
    @FieldName("Designation")
    @SerializedName("Designation")
    private static String Designation;
    @FieldName("Dob")
    @SerializedName("Dob")
    private Date Dob;
    @FieldName("DOJ")
    @SerializedName("DOJ")
    private Date DOJ;
    @FieldName("Dow")
    @SerializedName("Dow")
    private Date Dow;
    @FieldName("FatherName")
    @SerializedName("FatherName")
    private String FatherName;
    @FieldName("Gender")
    @SerializedName("Gender")
    private String Gender;
    @FieldName("Location")
    @SerializedName("Location")
    private String Location;
    @FieldName("IMEI")
    @SerializedName("IMEI")
    @FieldVersion(version = 3)
    private String IMEI;
    @FieldName("ManagerId")
    @SerializedName("ManagerId")
    private Integer ManagerId;
    @FieldName("ManagerName")
    @SerializedName("ManagerName")
    private String ManagerName;
    @FieldName("ManagerCode")
    @SerializedName("ManagerCode")
    private Integer ManagerCode;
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
    @FieldName("CompanyId")
    @SerializedName("CompanyId")
    private Integer CompanyId;

    @SerializedName("Photo")
    private String Photo;

    @FieldName("CurPincode")
    @SerializedName("CurPincode")
    private String CurPincode;
    @FieldName("CurCity")
    @SerializedName("CurCity")
    private String CurCity;

    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    private Integer EmployeeId;

    @FieldName("ManagerEmployeeId")
    @SerializedName("ManagerEmployeeId")
    private Integer ManagerEmployeeId;

    /**
     * The column is named PhoneNo, but the JSON key it is read from is OfficialMobile.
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
    @FieldVersion(version = 18)
    private Date SeparationDate;

    public Integer getAssociateId() {
        return AssociateId;
    }

    /**
     * Static getter, so it returns the class-wide value rather than one tied to an instance.
     */
    public static String getAssociateCode() {
        return AssociateCode;
    }

    public static String getAssociateName() {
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

    public static String getDesignation() {
        return Designation;
    }

    public Date getDob() {
        return Dob;
    }

    public Date getDOJ() {
        return DOJ;
    }

    public Date getDow() {
        return Dow;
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

    public String getManagerName() {
        // Returns the literal "NONE" when no manager name is present, so the result is never null.
        return ManagerName != null ? ManagerName : "NONE";
    }

    public Integer getManagerCode() {
        return ManagerCode;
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

    public String getIMEI() {
        return IMEI;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public Integer getEmployeeId() {
        // Returns -1 when the id is absent, so the result is never null; a caller checking for a
        // missing employee should compare with -1.
        return EmployeeId != null ? EmployeeId : -1;
    }

    public Date getSeparationDate() {
        return SeparationDate;
    }


    /**
     * Returns the photo string as received, or null if the JSON had none.
     */
    public String getPhoto() {
        return Photo;
    }
}
