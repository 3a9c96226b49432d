/*
 * Holds statutory and employment-term data for an employee as Gson reads it from JSON, one private
 * field per @SerializedName key. Plain getters and setters store and return the values without
 * checks. Identifier numbers are kept as Strings, flags as Boolean wrappers, periods as Integer
 * and dates as java.util.Date. A public details map, reached through set, get and getAllFields,
 * holds further string pairs apart from the typed fields.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StatutoryDetails implements Serializable {

	/**
	 * Kept as a String, so the identifier text is stored exactly as the JSON gives it, with no
	 * numeric parsing.
	 */
	@SerializedName(value = "PFNumber")
	private String PFNumber;

	/**
	 * Boolean wrapper, like every flag here: null means the key was absent, and unboxing it throws
	 * NullPointerException.
	 */
	@SerializedName(value = "PFTransfered")
	private Boolean PFTransfered;

	@SerializedName(value = "PFApplicable")
	private Boolean PFApplicable;

	/**
	 * Parsed by the Gson instance's Date handling, as are DOC, DOP and DOR below; a string it
	 * cannot parse makes deserialization throw.
	 */
	@SerializedName(value = "PFApplicableFrom")
	private Date PFApplicableFrom;

	@SerializedName(value = "ESINumber")
	private String ESINumber;

	@SerializedName(value = "ESIDispensary")
	private String ESIDispensary;

	@SerializedName(value = "ESILocation")
	private String ESILocation;

	@SerializedName(value = "PTaxLocation")
	private String PTaxLocation;

	@SerializedName(value = "LWFLocation")
	private String LWFLocation;

	@SerializedName(value = "TaxApplicable")
	private Boolean TaxApplicable;

	@SerializedName(value = "GratutityApplicable")
	private Boolean GratutityApplicable;

	@SerializedName(value = "PanCardNumber")
	private String PanCardNumber;

	/**
	 * Unlike PersonalDetails.getChildren, the getter for this Integer returns null rather than 0
	 * when the key is missing.
	 */
	@SerializedName(value = "NoticePeriodDays")
	private Integer NoticePeriodDays;

	@SerializedName(value = "DOC")
	private Date DOC;

	@SerializedName(value = "DOP")
	private Date DOP;

	@SerializedName(value = "DOR")
	private Date DOR;

	/**
	 * Integer wrapper returned unchanged by getConfirmationPeriod, including null when the JSON
	 * lacks it.
	 */
	@SerializedName(value = "ConfirmationPeriod")
	private Integer ConfirmationPeriod;

	@SerializedName(value = "UANNumber")
	private String UANNumber;

	@SerializedName(value = "HusbandNameOnOnlinePF")
	private Boolean HusbandNameOnOnlinePF;

	@SerializedName(value = "AdhaarNumber")
	private String AdhaarNumber;

	@SerializedName(value = "Expatriate")
	private Boolean Expatriate;

	public String getPFNumber() {
		return PFNumber;
	}

	public Boolean getPFTransfered() {
		return PFTransfered;
	}

	public Boolean getPFApplicable() {
		return PFApplicable;
	}

	public Date getPFApplicableFrom() {
		return PFApplicableFrom;
	}

	public String getESINumber() {
		return ESINumber;
	}

	public String getESIDispensary() {
		return ESIDispensary;
	}

	public String getESILocation() {
		return ESILocation;
	}

	public String getPTaxLocation() {
		return PTaxLocation;
	}

	public String getLWFLocation() {
		return LWFLocation;
	}

	public Boolean getTaxApplicable() {
		return TaxApplicable;
	}

	public Boolean getGratutityApplicable() {
		return GratutityApplicable;
	}

	public String getPanCardNumber() {
		return PanCardNumber;
	}

	public Integer getNoticePeriodDays() {
		return NoticePeriodDays;
	}

	public Date getDOC() {
		return DOC;
	}

	public Date getDOP() {
		return DOP;
	}

	public Date getDOR() {
		return DOR;
	}

	public Integer getConfirmationPeriod() {
		return ConfirmationPeriod;
	}

	public String getUANNumber() {
		return UANNumber;
	}

	public Boolean getHusbandNameOnOnlinePF() {
		return HusbandNameOnOnlinePF;
	}

	public String getAdhaarNumber() {
		return AdhaarNumber;
	}

	public Boolean getExpatriate() {
		return Expatriate;
	}
	

	public void setPFNumber(String pFNumber) {
		PFNumber = pFNumber;
	}
	
	public void setPFTransfered(Boolean pFTransfered) {
		PFTransfered = pFTransfered;
	}
	
	public void setPFApplicable(Boolean pFApplicable) {
		PFApplicable = pFApplicable;
	}
	
	public void setPFApplicableFrom(Date pFApplicableFrom) {
		PFApplicableFrom = pFApplicableFrom;
	}
	
	public void setESINumber(String eSINumber) {
		ESINumber = eSINumber;
	}
	
	public void setESIDispensary(String eSIDispensary) {
		ESIDispensary = eSIDispensary;
	}
	
	public void setESILocation(String eSILocation) {
		ESILocation = eSILocation;
	}
	
	public void setPTaxLocation(String pTaxLocation) {
		PTaxLocation = pTaxLocation;
	}
	
	public void setLWFLocation(String lWFLocation) {
		LWFLocation = lWFLocation;
	}
	
	public void setTaxApplicable(Boolean taxApplicable) {
		TaxApplicable = taxApplicable;
	}
	
	public void setGratutityApplicable(Boolean gratutityApplicable) {
		GratutityApplicable = gratutityApplicable;
	}
	
	public void setPanCardNumber(String panCardNumber) {
		PanCardNumber = panCardNumber;
	}
	
	public void setNoticePeriodDays(Integer noticePeriodDays) {
		NoticePeriodDays = noticePeriodDays;
	}
	
	public void setDOC(Date dOC) {
		DOC = dOC;
	}
	
	public void setDOP(Date dOP) {
		DOP = dOP;
	}
	
	public void setDOR(Date dOR) {
		DOR = dOR;
	}
	
	public void setConfirmationPeriod(Integer confirmationPeriod) {
		ConfirmationPeriod = confirmationPeriod;
	}
	
	public void setUANNumber(String uANNumber) {
		UANNumber = uANNumber;
	}
	
	public void setHusbandNameOnOnlinePF(Boolean husbandNameOnOnlinePF) {
		HusbandNameOnOnlinePF = husbandNameOnOnlinePF;
	}
	
	public void setAdhaarNumber(String adhaarNumber) {
		AdhaarNumber = adhaarNumber;
	}
	
	public void setExpatriate(Boolean expatriate) {
		Expatriate = expatriate;
	}

	/**
	 * Public and mutable, and Gson also writes it under the key details. getAllFields returns this
	 * same map rather than a copy.
	 */
	public Map<String, String> details = new HashMap<>();

	/**
	 * Stores the pair and overwrites any earlier value for the same key.
	 */
	public void set(String key, String value){
		details.put(key, value);
	}

	/**
	 * Returns null both when the key is missing and when it was stored with null.
	 */
	public String get(String key){
		return details.get(key);
	}

	public Map<String, String> getAllFields(){
		return details;
	}

	/**
	 * Static, so it is left out of both Gson output and Java serialization.
	 */
	public static final String $TYPE = "StatutoryDetails";
}
