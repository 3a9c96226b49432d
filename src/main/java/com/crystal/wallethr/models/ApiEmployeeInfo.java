/*
 * Holds one employee record parsed by Gson, each annotated field filled from the JSON key named in
 * its @SerializedName. Implementing Serializable lets a whole record be written with Java
 * serialization. Gson sets the private fields by reflection. Fields that have only a getter are
 * therefore set only when the record is parsed, while associate id, code and name and employee id
 * can also be changed through setters. IsSelected is local selection state that callers toggle and
 * that starts false.
 */
package com.crystal.wallethr.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ApiEmployeeInfo implements Serializable
{
  /**
   * Static, so Gson leaves it out of both parsing and output; it is not part of the record.
   */
  public static final String $TYPE = "ApiEmployeeInfo";
  @SerializedName("AssociateId")
  private Integer AssociateId;
  @SerializedName("AssociateCode")
  private String AssociateCode;
  @SerializedName("AssociateName")
  private String AssociateName;
  @SerializedName("FatherName")
  private String FatherName;
  @SerializedName("Gender")
  private String Gender;
  @SerializedName("CompanyId")
  private Integer CompanyId;
  @SerializedName("Department")
  private String Department;
  @SerializedName("Designation")
  private String Designation;
  @SerializedName("Dob")
  private Date Dob;
  @SerializedName("Location")
  private String Location;
  @SerializedName("ManagerId")
  private Integer ManagerId;
  @SerializedName("CurCity")
  private String CurCity;
  @SerializedName("CurPincode")
  private String CurPincode;
  @SerializedName("DOJ")
  private Date DOJ;
  @SerializedName("Dow")
  private Date Dow;
  @SerializedName("PerMailId")
  private String PerMailId;

  public Integer getAssociateId() {
    return AssociateId;
  }

  public void setAssociateId(Integer associateId) {
    AssociateId = associateId;
  }

  public String getAssociateCode() {
    return AssociateCode;
  }

  public void setAssociateCode(String associateCode) {
    AssociateCode = associateCode;
  }

  public String getAssociateName() {
    return AssociateName;
  }

  public void setAssociateName(String associateName) {
    AssociateName = associateName;
  }

  /**
   * Declared after the accessors, but field order has no effect on how Gson maps keys to fields.
   */
  @SerializedName("OffMailId")
    private String OffMailId;
    /**
     * The JSON key is OfficialMobile while the field and its getter use PhoneNo, so the JSON must
     * carry OfficialMobile for getPhoneNo to return a value.
     */
    @SerializedName("OfficialMobile")
    private String PhoneNo;
    @SerializedName("PayGroupID")
    private Integer PayGroupID;
    @SerializedName("PayGroupName")
    private String PayGroupName;
    @SerializedName("EmployeeId")
    private Integer EmployeeId;

    public String getCurCity()
    {
        return CurCity;
    }
    public String getCurPincode()
    {
        return CurPincode;
    }
    public String getDepartment()
    {
        return Department;
    }
    public String getDesignation()
    {
        return Designation;
    }
    public Date getDob()
    {
        return Dob;
    }
    public Date getDOJ()
    {
        return DOJ;
    }
    public Date getDow()
    {
        return Dow;
    }
    public String getFatherName()
    {
        return FatherName;
    }
    public String getGender()
    {
        return Gender;
    }
    public String getLocation()
    {
        return Location;
    }
    public Integer getManagerId()
    {
        return ManagerId;
    }

    public String getOffMailId()
    {
        return OffMailId;
    }
    public Integer getPayGroupID()
    {
        return PayGroupID;
    }
    public String getPayGroupName()
    {
        return PayGroupName;
    }
    public String getPerMailId()
    {
        return PerMailId;
    }

    public Integer getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        EmployeeId = employeeId;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public Integer getCompanyId() {
        return CompanyId;
    }

    private boolean IsSelected = false;

    public boolean isSelected() {
        return IsSelected;
    }

    public void setIsSelected(boolean selected) {
        IsSelected = selected;
    }
}
