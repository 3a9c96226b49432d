/*
 * Shows a list of subordinates' geo-tagged punches that are waiting for approval. Each time the
 * screen resumes, it asks TimeLogService for the list and passes this activity as the listener.
 * onSuccess gives a non-empty result to a new PunchStatusAdapter, and onError handles failures
 * according to their code. The adapter binds each record into a recycled row. It is also the one
 * click listener for every row's location button, and it finds the row again from the position
 * stored on that button. The approve and reject buttons pass the row's record to approveIt and
 * rejectIt.
 */
package com.crystal.wallethr.olms.virtualpunch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.olms.services.TimeLogService;

import java.util.ArrayList;
import java.util.List;

public class SubGeoPunchApprovalRequestActivity extends AppCompatActivity implements RequestListener<List<ApiSubTimeLogGeoApprovalModel>> {

    private static final String TAG = SubGeoPunchApprovalRequestActivity.class.getSimpleName();
    private Toolbar toolbar;
    /**
     * Created in onCreate. onResume calls loadData, which uses it, so it must be set before the
     * first resume.
     */
    TimeLogService service;
    ListView mListView;

    PunchStatusAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_geopunch_approval);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        service = new TimeLogService(this);
        mListView = findViewById(R.id.lv_approval_punches);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not only the first one, so coming back to this screen fetches
        // the list again.
        loadData(0);
    }


    private void loadData(@SuppressWarnings("unused") int historyId) {
        // This activity is passed as the RequestListener, so results come back through its
        // onSuccess or onError.
        service.getSubTimeLogGeoForApprovals(this);
    }


    @Override
    public void onSuccess(String tag, List<ApiSubTimeLogGeoApprovalModel> timeLogList) {
        // A null or empty result returns early, so an adapter set by an earlier load stays on
        // screen unchanged.
        if (timeLogList == null || timeLogList.size() <= 0)
            return;
        // Each load builds a fresh adapter that holds its own copy of the list.
        mAdapter = new PunchStatusAdapter(this, timeLogList);
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void onError(String message, int errorCode) {
        // A 503 opens the maintenance screen but does not return, so the check below still runs:
        // unless the message matches the forbidden text, a toast is shown as well.
        if (errorCode == 503) {

            startActivity(new Intent(SubGeoPunchApprovalRequestActivity.this, ServerUnderMaintenanceActivity.class));
        }
        // A 403 code or the forbidden message text calls Common.NewCookie instead of showing a
        // toast. For example, code 401 with any other message only shows the toast.
        if (message.equals(getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
            Common.NewCookie(SubGeoPunchApprovalRequestActivity.this);
        } else {
            Util.showToast(this, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Static, so it keeps no hidden reference to the activity. The Context passed in is used for
     * strings, colours and starting the map activity.
     */
    public static class PunchStatusAdapter extends BaseAdapter implements View.OnClickListener {

        private Context context;
        private LayoutInflater inflater;
        /**
         * Filled by addAll in the constructor, so later changes to the caller's list do not reach
         * the adapter.
         */
        private List<ApiSubTimeLogGeoApprovalModel> arrayData = new ArrayList<>();

        public PunchStatusAdapter(Context context, List<ApiSubTimeLogGeoApprovalModel> arrDetail) {
            this.context = context;
            this.arrayData.addAll(arrDetail);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayData.size();
        }

        @Override
        public ApiSubTimeLogGeoApprovalModel getItem(int arg0) {
            return arrayData.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The id is just the position, so it does not stay stable across reloads.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a new row is inflated. A recycled row keeps its earlier record's contents,
            // which is why every field below is written on every call, with a value in both
            // branches.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_sub_geo_punch_approve, parent, false);
            }

            ApiSubTimeLogGeoApprovalModel timeLog = arrayData.get(position);
            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(convertView);

            if (StringUtil.isNullOrWhitespace(timeLog.getEmployeeName())) {
                viewHolder.getTextView(R.id.textEmployeeName).setText("");
            } else {
                viewHolder.getTextView(R.id.textEmployeeName).setText(timeLog.getEmployeeName());
            }

            viewHolder.getTextView(R.id.text_timeLog).setText(DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS.format(timeLog.getInOutDateTime()).toUpperCase());
            // An InOut of 1 shows punch in; any other value, such as 0 or 2, shows punch out.
            viewHolder.getTextView(R.id.textPunchType).setText(timeLog.getInOut() == 1 ? context.getString(R.string.punch_in) : context.getString(R.string.punch_out));
            // A null or empty address shows the unknown label. A whitespace-only address is shown
            // as it is, unlike the name and remarks, which are checked with isNullOrWhitespace.
            viewHolder.getTextView(R.id.textPunchAddress).setText(StringUtil.isNullOrEmpty(timeLog.getAddress()) ? context.getString(R.string.unkown) : timeLog.getAddress());

            if (StringUtil.isNullOrWhitespace(timeLog.getRemarks())) {
                viewHolder.getTextView(R.id.textRemarks).setVisibility(View.GONE);
            } else {
                viewHolder.getTextView(R.id.textRemarks).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.textRemarks).setText(timeLog.getRemarks());
            }
            // Both coordinates must be within 1e-9 of zero to hide the map button.
            if (Math.abs(timeLog.getLatitude()) < 0.000000001 && Math.abs(timeLog.getLongitude()) < 0.000000001) {
                viewHolder.getView(R.id.buttonLocation).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.buttonLocation).setVisibility(View.VISIBLE);
            }
            // Stores the row position on the button so the shared onClick below can find the
            // record, because one listener serves every row.
            Util.setPositionForView(viewHolder.getView(R.id.buttonLocation), position);
            viewHolder.getView(R.id.buttonLocation).setOnClickListener(this);
            // Row colours alternate by position: row 0 uses the even colour, row 1 the odd colour,
            // row 2 the even colour again.
            if (position % 2 == 0)
                convertView.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
            else
                convertView.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
            // A new listener is set on each bind. It replaces the listener left from the row's
            // previous record and captures this row's timeLog.
            viewHolder.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    approveIt(timeLog);
                }
            });
            viewHolder.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rejectIt(timeLog);
                }
            });
            return convertView;
        }

        @Override
        public void onClick(View v) {
            int position = Util.getPositionFromView(v);
            // A negative position means no position was found, so the tap is ignored.
            if (position >= 0) {
                ApiSubTimeLogGeoApprovalModel timeLog = arrayData.get(position);
                Intent intent = MapHelper.showLocationIntent(timeLog.getLatitude(), timeLog.getLongitude(), DateTimeHelper.TimeFormat.format(timeLog.getInOutDateTime()));
                // Any exception from starting the map activity, such as no app handling the
                // intent, is logged, and the tap then does nothing.
                try {
                    context.startActivity(intent);
                } catch (Exception ex) {
                    CrystalLog.e(TAG, "showLocation on click: ", ex);
                }
            }
        }

        private void approveIt(ApiSubTimeLogGeoApprovalModel timeLog){

        }
        private void rejectIt(ApiSubTimeLogGeoApprovalModel timeLog){

        }
    }

}
