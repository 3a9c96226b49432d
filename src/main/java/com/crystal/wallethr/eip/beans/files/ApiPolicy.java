/*
 * Describes one policy entry, mapped to JSON keys and to columns of the FileApiPolicy table in
 * WalletDatabase. Entries are synced through SyncPolicies on the EIP file web service with a
 * syncEvery value of 60 * 60 * 1000. It has the same layout as the magazine entry but has no date
 * field, and it exposes only getters.
 */
package com.crystal.wallethr.eip.beans.files;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.eip.web.EIPFileApiWebService;
import com.google.gson.annotations.SerializedName;

@Module(defaultSync = false, moduleId = "0e00871c-84f2-4c00-998b-9d0e5917676b")
@Table(name = "FileApiPolicy", autoIncrementID = true, dataSet = WalletDatabase.class, version = 1)
@Sync(syncID = "ApiPolicy", methodName = "SyncPolicies", isSecure = true, syncEvery = 60 * 60 * 1000, webService = EIPFileApiWebService.class, syncHelper = SyncHelper.class)
public class ApiPolicy {

    public static final String $TYPE = "ApiPolicy";

    /**
     * Local auto-increment row key, separate from the server Id.
     */
    @IsID
    private int _id;
    /**
     * Server identifier, marked as the sub-ID.
     */
    @FieldName(value = "Id")
    @IsSubID
    @SerializedName("Id")
    private Integer Id;
    @FieldName(value = "PolicyName")
    @SerializedName("PolicyName")
    private String PolicyName;
    @FieldName(value = "Active")
    @SerializedName("Active")
    private Boolean Active;
    /**
     * A wrapper Boolean, so getDownloaded returns null when no value was set; the same holds for
     * Active.
     */
    @FieldName(value = "Downloaded")
    @SerializedName("Downloaded")
    private Boolean Downloaded;

    public Boolean getDownloaded() {
        return Downloaded;
    }

    public Integer getId() {
        return Id;
    }

    public String getPolicyName() {
        return PolicyName;
    }

    public Boolean getActive() {
        return Active;
    }
}
