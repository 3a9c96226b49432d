/*
 * Plain value bean for one certification entry, with five boxed fields bound to JSON keys through
 * @SerializedName, each with a getter and a setter and no checks. Boxed types let any field be
 * null when its key is absent, so callers must null-check before unboxing, for example before
 * doing arithmetic on getYearOfExperience.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Certification implements Serializable{
    public static final String $TYPE = "Certification";

    @SerializedName("CertificationId")
    private Integer CertificationId;

    @SerializedName("SkillSet")
    private String SkillSet;

    /**
     * Double rather than an integer type, so fractional values such as 2.5 are kept.
     */
    @SerializedName("YearOfExperience")
    private Double YearOfExperience;

    @SerializedName("CertifiedBy")
    private String CertifiedBy;

    @SerializedName("Remarks")
    private String Remarks;

    public Integer getCertificationId() {
        return CertificationId;
    }

    public String getSkillSet() {
        return SkillSet;
    }

    public Double getYearOfExperience() {
        return YearOfExperience;
    }

    public String getCertifiedBy() {
        return CertifiedBy;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setCertificationId(Integer certificationId) {
        CertificationId = certificationId;
    }

    public void setSkillSet(String skillSet) {
        SkillSet = skillSet;
    }

    public void setYearOfExperience(Double yearOfExperience) {
        YearOfExperience = yearOfExperience;
    }

    public void setCertifiedBy(String certifiedBy) {
        CertifiedBy = certifiedBy;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
}
