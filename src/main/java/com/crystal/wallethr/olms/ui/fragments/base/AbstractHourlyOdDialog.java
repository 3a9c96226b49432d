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
import androidx.fragment.app.FragmentActivity;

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
import com.crystal.wallethr.olms.services.OnDutyService;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;

/**
 * Dialog listing the hourly on-duty requests of one day, opened from the attendance calendar.
 * Subclasses choose whose requests are read in loadData; this class handles the progress
 * indicator, the error responses and the list. An empty day shows no dialog.
 */
public abstract class AbstractHourlyOdDialog extends ContextWrapper {
    public static final String TAG = AbstractHourlyOdDialog.class.getSimpleName();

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

    protected OnDutyService service;
    Date date;

    /**
     * The context must be able to show a dialog window, such as an activity.
     */
    public AbstractHourlyOdDialog(Context context, Date date) {
        super(context);
        this.date = date;
        service = new OnDutyService(context);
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
                showOnDuties(date, data);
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

    protected void showOnDuties(Date date, List<IPermissionOnDuty> onDuties) {
        if (onDuties == null || onDuties.size() == 0) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
            builder.setAdapter(new Adapter(this, onDuties), null);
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
        private List<IPermissionOnDuty> onDuties;
        private LayoutInflater inflater;

        public Adapter(Context context, List<IPermissionOnDuty> onDuties) {
            this.onDuties = onDuties;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return onDuties.size();
        }

        @Override
        public Object getItem(int position) {
            return onDuties.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.hourly_onduty_list_item, parent, false);
            IPermissionOnDuty onDuty = onDuties.get(position);
            ViewHolderMap holder = ViewHolderMap.getViewHolder(convertView);
            holder.getTextView(R.id.textonDtyStartTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(onDuty.getFromTime()).toUpperCase());
            holder.getTextView(R.id.textonDtyEndTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(onDuty.getToTime()).toUpperCase());
            holder.getTextView(R.id.textStatus).setText(onDuty.getRequestStatus().toString());
            holder.getTextView(R.id.textHours).setText(onDuty.getHours());
            if (!StringUtil.isNullOrEmpty(onDuty.getReason())) {
                holder.getTextView(R.id.textRemarks).setText(onDuty.getReason());
                holder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(onDuty.getRejectReason())) {
                holder.getTextView(R.id.textRejectReason).setText(onDuty.getRejectReason());
                holder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Hourly on-duty requests of the signed-in user, from the local table.
     */
    public static class MyHourlyOnDutyDialog extends AbstractHourlyOdDialog {
        public MyHourlyOnDutyDialog(FragmentActivity context, Date date) {
            super(context, date);
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IPermissionOnDuty>> listener) {
            return service.getHourlyOnDutyDataInRange(DateTimeHelper.getDatePart(fromDate), DateTimeHelper.getDayEndTime(fromDate), 2, listener);
        }
    }

    /**
     * Hourly on-duty requests of a subordinate, for the manager.
     */
    public static class EmployeeHourlyOnDutyDialog extends AbstractHourlyOdDialog {
        private int employeeId;

        public EmployeeHourlyOnDutyDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IPermissionOnDuty>> listener) {
            return service.getSubordinateHourlyODDataInRange(employeeId, DateTimeHelper.getDatePart(fromDate), DateTimeHelper.getDayEndTime(fromDate), listener);
        }
    }

    /**
     * Hourly on-duty requests of an employee chosen by HR, from the server.
     */
    public static class HREmployeeHourlyOnDutyDialog extends AbstractHourlyOdDialog {
        private int employeeId;

        public HREmployeeHourlyOnDutyDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IPermissionOnDuty>> listener) {
            return service.getHRHourlyOnDutyInRange(employeeId, DateTimeHelper.getDatePart(fromDate), DateTimeHelper.getDayEndTime(fromDate), listener);
        }
    }
}
