/*
 * Holds the option data for a regularization entry form, stored in a local table keyed by an
 * auto-incremented _id, with ValidationGroupId as the sub-id. The three option lists arrive and
 * are stored as JSON strings. Each getter parses its string once through JsonParser on first use
 * and caches the list in an unstored field. A parse that throws yields an empty list, which is
 * cached like a real result.
 */
package com.crystal.wallethr.timeattendance.beans.regularization;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.web.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@Table(name = "RegularizationEntryModel", dataSet = WalletDatabase.class, version = 45, autoIncrementID = true)
public class ApiRegularizationEntry {
    public static final String $TYPE = "RegularizationEntryModel";

    @IsID
    private int _id;
    /**
     * Raw JSON text as received and stored; read the parsed form through the matching getter
     * rather than through these strings.
     */
    @FieldName("RegularizationMethodSelect2Data")
    @SerializedName("RegularizationMethodSelect2Data")
    private String RegularizationMethodSelect2Data;
    @FieldName("EventTypeSelect2Data")
    @SerializedName("EventTypeSelect2Data")
    private String EventTypeSelect2Data;
    @FieldName("ShiftSelect2Data")
    @SerializedName("ShiftSelect2Data")
    private String ShiftSelect2Data;
    @FieldName("DefaultCorrectionType")
    @SerializedName("DefaultCorrectionType")
    private ApiDefaultCorrectionType DefaultCorrectionType;
    /**
     * Caches filled by the getters; null means the string has not been parsed yet.
     */
    @NonDatabaseField
    private List<ApiEventTypeSelect2Data> _EventTypeSelect2Data;
    @NonDatabaseField
    private List<ApiRegularizeMethodSelect2Data> _RegularizationMethodSelect2Data;
    @NonDatabaseField
    private List<ApiShiftSelect2Data> _ShiftSelect2Data;


    @FieldName("ValidationGroupId")
    @SerializedName("ValidationGroupId")
    @IsSubID
    private String ValidationGroupId;

    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    private int AssociateId;

    @FieldName("EntryDate")
    @SerializedName("EntryDate")
    private Date EntryDate;

    /**
     * Typed as UUID here, unlike the other ids, so the JSON value must parse as a UUID.
     */
    @FieldName("ApprovalLevelId")
    @SerializedName("ApprovalLevelId")
    private UUID ApprovalLevelId;

    /**
     * The cast is unchecked, so the element type depends on what JsonParser builds from the
     * string; if getObject returns null without throwing, the cache stays null and the next call
     * parses again.
     */
    public List<ApiEventTypeSelect2Data> getEventTypeSelect2Data() {
        if (_EventTypeSelect2Data == null) {
            try {
                JsonParser jsonParser=new JsonParser();
                _EventTypeSelect2Data = (List<ApiEventTypeSelect2Data>) jsonParser.getObject(EventTypeSelect2Data);
            } catch (Exception e) {
                // Any exception leaves an empty ArrayList, and because it is cached, that string
                // is not parsed again on this instance.
                _EventTypeSelect2Data = new ArrayList<>();
            }
        }
        return _EventTypeSelect2Data;

    }

    public List<ApiRegularizeMethodSelect2Data> getRegularizationMethodSelect2Data() {
        if (_RegularizationMethodSelect2Data == null) {
            try {
                JsonParser jsonParser=new JsonParser();
                _RegularizationMethodSelect2Data = (List<ApiRegularizeMethodSelect2Data>) jsonParser.getObject(RegularizationMethodSelect2Data);
            } catch (Exception e) {
                _RegularizationMethodSelect2Data = new ArrayList<>();
            }
        }
        return _RegularizationMethodSelect2Data;

    }

    public List<ApiShiftSelect2Data> getShiftSelect2Data() {
        if (_ShiftSelect2Data == null) {
            try {
                JsonParser jsonParser=new JsonParser();
                _ShiftSelect2Data = (List<ApiShiftSelect2Data>) jsonParser.getObject(ShiftSelect2Data);
            } catch (Exception e) {
                _ShiftSelect2Data = new ArrayList<>();
            }
        }
        return _ShiftSelect2Data;

    }

    public String getValidationGroupId() {
        return ValidationGroupId;
    }

    public void setValidationGroupId(String validationGroupId) {
        this.ValidationGroupId = validationGroupId;
    }

    public int getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(int associateId) {
        AssociateId = associateId;
    }

    public Date getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(Date entryDate) {
        EntryDate = entryDate;
    }

    public UUID getApprovalLevelId() {
        return ApprovalLevelId;
    }

    public void setApprovalLevelId(UUID approvalLevelId) {
        ApprovalLevelId = approvalLevelId;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int id) {
        this._id = id;
    }
}
