/*
 * Holds the employment profile of one associate: pay group, names, birth and joining dates,
 * placement in the organisation, manager and contact data. Each of these is bound to a JSON key
 * through @SerializedName and reached through a plain getter and setter. A separate String map,
 * filled through set and read through get or getAllFields, carries extra key-value data that is
 * not tied to any named field. No method checks or converts values: setters store what they are
 * given and getters return it unchanged, including null.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CompanyDetails implements Serializable {

    /**
     * Static, so it is shared across instances rather than stored per record.
     */
    public static final String $TYPE = "CompanyDetails";

    /**
     * Integer rather than int, so an absent key leaves null instead of 0.
     */
    @SerializedName("PayGroupId")
    private Integer PayGroupId;

    /**
     * Kept as a String; nothing in this class decodes or checks its contents.
     */
    @SerializedName("Photo")
    private String Photo;

    @SerializedName("PayGroupName")
    private String PayGroupName;

    @SerializedName("AssociateCode")
    private String AssociateCode;

    @SerializedName("AssociateName")
    private String AssociateName;

    @SerializedName("FirstName")
    private String FirstName;

    @SerializedName("LastName")
    private String LastName;

    @SerializedName("Gender")
    private String Gender;

    @SerializedName("FatherName")
    private String FatherName;

    /**
     * java.util.Date is mutable, and the getter and setter pass the same object through, so
     * changing a returned Date also changes the one held here; the same holds for DOJ.
     */
    @SerializedName("DOB")
    private Date DOB;

    @SerializedName("DOJ")
    private Date DOJ;

    @SerializedName("Department")
    private String Department;

    @SerializedName("Designation")
    private String Designation;

    @SerializedName("Location")
    private String Location;

    @SerializedName("Grade")
    private String Grade;

    @SerializedName("CostCentre")
    private String CostCentre;

    @SerializedName("PlaceOfTaxDeduction")
    private String PlaceOfTaxDeduction;

    /**
     * Boxed like PayGroupId, so a missing value reads as null rather than 0.
     */
    @SerializedName("ManagerId")
    private Integer ManagerId;

    @SerializedName("OfficialEmail")
    private String OfficialEmail;

    /**
     * The JSON key, field, getter and setter all share this exact spelling, so a change to one
     * must be matched in the others.
     */
    @SerializedName("OfficalMobile")
    private String OfficalMobile;

    @SerializedName("ManagerName")
    private String ManagerName;

    @SerializedName("ManagerCode")
    private String ManagerCode;

    @SerializedName("JobResponsibility")
    private String JobResponsibility;

    /**
     * Kept apart from the named fields: putting a "Department" entry here does not change
     * getDepartment, and setDepartment does not touch this map.
     */
    public Map<String, String> details = new HashMap<String, String>();

    public Integer getPayGroupId() {
        return PayGroupId;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getPayGroupName() {
        return PayGroupName;
    }

    public String getAssociateCode() {
        return AssociateCode;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getGender() {
        return Gender;
    }

    public String getFatherName() {
        return FatherName;
    }

    public Date getDOB() {
        return DOB;
    }

    public Date getDOJ() {
        return DOJ;
    }

    public String getDepartment() {
        return Department;
    }

    public String getDesignation() {
        return Designation;
    }

    public String getLocation() {
        return Location;
    }

    public String getGrade() {
        return Grade;
    }

    public String getCostCentre() {
        return CostCentre;
    }

    public String getPlaceOfTaxDeduction() {
        return PlaceOfTaxDeduction;
    }

    public Integer getManagerId() {
        return ManagerId;
    }


    public String getOfficialEmail() {
        return OfficialEmail;
    }

    public String getOfficalMobile() {
        return OfficalMobile;
    }

    public String getManagerName() {
        return ManagerName;
    }

    public String getJobResponsibility() {
        return JobResponsibility;
    }

    public String getManagerCode() {
        return ManagerCode;
    }

    public void setPayGroupId(Integer payGroupId) {
        PayGroupId = payGroupId;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public void setPayGroupName(String payGroupName) {
        PayGroupName = payGroupName;
    }

    public void setAssociateCode(String associateCode) {
        AssociateCode = associateCode;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public void setDOB(Date DOB) {
        this.DOB = DOB;
    }

    public void setDOJ(Date DOJ) {
        this.DOJ = DOJ;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public void setCostCentre(String costCentre) {
        CostCentre = costCentre;
    }

    public void setPlaceOfTaxDeduction(String placeOfTaxDeduction) {
        PlaceOfTaxDeduction = placeOfTaxDeduction;
    }

    public void setManagerId(Integer managerId) {
        ManagerId = managerId;
    }


    public void setOfficialEmail(String officialEmail) {
        OfficialEmail = officialEmail;
    }

    public void setOfficalMobile(String officalMobile) {
        OfficalMobile = officalMobile;
    }

    public void setManagerName(String managerName) {
        ManagerName = managerName;
    }
    public void setManagerCode(String managerCode) {
        ManagerCode = managerCode;
    }


    public void setJobResponsibility(String jobResponsibility) {
        JobResponsibility = jobResponsibility;
    }


    /**
     * Overwrites any earlier value for the same key; HashMap accepts null keys and values.
     */
    public void set(String key, String value) {
        details.put(key, value);
    }

    /**
     * A null result means either that the key is absent or that it was stored with null; this
     * method cannot tell the two apart.
     */
    public String get(String key) {
        return details.get(key);
    }

    /**
     * Returns the live map, not a copy, so callers that add or remove entries change this object's
     * state.
     */
    public Map<String, String> getAllFields() {
        return details;
    }
}
