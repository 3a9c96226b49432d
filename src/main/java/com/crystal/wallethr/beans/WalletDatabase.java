/*
 * Names the database Wallet.db at version 52 and lists in TABLES the model classes it holds.
 * Instances come either from getHelper, which asks DataSetHelper.createDataSet for one and casts
 * the result, or from the constructor, which hands this class to DataSetHelper.
 */
package com.crystal.wallethr.beans;

import android.content.Context;

import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.annotations.DataSet;
import com.crystal.wallethr.eip.beans.cards.ApiAnnouncement;
import com.crystal.wallethr.eip.beans.cards.ApiBirthdayEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiEvent;
import com.crystal.wallethr.eip.beans.cards.ApiNewJoineesEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiPolling;
import com.crystal.wallethr.eip.beans.cards.ApiPromotionEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiServiceAnniversaryEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiThoughts;
import com.crystal.wallethr.eip.beans.cards.ApiWeddingAnniversaryEmployee;
import com.crystal.wallethr.eip.beans.files.ApiMagazine;
import com.crystal.wallethr.eip.beans.files.ApiPolicy;
import com.crystal.wallethr.eip.beans.pay.ApiPayDetails;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.olms.beans.ApiLeaveType;
import com.crystal.wallethr.olms.beans.ApiMyAggregateData;
import com.crystal.wallethr.olms.beans.ApiMyDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiMyHourlyOD;
import com.crystal.wallethr.olms.beans.ApiMyLeave;
import com.crystal.wallethr.olms.beans.ApiMyPermission;
import com.crystal.wallethr.olms.beans.ApiMyRegularization;
import com.crystal.wallethr.olms.beans.ApiMyTimeLog;
import com.crystal.wallethr.olms.beans.ApiSubAggregateData;
import com.crystal.wallethr.olms.beans.ApiSubDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiSubHourlyOD;
import com.crystal.wallethr.olms.beans.ApiSubLeave;
import com.crystal.wallethr.olms.beans.ApiSubPermission;
import com.crystal.wallethr.olms.beans.ApiSubRegularization;
import com.crystal.wallethr.olms.beans.CalendarSettingModel;
import com.crystal.wallethr.olms.virtualpunch.ApiSubTimeLogGeoApprovalModel;
import com.crystal.wallethr.olms.virtualpunch.ApiTimeLogApprovalModel;
import com.crystal.wallethr.olms.virtualpunch.VirtualPunch;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceMyTimeLog;
import com.crystal.wallethr.timeattendance.beans.ApiCalendarSettings;
import com.crystal.wallethr.timeattendance.beans.ApiMyAttendanceEventEntry;
import com.crystal.wallethr.timeattendance.beans.ApiMyTimeAttendanceData;
import com.crystal.wallethr.timeattendance.beans.ApiSubApprovalEventEntry;
import com.crystal.wallethr.timeattendance.beans.ApiSubAttendanceEventEntry;
import com.crystal.wallethr.timeattendance.beans.ApiSubTimeAttendanceData;
import com.crystal.wallethr.timeattendance.beans.ApiValidationGrouping;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiAttendanceMyExcessTime;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiExcessTimeApproval;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiAttendanceMyRegularization;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiRegularizationApproval;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiRegularizationEntry;
import com.crystal.wallethr.timeattendance.fieldpunch.ApiMyFieldPunchApproval;
import com.crystal.wallethr.timeattendance.fieldpunch.ApiSubFieldPunchApproval;
import com.crystal.wallethr.timeattendance.fieldpunch.AttendanceFieldPunch;
import com.crystal.wallethr.timeattendance.ui.fragments.my.EventChange;

/**
 * This database version is separate from the per-table versions in each Table annotation, such as
 * 21 on CardSettingModel, 19 on MobileUserLive, 10 on VirtualPunchSettings and 1 on
 * CompanyItemModel.
 */
@DataSet(name = "Wallet.db", version = 52)
public class WalletDatabase extends DataSetHelper<WalletDatabase> {
    /**
     * The array holds 60 classes with no repeats, drawn from the beans, eip, olms and
     * timeattendance packages. The shown classes listed here, CompanyItemModel, CardSettingModel,
     * VirtualPunchSettings and MobileUserLive, each carry a Table annotation whose dataSet is
     * WalletDatabase. PollingModel, UserDetails, EmployeeModel and ApiWalletSyncDelete carry no
     * Table annotation and do not appear in the array.
     */
    public static final Class<?>[] TABLES = {CompanyItemModel.class, ApiMenuModel.class,
            ApiModuleModel.class, ApiTerminologyModel.class,
            ApiMyInfo.class, ApiMySubordinate.class,
            ApiModuleSettingModel.class, ApiMyAggregateData.class,
            ApiMyDateWiseOD.class, ApiMyHourlyOD.class,
            ApiMyPermission.class,
            ApiMyTimeLog.class, ApiLeaveType.class,
            ApiMyLeave.class, ApiSubAggregateData.class,
            ApiSubDateWiseOD.class, ApiSubHourlyOD.class,
            ApiSubLeave.class,
            ApiSubPermission.class, ApiThoughts.class,
            ApiEvent.class, ApiPolling.class,
            ApiAnnouncement.class,
            ApiBirthdayEmployee.class,
            ApiNewJoineesEmployee.class, ApiPromotionEmployee.class,
            ApiServiceAnniversaryEmployee.class,
            ApiWeddingAnniversaryEmployee.class,
            ApiPolicy.class, ApiMagazine.class,
            ApiPayDetails.class, VirtualPunch.class,
            ApiProfile.class, VirtualPunchSettings.class,
            ApiGeofenceModel.class, ApiMyRegularization.class,
            ApiSubRegularization.class, ApiTimeLogApprovalModel.class,
            ApiSubTimeLogGeoApprovalModel.class, CardSettingModel.class,
            CalendarSettingModel.class, ApiMyTimeAttendanceData.class,
            ApiSubTimeAttendanceData.class, ApiAttendanceEventType.class,
            ApiMyAttendanceEventEntry.class, ApiSubAttendanceEventEntry.class,
            ApiSubApprovalEventEntry.class, ApiAttendanceMyTimeLog.class,
            AttendanceFieldPunch.class, ApiMyFieldPunchApproval.class,
            ApiSubFieldPunchApproval.class, ApiRegularizationApproval.class,
            ApiAttendanceMyRegularization.class, ApiExcessTimeApproval.class,
            ApiAttendanceMyExcessTime.class, ApiValidationGrouping.class,
            ApiRegularizationEntry.class, MobileUserLive.class, ApiCalendarSettings.class, EventChange.class};

    /**
     * Returns whatever DataSetHelper.createDataSet builds for this class, cast to WalletDatabase.
     * By Java's rules the cast throws ClassCastException if that call returns a different type.
     */
    public static WalletDatabase getHelper(Context context) {
        return (WalletDatabase) DataSetHelper.createDataSet(context, WalletDatabase.class);
    }

    /**
     * Passes the same class object that getHelper hands to createDataSet, so both ways of creating
     * an instance give the superclass the same class.
     */
    public WalletDatabase(Context context) {
        super(context, WalletDatabase.class);
    }

}
