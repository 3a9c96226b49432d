/*
 * Plain Gson-mapped currency record with Id, Code and Name and matching getters and setters that
 * read or write only this object.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class ApiCurrencySelectModel {
    public static final String $TYPE = "CurrencySelect";
    /**
     * Primitive int, so an absent Id key reads as 0.
     */
    @SerializedName("Id")
    public int Id;
    @SerializedName("Code")
    public String Code;
    @SerializedName("Name")
    public String Name;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

}
