/*
 * Holds one new-joiner record as a dashboard card. The same object is a database row, with columns
 * named by @FieldName, and a Gson target for the same keys, and it also builds its own card view.
 * getBody inflates the card layout and decodes an optional Base64 photo. It shows the mail button
 * only when an official mail id is present and turns the Details JSON array into label/value rows.
 * The mail button and mailWish both open the wishes dialog. On a successful send, that dialog
 * fetches the card by associate id through EIPApiDataService.getNewJoiners and passes it, with the
 * caller's CardDismissal, to RequestHelper.swipeDismissCardFromDB.
 */
package com.crystal.wallethr.eip.beans.cards;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.log.CrystalLog;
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
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CardApiNewJoinees", dataSet = WalletDatabase.class, version = 1, autoIncrementID = true)
@Module(defaultSync = false, moduleId = "0e00871c-84f2-4c00-998b-9d0e5917676b")
@Sync(methodName = "SyncNewJoinees"
        , syncHelper = ToDateSyncHelper.class
        , syncEvery = 3600000L
        , syncID = ApiNewJoineesEmployee.$TYPE
        , webService = EIPCardApiWebService.class
        , isSecure = true)
public class ApiNewJoineesEmployee extends AbstractDashboardCard {

    /**
     * The class annotation uses this value as syncID, so renaming it changes the sync entry that
     * this card is bound to.
     */
    public static final String $TYPE = "ApiNewJoineesEmployee";
    private static final String TAG = "ApiNewJoineesEmployee";
    @IsID
    private int _id;
    /**
     * This is the server associate id, marked as a sub id. The wishes dialog sends it to
     * SendWishes and unboxes it with intValue() when it fetches the card again.
     */
    @FieldName(value = "AssociateId")
    @IsSubID
    @SerializedName("AssociateId")
    private Integer AssociateId;
    @FieldName(value = "AssociateCode")
    @SerializedName("AssociateCode")
    private String AssociateCode;
    @FieldName(value = "AssociateName")
    @SerializedName("AssociateName")
    private String AssociateName;
    @FieldName(value = "Date")
    @SerializedName("Date")
    private Date Date;
    @FieldName(value = "Details")
    @SerializedName("Details")
    private String Details;
    @FieldVersion(version = 9)
    @FieldName(value = "Dismissed")
    private Boolean Dismissed;
    /**
     * Added at field version 7. A null or empty value hides the mail button in getBody and makes
     * getSubHeader return "NT".
     */
    @FieldVersion(version = 7)
    @FieldName(value = "OffMailId")
    @SerializedName("OffMailId")
    private String OffMailId;
    /**
     * Photo as Base64 text. getBody decodes it only when it is neither null nor empty, and
     * otherwise leaves the layout's image unchanged.
     */
    @FieldName(value = "Image")
    @SerializedName("Image")
    private String Image;

    public ApiNewJoineesEmployee() {

    }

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

    public Date getDate() {
        return Date;
    }

    public String getDetails() {
        return Details;
    }

    public String getOffMailId() {
        return OffMailId;
    }

    /**
     * A Dismissed value that was never set counts as not dismissed, so callers never get a null to
     * unbox.
     */
    public Boolean getDismissed() {
        if (Dismissed == null) {
            return false;
        }
        return Dismissed;
    }

    public String getImage() {
        return Image;
    }

    public void setDismissed(Boolean dismissed) {
        this.Dismissed = dismissed;
    }

    /**
     * Builds and shows the wishes dialog. Send with a blank message only shows a toast. Any other
     * message goes through SendWishes with the literals 2 and "J", where the promotion card passes
     * 3 and "P". An exception while building the dialog is logged and not rethrown.
     */
    private void showDialogAndSendWishes(final Context context, final CardDismissal cardDismissal) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            alert.setTitle("Send wishes");
            View convertView = inflater.inflate(R.layout.eip_wishes_popup_layout, null, false);
            final EditText message = convertView.findViewById(R.id.editTextMessage);
            alert.setView(convertView);
            alert.setNegativeButton("Cancel", null);

            alert.setPositiveButton("Send", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {

                    // trim() makes a whitespace-only message count as empty. For example, "   "
                    // gives the toast and sends no request.
                    if (message.getText().toString().trim().equals("")) {
                        if (context != null) {
                            Util.showToast(context, "Please fill all the values", Toast.LENGTH_SHORT);
                        }

                    } else {
                        dialog.dismiss();
                        // The message is sent exactly as typed, surrounding spaces included,
                        // because only the emptiness test trims it.
                        new EIPApiDataService(context).SendWishes(2, null, getAssociateCode(), message.getText().toString(), getAssociateId(), "J", new RequestListener<Object>() {
                            @Override
                            public void onSuccess(String message, Object object) {
                                if (context != null) {
                                    Util.showToast(context, message, Toast.LENGTH_SHORT);
                                }
                                // Ties a sent wish to dismissing the card. The card is looked up
                                // again by associate id, then handed to swipeDismissCardFromDB
                                // with the CardDismissal passed in when the dialog opened.
                                ApiNewJoineesEmployee card = (ApiNewJoineesEmployee) new EIPApiDataService(context).getNewJoiners(null, getAssociateId().intValue());
                                RequestHelper.swipeDismissCardFromDB(context, card, cardDismissal);
                            }

                            @Override
                            public void onError(String message, int error) {
                                if (context != null) {
                                    Util.showToast(context, message, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                }
            });
            // setCanceledOnTouchOutside(true) runs on the created dialog after the builder's
            // setCancelable(false), so a touch outside closes the dialog without sending anything.
            alert.setCancelable(false);
            final AlertDialog dialog = alert.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    @Override
    public String getHeader(Context context) {
        return "New Joiner's";
    }

    @Override
    public String getSubHeader() {
        // isNullOrEmpty treats null and "" alike, which matches the test getBody uses to hide the
        // mail button.
        if (StringUtil.isNullOrEmpty(getOffMailId()))
            return "NT";
        else
            return "MT";
    }

    @Override
    public View getBody(final Activity context, final LayoutInflater inflater, final ViewGroup parent, final CardDismissal cardDismissal) {
        // With a parent and no attachToRoot argument, the layout is attached and inflate returns
        // parent itself. The findViewById calls below therefore search the whole parent.
        final View convertView = inflater.inflate(R.layout.eip_card_with_image, parent);

        String imgStr = getImage();
        if (imgStr != null && !imgStr.equals("")) {
            // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
            // Bytes that are not an image make decodeByteArray return null, and that null goes to
            // setImageBitmap.
            byte[] img = Base64.decode(imgStr, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(img, 0, img.length);
            ((AssociateImageView) convertView.findViewById(R.id.profile_image)).setImageBitmap(decodedByte);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getAssociateName());
        ((TextView) convertView.findViewById(R.id.associate_ID)).setText(getAssociateCode());
        AppCompatTextView headertv = convertView.findViewById(R.id.tvHeader);
        AppCompatTextView subheadertv = convertView.findViewById(R.id.tvSubheader);
        AppCompatImageButton mailBtn = convertView.findViewById(R.id.mailBtn);
        // This fixed body header is separate from getHeader, which returns "New Joiner's".
        headertv.setText("New Joinee");

        // Both null and "" hide the button, and any other value shows it, even one made only of
        // spaces. The click listener below is attached in every case.
        if (getOffMailId() == null) {
            mailBtn.setVisibility(View.GONE);
        } else {
            if (OffMailId.equals("")) {
                mailBtn.setVisibility(View.GONE);
            } else {
                mailBtn.setVisibility(View.VISIBLE);
            }
        }

        mailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAndSendWishes(context, cardDismissal);
            }
        });

        LinearLayout ll = convertView.findViewById(R.id.dynamic_fields_container);

        try {
            ll.removeAllViews();
            // Details is a JSON array of objects with ElementLongName, ElementDataType and an
            // optional Value, and null becomes an empty array with no rows. Text that is not an
            // array throws JSONException here. A row missing a required key throws inside the
            // loop, which ends it and keeps the rows added so far.
            JSONArray jsonArray = new JSONArray(getDetails() == null ? "[]" : getDetails());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String element = obj.getString("ElementLongName");
                String value = "";
                // has() only checks that the key exists. A Value that is JSON null is therefore
                // read by getString and shown as the text "null".
                if (obj.has("Value"))
                    value = obj.getString("Value");

                String type = obj.getString("ElementDataType");
                // "D" rows are reparsed from ISO_FORMAT_TYPE_2 into DATE_FORMAT. A "D" row whose
                // Value fails to parse keeps its raw value.
                if (type.equals("D")) {
                    try {
                        Date date = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(value);
                        value = DateTimeHelper.DATE_FORMAT.format(date);
                    } catch (ParseException e) {
                        CrystalLog.e(TAG, "Json Parse: ", e);
                    }
                }

                // With attachToRoot false, each row is added exactly once by ll.addView, in array
                // order. The removeAllViews call above clears rows from any earlier call first.
                View view = inflater.inflate(R.layout.eip_card_element_value_field, ll, false);
                TextView tv = view.findViewById(R.id.element);
                tv.setText(element);
                tv = view.findViewById(R.id.value);
                tv.setText(value);
                ll.addView(view);
            }
        } catch (JSONException e) {
            CrystalLog.e(TAG, "Json Parse: ", e);
        }
        return convertView;
    }

    /**
     * Opens the same dialog as the mail button, even when OffMailId is empty and the button is
     * hidden.
     */
    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {
        showDialogAndSendWishes(context, cardDismissal);
    }

    @Override
    public View getFooter(Context context, ViewGroup parent) {
        return null;
    }

    /**
     * Returns the constant 3, where the promotion card returns 5.
     */
    @Override
    public int getItemTypeId() {
        return 3;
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
}
