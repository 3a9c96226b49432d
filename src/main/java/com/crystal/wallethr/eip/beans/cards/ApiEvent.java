/*
 * A dashboard card for one event, stored in the CardApiEvent table and filled through the
 * SyncEvent web method; its body shows only the description under an "Event" header. Notifications
 * are split across two save hooks. onBeforeSave sets showNotification by looking up the stored row
 * with the same Id, judging from that row if it exists or from the incoming one if it does not,
 * and then marks the record notified. onChanged then posts a system notification with the
 * description if showNotification is true and the record is not dismissed. showNotification is
 * kept on the instance only, not in the table.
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
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.web.EIPCardApiWebService;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

@Table(name = "CardApiEvent", version = 1, autoIncrementID = true, dataSet = WalletDatabase.class)
@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "0e00871c-84f2-4c00-998b-9d0e5917676b", defaultSync = false)
@Sync(syncID = ApiEvent.$TYPE,
        syncHelper = SyncHelper.class,
        syncEvery = 60 * 60 * 1000,
        webService = EIPCardApiWebService.class,
        methodName = "SyncEvent",
        isSecure = true)
public class ApiEvent extends AbstractDashboardCard implements IChangeListener<ApiEvent> {

    public static final String $TYPE = "ApiEvent";
    public static final String TAG = $TYPE;

    @IsID
    private int _id;

    public int get_id() {
        return _id;
    }

    @NonDatabaseField
    public Boolean showNotification;

    /**
     * The sub-ID that onBeforeSave uses to find an already stored copy of the same event.
     */
    @SerializedName("Id")
    @FieldName("Id")
    @IsSubID
    private UUID Id;

    @SerializedName("Description")
    @FieldName("Description")
    private String Description;

    @SerializedName("FromDate")
    @FieldName("FromDate")
    private Date FromDate;

    @SerializedName("ToDate")
    @FieldName("ToDate")
    private Date ToDate;

    @SerializedName("Active")
    @FieldName("Active")
    private Boolean Active;

    public UUID getId() {
        return Id;
    }

    public String getDescription() { return Description; }

    public Date getFromDate() {return FromDate; }

    public Date getToDate() { return ToDate; }

    /**
     * May return null. onBeforeSave unboxes it directly, so a null Active throws, and the catch
     * there leaves showNotification false.
     */
    public Boolean getActive() {
        return Active;
    }

    @FieldName("IsNotified")
    @FieldVersion(version = 9)
    private Boolean IsNotified;
    /**
     * Null maps to false, so a row that was never flagged reads as not notified.
     */
    public Boolean getIsNotified() {
        if (IsNotified == null) {
            return false;
        }

        return IsNotified;
    }
    public void setIsNotified(final Boolean isNotified) {
        this.IsNotified = isNotified;
    }

    @FieldName("IsDismissed")
    @FieldVersion(version = 9)
    private Boolean IsDismissed;
    /**
     * Null maps to false, which lets onChanged unbox the result without a check.
     */
    public Boolean getIsDismissed() {
        if (IsDismissed == null) {
            return false;
        }

        return IsDismissed;
    }
    public void setIsDismissed(Boolean IsDismissed) {
        this.IsDismissed = IsDismissed;
    }

    @Override
    public String getHeader(Context context) {
        return "Event";
    }

    @Override
    public String getSubHeader() {
        // Always "NT"; this card has no mail address to vary on.
        return "NT";
    }

    @Override
    public View getBody(Activity context, LayoutInflater inflater, ViewGroup parent, CardDismissal cardDismissal) {
        // With a non-null parent, this inflate attaches the layout to parent and returns parent,
        // so the lookups below search the whole parent.
        View view = inflater.inflate(R.layout.simple_title_msg_card, parent);
        TextView card_msg = view.findViewById(R.id.card_msg);
        card_msg.setText(getDescription());

        AppCompatTextView tvHeader = view.findViewById(R.id.tvHeader);
        AppCompatTextView tvSubheader = view.findViewById(R.id.tvSubheader);
        AppCompatImageButton mailBtn = view.findViewById(R.id.mailBtn);
        tvHeader.setText("Event");

        return view;
    }

    @Override
    public View getFooter(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public int getItemTypeId() {
        // Returns 2, different from ApiBirthdayEmployee's 1.
        return 2;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    @Override
    public void onClick(Context context) {

    }

    @Override
    public void onDismiss() {

    }

    /**
     * Events have no wish action, so this does nothing.
     */
    @Override
    public void mailWish(Context context,CardDismissal cardDismissal) {

    }

    @Override
    public void onBeforeSave(final Context context, IDatabaseHelper<ApiEvent> helper, SQLiteDatabase db) {
        // Before the first manual sync, the method returns here. showNotification is left as it
        // was, and IsNotified keeps its synced value, because the setIsNotified(true) call at the
        // end is skipped.
        if(!ManualSync.firstSyncDone(context))
            return;

        // Reset on every save, so a decision made for an earlier save does not carry over.
        showNotification = false;

        boolean eipDashboardShowNotificationEnabled = SettingsFragment.isEipShowNotificationEnabled(context);
        boolean eipEventNotificationEnabled = SettingsFragment.isEipEventNotificationEnabled(context);
        if ((eipDashboardShowNotificationEnabled) && (eipEventNotificationEnabled)) {
            try {
                // A null Id throws in toString and is caught below, so no notification is shown.
                ApiEvent savedEvent = helper.getItem(db, "Id = ?", new String[]{getId().toString()}, null);

                // Example: the first save of an active event with FromDate set finds no stored row
                // and sets showNotification true. A later sync of the same event finds the stored
                // row, whose IsNotified is now true from that first save, so it stays false. The
                // FromDate test reads the incoming record in both branches.
                if (savedEvent != null) {
                    // event is already stored:
                    // if event is active and
                    // if it is notified or dismissed, no need to show it anymore
                    if (savedEvent.getActive() && !(savedEvent.getIsNotified() != null && savedEvent.getIsNotified()))
                        if (!(savedEvent.getIsDismissed() != null && savedEvent.getIsDismissed()))
                            if (getFromDate() != null) {
                                showNotification = true;
                            }
                } else if (this.getActive()) {
                    if (!(getIsNotified() != null && getIsNotified()))
                        if (!(getIsDismissed() != null && getIsDismissed()))
                            if (getFromDate() != null) {
                                showNotification = true;
                            }
                }
            } catch (Exception e) {
                // Any failure in the lookup or the checks leaves showNotification false.
                CrystalLog.e(TAG, "Unable to retrieve from db");
            }
        }

        // Reached on every save after the first sync, even when either setting is off. Events
        // saved while notifications are disabled are therefore stored as notified, and they do not
        // notify later.
        setIsNotified(true);
    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiEvent> helper, SQLiteDatabase db) {

        // Checked for null because this flag is not stored and may never have been set, for
        // example when onBeforeSave returned early.
        if ((showNotification != null) && (showNotification)) {
            String event_description = getDescription();
            if (!StringUtil.isNullOrEmpty(event_description)) {
                // The dismissed flag is read from this instance, so an event dismissed in the
                // incoming data posts nothing even when showNotification is true.
                if (!getIsDismissed())
                    NotificationHelper.showNotification(context, -1, context.getString(R.string.eip),
                            "com.crystal.wallethr.action.EIP_EVENT",
                            context.getString(R.string.events), event_description, context.getString(R.string.events));
            }
        }

    }
}
