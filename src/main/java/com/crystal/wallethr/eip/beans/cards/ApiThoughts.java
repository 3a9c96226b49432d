/*
 * Models the thought-of-the-day dashboard card, stored locally and synced through SyncHelper;
 * getBody shows only the description text. Notifications rely on the unpersisted showNotification
 * field being shared between two hooks on the same instance. onBeforeSave computes it from the
 * settings and from the stored row with the same Id, or from the incoming object when no row
 * exists, and then marks the object as notified. onChanged reads it and posts a notification only
 * when the description is non-empty, the card is not dismissed and the publish date falls on
 * today.
 */
package com.crystal.wallethr.eip.beans.cards;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.web.EIPCardApiWebService;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

/**
 * Syncs through SyncThoughts with the plain SyncHelper, whereas the anniversary card uses
 * ToDateSyncHelper.
 */
@Table(autoIncrementID = true, name = "CardApiThoughts", dataSet = WalletDatabase.class, version = 1)
@Sync(methodName = "SyncThoughts", syncID = ApiThoughts.$TYPE, syncEvery = 3600000, webService = EIPCardApiWebService.class, syncHelper = SyncHelper.class, isSecure = true)
@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "0e00871c-84f2-4c00-998b-9d0e5917676b", defaultSync = false)
public class ApiThoughts extends AbstractDashboardCard implements IChangeListener<ApiThoughts> {
    public static final String TAG = ApiThoughts.class.getSimpleName();
    public static final String $TYPE = "ApiThoughts";
    /**
     * Used in onBeforeSave as the key of the "Id = ?" lookup for an already stored copy.
     */
    @FieldName("Id")
    @SerializedName("Id")
    @IsSubID
    private UUID Id;
    @FieldName("Description")
    @SerializedName("Description")
    private String Description;
    /**
     * A null Active throws when unboxed in onBeforeSave; the catch there logs it and
     * showNotification stays false.
     */
    @FieldName("Active")
    @SerializedName("Active")
    private Boolean Active;
    @FieldName("PublishDate")
    @SerializedName("PublishDate")
    private Date PublishDate;
    @IsID
    private int _id;
    /**
     * Set only by onBeforeSave and read only by onChanged, so both must run on the same instance
     * in that order.
     */
    @NonDatabaseField
    public Boolean showNotification;

    @SuppressWarnings({"unused", "Dashboard Card flagged field"})
    @FieldName("IsNotified")
    @FieldVersion(version = 9)
    private Boolean IsNotified;
    @SuppressWarnings({"unused", "Dashboard Card flagged field"})
    @FieldName("IsDismissed")
    @FieldVersion(version = 9)
    private Boolean IsDismissed;

    public UUID getId() {
        return Id;
    }

    public String getDescription() {
        return Description;
    }

    public Boolean getActive() {
        return Active;
    }

    public Date getPublishDate() {
        return PublishDate;
    }

    /**
     * A null flag reads as false, so the null checks in onBeforeSave never match.
     */
    public Boolean getIsNotified() {
        if (IsNotified == null) return false;
        return IsNotified;
    }

    public void setIsNotified(Boolean NotifiedDate) {
        this.IsNotified = NotifiedDate;
    }

    public Boolean getIsDismissed() {
        if (IsDismissed == null) {
            return false;
        }
        return IsDismissed;

    }

    public void setIsDismissed(Boolean IsDismissed) {
        this.IsDismissed = IsDismissed;
    }

    public int get_id() {
        return _id;
    }

    @Override
    public String getHeader(Context context) {
        return "Thought of the Day";
    }

    @Override
    public String getSubHeader() {
        // Always the same code, and getBody leaves the mail button untouched.
        return "NT";
    }

    @Override
    public View getBody(Activity context, LayoutInflater inflater, ViewGroup container, CardDismissal cardDismissal) {
        // Inflating into a non-null container returns the container itself.
        View view = inflater.inflate(R.layout.simple_title_msg_card, container);
        TextView message = view.findViewById(R.id.card_msg);
        message.setText(getDescription());
        AppCompatTextView headerTextView = view.findViewById(R.id.tvHeader);
        AppCompatTextView subheaderTextView = view.findViewById(R.id.tvSubheader);
        AppCompatImageButton msgBtn = view.findViewById(R.id.mailBtn);
        // Sets "Thoughts" here, while getHeader returns "Thought of the Day".
        headerTextView.setText("Thoughts");
        return view;
    }

    @Override
    public void onClick(Context context) {

    }

    /**
     * Wishes are not supported for this card.
     */
    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public View getFooter(Context context, ViewGroup container) {
        return null;
    }

    @Override
    public int getItemTypeId() {
        return 7;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    /**
     * Decides, before the row is written, whether onChanged should notify. Any pass during or
     * after the first sync ends with IsNotified set to true, even when notifications are off. Enabling them
     * later therefore never notifies for thoughts saved in the meantime.
     */
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiThoughts> helper, SQLiteDatabase db) {
        // Before the first sync completes, the flag is not touched and IsNotified is set, so the
        // initial bulk download raises no notifications.
        if (!ManualSync.firstSyncDone(context)) {
            setIsNotified(true);
            return;
        }

        // Reset first so that a value left from an earlier pass cannot carry over; it stays false
        // when a setting is off or the lookup fails.
        showNotification = false;

        // Both the general EIP notification setting and the thoughts-specific one must be enabled.
        if (SettingsFragment.isEipShowNotificationEnabled(context) && SettingsFragment.isEipThoughtsNotificationEnabled(context) ) {
            try {
                ApiThoughts existingDbItem = helper.getItem(db, "Id = ?", new String[]{getId().toString()}, null);
                // When a stored row exists, only its flags count. A stored row with IsNotified
                // true keeps showNotification false, whatever the incoming copy holds.
                if (existingDbItem != null) {
                    if (existingDbItem.getActive() && (existingDbItem.getIsNotified() == null || !existingDbItem.getIsNotified()) && (existingDbItem.getIsDismissed() == null || !existingDbItem.getIsDismissed()) && getPublishDate() != null)
                        showNotification = true;
                } else {
                    // For a thought not yet stored, its own flags decide: Active true, null flags
                    // (read as false) and a non-null PublishDate qualify.
                    if (getActive() && (getIsNotified() == null || !getIsNotified()) && (getIsDismissed() == null || !getIsDismissed()) && getPublishDate() != null)
                        showNotification = true;
                }
            } catch (Exception e) {
                // Any failure, including a null Id or Active, is logged and leaves
                // showNotification false.
                CrystalLog.e(TAG, "Unable to retrieve from db");
            }
        }

        // Always marks the row as notified, so the next save with the same Id finds IsNotified
        // true and does not notify again.
        setIsNotified(true);

    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiThoughts> helper, SQLiteDatabase db) {
        // Guards against a null flag when onChanged runs without a prior onBeforeSave.
        if (showNotification != null && showNotification) {
            String desc = getDescription();
            if (!StringUtil.isNullOrEmpty(desc) && !getIsDismissed()) {
                // Compares only the date parts. A thought published yesterday at 23:00 does not
                // notify today, and because IsNotified is already true it never notifies later.
                if (DateTimeHelper.getDatePart(getPublishDate()).getTime() == DateTimeHelper.getTodayDate().getTime()) {
                    // Posts under the EIP channel title with id -1 and the EIP_THOUGHTS action,
                    // using the description as the body.
                    NotificationHelper.showNotification(context, -1, context.getResources().getString(R.string.eip), "com.crystal.wallethr.action.EIP_THOUGHTS", context.getResources().getString(R.string.thoughts_of_the_day), desc, context.getResources().getString(R.string.thoughts));
                }
            }
        }
    }
}
