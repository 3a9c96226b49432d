/*
 * Builds the Team dashboard card: each attendance aggregate becomes one row with the subordinate's
 * name and a status such as late, absent or no in-punch. The constructor indexes the subordinate
 * list by employee id so getBody can look up a name per row. It also marks the card bodiless when
 * that list is empty. getBody fills a TableLayout already added to the parent and picks, per row,
 * a single-shift layout or a dual-shift layout with one status per half. getFooter wires the
 * forward arrow to open the full subordinates list.
 */
package com.crystal.wallethr.olms.beans;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.ui.fragments.manager.MySubordinatesListFragment;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ApiSubAggregateDataList extends AbstractDashboardCard {

    List<ApiSubAggregateData> subAggregateDataList;
    /**
     * Keyed by employee id; when two subordinates share an id, the later one in the list is kept.
     */
    HashMap<Integer, ApiMySubordinate> subordinates;
    boolean hasBody = true;

    public ApiSubAggregateDataList(List<ApiSubAggregateData> i_subAggregateDataList, List<ApiMySubordinate> i_subordinateList) {
        subAggregateDataList = i_subAggregateDataList;
        subordinates = new HashMap<>();
        for (ApiMySubordinate sub : i_subordinateList) {
            subordinates.put(sub.getEmployeeId(), sub);
        }
        // An empty subordinate list turns off the body even when aggregate entries exist.
        if (i_subordinateList.size() <= 0) {
            hasBody = false;
        }
    }

    @Override
    public int getItemTypeId() {
        return 10;
    }

    @Override
    public int getViewId() {
        return 2;
    }

    @Override
    public String getHeader(Context context) {
        return "Team";
    }

    @Override
    public String getSubHeader() {
        // Formatted from the current time on each call.
        return DateTimeHelper.MMM_DD_YYYY.format(new Date());
    }

    @Override
    public View getBody(Activity context, LayoutInflater vi, ViewGroup viewGroup, CardDismissal cardDismissal) {

        if (!hasBody) {
            return null;
        }
        TableLayout tableLayout = new TableLayout(context);
        tableLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
        // The table is attached to the parent before any rows are added. When hasBody is false the
        // method returns null above and adds nothing.
        viewGroup.addView(tableLayout);

        for (ApiSubAggregateData aggregate : subAggregateDataList) {
            // An aggregate whose employee id has no matching subordinate still gets a row, with a
            // blank name.
            ApiMySubordinate sub = subordinates.get((aggregate).getEmployeeId());
            View subTeam = vi.inflate(R.layout.dashboard_sub_agg_data_item, tableLayout, false);
            if (!aggregate.isDualShift()) {
                if (sub != null && sub.getAssociateName() != null && sub.getAssociateName().length() > 0)
                    ((TextView) subTeam.findViewById(R.id.textEmployeeName)).setText(sub.getAssociateName());
                else
                    ((TextView) subTeam.findViewById(R.id.textEmployeeName)).setText("");

                String s = "";
                String desc_str = "";

                // Single-shift status, first match wins: first-half leave, then a missing first
                // in-punch, then a late time formatted through HH_MM_24_HOURS. An on-time punch
                // leaves the description empty.
                if (aggregate.isHasLeaveFH()) {
                    desc_str = " <b>Absent In First Half </b>";
                    Log.e("Att_date","Att_date First Half "+desc_str);
                } else if (aggregate.getFirstInPunch() == null) {
                    s += "<b>No In Punch</b>";
                    desc_str = s;
                    Log.e("Att_date","Att_date In Punch "+desc_str);


                } else if (aggregate.getLate() != null) {
                    desc_str = " <b>Late by " + DateTimeHelper.HH_MM_24_HOURS.format((aggregate.getLate())) + "</b>";
                }

                TextView intime = (TextView) subTeam.findViewById(R.id.textInTime);
                // Only single-shift rows set the in-time column; dual-shift rows leave it as the
                // layout defines it.
                if ((aggregate.getFirstInPunch()) != null) {
                    intime.setText(Html.fromHtml(" <b>" + DateTimeHelper.HH_MM_24_HOURS.format((aggregate.getFirstInPunch())) + "</b>"));
                } else {
                    intime.setText("");
                }
                TextView tvdesc = (TextView) subTeam.findViewById(R.id.textdescription);
                tvdesc.setText(Html.fromHtml(desc_str));
                tvdesc.setTextColor(context.getResources().getColor(R.color.red));
                tableLayout.addView(subTeam);

            } else {
                if (sub != null && sub.getAssociateName() != null && sub.getAssociateName().length() > 0)
                    ((TextView) subTeam.findViewById(R.id.textEmployeeName)).setText(sub.getAssociateName());
                else
                    ((TextView) subTeam.findViewById(R.id.textEmployeeName)).setText("");


                // Each half starts as Present and is overridden, in the same order as the
                // single-shift case, by leave, a missing shift in-punch or a late time for that
                // half. The colours come from these font tags, not from a colour resource.
                String FH_Status = "<font color=\"#049e25\"><b>Present</b></font>";
                String SH_Status = "<font color=\"#049e25\"><b>Present</b></font>";

                if (aggregate.isHasLeaveFH()) {

                    FH_Status = "<font color=\"#FF0000\"><b>Absent</b></font>";
                }
                else if (aggregate.getFS_ShiftPunchIn() == null){
                    FH_Status = "<font color=\"#FF0000\"><b>No In Punch </b></font>";
                }
                else if (aggregate.getFS_Late() != null) {
                    FH_Status = "<font color=\"#FF0000\"><b>Late by " + DateTimeHelper.HH_MM_24_HOURS.format((aggregate.getFS_Late())) + "</b></font>";
                }


                if (aggregate.isHasLeaveSH()) {

                    SH_Status = "<font color=\"#FF0000\"><b>Absent</b></font>";
                }
                else if (aggregate.getSS_ShiftPunchIn() == null){
                    SH_Status = "<font color=\"#FF0000\"><b>No In Punch </b></font>";
                }
                else if (aggregate.getSS_Late() != null) {
                    SH_Status = "<font color=\"#FF0000\"><b>Late by " + DateTimeHelper.HH_MM_24_HOURS.format((aggregate.getSS_Late())) + "</b></font>";
                }


                TextView tvdesc = (TextView) subTeam.findViewById(R.id.textdescription);
                // Both halves are shown in the description, one per line.
                tvdesc.setText(Html.fromHtml(FH_Status + "<br />" + SH_Status ));
                tableLayout.addView(subTeam);
            }
        }

        return tableLayout;
    }

    @Override
    public View getFooter(Context context, ViewGroup viewGroup) {
        LayoutInflater vi = LayoutInflater.from(context);
        // Inflating with the parent as root attaches the layout to viewGroup and returns viewGroup
        // itself, so the lookups below search within it.
        View v = vi.inflate(R.layout.dashboard_footer, viewGroup);
        TextView tvFooterView = (TextView) v.findViewById(R.id.tvFooter);
        AppCompatImageView forwardView = (AppCompatImageView) v.findViewById(R.id.forward);
        // footer_layout is hidden, while the forward view still gets its click handler below.
        v.findViewById(R.id.footer_layout).setVisibility(View.GONE);
        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new MySubordinatesListFragment and shows it through the base
                // card's showFragment under the title Team Reports.
                ApiSubAggregateDataList.this.showFragment(context, MySubordinatesListFragment.newInstance(), "Team Reports", true);
            }
        });
        return v;
    }

    @Override
    public void onClick(Context context) {
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {
    }
}
