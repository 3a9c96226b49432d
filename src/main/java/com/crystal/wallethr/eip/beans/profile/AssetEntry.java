/*
 * Holds one asset entry from JSON, with the same asset keys as Asset plus AssetEntryId,
 * SubmissionDate, Released, EntryRemarks and ReleasedDate. Each field has a setter, so an entry
 * can be built or edited in code. A separate public string map, reached through set, get and
 * getAllFields, carries extra keyed values. It is not linked to the typed fields, so writing a key
 * such as Make there leaves getMake unchanged.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AssetEntry implements Serializable {

    public static final String $TYPE = "AssetEntry";

    @SerializedName("AssetEntryId")
    private Integer AssetEntryId;

    @SerializedName("AssetId")
    private Integer AssetId;

    @SerializedName("UniqueNumber")
    private String UniqueNumber;

    @SerializedName("AssetName")
    private String AssetName;

    @SerializedName("Make")
    private String Make;

    @SerializedName("Model")
    private String Model;

    @SerializedName("Colour")
    private String Colour;

    @SerializedName("InchargeAssociateId")
    private Integer InchargeAssociateId;

    @SerializedName("SerialNumber")
    private String SerialNumber;

    @SerializedName("InchargeName")
    private String InchargeName;

    @SerializedName("InchargeCode")
    private String InchargeCode;

    @SerializedName("AssetRemarks")
    private String AssetRemarks;

    @SerializedName("SubmissionDate")
    private Date SubmissionDate;

    /**
     * Boxed Boolean, null when the key is absent, so check before unboxing; ReleasedDate is a
     * separate field, and nothing here keeps it consistent with Released.
     */
    @SerializedName("Released")
    private Boolean Released;

    @SerializedName("EntryRemarks")
    private String EntryRemarks;

    @SerializedName("ReleasedDate")
    private Date ReleasedDate;

    public Integer getAssetEntryId() {
        return AssetEntryId;
    }

    /**
     * SubmissionDate and ReleasedDate are mutable Date objects returned as is, so a caller that
     * changes one changes the field held here.
     */
    public Date getSubmissionDate() {
        return SubmissionDate;
    }

    public String getEntryRemarks() {
        return EntryRemarks;
    }

    public Boolean getReleased() {
        return Released;
    }

    public Date getReleasedDate() {
        return ReleasedDate;
    }

    public Integer getAssetId() {
        return AssetId;
    }

    public String getUniqueNumber() {
        return UniqueNumber;
    }

    public String getAssetName() {
        return AssetName;
    }

    public String getMake() {
        return Make;
    }

    public String getModel() {
        return Model;
    }

    public String getColour() {
        return Colour;
    }

    public Integer getInchargeAssociateId() {
        return InchargeAssociateId;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public String getInchargeName() {
        return InchargeName;
    }

    public String getInchargeCode() {
        return InchargeCode;
    }

    public String getAssetRemarks() {
        return AssetRemarks;
    }

    /**
     * Setters assign what they are given with no checks, so passing null clears a field.
     */
    public void setAssetEntryId(Integer assetEntryId) {
        AssetEntryId = assetEntryId;
    }

    public void setSubmissionDate(Date submissionDate) {
        SubmissionDate = submissionDate;
    }

    public void setEntryRemarks(String entryRemarks) {
        EntryRemarks = entryRemarks;
    }

    public void setReleased(Boolean released) {
        Released = released;
    }

    public void setReleasedDate(Date releasedDate) {
        ReleasedDate = releasedDate;
    }

    public void setAssetId(Integer assetId) {
        AssetId = assetId;
    }

    public void setUniqueNumber(String uniqueNumber) {
        UniqueNumber = uniqueNumber;
    }

    public void setAssetName(String assetName) {
        AssetName = assetName;
    }

    public void setMake(String make) {
        Make = make;
    }

    public void setModel(String model) {
        Model = model;
    }

    public void setColour(String colour) {
        Colour = colour;
    }

    public void setInchargeAssociateId(Integer inchargeAssociateId) {
        InchargeAssociateId = inchargeAssociateId;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public void setInchargeName(String inchargeName) {
        InchargeName = inchargeName;
    }

    public void setInchargeCode(String inchargeCode) {
        InchargeCode = inchargeCode;
    }

    public void setAssetRemarks(String assetRemarks) {
        AssetRemarks = assetRemarks;
    }

    //region FIELD OBJECT OPERATIONS

    public Map<String, String> details = new HashMap<>();

    /**
     * Puts value under key and replaces any earlier value for that key; the map is a public field,
     * so code can also write to it directly.
     */
    public void set(String key, String value) {
        details.put(key, value);
    }

    public String get(String key) {
        return details.get(key);
    }

    /**
     * Returns the live map itself, so callers that change it change this entry's stored values
     * too.
     */
    public Map<String, String> getAllFields() {
        return details;
    }
    //endregion


}
