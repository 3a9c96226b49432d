/*
 * Holds one pay record, for a month and year, as read from JSON through the Gson names and kept in
 * a WalletDatabase table through @Table. @Sync names EIPPayApiWebService and its SyncDetails
 * method. Each stored field pairs a @FieldName column with a @SerializedName key of the same text,
 * so the JSON key and the column stay aligned. The class holds no logic beyond getters and
 * setters, which read and write the fields directly.
 */
package com.crystal.wallethr.eip.beans.pay;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.eip.web.EIPPayApiWebService;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

@Table(name = ApiPayDetails.$TYPE, dataSet = WalletDatabase.class, version = 1, autoIncrementID = true)
@Module(moduleId = "0e00871c-84f2-4c00-998b-9d0e5917676b",defaultSync = false)

@Sync(syncID = ApiPayDetails.$TYPE, syncEvery = 3600000L, isSecure = true, syncHelper = SyncHelper.class, webService = EIPPayApiWebService.class, methodName = "SyncDetails")
public class ApiPayDetails implements Serializable {

    public static final String $TYPE = "ApiPayDetails";

    @IsID
    private int _id;

    @FieldName("Id")
    @SerializedName("Id")
    @IsSubID
    private Integer Id;

    @FieldName("Month")
    @SerializedName("Month")
    private String Month;

    @FieldName("Year")
    @SerializedName("Year")
    private Integer Year;

    @FieldName("NetPay")
    @SerializedName("NetPay")
    private Double NetPay;

    @FieldName("PFAmount")
    @SerializedName("PFAmount")
    private Double PFAmount;

    @FieldName("EPFAmount")
    @SerializedName("EPFAmount")
    private Double EPFAmount;

    @FieldName("FPFAmount")
    @SerializedName("FPFAmount")
    private Double FPFAmount;

    @FieldName("VPFAmount")
    @SerializedName("VPFAmount")
    private Double VPFAmount;

    /**
     * The key, the column and both accessors all use PayollDate, so a rename has to change all
     * four together.
     */
    @FieldName("PayollDate")
    @SerializedName("PayollDate")
    private Date PayollDate;

    /**
     * Boxed Boolean, like ShowPF, so a missing key leaves null and callers must check before
     * unboxing; the primitive HasPayslip and HasTaxsheet below cannot hold null and read false
     * when unset.
     */
    @FieldName("ShowPayslip")
    @SerializedName("ShowPayslip")
    private Boolean ShowPayslip;

    @FieldName("ShowPF")
    @SerializedName("ShowPF")
    private Boolean ShowPF;

    @FieldName("HasPayslip")
    @SerializedName("HasPayslip")
    @FieldVersion(version = 43)
    private boolean HasPayslip;

    @FieldName("HasTaxsheet")
    @SerializedName("HasTaxsheet")
    @FieldVersion(version = 43)
    private boolean HasTaxsheet;

    @FieldVersion(version = 43)
    @FieldName("Path")
    @SerializedName("Path")
    private String Path;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public Integer getYear() {
        return Year;
    }

    public void setYear(Integer year) {
        Year = year;
    }

    public Double getNetPay() {
        return NetPay;
    }

    public void setNetPay(Double netPay) {
        NetPay = netPay;
    }

    public Double getPFAmount() {
        return PFAmount;
    }

    public void setPFAmount(Double PFAmount) {
        this.PFAmount = PFAmount;
    }

    public Double getEPFAmount() {
        return EPFAmount;
    }

    public void setEPFAmount(Double EPFAmount) {
        this.EPFAmount = EPFAmount;
    }

    public Double getFPFAmount() {
        return FPFAmount;
    }

    public void setFPFAmount(Double FPFAmount) {
        this.FPFAmount = FPFAmount;
    }

    public Double getVPFAmount() {
        return VPFAmount;
    }

    public void setVPFAmount(Double VPFAmount) {
        this.VPFAmount = VPFAmount;
    }

    public Date getPayollDate() {
        return PayollDate;
    }

    public void setPayollDate(Date payollDate) {
        PayollDate = payollDate;
    }

    public Boolean getShowPayslip() {
        return ShowPayslip;
    }

    public void setShowPayslip(Boolean showPayslip) {
        ShowPayslip = showPayslip;
    }

    public Boolean getShowPF() {
        return ShowPF;
    }

    public void setShowPF(Boolean showPF) {
        ShowPF = showPF;
    }

    /**
     * isHasPayslip and getHasPayslip both return this same field, as isHasTaxsheet and
     * getHasTaxsheet do for HasTaxsheet, so either naming form sees one value.
     */
    public boolean isHasPayslip() {
        return HasPayslip;
    }

    public boolean getHasTaxsheet() {
        return HasTaxsheet;
    }

    public boolean getHasPayslip() {
        return HasPayslip;
    }

    public void setHasPayslip(boolean hasPayslip) {
        HasPayslip = hasPayslip;
    }

    public boolean isHasTaxsheet() {
        return HasTaxsheet;
    }

    public void setHasTaxsheet(boolean hasTaxsheet) {
        HasTaxsheet = hasTaxsheet;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }
}
