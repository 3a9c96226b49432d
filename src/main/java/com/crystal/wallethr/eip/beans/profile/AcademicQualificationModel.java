/*
 * Wraps the list of AcademicQualification records that arrives under the JSON key Qualifications.
 * With no such key, or when built by the no-argument constructor, the getter returns null.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AcademicQualificationModel implements Serializable {

    public static final String $TYPE = "AcademicQualificationModel";

    @SerializedName("Qualifications")
    private List<AcademicQualification> AcademicQualificationList;

    public List<AcademicQualification> getAcademicQualificationList() {
        return AcademicQualificationList;
    }
}
