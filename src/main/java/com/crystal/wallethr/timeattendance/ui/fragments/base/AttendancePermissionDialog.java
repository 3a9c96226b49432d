/*
 * Loads one day's permission entries for a date and lists them in an AlertDialog titled with that
 * date. showDialog looks up a set of event type ids and starts the subclass's loadData request
 * with a listener. The fragment's cancellable progress indicator is shown only if loadData returns
 * true and no callback has already fired. The listener hides progress, drops the result if the
 * user cancelled, and filters entries to those type ids before passing them to showPermissionLogs,
 * whose rows come from the inner Adapter. The nested subclasses differ only in which
 * AttendanceRequestService range call they make and what they pass to it.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.timeattendance.beans.IEventEntry;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AttendancePermissionDialog extends ContextWrapper {

    public static final String TAG = AttendancePermissionDialog.class.getSimpleName();
    /**
     * The day whose entries are requested and whose MMM_DD_YYYY text becomes the dialog title.
     */
    Date date;
    protected AttendanceRequestService service;
    protected AttendanceEventService eventService;

    /**
     * loadData's result for the latest showDialog call, read by the listener to decide whether a
     * hidden progress indicator is expected.
     */
    private boolean showProgress;
    /**
     * Set when the user cancels the progress indicator; the callbacks then stop right after hiding
     * progress.
     */
    private boolean requestCancelled;
    /**
     * Set by either callback so that a response arriving before loadData returns keeps the
     * progress indicator from being shown.
     */
    private boolean requestCompleted=false;
    public AttendancePermissionDialog(Context base, Date date) {
        super(base);
        this.date=date;
        this.service=new AttendanceRequestService(base);
        this.eventService=new AttendanceEventService(base);
    }

    public void showDialog(final AbstractAttendanceDataFragment fragment) {
        // Clears the cancel flag so an earlier cancelled call does not suppress this call's
        // result.
        this.requestCancelled=false;
        // These ids are handed to loadData and then used to keep only response entries with a
        // matching event type id.
        final List<String> eventTypes = eventService.getEventIds("358da3d7-a701-41b2-b5b2-ddc7a2c94d06");
        Date date=this.date;
        // One date fills all three date arguments; each subclass turns it into a start-of-day to
        // end-of-day range.
        this.showProgress =loadData(eventTypes, date, date, date, new RequestListener<List<IEventEntry>>() {
            @Override
            public void onSuccess(String message, List<IEventEntry> iEventEntries) {
                requestCompleted=true;
                // Hiding comes before the cancel check, so the indicator is cleared even when the
                // result is dropped.
                boolean hidden=fragment.hideProgress();
                if (requestCancelled)
                    return;
                List<IEventEntry> permissionLogs = new ArrayList<>();
                // With progress expected but hideProgress returning false, the list stays empty
                // and showPermissionLogs opens nothing.
                if(!showProgress ||hidden) {
                    for (IEventEntry iEventEntry : iEventEntries) {
                        if (eventTypes.contains(iEventEntry.getEventTypeId())) {
                            permissionLogs.add(iEventEntry);
                        }
                    }
                }
                showPermissionLogs(AttendancePermissionDialog.this.date, permissionLogs);
            }

            @Override
            public void onError(String error,int error_code) {
                // error is compared with equals below, so it must not be null.
                requestCompleted=true;
                // On 403 or the forbidden message the cookie is renewed; no error dialog is shown
                // and progress is left as is.
                if(error.equals(getString(R.string.REQUEST_FORBIDDEN))||error_code==403){
                    Common.NewCookie(getApplicationContext());
                }else {
                    boolean hidden=fragment.hideProgress();
                    if (requestCancelled)
                        return;
                    // The error dialog follows the success path's rule: shown only when no
                    // progress was expected or the fragment hid it.
                    if(!showProgress ||hidden)
                        DialogHelper.showDialog(getBaseContext(),null,error);
                }
            }
        });
        // Cancelling the indicator only sets the flag; the request itself is not stopped here, and
        // its later callback is ignored.
        if(this.showProgress && !requestCompleted) {
            fragment.showProgress(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    requestCancelled = true;
                }
            });
        }
    }

    /**
     * Load permission data
     * */
    protected abstract boolean loadData(List<String> eventTypes,Date dateFrom, Date dateTo, Date serverDate,RequestListener<List<IEventEntry>> listener);

    protected void showPermissionLogs(Date date, List<IEventEntry> permissionLogs) {
        // Nothing is shown for a null or empty list.
        if (permissionLogs != null && permissionLogs.size() > 0) {
            // Exceptions while building or showing the dialog are logged under TAG and not
            // rethrown.
            try{
                Adapter adapter = new Adapter(this, permissionLogs);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
                builder.setAdapter(adapter, null);
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);
                builder.show();
            } catch (Exception e) {
                CrystalLog.e(TAG, "Alert Dialog failed", e);
            }
        }
    }

    /**
     * Sends the employee id to the HR range call without the event type ids; the filter in
     * showDialog still narrows the entries by type.
     */
    public static class HREmployeePermissionDialog extends AttendancePermissionDialog {

        private int employeeId;

        public HREmployeePermissionDialog(Context base,int employeeId,Date date) {
            super(base,date);
            this.employeeId=employeeId;
        }

        @Override
        protected boolean loadData(List<String> eventTypes,Date dateFrom, Date dateTo, Date serverDate,RequestListener<List<IEventEntry>> listener) {
            // dateTo is taken from the caller's dateFrom before dateFrom is reduced to its date
            // part, giving a range that covers that one day.
            dateTo= DateTimeHelper.getDayEndTime(dateFrom);
            dateFrom=DateTimeHelper.getDatePart(dateFrom);
            return this.service.getHRDataInRange(this.employeeId,dateFrom,dateTo,serverDate,listener);
        }
    }

    /**
     * Passes the event type ids, the employee id, the day range and the original date as server
     * date.
     */
    public static class EmployeePermissionDialog extends AttendancePermissionDialog {

        private int employeeId;

        public EmployeePermissionDialog(Context base,int employeeId,Date date) {
            super(base,date);
            this.employeeId=employeeId;
        }

        @Override
        protected boolean loadData(List<String> eventTypes,Date dateFrom, Date dateTo, Date serverDate,RequestListener<List<IEventEntry>> listener) {
            dateTo= DateTimeHelper.getDayEndTime(dateFrom);
            dateFrom=DateTimeHelper.getDatePart(dateFrom);
            return this.service.getSubordinateDataInRange(eventTypes,employeeId,dateFrom,dateTo,serverDate,listener);
        }
    }

    /**
     * Built from a FragmentActivity; its range call gets the event type ids and day range only.
     */
    public static class MyPermissionDialog extends AttendancePermissionDialog {

        public MyPermissionDialog(FragmentActivity base, Date date) {
            super(base,date);
        }

        @Override
        protected boolean loadData(List<String> eventTypes,Date dateFrom, Date dateTo, Date serverDate,RequestListener<List<IEventEntry>> listener) {
            dateTo= DateTimeHelper.getDayEndTime(dateFrom);
            dateFrom=DateTimeHelper.getDatePart(dateFrom);
            return this.service.getMyDataInRange(eventTypes,dateFrom,dateTo,listener);
        }

    }

    public class Adapter extends BaseAdapter {

        /**
         * The filtered list from showPermissionLogs, held by reference as given.
         */
        private List<IEventEntry> iEventEntries;
        private LayoutInflater inflater;
        public Adapter(Context context,List<IEventEntry> iEventEntries) {
            this.iEventEntries=iEventEntries;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return iEventEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return iEventEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every text and layout below is set on each call, so a recycled row does not keep
            // values from the entry it showed before.
            IEventEntry entry = iEventEntries.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.permission_list_item, parent, false);
            }
            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(convertView);
            // A missing start or end time clears that text.
            viewHolder.getTextView(R.id.textonPrmStartTime).setText(entry.getFromDateTime() == null ? "" : com.crystal.wallethr.core.util.DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromDateTime()).toUpperCase());
            viewHolder.getTextView(R.id.textPrmEndTime).setText(entry.getToDateTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(entry.getToDateTime()).toUpperCase());
            viewHolder.getTextView(R.id.textStatus).setText(entry.getStatusName());
            // A zero minute count clears the hours text.
            viewHolder.getTextView(R.id.textHours).setText(entry.getMinutes()!=0?DateTimeHelper.formatHoursAndMinutes(entry.getMinutes()):"");

            // Remarks and reject reason rows appear only for non-empty text; entry mode only needs
            // to be non-null and is shown trimmed.
            if (!StringUtil.isNullOrEmpty(entry.getReason())) {
                viewHolder.getTextView(R.id.textRemarks).setText(entry.getReason());
                viewHolder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            }

            if (entry.getEntryMode()!=null)
            {
                viewHolder.getView(R.id.appliedByLayout).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.applied_by).setText(entry.getEntryMode().trim());
            } else {
                viewHolder.getView(R.id.appliedByLayout).setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(entry.getCancelRemarks())) {
                viewHolder.getTextView(R.id.textRejectReason).setText(entry.getCancelRemarks());
                viewHolder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
