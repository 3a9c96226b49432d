/*
 * Shows the user's geo-punch approval statuses in a list. It is a fragment, whatever its class
 * name says. On each resume it shows a loader and runs a manual sync of only the approval sync
 * task. When the sync completes, it asks TimeLogService for the approvals, and the onSuccess
 * callback fills the ListView with a PunchStatusAdapter. onCreate must have created the service
 * and onCreateView must have found the list before that chain reaches loadData and onSuccess. Each
 * adapter row shows a colour-coded status, the punch time, type, address and remarks, plus a
 * button that opens the punch location in a map.
 */
package com.crystal.wallethr.olms.virtualpunch;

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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.util.BaseFragment;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class MyGeoPunchApprovalStatusActivity extends BaseFragment implements RequestListener<List<ApiTimeLogApprovalModel>> {
    /**
     * Assigned in onCreateView; onSuccess assumes it is set by the time data arrives.
     */
    ListView mListView;
    PunchStatusAdapter mAdapter;
    TimeLogService service;
    /**
     * Static so the nested static adapter can log with it.
     */
    private static final String TAG = "MyGeoPunchApprovalStatusActivity";
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; loadData depends on it.
        service = new TimeLogService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.activity_my_geopunch_approval, container, false);
        mListView =  view.findViewById(R.id.lv_approval_punches);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader started here is closed in whichever sync callback fires.
        Common.startLoading(getContext());
        // The anonymous subclass sends the sync outcome back to this fragment's private handlers.
        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                Common.closeConnection(MyGeoPunchApprovalStatusActivity.this.getContext());
                MyGeoPunchApprovalStatusActivity.this.onSyncFailed();
            }

            @Override
            protected void syncCompleted() {
                Common.closeConnection(MyGeoPunchApprovalStatusActivity.this.getContext());
                MyGeoPunchApprovalStatusActivity.this.onSyncCompleted();
            }
        };
        List tasks = new ArrayList<>();
        // The task list holds only the sync task for ApiTimeLogApprovalModel, so only the approval
        // records are refreshed on resume.
        tasks.add(SyncHelper.getSyncHelper(getActivity(), ApiTimeLogApprovalModel.class).getSyncTask(getActivity(), manualSync, false));
        manualSync.start(tasks);
    }

    private void onSyncCompleted(){
        // Runs only after a successful sync, so the list is read after the latest server data has
        // been pulled. Results return through onSuccess or onError.
        loadData();
        Common.closeConnection(getContext());
    }

    private void onSyncFailed(){
        Common.closeConnection(getContext());
        Toast.makeText(getActivity(), "Error occurred", Toast.LENGTH_SHORT).show();
    }

    private void loadData(){
        service.getMyTimeLogGeoApprovals(this);
    }

    @Override
    public void onSuccess(String action, List<ApiTimeLogApprovalModel> data) {
        // A null or empty result leaves the current adapter in place, so rows from a previous load
        // stay on screen.
        if(data != null && data.size() > 0)
        {
            mAdapter = new PunchStatusAdapter(getActivity(), data);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onError(String cause, int httpCode) {
        // A 503 opens the maintenance screen and still falls through to the next check, so a toast
        // with the cause also appears unless the response is a forbidden one.
        if(httpCode == HttpURLConnection.HTTP_UNAVAILABLE){
            startActivity(new Intent(getActivity(), ServerUnderMaintenanceActivity.class));
        }
        // A forbidden response is recognised either by a matching cause string or by HTTP 403. In
        // that case the cookie is renewed instead of showing a toast.
        if (cause.equals(getString(R.string.REQUEST_FORBIDDEN)) || httpCode == HttpURLConnection.HTTP_FORBIDDEN) {
            Common.NewCookie(getActivity());

        } else {
            Util.showToast(getActivity(), cause, Toast.LENGTH_SHORT);
        }
    }

    public static class PunchStatusAdapter extends BaseAdapter implements View.OnClickListener
    {
        private Context context;
        private LayoutInflater inflater;
        /**
         * The constructor copies the caller's list into this one, so later changes to the caller's
         * list do not alter the rows.
         */
        private List<ApiTimeLogApprovalModel> arrayData = new ArrayList();

        public PunchStatusAdapter(Context context, List<ApiTimeLogApprovalModel> arrayData)
        {
            this.context = context;
            this.arrayData.addAll(arrayData);
            inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrayData.size();
        }

        @Override
        public ApiTimeLogApprovalModel getItem(int i) {
            return arrayData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            // Views are recycled, so every field below is set on each call to avoid showing
            // another row's content.
            if(view == null) {
                view = inflater.inflate(R.layout.adapter_my_geo_punch_approval_status, viewGroup, false);
            }

            ApiTimeLogApprovalModel model = arrayData.get(i);
            ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(view);
            SpannableStringBuilder sb = new SpannableStringBuilder();
//Code for coloring the status of punch
            if(model.getApprovalStatus() == 0){
                sb.append(Html.fromHtml("<font color='#333333'><b><i>Pending " + "</i></b></font>"));
            }
            else if(model.getApprovalStatus() == 1){
                sb.append(Html.fromHtml("<font color='#049e25'><b><i>Approved " + "</i></b></font>"));
            }
            else if(model.getApprovalStatus() == -1){
                sb.append(Html.fromHtml("<font color='#FF0000'><b><i>Rejected " + "</i></b></font>"));
            }
            // The reason is shown only for rejected records, for example "Rejected - Outside
            // area"; an approved record's remark is ignored here.
            if (model.getApprovalStatus() == -1 && !StringUtil.isNullOrEmpty(model.getRejectRemark())) {
                sb.append(" - " + model.getRejectRemark());
            }
            viewHolderMap.getTextView(R.id.text_status).setText(sb);
            viewHolderMap.getTextView(R.id.text_timeLog).setText(DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS.format(model.getInOutDateTime()).toUpperCase());
            viewHolderMap.getTextView(R.id.textPunchType).setText(model.getInOut() == 1 ? context.getString(R.string.punch_in) : context.getString(R.string.punch_out));
            viewHolderMap.getTextView(R.id.textPunchAddress).setText(StringUtil.isNullOrEmpty(model.getAddress()) ? context.getString(R.string.unkown) : model.getAddress());
            // Null, empty and whitespace-only remarks are all hidden.
            if (StringUtil.isNullOrWhitespace(model.getRemarks())) {
                viewHolderMap.getTextView(R.id.textRemarks).setVisibility(View.GONE);
            } else {
                viewHolderMap.getTextView(R.id.textRemarks).setVisibility(View.VISIBLE);
                viewHolderMap.getTextView(R.id.textRemarks).setText(model.getRemarks());
            }

            // The comparison uses absolute values, so only a location at zero coordinates with zero
            // accuracy hides the button; -33.9, -18.4 with accuracy 0 keeps it visible.
            if ((Math.abs(model.getLatitude()) < 0.000000001 && Math.abs(model.getLongitude()) < 0.000000001 && model.getAccuracy() < 0.000000001)) {
                viewHolderMap.getView(R.id.buttonLocation).setVisibility(View.GONE);
            } else {
                viewHolderMap.getView(R.id.buttonLocation).setVisibility(View.VISIBLE);
            }

            // The position is stored on the button on every bind because a recycled button may
            // still carry an older row's position. The single shared listener reads it back in
            // onClick.
            Util.setPositionForView(viewHolderMap.getView(R.id.buttonLocation), i);
            viewHolderMap.getView(R.id.buttonLocation).setOnClickListener(this);

            return view;
        }

        @Override
        public void onClick(View v) {
            // Only a non-negative position is looked up in arrayData.
            int position = Util.getPositionFromView(v);
            if (position >= 0) {
                ApiTimeLogApprovalModel model = arrayData.get(position);
                Intent intent = MapHelper.showLocationIntent(model.getLatitude(), model.getLongitude(),
                        DateTimeHelper.TimeFormat.format(model.getInOutDateTime()));
                // A failure to start the map activity, such as having no app that can handle the
                // intent, is logged rather than allowed to crash the list.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    CrystalLog.e(TAG, "showLocation on click: ", e);
                }

            }
        }
    }

}
