/*
 * Builds the manager dashboard's "Team" card, which shows one row per aggregate attendance record
 * for the day. Each row gives the subordinate's name and code, their first in-punch time, and a
 * status phrase. The constructors index the subordinates by associate id, and getBody joins each
 * aggregate record to its subordinate through that map. Status rules depend on the calendar
 * settings list that SubAttendanceReportFragment returns for that associate. Header and sub-header
 * come from fixed text and today's date, and the footer is inflated but hidden.
 */
package com.crystal.wallethr.timeattendance.beans;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.ui.fragments.manager.SubAttendanceReportFragment;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ApiSubAttendanceDataList extends AbstractDashboardCard {
    /**
     * Aggregate records drive the rows; getBody renders them in list order.
     */
    List<ApiSubTimeAttendanceData> subAggregateDataList;
    List<ApiSubAttendanceEventEntry> subAttEventEntry;
    /**
     * Event types grouped by a String key; only the four-argument constructor supplies them.
     */
    HashMap<String,List<ApiAttendanceEventType>> subAttEventType;
    /**
     * Associate id to subordinate, built in the constructors so each row can find its subordinate
     * without a list scan.
     */
    HashMap<Integer, ApiMySubordinate> subordinates;
    /**
     * Cleared when the subordinate list is empty, which makes getBody return null instead of a
     * card body.
     */
    boolean hasBody = true;

    /**
     * Short form that takes only aggregates and subordinates; the mySubordinates list must be
     * non-null because it is iterated and sized.
     */
    public ApiSubAttendanceDataList(List<ApiSubTimeAttendanceData> subAggregateDataList, List<ApiMySubordinate> mySubordinates) {
        this.subAggregateDataList = subAggregateDataList;
        this.subordinates = new HashMap<Integer,ApiMySubordinate>();
        this.subAttEventEntry=subAttEventEntry;
        this.subAttEventType=subAttEventType;

        // With duplicate associate ids, the later subordinate replaces the earlier one in the map.
        for (ApiMySubordinate sub: mySubordinates) {
            subordinates.put(sub.getAssociateId(), sub);
        }

        if(mySubordinates.size()<=0){
            hasBody=false;
        }
    }

    /**
     * Full form that also keeps the event entries and the grouped event types; subordinate
     * indexing and the empty check match the short form.
     */
    public ApiSubAttendanceDataList(List<ApiSubTimeAttendanceData> subAggregateDataList, List<ApiMySubordinate> mySubordinates, List<ApiSubAttendanceEventEntry> subAttEventEntry, HashMap<String, List<ApiAttendanceEventType>> subAttEventType) {

        this.subAggregateDataList = subAggregateDataList;
        this.subordinates = new HashMap<Integer,ApiMySubordinate>();
        this.subAttEventEntry=subAttEventEntry;
        this.subAttEventType=subAttEventType;

        for (ApiMySubordinate sub: mySubordinates) {
            subordinates.put(sub.getAssociateId(), sub);
        }

        if(mySubordinates.size()<=0){
            hasBody=false;
        }

    }

    @Override
    public String getHeader(Context mContext) {
        return "Team";
    }


    @Override
    public String getSubHeader() {
        // Returns today's date, formatted with the MMM_DD_YYYY pattern, each time it is called.
        return DateTimeHelper.MMM_DD_YYYY.format(new Date());
    }

    @Override
    public View getBody(final Activity mActivity, LayoutInflater mInflater, ViewGroup mContainer, CardDismissal item) {

        // No subordinates means no body, even when aggregate records exist.
        if(!hasBody) {
            return null;
        }
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Because a root is passed, inflate attaches the layout to mContainer and returns
        // mContainer, so later lookups search the whole container.
        View cardView = inflater.inflate(R.layout.dashboard_sub_agg_data_item, mContainer);

        LinearLayout llContainer = (LinearLayout) cardView.findViewById(R.id.llContainer1);
        final AppCompatTextView tvHeader = (AppCompatTextView) cardView.findViewById(R.id.tvHeader);
        final AppCompatTextView tvSubHeader = (AppCompatTextView) cardView.findViewById(R.id.tvSubheader);
        final AppCompatImageButton mailButton = (AppCompatImageButton) cardView.findViewById(R.id.mailBtn);

        tvHeader.setText(DateTimeHelper.MMM_DD_YYYY.format(new Date()));

        // Rows go into a new full-width table that is appended to llContainer1, not into the
        // container directly.
        TableLayout tl1 = new TableLayout(mActivity);
        tl1.setLayoutParams(new TableLayout.LayoutParams
                (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        llContainer.addView(tl1);

        for (ApiSubTimeAttendanceData subAggData : subAggregateDataList) {

            // A record whose associate id has no matching subordinate gets a blank name and an
            // empty status, and is shown in red.
            ApiMySubordinate subordinate = subordinates.get(subAggData.getAssociateId());
            LayoutInflater inflater1 = (LayoutInflater) mActivity.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false so the row takes llContainer's layout params but is
            // added only to the table below.
            View rowView = inflater1.inflate(R.layout.sub_att_list, llContainer, false);

            String description ="";
            // The name shows as "Name (Code)" only when both name and code are non-empty;
            // otherwise the field is cleared.
            if (subordinate!=null && subordinate.getAssociateName() != null && subordinate.getAssociateName().length() > 0
                    && subordinate.getAssociateCode() != null && subordinate.getAssociateCode().length() > 0) {
                ((TextView)rowView.findViewById(R.id.textEmployeeName)).setText(subordinate.getAssociateName() + " (" + subordinate.getAssociateCode() + ")");
            } else {
                ((TextView)rowView.findViewById(R.id.textEmployeeName)).setText("");
            }

            TextView txtInTime = (TextView)rowView.findViewById(R.id.textInTime);

            if (subAggData.getFirstInPunch() != null) {
                // Bold 24-hour time of the first in-punch; with no punch the field is blank.
                txtInTime.setText(Html.fromHtml(" <b>"+DateTimeHelper.HH_MM_24_HOURS.format(subAggData.getFirstInPunch())+"</b>"));
            } else {
                txtInTime.setText("");
            }
            // The first matching branch wins: week-off, then late, early going, early coming,
            // excess stay, then single punch, then leave halves. For example, a late day with
            // lateMins 15 and "late" in the settings shows "Late by" and skips the rest.
            if (subordinate!=null && subordinate.getAssociateId()!=null) {
                if (subAggData.isWeekOff()) {
                    description = " <b>WeekOff </b>";
                } else if (getCalendarSettings(mActivity, subordinate.getAssociateId()).contains("late") && subAggData.getLateMins() != 0) {
                    description = " <b>Late by " + DateTimeHelper.formatHoursAndMinutes(subAggData.getLateMins()) + "</b>";
                } else if (getCalendarSettings(mActivity, subordinate.getAssociateId()).contains("earlyGoing") && subAggData.getEarlyGoingMins() != 0) {
                    description = " <b>Early Going by " + DateTimeHelper.formatHoursAndMinutes(subAggData.getEarlyGoingMins()) + "</b>";
                } else if (getCalendarSettings(mActivity, subordinate.getAssociateId()).contains("earlyExcessStay") && subAggData.getEarlyComingMins() != 0) {
                    description = " <b>Early Coming by " + DateTimeHelper.formatHoursAndMinutes(subAggData.getEarlyComingMins()) + "</b>";
                } else if (getCalendarSettings(mActivity, subordinate.getAssociateId()).contains("excessStay") && subAggData.getExcessStayMins() != 0) {
                    description = " <b>Excess Stay by " + DateTimeHelper.formatHoursAndMinutes(subAggData.getExcessStayMins()) + "</b>";
                } else if (subAggData.isSinglePunch()) {
                    description = "<b>Single Punch</b>";
                } else if (getCalendarSettings(mActivity, subordinate.getAssociateId()).contains("event_DateWise") && subAggData.isLeaveFH() && subAggData.isLeaveSH()) {
                    description = " <b>Leave </b>";
                } else if (getCalendarSettings(mActivity, subordinate.getAssociateId()).contains("event_DateWise") && subAggData.isLeaveFH() && !subAggData.getIsPresentSH()) {
                    description = " <b>First Half Leave</b>";
                } else if (getCalendarSettings(mActivity, subordinate.getAssociateId()).contains("event_DateWise") && subAggData.isLeaveSH() && !subAggData.getIsPresentFH()) {
                    description = " <b>Second Half Leave</b>";
                } else if (((!subAggData.getIsPresentFH()) && (!subAggData.getIsPresentSH())) || (!getCalendarSettings(mActivity, subordinate.getAssociateId()).contains("event_DateWise") && !getCalendarSettings(mActivity, subordinate.getAssociateId()).contains("event_Hourly"))) {
                    if (subAggData.getIsPresentFH() && subAggData.getIsPresentSH()) {
                        description = "<b>Present</b>";
                    } else if (subAggData.getIsPresentFH()) {
                        description = "<b>Present First Half</b>";
                    } else if (subAggData.getIsPresentSH()) {
                        description = "<b>Present Second Half</b>";
                    } else if (subAggData.getIsAbsentFH() && subAggData.getIsAbsentSH()) {
                        description = "<b>Absent</b>";
                    } else if (subAggData.getIsAbsentFH()) {
                        description = "<b>Absent First Half</b>";
                    } else if (subAggData.getIsAbsentSH()) {
                        description = "<b>Absent Second Half</b>";
                    } else if (subAggData.getFirstInPunch() == null) {
                        description = "<b>No In Punch</b>";
                    }
                } else {
                    description = "<b>Onduty</b>";
                }
            }
            ((TextView)rowView.findViewById(R.id.textdescription)).setText(Html.fromHtml(description));


            // Matching is by substring, so "Present First Half" and "Present Second Half" are blue
            // as well; "Absent", leave, late, week-off and empty text are red.
            if (description.contains("Present") || description.contains("Onduty")) {
                ((TextView)rowView.findViewById(R.id.textdescription)).setTextColor(mActivity.getResources().getColor(R.color.text_color_blue));

            } else {
                ((TextView)rowView.findViewById(R.id.textdescription)).setTextColor(mActivity.getResources().getColor(R.color.red));
            }

            tl1.addView(rowView);
        }

        return cardView;
    }

    /**
     * Scans every in/out entry and keeps the event type id of the last one whose type is 1, 2 or
     * 3. It returns an empty string when none match.
     */
    public String getEventTypeId(ITimeAttendance timeAttendance) {

        String eT = "";
        for (ApiInOutData inOut : timeAttendance.getInOutData()) {
            if (inOut.getType() == 1 || inOut.getType() == 2 || inOut.getType() == 3) {

                eT = inOut.getEventTypeId();

            }
        }

        return eT;
    }

    @Override
    public View getFooter(final Context mContext, ViewGroup mContainer) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootLayout = inflater.inflate(R.layout.dashboard_footer, mContainer);

        final TextView tvFooter = (TextView) rootLayout.findViewById(R.id.tvFooter);
        final AppCompatImageView botton = (AppCompatImageView) rootLayout.findViewById(R.id.forward);
        View relfotter = rootLayout.findViewById(R.id.footer_layout);
        // The footer is inflated into the container, but its layout is set to GONE, and the
        // forward button's click handler does nothing.
        relfotter.setVisibility(View.GONE);
        botton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
            }
        });


        return rootLayout;
    }

    /**
     * Delegates to the fragment's static lookup; getBody calls this for each status condition it
     * tests.
     */
    public List<String> getCalendarSettings(Context ctx, int ID) {
        return SubAttendanceReportFragment.getCalendarSettings(ctx, ID);
    }

    @Override
    public int getItemTypeId() {
        // Fixed ids that the dashboard base class reads for this card; getViewId likewise returns
        // a constant.
        return 24;
    }

    @Override
    public void onDismiss() {

    }
    @Override
    public void onClick(Context mContext) {

    }

    @Override
    public int getViewId() {
        return 2;
    }

    @Override
    public void mailWish(Context context, CardDismissal item) {

    }


}
