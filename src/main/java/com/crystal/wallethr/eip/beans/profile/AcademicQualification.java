/*
 * Holds one academic record from JSON, mapped by Gson names such as Degree, Grade and Percentage,
 * plus a free-form string map for extra keyed values. The typed fields and the map are
 * independent: set and get touch only the map, and the typed getters and setters touch only their
 * fields.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AcademicQualification implements Serializable {

    public static final String $TYPE = "AcademicQualification";

    @SerializedName("AcademicId")
    private Integer AcademicId;

    @SerializedName("Degree")
    private String Degree;

    @SerializedName("Discipline")
    private String Discipline;

    @SerializedName("University")
    private String University;

    @SerializedName("Grade")
    private String Grade;

    @SerializedName("Percentage")
    private Double Percentage;

    @SerializedName("YearOfPassing")
    private String YearOfPassing;

    @SerializedName("NameOfInstitude")
    private String NameOfInstitude;

    @SerializedName("Remarks")
    private String Remarks;

    public Integer getAcademicId() {
        return AcademicId;
    }

    public String getDegree() {
        return Degree;
    }

    public String getDiscipline() {
        return Discipline;
    }

    public String getUniversity() {
        return University;
    }

    public String getGrade() {
        return Grade;
    }

    /**
     * Returns 0.0 instead of null when no percentage was given, so callers can unbox safely. An
     * absent value and an explicit 0 then look the same.
     */
    public Double getPercentage() {
        return Percentage == null ? 0 : Percentage;
    }

    public String getYearOfPassing() {
        return YearOfPassing;
    }

    public String getNameOfInstitude() {
        return NameOfInstitude;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setAcademicId(Integer academicId) {
        AcademicId = academicId;
    }

    public void setDegree(String degree) {
        Degree = degree;
    }

    public void setDiscipline(String discipline) {
        Discipline = discipline;
    }

    public void setUniversity(String university) {
        University = university;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public void setPercentage(Double percentage) {
        Percentage = percentage;
    }

    public void setYearOfPassing(String yearOfPassing) {
        YearOfPassing = yearOfPassing;
    }

    public void setNameOfInstitude(String nameOfInstitude) {
        NameOfInstitude = nameOfInstitude;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    //region FIELD OBJECT OPERATIONS

    public Map<String, String> details = new HashMap<>();

    /**
     * Stores value under key and overwrites any earlier value for the same key; HashMap accepts
     * null keys and values.
     */
    public void set(String key, String value) {
        details.put(key, value);
    }

    public String get(String key) {
        return details.get(key);
    }

    /**
     * Returns the live map, not a copy, so changes made through it show up in get and in later
     * calls.
     */
    public Map<String, String> getAllFields() {
        return details;
    }
    //endregion

}
