/*
 * Models one wedding-anniversary dashboard card. Each card is stored as a row of the
 * CardApiWeddingAnniversary table and synced through SyncWeddingAnniversaryNew with a syncEvery
 * value of 60 * 60 * 1000 (3,600,000). getBody fills the card layout from the stored fields: the
 * Base64 image, the name and code, a mail button, and one label/value row per entry in the Details
 * JSON. The mail button and mailWish open the same dialog, which sends a wish through
 * EIPApiDataService. On success the dialog reloads this associate's record and dismisses the card
 * through RequestHelper. Before each save, onBeforeSave compares the incoming Date with the stored
 * NotifiedDate to decide the unsaved showNotification flag.
 */
package com.crystal.wallethr.eip.beans.cards;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.crystal.wallethr.core.sync.ToDateSyncHelper;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.AssociateImageView;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.eip.web.EIPCardApiWebService;
import com.crystal.wallethr.olms.RequestHelper;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Module(defaultSync = false, moduleId = "0e00871c-84f2-4c00-998b-9d0e5917676b")
@Table(name = "CardApiWeddingAnniversary", autoIncrementID = true, dataSet = WalletDatabase.class, version = 1)
@Sync(syncID = "ApiWeddingAnniversaryEmployee", methodName = "SyncWeddingAnniversaryNew", isSecure = true, syncEvery = 60 * 60 * 1000, webService = EIPCardApiWebService.class, syncHelper = ToDateSyncHelper.class)
public class ApiWeddingAnniversaryEmployee extends AbstractDashboardCard implements IChangeListener<ApiWeddingAnniversaryEmployee> {

    public static final String $TYPE = "ApiWeddingAnniversaryEmployee";

    private static final String TAG = "ApiWeddingAnniversaryEmployee";

    /**
     * Local auto-increment row key (autoIncrementID = true); it has no SerializedName, so it is
     * not read from the JSON under a custom key.
     */
    @IsID
    private int _id;
    /**
     * Marked as the sub-ID; showDialogAndSendWishes also uses it to reload this record after a
     * wish is sent, while onBeforeSave matches stored rows by AssociateCode instead.
     */
    @IsSubID
    @FieldName(value = "AssociateId")
    @SerializedName("AssociateId")
    private Integer AssociateId;
    @FieldName(value = "AssociateCode")
    @SerializedName("AssociateCode")
    private String AssociateCode;
    @FieldName(value = "AssociateName")
    @SerializedName("AssociateName")
    private String AssociateName;
    @FieldName(value = "OffMailId")
    @SerializedName("OffMailId")
    private String OffMailId;
    /**
     * Event date from the server; onBeforeSave compares its millisecond value with the stored
     * NotifiedDate.
     */
    @FieldName(value = "Date")
    @SerializedName("Date")
    private Date Date;
    /**
     * JSON array text; each element is read in getBody for ElementLongName, ElementDataType and
     * Value.
     */
    @FieldName(value = "Details")
    @SerializedName("Details")
    private String Details;
    /**
     * Base64 text of the profile picture, decoded to a Bitmap in getBody.
     */
    @FieldName(value = "Image")
    @SerializedName("Image")
    private String Image;

    /**
     * Column added at field version 9.
     */
    @FieldName(value = "NotifiedDate")
    @FieldVersion(version = 9)
    private Date NotifiedDate;

    /**
     * Nullable column, also added at field version 9; getIsDismissed reads null as not dismissed.
     */
    @FieldName(value = "IsDismissed")
    @FieldVersion(version = 9)
    private Boolean IsDismissed;

    /**
     * Not persisted; recomputed on every onBeforeSave call and false unless that call finds a new
     * or changed date.
     */
    @NonDatabaseField
    public Boolean showNotification;

    public int get_id() {
        return _id;
    }

    public Integer getAssociateId() {
        return AssociateId;
    }

    public String getAssociateCode() {
        return AssociateCode;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public String getOffMailId() {
        return OffMailId;
    }

    public Date getDate() {
        return Date;
    }

    public String getDetails() {
        return Details;
    }

    public String getImage() {
        return Image;
    }

    public Date getNotifiedDate() {
        return NotifiedDate;
    }

    public void setNotifiedDate(Date notifiedDate) {
        NotifiedDate = notifiedDate;
    }

    /**
     * Maps a null column value to false, so callers never unbox null.
     */
    public Boolean getIsDismissed() {
        return IsDismissed == null ? false : IsDismissed;
    }

    public void setIsDismissed(Boolean isDismissed) {
        IsDismissed = isDismissed;
    }

    /**
     * Builds and shows the wish dialog; any exception while building it is logged, and no dialog
     * appears.
     */
    private void showDialogAndSendWishes(final Context context, CardDismissal cardDismissal) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Send wishes");
            LayoutInflater li = LayoutInflater.from(context);

            View contentView = li.inflate(R.layout.eip_wishes_popup_layout, null, false);
            final EditText message = (EditText) contentView.findViewById(R.id.editTextMessage);

            alertDialogBuilder.setView(contentView);
            alertDialogBuilder.setNegativeButton("Cancel", null);
            alertDialogBuilder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A blank or whitespace-only message only shows a toast; nothing is sent.
                    if (message.getText().toString().trim().equals("")) {
                        if (context != null) {
                            Util.showToast(context, "Please fill all the values", Toast.LENGTH_SHORT);
                        }
                    } else {
                        dialog.dismiss();
                        // Sends the untrimmed message text with this card's code and id; the
                        // literal arguments 5, null and "W" are passed through as they stand.
                        new EIPApiDataService(context).SendWishes(5, null, getAssociateCode(),
                                message.getText().toString(),
                                getAssociateId(), "W",
                                new RequestListener<Object>() {
                            @Override
                            public void onSuccess(String message, Object object) {
                                if (context != null) {
                                    Util.showToast(context, message, Toast.LENGTH_SHORT);
                                }
                                // On success the stored record is fetched again by associate id,
                                // cast to this type, and passed with cardDismissal so the card is
                                // removed from the database.
                                ApiWeddingAnniversaryEmployee p = (ApiWeddingAnniversaryEmployee) new EIPApiDataService(context)
                                        .getWedding(null, getAssociateId());
                                RequestHelper.swipeDismissCardFromDB(context, p,
                                        cardDismissal);
                            }

                            @Override
                            public void onError(String message, int errorCode) {
                                if (context != null) {
                                    Util.showToast(context, message, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                }
            });

            // The back key cannot cancel the dialog, but a touch outside it still closes it.
            alertDialogBuilder.setCancelable(false);
            AlertDialog dialog = alertDialogBuilder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "Alert Dialog failed", ex);
        }
    }

    @Override
    public String getHeader(Context context) {
        return "Wedding Anniversary";
    }

    @Override
    public String getSubHeader() {
        // Uses the same null-or-empty test on OffMailId that hides the mail button in getBody.
        if (StringUtil.isNullOrEmpty(getOffMailId()))
            return "NT";
        else
            return "MT";
    }

    @Override
    public View getFooter(Context context, ViewGroup footerContainer) {
        return null;
    }

    @Override
    public View getBody(final Activity context, LayoutInflater inflater, ViewGroup bodyContainer, final CardDismissal cardDismissal) {
        // With a non-null root and no attach flag, inflate attaches the layout to bodyContainer
        // and returns bodyContainer, so the lookups below search the whole container.
        View newsView = inflater.inflate(R.layout.eip_card_with_image, bodyContainer);
        String image = getImage();
        // A null or empty image leaves the layout's own picture in place.
        if (image != null && !image.equals("")) {
            byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            ((AssociateImageView) newsView.findViewById(R.id.profile_image)).setImageBitmap(decodedByte);
        }
        TextView name = (TextView) newsView.findViewById(R.id.name);
        name.setText(getAssociateName());
        TextView associate_ID = (TextView) newsView.findViewById(R.id.associate_ID);
        associate_ID.setText(getAssociateCode());
        AppCompatTextView tvHeader = (AppCompatTextView) newsView.findViewById(R.id.tvHeader);
        AppCompatTextView tvSubheader = (AppCompatTextView) newsView.findViewById(R.id.tvSubheader);
        AppCompatImageButton mailBtn = (AppCompatImageButton) newsView.findViewById(R.id.mailBtn);

        tvHeader.setText("Wedding Anniversary");
        // The mail button is visible only when OffMailId is neither null nor empty.
        if (getOffMailId() == null) {
            mailBtn.setVisibility(View.GONE);
        } else if (OffMailId.equals("")) {
            mailBtn.setVisibility(View.GONE);
        } else {
            mailBtn.setVisibility(View.VISIBLE);
        }
        mailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAndSendWishes(context, cardDismissal);
            }
        });

        LinearLayout dynamicLayout = newsView.findViewById(R.id.dynamic_fields_container);
        try {
            // Clears any rows already in the container before they are rebuilt from Details.
            dynamicLayout.removeAllViews();
            // A null Details string is parsed as an empty array, so no rows are added.
            JSONArray jsonArray = new JSONArray(getDetails() == null ? "[]" : getDetails());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String label = object.getString("ElementLongName");
                // isNull is true for both a missing key and a JSON null, so either case becomes an
                // empty string and the row is skipped.
                String value = object.isNull("Value") ? "" : object.getString("Value");
                if (value != null && !value.isEmpty()) {
                    // A missing ElementDataType throws JSONException, which ends the whole loop;
                    // rows added before that element stay visible.
                    String dataType = object.getString("ElementDataType");
                    // Type "D" values are parsed with ISO_FORMAT_TYPE_2 and shown in DATE_FORMAT.
                    // A value that fails to parse keeps its raw text.
                    if (dataType.equals("D")) {
                        try {
                            Date date = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(value);
                            value = DateTimeHelper.DATE_FORMAT.format(date);
                        } catch (ParseException ex) {
                            CrystalLog.e(TAG, "Json Parse: ", ex);
                        }
                    }

                    // Inflated without attaching so that exactly one addView places each row.
                    View dynamicElementView = inflater.inflate(R.layout.eip_card_element_value_field, dynamicLayout, false);
                    TextView textViewLabel = dynamicElementView.findViewById(R.id.element);
                    textViewLabel.setText(label);
                    TextView textViewValue = dynamicElementView.findViewById(R.id.value);
                    textViewValue.setText(value);
                    dynamicLayout.addView(dynamicElementView);
                }
            }
        } catch (JSONException ex) {
            // Malformed Details JSON is only logged, and the card keeps whatever rows were built
            // before the failure.
            CrystalLog.e(TAG, "Json Parse: ", ex);
        }
        return newsView;
    }

    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {
        showDialogAndSendWishes(context, cardDismissal);
    }

    @Override
    public int getItemTypeId() {
        return 8;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    /**
     * No action is taken when the card is dismissed.
     */
    @Override
    public void onDismiss() {

    }

    /**
     * Tapping the card does nothing.
     */
    @Override
    public void onClick(Context context) {

    }

    /**
     * Decides whether this incoming item should raise a notification; it may also write the item
     * with IsDismissed cleared.
     */
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiWeddingAnniversaryEmployee> tIDatabaseHelper, SQLiteDatabase database) {
        // Reset first, so the flag stays false whenever a setting is off, no change is found, or
        // the lookup fails.
        showNotification = false;

        boolean eipShowNotification = SettingsFragment.isEipShowNotificationEnabled(context);
        boolean eipWeddingAnniversary = SettingsFragment.isEipWeddingAnniversaryNotificationEnabled(context);

        // Both the general EIP notification setting and the wedding-anniversary setting must be
        // on; otherwise nothing else happens.
        if (eipShowNotification && eipWeddingAnniversary) {
            try {
                // Looks up the stored row with the same AssociateCode.
                ApiWeddingAnniversaryEmployee dbItem = tIDatabaseHelper.getItem(database, "AssociateCode = ?", new String[]{this.AssociateCode}, null);
                if (dbItem != null) {
                    // A stored card with a different date is shown again as not dismissed
                    if (dbItem.getNotifiedDate() != null && dbItem.getNotifiedDate().getTime() != getDate().getTime()) {
                        setIsDismissed(false);
                        tIDatabaseHelper.update(database, this);
                        showNotification = true;
                    }
                } else if (getDate() != null) {
                    showNotification = true;
                }
            } catch (Exception ex) {
                // Any failure in the lookup or update is logged, and showNotification keeps the
                // value it had when the failure occurred.
                CrystalLog.e(TAG, "Unable to retrieve from db");
            }
        }
    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiWeddingAnniversaryEmployee> tIDatabaseHelper, SQLiteDatabase database) {

    }

}
