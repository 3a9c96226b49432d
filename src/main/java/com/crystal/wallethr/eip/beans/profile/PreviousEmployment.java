/*
 * Describes one earlier job as Gson reads it from JSON, with getters and setters over each mapped
 * field. A public details map of extra string pairs is handled by set, get and getAllFields.
 * FromDate and ToDate are Date values, while Fdate and Tdate are separate strings, and nothing
 * keeps the two pairs in step.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PreviousEmployment implements Serializable{
	@SerializedName(value = "PreviousEmploymentId")
	private Integer PreviousEmploymentId;
	@SerializedName(value = "Organization")
	private String Organization;
	@SerializedName(value = "Designation")
	private String Designation;
	@SerializedName(value = "FromDate")
	private Date FromDate;
	@SerializedName(value = "ToDate")
	private Date ToDate;
	/**
	 * Stored as given; it is not computed from FromDate and ToDate, so changing either date leaves
	 * this value as it was.
	 */
	@SerializedName(value = "YearOfExperience")
	private Double YearOfExperience;
	@SerializedName(value = "Remarks")
	private String Remarks;
	/**
	 * Independent of FromDate: setFromDate does not update this string, and setFdate does not
	 * update the Date.
	 */
	@SerializedName(value = "Fdate")
	private String Fdate;
	@SerializedName(value = "Tdate")
	private String Tdate;
	/**
	 * Double wrapper, so a missing Salary stays null and arithmetic that unboxes it throws
	 * NullPointerException.
	 */
	@SerializedName(value = "Salary")
	private Double Salary;
	
	public Integer getPreviousEmploymentId() {
		return PreviousEmploymentId;
	}
	public String getOrganization() {
		return Organization;
	}
	public String getDesignation() {
		return Designation;
	}
	public Date getFromDate() {
		return FromDate;
	}
	public Date getToDate() {
		return ToDate;
	}
	public Double getYearOfExperience() {
		return YearOfExperience;
	}
	public String getRemarks() {
		return Remarks;
	}
	
	public void setPreviousEmploymentId(Integer previousEmploymentId) {
		PreviousEmploymentId = previousEmploymentId;
	}
	
	public void setOrganization(String organization) {
		Organization = organization;
	}
	
	public void setDesignation(String designation) {
		Designation = designation;
	}
	
	public void setFromDate(Date fromDate) {
		FromDate = fromDate;
	}
	
	public void setToDate(Date toDate) {
		ToDate = toDate;
	}
	
	public void setYearOfExperience(Double yearOfExperience) {
		YearOfExperience = yearOfExperience;
	}
	
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

    public String getFdate() {
        return Fdate;
    }

    public void setFdate(String fdate) {
        Fdate = fdate;
    }

    public String getTdate() {
        return Tdate;
    }

    public void setTdate(String tdate) {
        Tdate = tdate;
    }

    public Double getSalary() {
        return Salary;
    }

    public void setSalary(Double salary) {
        Salary = salary;
    }

    /**
     * Gson writes this under the key details because it is not transient. getAllFields hands out
     * this same map, so changes made through it show up here, and set overwrites an existing key.
     */
    public Map<String, String> details = new HashMap<>();

	public void set(String key, String value){
		details.put(key, value);
	}

	public String get(String key){
		return details.get(key);
	}

	public Map<String, String> getAllFields(){
		return details;
	}
	public static final String $TYPE = "PreviousEmployment";
}
