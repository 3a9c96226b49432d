/*
 * A dashboard card for one associate's birthday, stored in the CardApiBirthDay table and refreshed
 * through the SyncBirthdayNew web method. getBody builds the card: a Base64 photo, the name and
 * code, a mail button shown only when OffMailId is non-empty, and one row per entry in the Details
 * JSON. The mail button and mailWish open the same dialog, which sends the typed wish through
 * EIPApiDataService. On success the dialog re-reads the stored birthday by associate id and passes
 * it with the CardDismissal to RequestHelper.swipeDismissCardFromDB. The save and change hooks do
 * nothing for this card.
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

@Table(name = "CardApiBirthDay", version = 1, autoIncrementID = true, dataSet = WalletDatabase.class)
@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "0e00871c-84f2-4c00-998b-9d0e5917676b", defaultSync = false)
@Sync(syncID = ApiBirthdayEmployee.$TYPE,
        syncHelper = ToDateSyncHelper.class,
        syncEvery = 60 * 60 * 1000,
        webService = EIPCardApiWebService.class,
        methodName = "SyncBirthdayNew",
        isSecure = true)
public class ApiBirthdayEmployee extends AbstractDashboardCard implements IChangeListener<ApiBirthdayEmployee> {
    public static final String $TYPE = "ApiBirthdayEmployee";
    private static final String TAG = ApiBirthdayEmployee.$TYPE;

    @IsID
    private int _id;
    public int get_id() { return _id; }

    @FieldName("AssociateId")
    @IsSubID
    @SerializedName("AssociateId")
    private Integer AssociateId;
    /**
     * Returns an Integer that may be null; the same value goes to SendWishes and to getBirthday
     * when a wish is sent.
     */
    public Integer getAssociateId() {
        return AssociateId;
    }
    @SerializedName("AssociateCode")
    @FieldName("AssociateCode")
    private String AssociateCode;
    public String getAssociateCode() {
        return AssociateCode;
    }

    @SerializedName("AssociateName")
    @FieldName("AssociateName")
    private String AssociateName;
    public String getAssociateName() {
        return AssociateName;
    }

    @SerializedName("OffMailId")
    @FieldName("OffMailId")
    private String OffMailId;
    public String getOffMailId() {
        return OffMailId;
    }

    /**
     * The field is named Date, the same as its type java.util.Date; Java tells them apart by
     * context, so the type still works in declarations such as the one in getBody.
     */
    @SerializedName("Date")
    @FieldName("Date")
    private Date Date;
    public Date getDate() {
        return Date;
    }

    /**
     * Base64 text of the profile photo, decoded in getBody only when it is non-null and non-empty.
     */
    @SerializedName("Image")
    @FieldName("Image")
    private String Image;
    public String getImage() {
        return Image;
    }

    /**
     * JSON array text read by getBody; null is treated as an empty array, so no rows are added.
     */
    @SerializedName("Details")
    @FieldName("Details")
    private String Details;
    public String getDetails() {
        return Details;
    }

    @FieldName("NotifiedDate")
    @FieldVersion(version = 9)
    private Date notifiedDate;
    public Date getNotifiedDate() {
        return notifiedDate;
    }
    public void setNotifiedDate(Date notifiedDate) {
        this.notifiedDate = notifiedDate;
    }

    @FieldName("Dismissed")
    @FieldVersion(version = 9)
    private Boolean dismissed;

    /**
     * Null maps to false, so callers can unbox the result without a null check.
     */
    public Boolean getDismissed() {
        if (dismissed == null) {
            return false;
        }

        return dismissed;
    }

    public void setDismissed(Boolean dismissed) {
        this.dismissed = dismissed;
    }

    @NonDatabaseField
    public Boolean showNotification;

    /**
     * Builds and shows the wish dialog; any exception while building or showing it is logged and
     * swallowed, so no dialog appears and no wish is sent.
     */
    private void showDialogAndSendWishes(final Context context,final CardDismissal cardDismissal) {
        try {
          AlertDialog.Builder builder = new AlertDialog.Builder(context);
          builder.setTitle("Send wishes");
          View wishDialog = LayoutInflater.from(context).inflate(R.layout.eip_wishes_popup_layout, null, false);
          EditText message = wishDialog.findViewById(R.id.editTextMessage);
          builder.setView(wishDialog);
          // A null listener means Cancel only closes the dialog.
          builder.setNegativeButton("Cancel", null);
          builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  // The text is trimmed only for this test, so whitespace-only input counts as
                  // empty and sends nothing, while a real message is sent untrimmed.
                  if (message.getText().toString().trim().equals("")) {
                      Util.showToast(context, "Please fill all the values", Toast.LENGTH_SHORT);
                  } else {
                      dialog.dismiss();

                      EIPApiDataService service = new EIPApiDataService(context);
                      service.SendWishes(1, null, getAssociateCode(), message.getText().toString(), getAssociateId(), "B", new RequestListener<Object>() {
                          @Override
                          public void onSuccess(String url, Object object) {
                              // The toast shows the url argument that onSuccess receives.
                              Util.showToast(context, url, Toast.LENGTH_SHORT);
                              // The record is reloaded through the service rather than taken from
                              // this instance, and that copy is what is dismissed; a null result
                              // passes through the cast unchanged.
                              ApiBirthdayEmployee apiBirthdayEmployee = (ApiBirthdayEmployee) new EIPApiDataService(context).getBirthday(null, getAssociateId());
                              RequestHelper.swipeDismissCardFromDB(context, apiBirthdayEmployee,cardDismissal);
                          }

                          @Override
                          public void onError(String message, int statusCode) {
                              Util.showToast(context, message, Toast.LENGTH_SHORT);
                          }
                      });
                  }
              }
          });

          // setCancelable applies when create() builds the dialog; setCanceledOnTouchOutside is
          // called afterwards on the built dialog, so an outside touch still closes it.
          builder.setCancelable(false);
          AlertDialog alertDialog =builder.create();
          alertDialog.setCanceledOnTouchOutside(true);
          alertDialog.show();
      } catch (Exception e) {
          CrystalLog.e(TAG,"Alert Dialog failed",e);
      }
    }

    @Override
    public String getHeader(Context context) {
        return "Birthday";
    }

    /**
     * Returns "NT" when OffMailId is null or empty and "MT" otherwise; getBody uses the same test
     * to hide or show the mail button.
     */
    @Override
    public String getSubHeader() {
        String subheader;

        if (StringUtil.isNullOrEmpty(getOffMailId()))
            subheader = "NT";
        else
            subheader = "MT";
        return subheader;
    }

    @Override
    public View getBody(final Activity context, LayoutInflater inflater, ViewGroup parent, final CardDismissal cardDismissal) {
        // With a non-null parent, this two-argument inflate attaches the layout to parent and
        // returns parent, so every lookup below searches the whole parent.
        View view = inflater.inflate(R.layout.eip_card_with_image, parent);

        String image = getImage();
        // Only a non-empty Image is decoded; otherwise the image view keeps whatever its layout
        // sets.
        if(image != null && !image.equals("")) {
            byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
            Bitmap profileImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            AssociateImageView profile_image = view.findViewById(R.id.profile_image);
            profile_image.setImageBitmap(profileImage);
        }

        TextView name = view.findViewById(R.id.name);
        name.setText(getAssociateName());
        TextView id = view.findViewById(R.id.associate_ID);
        id.setText(getAssociateCode());

        AppCompatTextView tvHeader = view.findViewById(R.id.tvHeader);
        AppCompatTextView tvSubheader = view.findViewById(R.id.tvSubheader);
        AppCompatImageButton mailBtn = view.findViewById(R.id.mailBtn);
        tvHeader.setText("Birthday");

        // The button is visible only when OffMailId is neither null nor empty. The listener below
        // is set either way, but a GONE button cannot be clicked.
        if(getOffMailId() == null)
            mailBtn.setVisibility(View.GONE);
        else {
            if(OffMailId.equals(""))
                mailBtn.setVisibility(View.GONE);
            else
                mailBtn.setVisibility(View.VISIBLE);
        }

        mailBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showDialogAndSendWishes(context,cardDismissal);
            }
        });

        LinearLayout dynamicFieldsContainer = view.findViewById(R.id.dynamic_fields_container);

        try {

            // Cleared first so new rows are never stacked on rows already in the container.
            dynamicFieldsContainer.removeAllViews();
            // Details is read as a JSON array of objects with ElementLongName, Value and
            // ElementDataType. A missing name or type stops the loop, but rows already added
            // stay on screen.
            JSONArray jsonArray = new JSONArray(getDetails() == null ? "[]" : getDetails());
            // Example: [{"ElementLongName":"Team","Value":"Sales","ElementDataType":"S"}] adds one
            // row, with title "Team" and value "Sales"; the same entry with Value null adds
            // nothing.
            for(int counter = 0; counter < jsonArray.length(); counter++) {
                JSONObject object =jsonArray.getJSONObject(counter);
                String element_name = object.getString("ElementLongName");
                String element_value = object.isNull("Value") ? "" : object.getString("Value");
                // A missing or empty value skips only this row.
                if(element_value == null || element_value.isEmpty())
                    continue;

                // Type "D" values are parsed with ISO_FORMAT_TYPE_2 and shown again in
                // DATE_FORMAT. A value that fails to parse keeps its raw text.
                if(object.getString("ElementDataType").equals("D")) {
                    try {
                        Date ele_date = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(element_value);
                        element_value = DateTimeHelper.DATE_FORMAT.format(ele_date);
                    } catch (ParseException e) {
                        CrystalLog.e(TAG,"Json Parse: ",e);
                    }
                }

                // Passing the container with attach set to false gives the row the container's
                // layout params without adding it, so addView below adds it exactly once.
                View dynamicView = inflater.inflate(R.layout.eip_card_element_value_field, dynamicFieldsContainer, false);

                TextView title = dynamicView.findViewById(R.id.element);
                title.setText(element_name);
                TextView value = dynamicView.findViewById(R.id.value);
                value.setText(element_value);

                dynamicFieldsContainer.addView(dynamicView);
            }
        }
        catch (JSONException e) {
            // A JSON error is logged and the view is still returned, with whatever rows were added
            // before the error.
            CrystalLog.e(TAG,"Json Parse: ",e);
        }

       return view;
    }

    /**
     * Opens the same wish dialog as the mail button in getBody.
     */
    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {
        showDialogAndSendWishes(context,cardDismissal);
    }

    @Override
    public View getFooter(Context context, ViewGroup parent) {
        return null;
    }

    /**
     * Returns 1, while ApiEvent returns 2, so the two card types report different item type ids.
     */
    @Override
    public int getItemTypeId() {
        return 1;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    /**
     * Tapping the card, dismissing it, and the save and change hooks below all do nothing for
     * birthday records.
     */
    @Override
    public void onClick(Context context) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiBirthdayEmployee> helper, SQLiteDatabase db) {

    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiBirthdayEmployee> helper, SQLiteDatabase db) {

    }
}
