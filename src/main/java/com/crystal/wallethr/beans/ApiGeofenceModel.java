/*
 * Describes a geofence as both a row of the GeoFence table and the JSON the geofence web service
 * returns. @FieldName gives each column name and @SerializedName each JSON key. The class-level
 * annotations pass the table name, schema version, sync method name and web-service class to the
 * storage and sync code. The getters box the primitive fields and give fixed defaults for the two
 * nullable flags.
 */
package com.crystal.wallethr.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.olms.web.OLMSApiGeoFenceWebService;
import com.google.gson.annotations.SerializedName;

@Module(defaultSync = true, moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D")
@Table(name = "GeoFence", version = 15, dataSet = WalletDatabase.class, autoIncrementID = false)
@Sync(methodName = "SyncGeoFences", syncID = "ApiGeoFenceModel", syncEvery = 0, isSecure = true,
        syncHelper = SyncHelper.class, webService = OLMSApiGeoFenceWebService.class)
public class ApiGeofenceModel {

    //region Member Fields
    public static final String $TYPE = "GeoFenceModel";

    /**
     * The server's id is the row key as received, because autoIncrementID is false; an absent id
     * reads as 0.
     */
    @IsID
    @FieldName("GeoFenceId")
    @SerializedName("GeoFenceId")
    private int GeoFenceId;

    @FieldName("Address")
    @SerializedName("Address")
    private String Address;

    /**
     * Boxed Double so a missing coordinate stays null; getLatitude and getLongitude return it
     * unchanged, and unboxing that null throws a NullPointerException.
     */
    @FieldName("Latitude")
    @SerializedName("Latitude")
    private Double Latitude;

    @FieldName("Longitude")
    @SerializedName("Longitude")
    private Double Longitude;

    /**
     * A primitive int, so an absent radius reads 0.
     */
    @FieldName("Radius")
    @SerializedName("Radius")
    private int Radius;

    @FieldName("CompanyId")
    @SerializedName("CompanyId")
    private int CompanyId;

    @FieldName("IsDeleted")
    @SerializedName("IsDeleted")
    private Boolean IsDeleted;

    @FieldName("IsForCurrentUser")
    @FieldVersion(version = 17)
    @SerializedName("IsForCurrentUser")
    private Boolean IsForCurrentUser;

    //endregion

    //region Getters

    public Integer getGeoFenceId() {
        return GeoFenceId;
    }

    public String getAddress() {
        return Address;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public Integer getRadius() {
        return Radius;
    }

    public Integer getCompanyId() {
        return CompanyId;
    }

    public Boolean getDeleted() {
        // A null flag counts as not deleted.
        if (IsDeleted == null)
            return false;

        return IsDeleted;
    }

    public Boolean getForCurrentUser() {
        // A null flag counts as belonging to the current user, the opposite default to getDeleted.
        if (IsForCurrentUser == null)
            return true;

        return IsForCurrentUser;
    }

    //endregion
}
