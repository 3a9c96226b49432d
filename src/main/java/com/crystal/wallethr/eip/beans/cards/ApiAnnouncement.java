/*
 * Represents one announcement both as a dashboard card and as a row of the CardApiAnnouncement
 * table, filled by Gson during sync and stored through the annotated database helper. On save,
 * onBeforeSave decides whether a notification is due from the settings and any stored row with the
 * same Id, keeps the answer in the non-persisted showNotification field, and marks the record
 * notified. onChanged relies on that field having been set on the same instance, so it must follow
 * onBeforeSave. getBody inflates the card layout and shows the description plus an image taken
 * from a Base64 string or loaded by save name.
 */
package com.crystal.wallethr.eip.beans.cards;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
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
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.eip.web.EIPCardApiWebService;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.Date;
import java.util.UUID;

/**
 * Read by the app's database and sync layers: _id is auto-assigned locally, while the server's Id
 * is kept as a separate column for lookups.
 */
@Table(dataSet = WalletDatabase.class, name = "CardApiAnnouncement", version = 1, autoIncrementID = true)
@Module(defaultSync = false, moduleId = "0e00871c-84f2-4c00-998b-9d0e5917676b")
@Sync(syncID = "ApiAnnouncement", methodName = "SyncAnnouncement", syncEvery = 3600000L, isSecure = true, webService = EIPCardApiWebService.class, syncHelper = SyncHelper.class)
public class ApiAnnouncement extends AbstractDashboardCard implements IChangeListener<ApiAnnouncement>
{
    /**
     * Assigned by getBody on each inflation, so it refers to the image view of the most recently
     * built card.
     */
    AnnouncementImageView AnnouncementImage;
    public static final String TAG = "ApiAnnouncement";

    public static final String $TYPE = "ApiAnnouncement";

    @IsID
    private int _id;

    @FieldName("Id")
    @IsSubID
    @SerializedName("Id")
    private UUID Id;

    @FieldName("Description")
    @SerializedName("Description")
    private String Description;

    /**
     * onBeforeSave requires a non-null start date before it will flag a notification.
     */
    @FieldName("FromDate")
    @SerializedName("FromDate")
    private Date FromDate;

    @FieldName("ToDate")
    @SerializedName("ToDate")
    private Date ToDate;

    /**
     * Boxed, so it can hold null; onBeforeSave unboxes it inside its try block.
     */
    @FieldName("Active")
    @SerializedName("Active")
    private Boolean Active;

    /**
     * Base64 image text; getBody decodes it whenever it is non-empty and then skips loading the
     * picture by SaveName.
     */
    @FieldName("image")
    @SerializedName("image")
    private String image;

    @FieldName("FileName")
    @SerializedName("FileName")
    @FieldVersion(version = 11)
    private String FileName;

    /**
     * When set, getBody keeps the image view visible; when empty, the image is hidden whatever was
     * decoded.
     */
    @FieldName("SaveName")
    @SerializedName("SaveName")
    @FieldVersion(version = 11)
    private String SaveName;
    /**
     * Local-only flag with no SerializedName, so server data does not set it. onBeforeSave sets it
     * to true on every save.
     */
    @FieldName("IsNotified")
    @FieldVersion(version = 9)
    private boolean IsNotified;

    public int get_id() {
        return _id;
    }

    public UUID getId() {
        return Id;
    }

    public String getDescription() {
        return Description;
    }

    public Date getFromDate() {
        return FromDate;
    }

    public Date getToDate() {
        return ToDate;
    }

    public Boolean getActive() {
        return Active;
    }

    public void setActive(Boolean active) {
        Active = active;
    }

    public boolean getIsNotified() {
        return IsNotified;
    }

    public void setIsNotified(boolean isNotified) {
        IsNotified = isNotified;
    }

    /**
     * Local flag with no SerializedName; whenever it is true on the instance being saved,
     * onChanged posts nothing.
     */
    @FieldName("IsDismissed")
    @FieldVersion(version = 9)
    private boolean IsDismissed;

    public boolean getIsDismissed() {
        return IsDismissed;
    }

    public void setIsDismissed(boolean dismissed) {
        IsDismissed = dismissed;
    }

    @Override
    public String getHeader(Context context) {
        // Fixed header; getBody also writes the same literal into the layout's own title view.
        return "Announcement";
    }

    @Override
    public String getSubHeader() {
        return "";
    }

    @Override
    public View getBody(Activity context, LayoutInflater inflater, ViewGroup parent, CardDismissal dismissal) {
        // Inflates straight into parent, so the returned view is what inflate returns when
        // attached to a parent, not the layout root alone.
        View inflate = inflater.inflate(R.layout.card_announcement, parent);
        TextView card_msg = (TextView) inflate.findViewById(R.id.card_msg);
        // Stored in the field rather than a local so the image view stays reachable after this
        // call.
        AnnouncementImage = ((AnnouncementImageView) inflate.findViewById(R.id.card_img));
        AppCompatTextView cardTitleText = inflate.findViewById(R.id.tvHeader);

        AppCompatTextView cardSubtitleText = inflate.findViewById(R.id.tvSubheader);
        AppCompatImageButton mailBtn = inflate.findViewById(R.id.mailBtn);
        ApiAnnouncement apiAnnouncement= new ApiAnnouncement();
        cardTitleText.setText("Announcement");

        AnnouncementImage.setVisibility(View.VISIBLE);

        String imageBytes = getImage();

        if (imageBytes != null && !imageBytes.equals(""))
        {
            // decodeByteArray returns null when the bytes are not a decodable image, and that null
            // bitmap is then passed to the view.
            byte[] decodedString = Base64.decode(imageBytes, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            AnnouncementImage.setImageBitmap(decodedByte);
        }

        // The image stays visible only when SaveName is set, and without a Base64 image it is
        // loaded from the server by that name. Otherwise it is hidden even if a Base64 image was
        // decoded. Both branches show the description.
        if (!StringUtil.isNullOrEmpty(getSaveName())) {
            if (imageBytes == null || imageBytes.equals(""))
                AnnouncementImage.setSaveName(getSaveName());
            card_msg.setVisibility(View.VISIBLE);
            card_msg.setText(getDescription());
        }else{
            AnnouncementImage.setVisibility(View.GONE);
            card_msg.setVisibility(View.VISIBLE);
            card_msg.setText(getDescription());
        }

        return inflate;
    }

    public String getFileName() {
        return FileName;
    }
    public String getSaveName() {
        return SaveName;
    }

    public String getImage()
    {
        return image;
    }

    @NonDatabaseField
    public boolean showNotification;
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiAnnouncement> helper, SQLiteDatabase db) {
        // Before the first sync completes, nothing is evaluated and the record is marked notified.
        // This keeps the initial bulk download from raising notifications.
        if(!ManualSync.firstSyncDone(context)) {
            setIsNotified(true);
            return;
        }
        // Cleared first so a reused instance does not carry an earlier true into onChanged.
        showNotification = false;
        // If either setting is off, no lookup happens and the row is still marked notified, so
        // turning the setting on later does not notify for this announcement.
        boolean eipShowNotification = SettingsFragment.isEipShowNotificationEnabled(context);
        boolean eipAnnouncementEnabled = SettingsFragment.isEipAnnouncementNotificationEnabled(context);
        if(eipShowNotification && eipAnnouncementEnabled) {
            try {
                // For a known Id the stored row's flags decide, so a row already notified or
                // dismissed stays quiet whatever flags the incoming object carries; only FromDate
                // is taken from this instance.
                ApiAnnouncement announcement = helper.getItem(db, "Id = ?", new String[]{getId().toString()}, null);
                if (announcement != null) {
                    // Existing record: notify only if the stored one is active and not yet notified or dismissed.
                    if (announcement.getActive() && !announcement.getIsNotified()&& !announcement.getIsDismissed() && getFromDate() != null) {
                        showNotification = true;
                    }
                } else {
                    if (getActive() && !getIsNotified() && !getIsDismissed() && getFromDate() != null) {
                        showNotification = true;
                    }
                }
            } catch (Exception e) {
                // Any failure in the lookup or the checks leaves showNotification false; the
                // record is still marked notified below.
                CrystalLog.e(TAG, "Unable to retrieve from db");
            }
        }
        // Set whether or not a notification is due, so the saved row blocks later notifications
        // for the same Id.
        setIsNotified(true);
    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiAnnouncement> helper, SQLiteDatabase db) {
        // Repeats the dismissal check on this instance and also needs a non-empty description, so
        // a due notification can still be suppressed here.
        if (showNotification) {
            String description = getDescription();

            if (!StringUtil.isNullOrEmpty(description) && !getIsDismissed()) {
                NotificationHelper.showNotification(context, -1,
                        context.getString(R.string.eip), "com.crystal.wallethr.action.EIP_ANNOUNCEMENT",
                        context.getString(R.string.announcement),
                        description, context.getString(R.string.announcement));
            }
        }
    }

    // Currently unused.
    private void downloadAndShowInImageViewer(final Context context) {
        EIPApiDataService dataService = new EIPApiDataService(context);
        dataService.DownloadAnncouncementPoster(this, new RequestListener<File>() {
            @Override
            public void onSuccess(String tag, File a_response) {
                if (context == null) {
                    return;
                }
                // Show this in any image viewer.
                try {
                    context.startActivity(FileTypeHelper.getIntentForFile(context, a_response));
                } catch (ActivityNotFoundException ex) {
                    Util.showToast(context, context.getString(R.string.no_app_for_img), Toast.LENGTH_LONG);
                }

            }

            @Override
            public void onError(String tag, int code) {
                if (context == null) {
                    return;
                }
                // Show an error.
                Util.showToast(context, context.getString(R.string.error), Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public View getFooter(Context context, ViewGroup parent) {
        // The card supplies no footer view.
        return null;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onClick(Context context) {
    }

    @Override
    public int getItemTypeId() {
        return 0;
    }

    @Override
    public int getViewId() {
        return 0;
    }


    @Override
    public void mailWish(Context context, CardDismissal dismissal) {
    }
}
