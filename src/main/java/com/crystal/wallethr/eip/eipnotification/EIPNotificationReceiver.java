/*
 * A broadcast receiver that schedules today's EIP greeting alarms whenever it receives a
 * broadcast. It reads the per-category switches from SettingsFragment. For each enabled category
 * (birthday, wedding anniversary, service anniversary), it queries the matching WalletDatabase
 * table for rows whose Date equals today. It then asks NotificationHelper for one alarm per row,
 * using the row id, a category action string and the row's date as trigger time. Each category
 * runs in its own try block, so a failure in one is logged and the remaining categories are still
 * processed.
 */
package com.crystal.wallethr.eip.eipnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.eip.beans.cards.ApiAnnouncement;
import com.crystal.wallethr.eip.beans.cards.ApiBirthdayEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiServiceAnniversaryEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiWeddingAnniversaryEmployee;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.ui.fragments.SettingsFragment;

import java.util.Date;
import java.util.List;

public class EIPNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        createNotification(context);
    }

    public void createNotification(Context context){
        SettingsFragment.isEipShowNotificationEnabled(context);
        // Only these three flags decide whether a category is processed below.
        boolean eipBirthdayNotification = SettingsFragment.isEipBirthdayNotificationEnabled(context);
        boolean eipWeddingAnniversaryNotification = SettingsFragment.isEipWeddingAnniversaryNotificationEnabled(context);
        boolean eipServiceAnniversaryNotification = SettingsFragment.isEipServiceAnniversaryNotificationEnabled(context);
        SettingsFragment.isEipAnnouncementNotificationEnabled(context);

        // The query compares the Date column with this value's epoch milliseconds as a string, so
        // a row matches only if its stored millis equal exactly what getTodayDate returns,
        // time-of-day included.
        Date today = DateTimeHelper.getTodayDate();
        if(eipBirthdayNotification) {
            try {
                TableHelper<ApiBirthdayEmployee> dbBirthdayEmp = getApiBdayDatabase(context);
                // An empty result simply schedules nothing; the selection argument is the same
                // millis string for all three categories.
                List<ApiBirthdayEmployee> listBirthday = dbBirthdayEmp.getList("Date = ?", new String[]{Long.toString(today.getTime())}, null, null);

                for (ApiBirthdayEmployee data : listBirthday) {
                    // Each alarm is identified by the row id plus the category action, and fires
                    // at the row's own date in millis.
                    NotificationHelper.createAlarmForNotification(context, data.get_id(), "com.crystal.wallethr.action.EIP_BITHDAY", data.getDate().getTime());
                }
            } catch (Exception ex) {
                // Any exception, including a null date on a row, ends this category's loop early;
                // rows already handled keep their alarms.
                String eipBirthdayEx=ex.getMessage();
                CrystalLog.e("Error", eipBirthdayEx);
            }
        }

        if(eipWeddingAnniversaryNotification) {
            try {
                TableHelper<ApiWeddingAnniversaryEmployee> dbBirthdayEmp = getApiWedAnniDatabase(context);
                // Same query shape as the birthday block, against the wedding anniversary table.
                List<ApiWeddingAnniversaryEmployee> listBirthday = dbBirthdayEmp.getList("Date = ?", new String[]{Long.toString(today.getTime())}, null, null);

                for (ApiWeddingAnniversaryEmployee data : listBirthday) {
                    NotificationHelper.createAlarmForNotification(context, data.get_id(), "com.crystal.wallethr.action.EIP_WEDDING_ANNI", data.getDate().getTime());
                }
            } catch (Exception ex) {
                String eipWeddingEx=ex.getMessage();
                CrystalLog.e("Error", eipWeddingEx);
            }
        }

        if(eipServiceAnniversaryNotification) {
            try {
                TableHelper<ApiServiceAnniversaryEmployee> dbBirthdayEmp = getApiServiceAnniDatabase(context);
                // Same query shape again, against the service anniversary table.
                List<ApiServiceAnniversaryEmployee> listBirthday = dbBirthdayEmp.getList("Date = ?", new String[]{Long.toString(today.getTime())}, null, null);

                for (ApiServiceAnniversaryEmployee data : listBirthday) {
                    NotificationHelper.createAlarmForNotification(context, data.get_id(), "com.crystal.wallethr.action.EIP_SERVICE_ANNI", data.getDate().getTime());
                }
            } catch (Exception ex) {
                String eipServiceAnniEx=ex.getMessage();
                CrystalLog.e("Error", eipServiceAnniEx);
            }
        }
    }

    /**
     * Each accessor returns a typed TableHelper over WalletDatabase for one bean class, and
     * createNotification calls three of them once per broadcast.
     */
    public TableHelper<ApiBirthdayEmployee> getApiBdayDatabase(final Context context){
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiBirthdayEmployee.class);
    }

    public TableHelper<ApiWeddingAnniversaryEmployee> getApiWedAnniDatabase(final Context context){
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiWeddingAnniversaryEmployee.class);
    }

    public TableHelper<ApiServiceAnniversaryEmployee> getApiServiceAnniDatabase(final Context context){
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiServiceAnniversaryEmployee.class);
    }

    public TableHelper<ApiAnnouncement> getApiAnnouncement(final Context context){
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiAnnouncement.class);
    }

}
