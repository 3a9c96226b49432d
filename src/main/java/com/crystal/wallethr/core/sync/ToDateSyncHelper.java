/*
 * Adds a per-sync "to date" to SyncHelper, kept in default shared preferences under getSyncID() +
 * "_ToDate". onSync saves the to-date from each SyncToDateResponse, and each new
 * ToDateSyncRequestBean sends it back as an ISO-formatted string.
 */
package com.crystal.wallethr.core.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import com.crystal.wallethr.core.beans.SyncToDateResponse;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.BaseWebService;

import java.util.Date;

import org.apache.http.Header;

public class ToDateSyncHelper<T> extends SyncHelper<T> {

    public ToDateSyncHelper(Context context, Class<? extends BaseWebService> service, String syncMethod, Class<T> objectclass) {
        super(context, service, syncMethod, objectclass);

    }

    /**
     * A missing value reads as 0, so the result is the epoch rather than null.
     */
    public Date getSyncDate() {
        String key = getSyncID() + "_SyncDate";

        long time = PreferenceManager.getDefaultSharedPreferences(context).getLong(key,
                0);
        return new Date(time);
    }

    /**
     * A reset also drops the to-date, so the next request sends an empty ToDate.
     */
    protected void resetSharedPreference(SharedPreferences.Editor editor) {
        super.resetSharedPreference(editor);
        editor.remove(getSyncID() + "_ToDate");
    }

    @Override
    public SyncRequestBean createRequest() {
        return new ToDateSyncRequestBean();
    }

    @Override
    public void onSync(IDatabaseHelper<T> databasehelper,
                       SQLiteDatabase database, Object data, Header[] headers) {
        // The base handling runs first; a to-date that cannot be stored, such as a null one that
        // fails in setToDate, is ignored and the previous value stays.
        super.onSync(databasehelper, database, data, headers);
        if (data instanceof SyncToDateResponse) {
            try {
                setToDate(((SyncToDateResponse) data).getToDate());
            } catch (Exception e) {

            }
        }
    }

    public Date getToDate() {
        String key = getSyncID() + "_ToDate";

        long time = PreferenceManager.getDefaultSharedPreferences(context).getLong(key,
                0);
        return new Date(time);
    }

    public void setToDate(Date date) {
        String key = getSyncID() + "_ToDate";
        // commit writes synchronously, so a request built right after this call sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key,
                date.getTime()).commit();
    }

    /**
     * An inner class, so it reads the to-date of the helper that created it.
     */
    public class ToDateSyncRequestBean extends SyncRequestBean {

        @SuppressWarnings("unused")
        public String ToDate = "";

        public ToDateSyncRequestBean() {
            super(ToDateSyncHelper.this);
            // The stored to-date is sent back; with none stored (the epoch) it stays empty.
            if (getToDate().getTime() != 0)
                ToDate = DateTimeHelper.ISO_FORMAT.format(getToDate());
        }


    }
}
