package com.crystal.wallethr.olms.ui.fragments.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.olms.beans.IPermissionOnDuty;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;

/**
 * Dialog listing the permission or hourly on-duty requests of one day, opened from the attendance
 * calendar. Subclasses choose whose requests are read in loadData and which row layout and time
 * views show them; this class handles the progress indicator, the error responses and the list.
 * An empty day shows no dialog.
 */
public abstract class AbstractPermissionOnDutyDialog extends ContextWrapper {
    public static final String TAG = AbstractPermissionOnDutyDialog.class.getSimpleName();

    /**
     * Set by either listener callback; read after loadData returns to tell whether the result has
     * already arrived.
     */
    private boolean requestCompleted = false;
    /**
     * Set when the user cancels the progress dialog, so a result that arrives later is dropped.
     */
    private boolean requestCancelled;
    /**
     * What loadData returned: true when the answer comes later.
     */
    private boolean showProgress;

    Date date;
    private final int rowLayout, fromTimeView, toTimeView;

    /**
     * The context must be able to show a dialog window, such as an activity. Each row is
     * rowLayout, with the from and to times in the views fromTimeView and toTimeView.
     */
    protected AbstractPermissionOnDutyDialog(Context context, Date date, int rowLayout, int fromTimeView, int toTimeView) {
        super(context);
        this.date = date;
        this.rowLayout = rowLayout;
        this.fromTimeView = fromTimeView;
        this.toTimeView = toTimeView;
    }

    public void showDialog(final AbstractAggregateDataFragment fragment) {
        requestCancelled = false;
        requestCompleted = false;

        showProgress = loadData(date, date, new RequestListener<List<IPermissionOnDuty>>() {

            @Override
            public void onSuccess(String message, List<IPermissionOnDuty> data) {
                requestCompleted = true;
                fragment.hideProgress();
                if (requestCancelled) {
                    return;
                }
                Common.closeConnection(getApplicationContext());
                showRequests(date, data);
            }

            @Override
            public void onError(String message, int statusCode) {
                requestCompleted = true;
                fragment.hideProgress();
                if (requestCancelled) {
                    return;
                }
                Common.closeConnection(getApplicationContext());
                if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    Intent intent = new Intent(getApplicationContext(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if (message.equals(getString(R.string.REQUEST_FORBIDDEN)) || statusCode == HttpURLConnection.HTTP_FORBIDDEN)
                    Common.NewCookie(getApplicationContext());
                else
                    DialogHelper.showDialog(getBaseContext(), null, message);
            }
        });
        // A result delivered inside loadData needs no progress dialog.
        if (showProgress && !requestCompleted) {
            fragment.showProgress(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    requestCancelled = true;
                }
            });
        }
    }

    protected void showRequests(Date date, List<IPermissionOnDuty> requests) {
        if (requests == null || requests.size() == 0) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
            builder.setAdapter(new Adapter(this, requests), null);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(true);
            builder.show();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    protected abstract boolean loadData(Date fromDate, Date toDate, RequestListener<List<IPermissionOnDuty>> listener);

    /**
     * One row per request: from and to time, status, hours, and the reason and reject reason
     * when there are any.
     */
    public class Adapter extends BaseAdapter {
        private List<IPermissionOnDuty> requests;
        private LayoutInflater inflater;

        public Adapter(Context context, List<IPermissionOnDuty> requests) {
            this.requests = requests;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return requests.size();
        }

        @Override
        public Object getItem(int position) {
            return requests.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(rowLayout, parent, false);
            IPermissionOnDuty request = requests.get(position);
            ViewHolderMap holder = ViewHolderMap.getViewHolder(convertView);
            holder.getTextView(fromTimeView).setText(request.getFromTime() != null ? DateTimeHelper.HH_MM_12_HOURS.format(request.getFromTime()).toUpperCase() : "");
            holder.getTextView(toTimeView).setText(request.getToTime() != null ? DateTimeHelper.HH_MM_12_HOURS.format(request.getToTime()).toUpperCase() : "");
            holder.getTextView(R.id.textStatus).setText(request.getRequestStatus().toString());
            holder.getTextView(R.id.textHours).setText(request.getHours());
            if (!StringUtil.isNullOrEmpty(request.getReason())) {
                holder.getTextView(R.id.textRemarks).setText(request.getReason());
                holder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(request.getRejectReason())) {
                holder.getTextView(R.id.textRejectReason).setText(request.getRejectReason());
                holder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
