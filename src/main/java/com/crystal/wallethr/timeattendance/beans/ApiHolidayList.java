/*
 * A holiday record that serves three roles: Gson fills it from JSON, the FieldName columns store
 * it in the AttendanceHoliday table, and it renders itself as a dashboard card. getBody reads only
 * the name and date; the type fields are carried for storage and transport. The card callbacks are
 * empty, so the card only displays and reacts to no dismiss, click or wish action.
 */
package com.crystal.wallethr.timeattendance.beans;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * autoIncrementID lets the database assign _id, so new rows need no id set by the caller.
 */
@Table(version = 43, name = "AttendanceHoliday",
        dataSet = WalletDatabase.class,autoIncrementID = true)
public class ApiHolidayList  extends AbstractDashboardCard {


    public static final String $TYPE = "Holiday";

    @FieldName("HolidayName")
    @SerializedName("HolidayName")
    private String HolidayName;

    @FieldName("HolidayDate")
    @SerializedName("HolidayDate")
    private Date HolidayDate;

    @FieldName("HolidayTypeId")
    @SerializedName("HolidayTypeId")
    private String HolidayTypeId;

    @FieldName("HolidayType")
    @SerializedName("HolidayType")
    private String HolidayType;

    /**
     * Carries no SerializedName, so it never comes from JSON; it is the row key used by the table
     * layer.
     */
    @IsID
    private int _id;

    public String getHolidayName() {
        return HolidayName;
    }

    public void setHolidayName(String holidayName) {
        HolidayName = holidayName;
    }

    public Date getHolidayDate() {
        return HolidayDate;
    }

    public void setHolidayDate(Date holidayDate) {
        HolidayDate = holidayDate;
    }

    public String getHolidayTypeId() {
        return HolidayTypeId;
    }

    public void setHolidayTypeId(String holidayTypeId) {
        HolidayTypeId = holidayTypeId;
    }

    public String getHolidayType() {
        return HolidayType;
    }

    public void setHolidayType(String holidayType) {
        HolidayType = holidayType;
    }

    /**
     * Both ids are 0, so this card gives no layout id or item type of its own to the dashboard.
     */
    @Override
    public int getViewId() {
        return 0;
    }

    @Override
    public int getItemTypeId() {
        return 0;
    }

    @Override
    public String getHeader(Context context) {
        // The header is fixed text and does not use the context or the holiday's own fields.
        return "Upcoming Holiday";
    }

    @Override
    public String getSubHeader() {
        return "";
    }

    @Override
    public View getBody(Activity context, LayoutInflater inflater, ViewGroup parent,
                        CardDismissal cardDismissal) {
        // With a non-null parent, inflate attaches the layout to parent and returns parent, so the
        // lookups below search within parent.
        View rootView = inflater.inflate(R.layout.dashboard_holiday, parent);

        TextView holidaydate = (TextView) rootView.findViewById(R.id.holidayDate);
        TextView holidayname = (TextView) rootView.findViewById(R.id.holidayName);


            // Expects HolidayDate to be set, since the Date is handed straight to the shared
            // formatter; the name may be null and then shows as empty text.
            holidaydate.setText(DateTimeHelper.DATE_FORMAT.format(getHolidayDate()));
            holidayname.setText(getHolidayName());

            return rootView;

    }

    @Override
    public View getFooter(Context context, ViewGroup parent) {
        // Returning null means the card has no footer view.
        return null;
    }

    /**
     * Dismissal keeps no state here; onClick and mailWish below are empty as well.
     */
    @Override
    public void onDismiss() {

    }



    @Override
    public void onClick(Context context) {

    }


   @Override
    public void mailWish(Context context, CardDismissal cardDismissal){



    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
