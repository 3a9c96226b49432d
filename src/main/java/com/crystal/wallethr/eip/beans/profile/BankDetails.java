/*
 * Holds one employee's bank record. Five named String fields are bound to JSON keys through Gson's
 * @SerializedName, and a free-form String map is reached through set, get and getAllFields. Named
 * fields and map entries are kept apart, so writing a map key never changes a named field.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BankDetails implements Serializable {

    /**
     * Static, so it is shared by all instances and is not part of any one record's state.
     */
    public static final String $TYPE = "BankDetails";

    @SerializedName("AccountNo")
    private String AccountNo;

    @SerializedName("BankName")
    private String BankName;

    @SerializedName("IFSCCode")
    private String IFSCCode;

    @SerializedName("PaymentMode")
    private String PaymentMode;

    @SerializedName("Currency")
    private String Currency;

    /**
     * Held by reference and returned as is by getAllFields, so a change made through either path
     * is seen by both.
     */
    public Map<String, String> details = new HashMap<String, String>();

    public void setAccountNo(String AccountNo) {
        this.AccountNo = AccountNo;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public void setPaymentMode(String PaymentMode) {
        this.PaymentMode = PaymentMode;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public String getBankName() {
        return BankName;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public String getCurrency() {
        return Currency;
    }

    /**
     * HashMap put: a repeated key replaces the earlier value, and null keys and values are
     * accepted.
     */
    public void set(String key, String value) {
        details.put(key, value);
    }

    /**
     * Returns null both for a key never set and for a key stored with a null value.
     */
    public String get(String key) {
        return details.get(key);
    }

    public Map<String, String> getAllFields() {
        return details;
    }
}
