/*
 * Describes one leave type and its balance figures: opening, credit, used and closing. Each field
 * is both a Gson JSON target and a column of the LeaveType table in WalletDatabase, mapped by
 * @FieldName. The @Sync annotation names OLMSApiLeaveTypeWebService and its SyncLeaveType method
 * as the data source, and @Module sets defaultSync to false. ApiLeave.getLeaveType loads instances
 * through LeaveTypeService using LeaveDefinitionId, so that column links a leave request to its
 * type. Setters let code build or adjust an instance without JSON.
 */
package com.crystal.wallethr.olms.beans;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.olms.web.OLMSApiLeaveTypeWebService;
import com.google.gson.annotations.SerializedName;

@Table(dataSet = WalletDatabase.class, name = "LeaveType", autoIncrementID = true, version = 1)
@Module(moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D", defaultSync = false)
@Sync(syncHelper = SyncHelper.class, syncEvery = 0, webService = OLMSApiLeaveTypeWebService.class, methodName = "SyncLeaveType", syncID = "ApiLeaveType", isSecure = true)
public class ApiLeaveType {

    public static final String $TYPE = "ApiLeaveType";

    @IsID
    public int _id;


    @FieldName("LeaveDefinitionId")
    @SerializedName("LeaveDefinitionId")
    @IsSubID
    private Integer LeaveDefinitionId;

    @FieldName("ShortName")
    @SerializedName("ShortName")
    private String ShortName;

    @FieldName("Description")
    @SerializedName("Description")
    private String Description;

    @FieldName("HasOpening")
    @SerializedName("HasOpening")
    private Boolean HasOpening;

    @FieldName("OpeningBalance")
    @SerializedName("OpeningBalance")
    private Double OpeningBalance;

    @FieldName("CreditDays")
    @SerializedName("CreditDays")
    private Double CreditDays;

    @FieldName("UsedLeaves")
    @SerializedName("UsedLeaves")
    private Double UsedLeaves;

    @FieldName("ClosingBalance")
    @SerializedName("ClosingBalance")
    private Double ClosingBalance;

    @FieldName("IsVisible")
    @SerializedName("IsVisible")
    private Boolean IsVisible;

    @FieldName("IsVisibleForAssociate")
    @FieldVersion(version = 52)
    @SerializedName("IsVisibleForAssociate")
    private Boolean IsVisibleForAssociate;

    @FieldName("NeedAttachment")
    @SerializedName("NeedAttachment")
    private Boolean NeedAttachment;


    public Integer getLeaveDefinitionId() {
        return LeaveDefinitionId;
    }

    public String getShortName() {
        return ShortName;
    }

    public String getDescription() {
        return Description;
    }

    public Boolean getHasOpening() {
        return HasOpening;
    }

    public Double getCreditDays() {
        return CreditDays;
    }

    public Double getUsedLeaves() {
        return UsedLeaves;
    }

    public Double getClosingBalance() {
        return ClosingBalance;
    }

    public Boolean getIsVisible() {
        return IsVisible;
    }

    /**
     * A missing flag reads as false; the other Boolean getters return null unchanged.
     */
    public Boolean getNeedAttachment() {
        if(NeedAttachment == null)
            return false;
        else return NeedAttachment;
    }

    public Double getOpeningBalance() {
        return OpeningBalance;
    }

    /**
     * String conversion shows the description, for example in lists, and yields null when
     * Description is unset.
     */
    @Override
    public String toString() {
        return getDescription();
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setLeaveDefinitionId(Integer leaveDefinitionId) {
        LeaveDefinitionId = leaveDefinitionId;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public void setHasOpening(Boolean hasOpening) {
        HasOpening = hasOpening;
    }

    public void setOpeningBalance(Double openingBalance) {
        OpeningBalance = openingBalance;
    }

    public void setCreditDays(Double creditDays) {
        CreditDays = creditDays;
    }

    public void setUsedLeaves(Double usedLeaves) {
        UsedLeaves = usedLeaves;
    }

    public void setClosingBalance(Double closingBalance) {
        ClosingBalance = closingBalance;
    }

    public void setIsVisible(Boolean isVisible) {
        IsVisible = isVisible;
    }

    public void setNeedAttachment(Boolean needAttachment) {
        NeedAttachment = needAttachment;
    }
}
