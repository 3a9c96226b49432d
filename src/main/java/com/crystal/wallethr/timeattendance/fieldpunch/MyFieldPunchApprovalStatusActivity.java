/*
 * Shows the field punch approval records returned by the attendance time log service as a list,
 * one row per record. onCreate sets up the toolbar and creates the service. Each onResume queries
 * the service again and, when it returns rows, installs a fresh PunchStatusAdapter. The adapter
 * keeps its own copy of the records and draws each row's status, time, punch type, address and
 * remarks. Its location button opens a map intent built by MapHelper for that record's
 * coordinates.
 */
package com.crystal.wallethr.timeattendance.fieldpunch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;

import java.util.ArrayList;
import java.util.List;

public class MyFieldPunchApprovalStatusActivity extends AppCompatActivity {

    /**
     * Log tag used by the nested adapter's onClick when launching the map fails.
     */
    private static final String TAG = "MyFieldPunchApprovalStatusActivity";
    Toolbar mToolbar;
    ListView mListView;
    PunchStatusAdapter mAdapter;
    /**
     * Created once in onCreate and queried again on every onResume.
     */
    AttendanceTimeLogService service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_geopunch_approval);
        mToolbar = findViewById(R.id.toolbar);
        mListView = findViewById(R.id.lv_approval_punches);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Field Punch");
        service = new AttendanceTimeLogService(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means the rows are rebuilt from the service whenever the screen
        // comes back into view, not only on first creation.
        loadData(0);
    }

    private void loadData(int i) {
        // A null or empty result leaves the list as it was: on the first resume it stays without
        // an adapter, and later it keeps the previous rows.
        List<ApiMyFieldPunchApproval> approvalsList = service.getMyFieldPunchApprovals();
        if (approvalsList != null && approvalsList.size() > 0) {
            mAdapter = new PunchStatusAdapter(this, approvalsList);
            mListView.setAdapter(mAdapter);
        }
    }


    /**
     * Static nested adapter, so it holds no reference to the activity beyond the Context passed
     * in, which it uses for inflating, resources and startActivity.
     */
    public static class PunchStatusAdapter extends BaseAdapter implements View.OnClickListener {

        private Context context;
        private List<ApiMyFieldPunchApproval> arrayData = new ArrayList<>();
        private LayoutInflater inflater;

        public PunchStatusAdapter(Context context, List<ApiMyFieldPunchApproval> data) {

            this.context = context;
            // Copying into the adapter's own list means later changes to the caller's list do not
            // change the rows. The data argument must not be null, since addAll throws on null;
            // loadData only passes a non-empty list.
            arrayData.addAll(data);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayData.size();
        }

        @Override
        public ApiMyFieldPunchApproval getItem(int position) {
            return arrayData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable across a reload.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // A recycled row still carries the previous row's texts, visibility and background,
            // which is why every branch below sets a value in both cases.
            if (view == null)
                view = inflater.inflate(R.layout.adapter_my_geo_punch_approval_status, viewGroup, false);
            ApiMyFieldPunchApproval rowData = arrayData.get(position);
            ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(view);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // Only statuses 0, 1000 and 99 get a coloured label. For any other status the label is
            // blank and only the remarks may show. Example: status 99 with approval remarks "late"
            // gives "Rejected  - late", with two spaces because the label already ends in a space.
            if (rowData.getStatus() == 0) {
                stringBuilder.append(Html.fromHtml("<font color='#333333'><b><i>Pending </i></b></font>"));
            } else if (rowData.getStatus() == 1000) {
                stringBuilder.append(Html.fromHtml("<font color='#049e25'><b><i>Approved </i></b></font>"));
            } else if (rowData.getStatus() == 99) {
                stringBuilder.append(Html.fromHtml("<font color='#FF0000'><b><i>Rejected </i></b></font>"));
            }
            // Approval remarks are appended for every status except -1 and only when they are non-empty.
            if (rowData.getStatus() != -1 && !StringUtil.isNullOrEmpty(rowData.getApprovalRemarks())) {
                stringBuilder.append(" - " + rowData.getApprovalRemarks());
            }
            viewHolderMap.getTextView(R.id.text_status).setText(stringBuilder);
            viewHolderMap.getTextView(R.id.text_timeLog).setText(DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS.format(rowData.getInOutDateTime()).toUpperCase());
            // Any value other than exactly "I", including null, is shown as Punch Out.
            viewHolderMap.getTextView(R.id.textPunchType).setText("I".equals(rowData.getInOut()) ? "Punch In" : "Punch Out");
            // An empty address falls back to the app's string resource rather than leaving the
            // field blank.
            viewHolderMap.getTextView(R.id.textPunchAddress).setText(StringUtil.isNullOrEmpty(rowData.getAddress()) ? context.getString(R.string.unkown) : rowData.getAddress());
            // Remarks made only of whitespace hide the text view, unlike the approval remarks
            // above, which are shown unless empty.
            if (StringUtil.isNullOrWhitespace(rowData.getRemarks())) {
                viewHolderMap.getTextView(R.id.textRemarks).setVisibility(View.GONE);
            } else {
                viewHolderMap.getTextView(R.id.textRemarks).setVisibility(View.VISIBLE);
                viewHolderMap.getTextView(R.id.textRemarks).setText(rowData.getRemarks());
            }
            // Hide the location button when no coordinates were recorded
            if (Math.abs(rowData.getLatitude()) < 0.000000001 && Math.abs(rowData.getLongitude()) < 0.000000001) {
                viewHolderMap.getView(R.id.buttonLocation).setVisibility(View.GONE);
            } else {
                viewHolderMap.getView(R.id.buttonLocation).setVisibility(View.VISIBLE);
            }

            // Stores this row's position on the button so that onClick can read it back with
            // Util.getPositionFromView. It is set on every bind because the button belongs to a
            // recycled view.
            Util.setPositionForView(viewHolderMap.getView(R.id.buttonLocation), position);
            viewHolderMap.getView(R.id.buttonLocation).setOnClickListener(this);
            // Even and odd positions get alternating background colours from resources.
            if (position % 2 == 0) {
                view.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
            }

            return view;
        }

        @Override
        public void onClick(View v) {
            // A negative position is ignored, so the click does nothing.
            int mPosition = Util.getPositionFromView(v);

            if (mPosition >= 0) {
                ApiMyFieldPunchApproval model = arrayData.get(mPosition);
                Intent intent = MapHelper.showLocationIntent(model.getLatitude(), model.getLongitude(), DateTimeHelper.TimeFormat.format(model.getInOutDateTime()));
                // If launching the map intent throws, for example because no app can handle it,
                // the error is logged and the click has no other effect.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    CrystalLog.e(TAG, "showLocation on click: ", e);
                }

            }
        }

    }
}
