/*
 * Carries an employee's personal profile as Gson reads it: each private field takes the JSON value
 * under its @SerializedName key, and plain getters and setters expose the fields without
 * validation. Present and permanent address parts are separate fields, and IsSameAddress is only a
 * stored flag that never copies one set into the other. Beside the typed fields, the public
 * details map holds free-form string pairs through set, get and getAllFields, apart from every
 * typed field. Only getChildren changes a value on the way out.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PersonalDetails implements Serializable {

	@SerializedName(value = "PresentAddress")
	private String PresentAddress;

	@SerializedName(value = "PresentCity")
	private String PresentCity;

	@SerializedName(value = "PresentDistrict")
	private String PresentDistrict;

	@SerializedName(value = "PresentState")
	private String PresentState;

	@SerializedName(value = "PresentPincode")
	private String PresentPincode;

	@SerializedName(value = "PresentPhoneNumber")
	private String PresentPhoneNumber;

	@SerializedName(value = "BloodGroup")
	private String BloodGroup;

	@SerializedName(value = "MaritalStatus")
	private String MaritalStatus;

	/**
	 * Parsed by Gson's handling of java.util.Date, so the accepted text format depends on how the
	 * Gson instance is set up; a string it cannot parse makes deserialization throw.
	 */
	@SerializedName(value = "DateOfWedding")
	private Date DateOfWedding;

	/**
	 * Nullable in storage; only getChildren turns null into 0.
	 */
	@SerializedName(value = "Children")
	private Integer Children;

	@SerializedName(value = "PhysicallyChallenged")
	private String PhysicallyChallenged;

	@SerializedName(value = "EmployeeRemarks")
	private String EmployeeRemarks;

	@SerializedName(value = "PassportNumber")
	private String PassportNumber;

	@SerializedName(value = "PassportExpiry")
	private Date PassportExpiry;

	@SerializedName(value = "DrivingLicenseNumber")
	private String DrivingLicenseNumber;

	@SerializedName(value = "DrivingLicenseExpiry")
	private Date DrivingLicenseExpiry;

	@SerializedName(value = "PermanentAddress")
	private String PermanentAddress;

	@SerializedName(value = "PermanentCity")
	private String PermanentCity;

	/**
	 * Reads PhysicallyChallengedRemarks, which is declared further down; Java lets methods use a
	 * field declared later in the class.
	 */
	public String getPhysicallyChallengedRemarks() {
		return PhysicallyChallengedRemarks;
	}

	public void setPhysicallyChallengedRemarks(String physicallyChallengedRemarks) {
		PhysicallyChallengedRemarks = physicallyChallengedRemarks;
	}

	@SerializedName(value = "PermanentDistrict")
	private String PermanentDistrict;

	@SerializedName(value = "PermanentState")
	private String PermanentState;

	@SerializedName(value = "PermanentPincode")
	private String PermanentPincode;

	@SerializedName(value = "PermanentPhoneNumber")
	private String PermanentPhoneNumber;

	@SerializedName(value = "PersonalMobile")
	private String PersonalMobile;

	@SerializedName(value = "PersonalEmail")
	private String PersonalEmail;

	/**
	 * Boolean wrapper that is null when the key was absent, so unboxing it straight into a boolean
	 * throws NullPointerException.
	 */
	@SerializedName(value = "IsSameAddress")
	private Boolean IsSameAddress;

	@SerializedName(value = "PhysicallyChallengedRemarks")
	private String PhysicallyChallengedRemarks;
	
	public String getPermanentAddress() {
		return PermanentAddress;
	}
	
	public void setPermanentAddress(String permanentAddress) {
		PermanentAddress = permanentAddress;
	}
	
	public void setPermanentCity(String permanentCity) {
		PermanentCity = permanentCity;
	}
	
	public void setPermanentDistrict(String permanentDistrict) {
		PermanentDistrict = permanentDistrict;
	}
	
	public void setPermanentState(String permanentState) {
		PermanentState = permanentState;
	}
	
	public void setPermanentPincode(String permanentPincode) {
		PermanentPincode = permanentPincode;
	}
	
	public void setPermanentPhoneNumber(String permanentPhoneNumber) {
		PermanentPhoneNumber = permanentPhoneNumber;
	}
	
	public void setPersonalMobile(String personalMobile) {
		PersonalMobile = personalMobile;
	}
	
	public void setPersonalEmail(String personalEmail) {
		PersonalEmail = personalEmail;
	}
	
	/**
	 * Returns the same field as getIsSameAddress, unchanged.
	 */
	public Boolean getSameAddress() {
		return IsSameAddress;
	}
	
	public void setSameAddress(Boolean sameAddress) {
		IsSameAddress = sameAddress;
	}

	public void setPresentAddress(String presentAddress) {
		PresentAddress = presentAddress;
	}
	
	public void setPresentCity(String presentCity) {
		PresentCity = presentCity;
	}
	
	public void setPresentDistrict(String presentDistrict) {
		PresentDistrict = presentDistrict;
	}
	
	public void setPresentState(String presentState) {
		PresentState = presentState;
	}
	
	public void setPresentPincode(String presentPincode) {
		PresentPincode = presentPincode;
	}
	
	public void setPresentPhoneNumber(String presentPhoneNumber) {
		PresentPhoneNumber = presentPhoneNumber;
	}
	
	public void setBloodGroup(String bloodGroup) {
		BloodGroup = bloodGroup;
	}
	
	public void setMaritalStatus(String maritalStatus) {
		MaritalStatus = maritalStatus;
	}

	public void setDateOfWedding(Date dateOfWedding) {
		DateOfWedding = dateOfWedding;
	}
	
	public void setChildren(Integer children) {
		Children = children;
	}
	
	public void setPhysicallyChallenged(String physicallyChallenged) {
		PhysicallyChallenged = physicallyChallenged;
	}
	
	public void setEmployeeRemarks(String employeeRemarks) {
		EmployeeRemarks = employeeRemarks;
	}
	
	public void setPassportNumber(String passportNumber) {
		PassportNumber = passportNumber;
	}
	
	public void setPassportExpiry(Date passportExpiry) {
		PassportExpiry = passportExpiry;
	}
	
	public void setDrivingLicenseNumber(String drivingLicenseNumber) {
		DrivingLicenseNumber = drivingLicenseNumber;
	}
	
	public void setDrivingLicenseExpiry(Date drivingLicenseExpiry) {
		DrivingLicenseExpiry = drivingLicenseExpiry;
	}

	public String getPermanentCity() {
		return PermanentCity;
	}

	public String getPermanentDistrict() {
		return PermanentDistrict;
	}

	public String getPermanentState() {
		return PermanentState;
	}

	public String getPermanentPincode() {
		return PermanentPincode;
	}

	public String getPermanentPhoneNumber() {
		return PermanentPhoneNumber;
	}

	public String getPersonalMobile() {
		return PersonalMobile;
	}

	public String getPersonalEmail() {
		return PersonalEmail;
	}

	public Boolean getIsSameAddress() {
		return IsSameAddress;
	}

	public String getPresentAddress() {
		return PresentAddress;
	}

	public String getPresentCity() {
		return PresentCity;
	}

	public String getPresentDistrict() {
		return PresentDistrict;
	}

	public String getPresentState() {
		return PresentState;
	}

	public String getPresentPincode() {
		return PresentPincode;
	}

	public String getPresentPhoneNumber() {
		return PresentPhoneNumber;
	}

	public String getBloodGroup() {
		return BloodGroup;
	}

	public String getMaritalStatus() {
		return MaritalStatus;
	}

	public Date getDateOfWedding() {
		return DateOfWedding;
	}

	/**
	 * Turns null into 0: JSON without Children, or setChildren(null), both give 0 here, so callers
	 * cannot tell an unknown count from zero children. Every other getter in this class returns
	 * null for a missing value.
	 */
	public Integer getChildren() {
		return Children == null ? 0 : Children;
	}

	public String getPhysicallyChallenged() {
		return PhysicallyChallenged;
	}

	public String getEmployeeRemarks() {
		return EmployeeRemarks;
	}

	public String getPassportNumber() {
		return PassportNumber;
	}

	public Date getPassportExpiry() {
		return PassportExpiry;
	}

	public String getDrivingLicenseNumber() {
		return DrivingLicenseNumber;
	}

	public Date getDrivingLicenseExpiry() {
		return DrivingLicenseExpiry;
	}
	
	/**
	 * Public and mutable, and Gson includes it under the key details because it is neither static
	 * nor transient.
	 */
	public Map<String, String> details = new HashMap<>();

	/**
	 * Stores the pair, replacing any earlier value for the same key; HashMap accepts null keys and
	 * values.
	 */
	public void set(String key, String value){
		details.put(key, value);
	}

	/**
	 * Returns null both for a missing key and for a key stored with null, so the two cases look
	 * the same.
	 */
	public String get(String key){
		return details.get(key);
	}
	
	/**
	 * Returns the live map, not a copy: a put or remove through it changes this object's details.
	 */
	public Map<String, String> getAllFields(){
		return details;
	}

	/**
	 * Static constant, so it is not written by Gson or by Java serialization.
	 */
	public static final String $TYPE = "PersonalDetails";
}
