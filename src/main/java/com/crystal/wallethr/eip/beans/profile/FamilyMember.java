/*
 * Holds one family member: identity, birth and passport details, and three nomination groups (PF,
 * Gratuity and SA), each with an id, an entry String, a value and a percent. Each of the three
 * dates appears twice, once as a Date and once as a String under a lower-case key, and the two
 * copies are set and read separately with no conversion between them. A String map, reached
 * through set, get and getAllFields, carries extra key-value data outside the named fields. The
 * accessors only store and return values, with no checks.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FamilyMember implements Serializable {
    public static final String $TYPE = "FamilyMember";

    /**
     * Boxed, so an absent JSON key leaves null here and in the other Integer and Double fields;
     * unboxing such a value without a check throws NullPointerException.
     */
    @SerializedName("FamilyId")
    private Integer FamilyId;

    @SerializedName("FirstName")
    private String FirstName;

    @SerializedName("LastName")
    private String LastName;

    /**
     * The getter and setter pass this mutable Date through as is, so changing a returned Date
     * changes this record too; the same holds for both passport dates.
     */
    @SerializedName("DOB")
    private Date DOB;

    @SerializedName("Relationship")
    private String Relationship;

    @SerializedName("PhoneNumber")
    private String PhoneNumber;

    @SerializedName("PassportNumber")
    private String PassportNumber;

    @SerializedName("PassportIssue")
    private Date PassportIssue;

    @SerializedName("PassportExpiry")
    private Date PassportExpiry;

    @SerializedName("NominationRemarks")
    private String NominationRemarks;

    /**
     * The PF group stores id, entry, value and percent side by side. Nothing here checks that
     * value and percent agree or that a percent stays within a range.
     */
    @SerializedName("PFNominationId")
    private Integer PFNominationId;

    @SerializedName("PFEntry")
    private String PFEntry;

    @SerializedName("PFValue")
    private Double PFValue;

    @SerializedName("PFPercent")
    private Double PFPercent;

    /**
     * Same four-part layout as the PF group; fields in one group never affect another.
     */
    @SerializedName("GratuityNominationId")
    private Integer GratuityNominationId;

    @SerializedName("GratuityEntry")
    private String GratuityEntry;

    @SerializedName("GratuityValue")
    private Double GratuityValue;

    @SerializedName("GratuityPercent")
    private Double GratuityPercent;

    /**
     * Third group with the same layout as PF and Gratuity.
     */
    @SerializedName("SANominationId")
    private Integer SANominationId;

    @SerializedName("SAEntry")
    private String SAEntry;

    @SerializedName("SAValue")
    private Double SAValue;

    @SerializedName("SAPercent")
    private Double SAPercent;

    /**
     * String copy of the birth date under the key "dob". Gson matches keys case-sensitively, so
     * "DOB" and "dob" fill different fields.
     */
    @SerializedName("dob")
    private String dob;

    /**
     * String copy of PassportIssue. It is set only through setPassportissuedate and is never
     * derived from the Date.
     */
    @SerializedName("passportissuedate")
    private String passportissuedate;

    @SerializedName("passportexpirydate")
    private String passportexpirydate;


    /**
     * This is the same live map that getAllFields returns. Its keys are separate from the named
     * fields, so set("FirstName", x) leaves getFirstName unchanged.
     */
    public Map<String, String> details = new HashMap<String, String>();

    public Integer getFamilyId() {
        return FamilyId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public Date getDOB() {
        return DOB;
    }

    public String getRelationship() {
        return Relationship;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getPassportNumber() {
        return PassportNumber;
    }

    public Date getPassportIssue() {
        return PassportIssue;
    }

    public Date getPassportExpiry() {
        return PassportExpiry;
    }

    public String getNominationRemarks() {
        return NominationRemarks;
    }

    public Integer getPFNominationId() {
        return PFNominationId;
    }

    public String getPFEntry() {
        return PFEntry;
    }

    public Double getPFValue() {
        return PFValue;
    }

    public Double getPFPercent() {
        return PFPercent;
    }

    public Integer getGratuityNominationId() {
        return GratuityNominationId;
    }

    public String getGratuityEntry() {
        return GratuityEntry;
    }

    public Double getGratuityValue() {
        return GratuityValue;
    }

    public Double getGratuityPercent() {
        return GratuityPercent;
    }

    public Integer getSANominationId() {
        return SANominationId;
    }

    public String getSAEntry() {
        return SAEntry;
    }

    public Double getSAValue() {
        return SAValue;
    }

    public Double getSAPercent() {
        return SAPercent;
    }

    public void setFamilyId(Integer familyId) {
        FamilyId = familyId;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setDOB(Date DOB) {
        this.DOB = DOB;
    }

    public void setRelationship(String relationship) {
        Relationship = relationship;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setPassportNumber(String passportNumber) {
        PassportNumber = passportNumber;
    }

    public void setPassportIssue(Date passportIssue) {
        PassportIssue = passportIssue;
    }

    public void setPassportExpiry(Date passportExpiry) {
        PassportExpiry = passportExpiry;
    }

    public void setNominationRemarks(String nominationRemarks) {
        NominationRemarks = nominationRemarks;
    }

    public void setPFNominationId(Integer pFNominationId) {
        PFNominationId = pFNominationId;
    }

    public void setPFEntry(String pFEntry) {
        PFEntry = pFEntry;
    }

    public void setPFValue(Double pFValue) {
        PFValue = pFValue;
    }

    public void setPFPercent(Double pFPercent) {
        PFPercent = pFPercent;
    }

    public void setGratuityNominationId(Integer gratuityNominationId) {
        GratuityNominationId = gratuityNominationId;
    }

    public void setGratuityEntry(String gratuityEntry) {
        GratuityEntry = gratuityEntry;
    }

    public void setGratuityValue(Double gratuityValue) {
        GratuityValue = gratuityValue;
    }

    public void setGratuityPercent(Double gratuityPercent) {
        GratuityPercent = gratuityPercent;
    }

    public void setSANominationId(Integer sANominationId) {
        SANominationId = sANominationId;
    }

    public void setSAEntry(String sAEntry) {
        SAEntry = sAEntry;
    }

    public void setSAValue(Double sAValue) {
        SAValue = sAValue;
    }

    public void setSAPercent(Double sAPercent) {
        SAPercent = sAPercent;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPassportissuedate() {
        return passportissuedate;
    }

    public void setPassportissuedate(String passportissuedate) {
        this.passportissuedate = passportissuedate;
    }

    public String getPassportexpirydate() {
        return passportexpirydate;
    }

    public void setPassportexpirydate(String passportexpirydate) {
        this.passportexpirydate = passportexpirydate;
    }

    /**
     * Replaces any earlier value for the same key.
     */
    public void set(String key, String value) {
        details.put(key, value);
    }

    /**
     * Returns null both for an unknown key and for a key stored with null.
     */
    public String get(String key) {
        return details.get(key);
    }

    /**
     * Returns the live map, not a copy, so changes made by callers alter this record.
     */
    public Map<String, String> getAllFields() {
        return details;
    }
}
