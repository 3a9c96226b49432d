/*
 * Models one service-anniversary dashboard card. The annotations map its fields to a local table
 * and to the synced JSON. getBody builds the card view: a Base64 photo, the name and code, and one
 * label/value row for each entry in the Details JSON array. A mail button is shown only when
 * OffMailId is non-empty, and mailWish opens the same dialog. That dialog sends the typed message
 * through EIPApiDataService and, on success, reloads the stored card for the associate and
 * dismisses it through RequestHelper. The save and change hooks do nothing, so this card raises no
 * notifications of its own.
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
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.AssociateImageView;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.eip.web.EIPCardApiWebService;
import com.crystal.wallethr.olms.RequestHelper;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows go to CardApiServiceAnniversary in WalletDatabase with an auto-incremented _id, and sync
 * calls SyncServiceAnniversary through ToDateSyncHelper rather than the plain SyncHelper.
 */
@Table(name = "CardApiServiceAnniversary", dataSet = WalletDatabase.class, version = 1, autoIncrementID = true)
@Sync(methodName = "SyncServiceAnniversary", syncID = ApiServiceAnniversaryEmployee.$TYPE, webService = EIPCardApiWebService.class, syncHelper = ToDateSyncHelper.class, isSecure = true, syncEvery = 3600000)
@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "0e00871c-84f2-4c00-998b-9d0e5917676b", defaultSync = false)
public class ApiServiceAnniversaryEmployee extends AbstractDashboardCard implements IChangeListener<ApiServiceAnniversaryEmployee> {

    public static final String $TYPE = "ApiServiceAnniversaryEmployee";
    private static final String TAG = ApiServiceAnniversaryEmployee.class.getSimpleName();

    /**
     * Besides being the sub-ID, this is the key used to fetch the stored card again after wishes
     * are sent.
     */
    @FieldName("AssociateId")
    @IsSubID
    @SerializedName("AssociateId")
    private Integer AssociateId;
    @FieldName("AssociateCode")
    @SerializedName("AssociateCode")
    private String AssociateCode;
    @FieldName("AssociateName")
    @SerializedName("AssociateName")
    private String AssociateName;
    @FieldName("OffMailId")
    @SerializedName("OffMailId")
    private String OffMailId;
    @FieldName("Date")
    @SerializedName("Date")
    private java.util.Date Date;
    /**
     * Holds the text of a JSON array whose objects carry ElementLongName, Value and
     * ElementDataType; a null value renders no rows.
     */
    @FieldName("Details")
    @SerializedName("Details")
    private String Details;
    /**
     * Base64 text of the associate's picture, decoded with Base64.DEFAULT in getBody.
     */
    @FieldName("Image")
    @SerializedName("Image")
    private String Image;
    @IsID
    private int _id;
    /**
     * Not persisted, and this class never sets or reads it.
     */
    @NonDatabaseField
    public Boolean showNotification;
    /**
     * Added in field version 9; only this getter and setter touch it here.
     */
    @SuppressWarnings({"unused", "Dashboard Card flagged field"})
    @FieldName("NotifiedDate")
    @FieldVersion(version = 9)
    private Date NotifiedDate;
    @SuppressWarnings({"unused", "Dashboard Card flagged field"})
    @FieldName("IsDismissed")
    @FieldVersion(version = 9)
    private Boolean IsDismissed;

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

    public java.util.Date getDate() {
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

    public void setNotifiedDate(Date NotifiedDate) {
        this.NotifiedDate = NotifiedDate;
    }

    /**
     * A null flag reads as false, so rows saved without the column, or never dismissed, count as
     * not dismissed.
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
        return "Service Anniversary";
    }

    /**
     * Uses the same null-or-empty OffMailId test that hides the mail button in getBody.
     */
    @Override
    public String getSubHeader() {
        if (StringUtil.isNullOrEmpty(getOffMailId())) {
            return "NT";
        }
        return "MT";
    }

    /**
     * The positive button checks the message, sends it and, on success, removes the card. Only
     * failures while building or showing the dialog are caught below; the send itself reports
     * through its listener.
     */
    private void showDialogAndSendWishes(final Context context, final CardDismissal cardDismissal) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            String title = "Send wishes";
            dialogBuilder.setTitle(title);
            // Inflated with no parent because the AlertDialog supplies the container when setView
            // is applied.
            View view = LayoutInflater.from(context).inflate(R.layout.eip_wishes_popup_layout, null, false);
            final EditText message = (EditText) view.findViewById(R.id.editTextMessage);
            dialogBuilder.setView(view);
            dialogBuilder.setNegativeButton("Cancel", null);
            dialogBuilder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A message that trims to empty, such as three spaces, only shows a toast and
                    // sends nothing.
                    if (message.getText().toString().trim().equals("")) {
                        if (context != null) {
                            Util.showToast(context, "Please fill all the values", Toast.LENGTH_SHORT);
                        }
                    } else {
                        dialog.dismiss();
                        EIPApiDataService ds = new EIPApiDataService(context);
                        int wishtype = 4;
                        // The untrimmed text is sent along with the associate's code and ID; the
                        // outcome arrives asynchronously in the listener.
                        ds.SendWishes(wishtype, null, getAssociateCode(), message.getText().toString(), getAssociateId(), "S", new RequestListener<Object>() {
                            @Override
                            public void onSuccess(String message, Object result) {
                                if (context != null) {
                                    Util.showToast(context, message, Toast.LENGTH_SHORT);
                                }
                                // Dismiss the card
                                EIPApiDataService service = new EIPApiDataService(context);
                                // Looks up the stored row for this associate, passing null as the
                                // first argument, instead of dismissing this in-memory instance.
                                ApiServiceAnniversaryEmployee oldItem = (ApiServiceAnniversaryEmployee) service.getServiceAnniversary(null, getAssociateId());
                                RequestHelper.swipeDismissCardFromDB(context, oldItem, cardDismissal);
                            }

                            @Override
                            public void onError(String message, int code) {
                                // On failure only the message is shown and the card stays on the
                                // dashboard.
                                if (context != null) {
                                    Util.showToast(context, message, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                }
            });
            dialogBuilder.setCancelable(false);
            AlertDialog showDialog = dialogBuilder.create();
            showDialog.setCanceledOnTouchOutside(true);
            showDialog.show();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "Alert Dialog failed", ex);
        }
    }

    /**
     * Routes to the same dialog as the card's own mail button.
     */
    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {
        showDialogAndSendWishes(context, cardDismissal);
    }

    @Override
    public View getBody(final Activity context, LayoutInflater inflater, final ViewGroup container, final CardDismissal cardDismissal) {

        // With a non-null root, inflate attaches the layout to container and returns container, so
        // the lookups below search the whole container.
        View view = inflater.inflate(R.layout.eip_card_with_image, container);

        String image = getImage();

        // BitmapFactory returns null for bytes it cannot decode, in which case the image view is
        // given a null bitmap.
        if (image != null && !image.equals("")) {
            byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            AssociateImageView imageView = (AssociateImageView) view.findViewById(R.id.profile_image);
            imageView.setImageBitmap(decodedByte);
        }

        ((TextView) view.findViewById(R.id.name)).setText(getAssociateName());
        ((TextView) view.findViewById(R.id.associate_ID)).setText(getAssociateCode());
        AppCompatTextView headerTextView = view.findViewById(R.id.tvHeader);
        AppCompatTextView subheaderTextView = view.findViewById(R.id.tvSubheader);
        AppCompatImageButton msgBtn = view.findViewById(R.id.mailBtn);
        // Sets the same text that getHeader returns.
        headerTextView.setText("Service Anniversary");

        // Hidden for a null or empty mail ID and visible otherwise; the listener is attached in
        // every case.
        if (getOffMailId() == null) {
            msgBtn.setVisibility(View.GONE);
        } else if (OffMailId.equals("")) {
            msgBtn.setVisibility(View.GONE);
        } else {
            msgBtn.setVisibility(View.VISIBLE);
        }

        msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAndSendWishes(context, cardDismissal);
            }
        });
        LinearLayout layout = view.findViewById(R.id.dynamic_fields_container);
        try {
            // Clears earlier rows so that binding the card again does not duplicate the detail
            // fields.
            layout.removeAllViews();
            // A null Details is parsed as an empty array, so no rows are added.
            JSONArray jsonArray = new JSONArray(getDetails() == null ? "[]" : getDetails());
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject jsonObject = jsonArray.getJSONObject(x);
                // A missing ElementLongName throws JSONException, which ends the loop in the catch
                // below and keeps any rows already added.
                String element = jsonObject.getString("ElementLongName");
                // A missing or empty Value skips the entry, so elements without data produce no
                // row.
                String value = jsonObject.optString("Value", null);
                if (value == null || value.isEmpty()) {
                    continue;
                }
                // Values typed "D" are parsed with ISO_FORMAT_TYPE_2 and shown with DATE_FORMAT. A
                // value that fails to parse keeps its raw text.
                if (jsonObject.getString("ElementDataType").equals("D")) {
                    try {
                        Date date = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(value);
                        value = DateTimeHelper.DATE_FORMAT.format(date);
                    } catch (ParseException pex) {
                        CrystalLog.e(TAG, "Json Parse: ", pex);
                    }
                }

                // Inflated against layout for its layout params but not attached, because addView
                // attaches it explicitly.
                View fieldView = inflater.inflate(R.layout.eip_card_element_value_field, layout, false);
                ((TextView) fieldView.findViewById(R.id.element)).setText(element);
                ((TextView) fieldView.findViewById(R.id.value)).setText(value);
                layout.addView(fieldView);
            }
        } catch (JSONException jex) {
            CrystalLog.e(TAG, "Json Parse: ", jex);
        }
        return view;
    }

    @Override
    public void onClick(Context context) {

    }


    @Override
    public void onDismiss() {

    }

    @Override
    public View getFooter(Context context, ViewGroup container) {
        return null;
    }

    /**
     * Type 6 distinguishes this card from ApiThoughts, which returns 7.
     */
    @Override
    public int getItemTypeId() {
        return 6;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    /**
     * Neither hook sets showNotification or the notification flags, unlike ApiThoughts.
     */
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiServiceAnniversaryEmployee> helper, SQLiteDatabase db) {

    }


    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiServiceAnniversaryEmployee> helper, SQLiteDatabase db) {

    }
}
