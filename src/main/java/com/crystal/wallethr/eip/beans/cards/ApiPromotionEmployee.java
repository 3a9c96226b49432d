/*
 * Holds one promotion record as a dashboard card, stored in table CardApiPromotion and filled from
 * server JSON through the annotated keys. getBody inflates the card layout and hands the associate
 * code to the AssociateImageView. It always shows the mail button and turns the Details JSON array
 * into label/value rows, reformatting date rows. The mail button and mailWish open the wishes
 * dialog. A successful send fetches the card by associate id through
 * EIPApiDataService.getPromotion and passes it, with the caller's CardDismissal, to
 * RequestHelper.swipeDismissCardFromDB.
 */
package com.crystal.wallethr.eip.beans.cards;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * The row lives in table CardApiPromotion, whose _id is generated by the database. It syncs
 * through SyncPromotion on EIPCardApiWebService with ToDateSyncHelper, and it shares the module id
 * of the new-joiner card.
 */
@Table(name = "CardApiPromotion", dataSet = WalletDatabase.class, version = 1, autoIncrementID = true)
@Module(defaultSync = false, moduleId = "0e00871c-84f2-4c00-998b-9d0e5917676b")
@Sync(methodName = "SyncPromotion"
        , syncHelper = ToDateSyncHelper.class
        , syncEvery = 3600000L
        , syncID = ApiPromotionEmployee.$TYPE
        , webService = EIPCardApiWebService.class
        , isSecure = true)
public class ApiPromotionEmployee extends AbstractDashboardCard {

    /**
     * Used as syncID in the class annotation, so renaming it changes the sync entry this card is
     * bound to.
     */
    public static final String $TYPE = "ApiPromotionEmployee";
    private static final String TAG = "ApiPromotionEmployee";
    @IsID
    private int _id;
    /**
     * Server associate id, marked as a sub id. The dialog sends it to SendWishes and unboxes it
     * with intValue() when it fetches the card again.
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
    /**
     * Only getSubHeader reads this field. getBody shows the mail button whether or not the field
     * is set.
     */
    @FieldName(value = "OffMailId")
    @SerializedName("OffMailId")
    private String OffMailId;
    @FieldName(value = "Date")
    @SerializedName("Date")
    private Date Date;
    @FieldName(value = "Details")
    @SerializedName("Details")
    private String Details;
    @FieldVersion(version = 9)
    @FieldName(value = "Dismissed")
    private Boolean Dismissed;

    public ApiPromotionEmployee() {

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

    public String getOffMailId() {
        return OffMailId;
    }

    public Date getDate() {
        return Date;
    }

    public String getDetails() {
        return Details;
    }

    /**
     * A null Dismissed counts as not dismissed, so callers never get a null to unbox.
     */
    public Boolean getDismissed() {
        if (Dismissed == null) {
            return false;
        }
        return Dismissed;
    }

    public void setDismissed(Boolean dismissed) {
        this.Dismissed = dismissed;
    }

    /**
     * Builds and shows the wishes dialog. A blank message only shows a toast. Any other message is
     * sent through SendWishes with the literals 3 and "P". An exception while building the dialog
     * is logged and not rethrown.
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

                    // trim() makes a whitespace-only message such as "  " count as empty, so no
                    // request is sent.
                    if (message.getText().toString().trim().equals("")) {
                        if (context != null) {
                            Util.showToast(context, "Please fill all the values", Toast.LENGTH_SHORT);
                        }

                    } else {
                        dialog.dismiss();
                        // The message goes out exactly as typed, because only the emptiness test
                        // trims it.
                        new EIPApiDataService(context).SendWishes(3, null, getAssociateCode(), message.getText().toString(), getAssociateId(), "P", new RequestListener<Object>() {
                            @Override
                            public void onSuccess(String message, Object object) {
                                if (context != null) {
                                    Util.showToast(context, message, Toast.LENGTH_SHORT);
                                }
                                // On success the card is looked up again by associate id and
                                // passed to swipeDismissCardFromDB with the CardDismissal given
                                // when the dialog opened. A sent wish therefore leads to
                                // dismissing the card.
                                ApiPromotionEmployee card = (ApiPromotionEmployee) new EIPApiDataService(context).getPromotion(null, getAssociateId().intValue());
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
            // The builder is made non-cancelable, but setCanceledOnTouchOutside(true) on the
            // created dialog lets a touch outside close it without sending.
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
        return "Promotion";
    }

    @Override
    public String getSubHeader() {
        // isNullOrEmpty treats null and "" alike, so a promotion with either gets "NT".
        if (StringUtil.isNullOrEmpty(getOffMailId()))
            return "NT";
        else
            return "MT";
    }

    @Override
    public View getBody(final Activity context, final LayoutInflater inflater, final ViewGroup parent, final CardDismissal cardDismissal) {
        // Inflating into parent with attachToRoot defaulting to true returns parent itself, so the
        // lookups below search the whole parent view.
        final View convertView = inflater.inflate(R.layout.eip_card_with_image, parent);
        ((AssociateImageView) convertView.findViewById(R.id.profile_image)).setAssociateCode(getAssociateCode());
        ((TextView) convertView.findViewById(R.id.name)).setText(getAssociateName());
        ((TextView) convertView.findViewById(R.id.associate_ID)).setText(getAssociateCode());
        AppCompatTextView headertv = convertView.findViewById(R.id.tvHeader);
        AppCompatTextView subheadertv = convertView.findViewById(R.id.tvSubheader);
        AppCompatImageButton mailBtn = convertView.findViewById(R.id.mailBtn);
        headertv.setText("Promotion");
        // The button is shown for every promotion, even when OffMailId is null or empty. The
        // new-joiner card hides it in that case.
        mailBtn.setVisibility(View.VISIBLE);
        mailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAndSendWishes(context, cardDismissal);
            }
        });

        LinearLayout ll = convertView.findViewById(R.id.dynamic_fields_container);

        try {
            ll.removeAllViews();
            // A null Details becomes an empty array and no rows are added. Text that is not a JSON
            // array throws JSONException, which is logged and leaves the container empty.
            JSONArray jsonArray = new JSONArray(getDetails() == null ? "[]" : getDetails());

            for (int i = 0; i < jsonArray.length(); i++) {
                // ElementLongName and ElementDataType are required. A row missing either one
                // throws JSONException, which ends the loop and keeps the rows already added.
                JSONObject obj = jsonArray.getJSONObject(i);
                String element = obj.getString("ElementLongName");
                // Value is optional here. A row without it shows an empty value.
                String value = obj.isNull("Value") ? "" : obj.getString("Value");
                // isNull above is true for both a missing key and JSON null, so neither one shows
                // as the text "null". The type key has no such guard.
                String type = obj.getString("ElementDataType");
                // "D" rows are reparsed from ISO_FORMAT_TYPE_2 into DATE_FORMAT. A value that
                // fails to parse keeps its raw text.
                if (type.equals("D") && !value.isEmpty()) {
                    // The !value.isEmpty() test skips parsing for "D" rows without a value. Such
                    // rows show as empty instead of logging a ParseException.
                    try {
                        Date date = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(value);
                        value = DateTimeHelper.DATE_FORMAT.format(date);
                    } catch (ParseException e) {
                        CrystalLog.e(TAG, "Json Parse: ", e);
                    }
                }

                // With attachToRoot false, each row is added once by ll.addView, in array order.
                // The removeAllViews call above clears rows from any earlier call.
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
     * Opens the same wishes dialog as the mail button, regardless of OffMailId.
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
     * Returns the constant 5, where the new-joiner card returns 3.
     */
    @Override
    public int getItemTypeId() {
        return 5;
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
