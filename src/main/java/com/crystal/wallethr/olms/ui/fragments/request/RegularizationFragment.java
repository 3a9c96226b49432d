/*
 * Shows a form for regularizing the single date passed in the fragment arguments and submits it
 * through DeviationService. onCreate reads the "date" and "EmployeeId" arguments, and onCreateView
 * builds the form: a "taken as" spinner with three fixed day types, a day-status spinner fed by
 * the shared list field, remarks, and a comp off field. Each onResume asks LeaveTypeService for
 * visible leave types with this fragment as listener, and onSuccess refills the list behind the
 * day-status spinner. Clicking the comp off field fetches comp off days once, caches them in
 * compOffEntries and opens a picker dialog. onSave validates, picks an approval level, builds the
 * JSON body and sends it, closing the screen on success.
 */
package com.crystal.wallethr.olms.ui.fragments.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.olms.beans.ApiLeaveType;
import com.crystal.wallethr.olms.beans.ApiRegularization;
import com.crystal.wallethr.olms.beans.CompOffModel;
import com.crystal.wallethr.olms.beans.LeaveDayTypeEnum;
import com.crystal.wallethr.olms.services.DeviationService;
import com.crystal.wallethr.olms.services.LeaveRequestService;
import com.crystal.wallethr.olms.services.LeaveTypeService;
import com.crystal.wallethr.util.BaseFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegularizationFragment extends BaseFragment implements RequestListener<List<ApiLeaveType>> {

    /**
     * Log tag used when building the JSON body fails and when the comp off dialog cannot be shown.
     */
    private static final String TAG = RegularizationFragment.class.getSimpleName();

    /**
     * Reads the fragment's list field directly, so refilling list and calling notifyDataSetChanged
     * is what updates the day-status spinner.
     */
    VisibleLeaveAdapter leaveAdapter;
    private LeaveTypeService leaveService;
    private DeviationService deviationService;
    /**
     * Set by both leave-type callbacks; loadData checks it so later resumes do not show the loader
     * again.
     */
    private boolean requestCompleted;
    private Context context;
    private ProgressDialog progressDialog;

    private DatePickerButton select_date;
    LinearLayout compOffContainer;

    private CompOffModel selectedCompOff;

    /**
     * Null means not fetched yet; the comp off field's click handler uses this to choose between
     * fetching and reopening the cached dialog, and no code here resets it once set.
     */
    private List<CompOffModel> compOffEntries = null;
    String r_date;
    /**
     * Parsed from r_date in onCreate; stays null when parsing fails, and is then passed to the
     * comp off request and to buildJsonData.
     */
    Date date;
    private EditText editCompOff;

    EditText mRemarks;
    Spinner day_status_spinner;
    Spinner taken_as_spinner;
    /**
     * Serves both as the comp off error dialog title and as one of the two short names treated as
     * comp off.
     */
    private static final String COMP_OFF = "Comp off";
    /**
     * Backing data for VisibleLeaveAdapter, replaced wholesale by onSuccess.
     */
    private ArrayList<ApiLeaveType> list = new ArrayList<>();
    /**
     * When true, the comp off field shows a hint and the dialog is a read-only list with disabled
     * rows; when false, tapping a row stores selectedCompOff.
     */
    private boolean CompOffMultipleEnable;
    /**
     * Defaults to -1 when the argument is absent; buildJsonData only sends EmployeeId when it is
     * positive.
     */
    int mEmployeeId;
    boolean ishr;
    boolean ismanager;
    Adapter compoffAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leaveService = new LeaveTypeService(getActivity());
        deviationService = new DeviationService(getActivity());
        context = getActivity();
        // Requires arguments holding a "date" string in DateTimeHelper.DATE_FORMAT; the same
        // string is shown unchanged on the date button.
        r_date = getArguments().getString("date");
        mEmployeeId = getArguments().getInt("EmployeeId",-1);
        try {
            date = DateTimeHelper.DATE_FORMAT.parse(r_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so leave types are requested again each time the fragment returns
        // to the foreground; requestCompleted only suppresses the loader.
        loadData();
    }

    /**
     * Fetches comp off days for the fragment's date, caches them and opens the picker once they
     * arrive, unless the fragment was detached by then.
     */
    private void loadCompoffData() {
        Date date = this.date;
        Common.startLoading(getContext());
        new LeaveRequestService(getActivity()).GetCompOffDays(date, new RequestListener<List<CompOffModel>>() {
            @Override
            public void onSuccess(String data, List<CompOffModel> value) {
                Common.closeConnection(getContext());
                // Nothing is left to show when the answer comes after the fragment was detached.
                if (getActivity() == null) {
                    return;
                }
                RegularizationFragment.this.compOffEntries = value;
                showCompOffDialog();
            }

            @Override
            public void onError(String message, int statusCode) {
                Common.closeConnection(getContext());
                // getString and the dialog need an attached fragment; a 403 still asks for the
                // passcode.
                if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN))) || (statusCode == 403)) {
                    Common.NewCookie(RegularizationFragment.this.context);
                } else if (getActivity() != null) {
                    DialogHelper.showDialog(getActivity(), COMP_OFF, message);
                }             }
        });
    }


    private void loadData() {
           // The loader is started only when the service call returns true and no earlier response
           // has arrived.
           if (leaveService.getVisibleLeaveTypes(this)) {
                // If call is completed, don't show progressbar again.
                if (this.requestCompleted) {
                    return;
                }
                Common.startLoading(getContext());
            }
    }

    @Override
    public void onSuccess(String data, List<ApiLeaveType> value) {
        // Marked first so a later resume does not start the loader for a response that already
        // came.
        requestCompleted = true;
        Common.closeConnection(getContext());
        // Clearing before copying replaces the entries, so repeated resumes never duplicate
        // spinner rows.
        list.clear();
        for(ApiLeaveType type : value){
            list.add(type);
        }
        leaveAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String message, int statusCode) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        // A forbidden message or a 403 goes to Common.NewCookie; any other error is shown in a
        // dialog without a title.
        if (message.equals(getString(R.string.REQUEST_FORBIDDEN)) || (statusCode == 403)) {
            Common.NewCookie(this.context);
        } else {
            DialogHelper.showDialog(getActivity(), null, message);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.regularization_fragment_layout, container, false);

        select_date = (DatePickerButton) view.findViewById(R.id.reg_date);
        select_date.setText(r_date);

        compOffContainer = (LinearLayout) view.findViewById(R.id.compensatory);

        editCompOff = (EditText) view.findViewById(R.id.comp_off_value);
        editCompOff.setClickable(true);
        // The flag is read only here, while the view is built; a later change does not restyle the
        // field.
        if (!CompOffMultipleEnable) {
            editCompOff.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0);
        } else {
            // If multiple comp off is enbled, show hint instead of calendar.
            editCompOff.setHint(getString(R.string.view_compoff));
        }
        // Together with the null key listener, this keeps the keyboard out so the field works only
        // as a button.
        editCompOff.setFocusableInTouchMode(false);
        editCompOff.setKeyListener(null);
        editCompOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // First click fetches from the server; later clicks reuse the cached entries
                // without a new request.
                if (compOffEntries != null) {
                    showCompOffDialog();
                } else {
                    loadCompoffData();
                }
            }
        });

        view.findViewById(R.id.buttonApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSave();
            }
        });


        view.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();

            }
        });

        mRemarks = (EditText) view.findViewById(R.id.editRemarks);

        // The list order fixes spinner positions: FIRST_HALF at 0, SECOND_HALF at 1, FULL_DAY at
        // 2, so the spinner starts on FIRST_HALF.
        List<LeaveDayTypeEnum> leaveDayTypeEnums = new ArrayList<>();
        leaveDayTypeEnums.add(LeaveDayTypeEnum.FIRST_HALF);
        leaveDayTypeEnums.add(LeaveDayTypeEnum.SECOND_HALF);
        leaveDayTypeEnums.add(LeaveDayTypeEnum.FULL_DAY);

        taken_as_spinner = (Spinner) view.findViewById(R.id.taken_as_value);
        TakenAsAdapter takenAsAdapter = new TakenAsAdapter(getActivity(), R.layout.regularization_day_status, inflater, leaveDayTypeEnums);
        takenAsAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        taken_as_spinner.setAdapter(takenAsAdapter);


        day_status_spinner = (Spinner) view.findViewById(R.id.regularization_daystatus_value);
        leaveAdapter = new VisibleLeaveAdapter(getActivity(), R.layout.regularization_day_status, inflater);
        leaveAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        day_status_spinner.setAdapter(leaveAdapter);

        day_status_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ApiLeaveType leaveType = (ApiLeaveType)  day_status_spinner.getSelectedItem();
                // Only the container's visibility follows the selection; a comp off picked earlier
                // stays in selectedCompOff after another status is chosen, and onSave still sends
                // its id.
                if (isSelectedCompOff(leaveType.getShortName())) {
                    compOffContainer.setVisibility(View.VISIBLE);
                } else {
                    compOffContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    /**
     * Matches either the code "COF" or the label "Comp off", ignoring case, so "cof" and "COMP
     * OFF" both count.
     */
    private boolean isSelectedCompOff(String shortName) {
        return (shortName.equalsIgnoreCase("COF") || shortName.equalsIgnoreCase(COMP_OFF));
    }

    private void onCancel() {
        closeFragment();
    }

    private void closeFragment() {
        // Leaves the screen through the activity's back handling; needs the fragment to still be
        // attached.
        getActivity().onBackPressed();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: day status, comp off (only
     * for a comp off status), taken as, then remarks; e.g. a comp off status with no comp off and
     * empty remarks shows only "Please select comp off."
     */
    private boolean validateForm() {

        ApiLeaveType leaveType = (ApiLeaveType) day_status_spinner.getSelectedItem();
        if (leaveType == null) {
            Util.showToast(getActivity(), "Please select day status.", Toast.LENGTH_SHORT);
            return false;
        }

        if (isSelectedCompOff(leaveType.getShortName())) {
            if (this.selectedCompOff == null) {
                Util.showToast(getActivity(), "Please select comp off.", Toast.LENGTH_SHORT);
                return false;
            }
        }

        LeaveDayTypeEnum takenAs = (LeaveDayTypeEnum)taken_as_spinner.getSelectedItem();
        if (takenAs == null) {
            Util.showToast(getActivity(), "Please select taken as.", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringUtil.isNullOrEmpty(mRemarks.getText().toString())) {
            Util.showToast(getActivity(), "Please enter reason.", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void onSave() {

        if (!validateForm()) return;

        ApiLeaveType leaveType = (ApiLeaveType) day_status_spinner.getSelectedItem();
        LeaveDayTypeEnum takenAs = (LeaveDayTypeEnum)taken_as_spinner.getSelectedItem();
        Date date = this.date;
        String remaks = mRemarks.getText().toString();
        // Null when no comp off was picked; org.json's put with a null value leaves the CompoffId
        // key out of the body.
        Integer compOffId = selectedCompOff == null ? null : selectedCompOff.getCompOffEntryId();
        // Level 1 by default, 2 for a manager, 3 for HR; a manager flag wins when both are true.
        int level=1;
        if(ismanager){
            level=2;
        } else if(ishr){
            level=3;
        }
        // The leave type's short name becomes DayStatus and the enum's key becomes TakenAs.
        JSONObject jsonData = buildJsonData(mEmployeeId, date, leaveType.getShortName(), takenAs.getKey(), remaks,
				compOffId);
        Common.startLoading(getContext());
        deviationService.ApplyDeviation(level, jsonData, new RequestListener<ApiRegularization>() {
            @Override
            public void onSuccess(String data, ApiRegularization value) {
                Common.closeConnection(getContext());
                // Nothing is left to show or close when the answer comes after the fragment was
                // detached.
                if (getActivity() == null) {
                    return;
                }
                Util.showToast(getActivity(), data, Toast.LENGTH_LONG);
                // The screen closes only on success; on error the form stays filled so the user
                // can retry.
                closeFragment();
            }

            @Override
            public void onError(String message, int statusCode) {
                Common.closeConnection(getContext());
                // getString and the toast need an attached fragment; a 403 still asks for the
                // passcode.
                if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN))) || (statusCode == 403)) {
                    Common.NewCookie(RegularizationFragment.this.context);
                } else if (getActivity() != null) {
                    Util.showToast(getActivity(), message, Toast.LENGTH_LONG);
                }
            }
        });

    }

    private JSONObject buildJsonData(int empId, Date date, String status, String takenAs, String reason, Integer compOffId) {
        JSONObject object = new JSONObject();
        try {
            // Skipped for the default -1 and any other non-positive id, so the body then carries
            // no EmployeeId.
            if(empId > 0)
                object.put("EmployeeId", empId);
            object.put("Date", DateTimeHelper.ISO_FORMAT_TYPE_2.format(date));
            // Always sent as an empty string.
            object.put("DisplayDate","");
            object.put("DayStatus", status);
            object.put("TakenAs", takenAs);
            object.put("Reason", reason);
            object.put("CompoffId", compOffId);
        } catch (JSONException e) {
            // On a JSONException the object is still returned, holding only the keys put before
            // the failure.
            CrystalLog.e(TAG, e.getMessage());
        }
        return object;
    }

    /**
     * Drops the toast when the fragment is no longer attached to an activity.
     */
    private void showToast(String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Util.showToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    private void showCompOffDialog() {
        // Relies on compOffEntries being set; an empty result gives a toast instead of a dialog
        // holding only a total row.
        if (this.compOffEntries.size() == 0) {
            showToast(getString(R.string.comp_off_over));
            return;
        }

        try {
            // Build dialog
            Adapter compOffDetailsAdapter = new Adapter(this.compOffEntries);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(getString(R.string.comp_off));

            // In multiple mode no click listener is set and the adapter disables every row, so the
            // dialog only displays balances.
            if (CompOffMultipleEnable) {
                // If multiple comp off enabled, just show list.
                alertDialog.setAdapter(compOffDetailsAdapter, null);
            } else {
                alertDialog.setAdapter(compOffDetailsAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int id) {
                        // The last row is the total, not a comp off entry.
                        if (id >= RegularizationFragment.this.compOffEntries.size()) {
                            return;
                        }
                        selectedCompOff = RegularizationFragment.this.compOffEntries.get(id);
                        // Stores the tapped entry for onSave and shows its start date in the
                        // field.
                        editCompOff.setText(DateTimeHelper.DateFormat.format(selectedCompOff.getCompOffStartDate()));
                    }
                });
            }
            alertDialog.setNegativeButton(getString(R.string.cancel), null);
            // Outside taps do not dismiss it; only Cancel or a row tap closes it.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is logged rather than allowed to
            // crash the screen.
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    /**
     * Dismisses any earlier dialog first so only one is kept, then shows an indeterminate,
     * cancelable one with the applying message.
     */
    private void showProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        this.progressDialog = ProgressDialog.show(getActivity(), null,
                getActivity().getResources().getString(R.string.applying_regularization), true, true);
    }

    /**
     * Safe to call repeatedly; clearing the field makes a second call do nothing.
     */
    private void hideProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Serves the fixed taken-as list; super receives no items, so getCount and getItem are
     * overridden to expose data.
     */
    private class TakenAsAdapter extends ArrayAdapter<LeaveDayTypeEnum> {
        private LayoutInflater inflater;
        List<LeaveDayTypeEnum> data;
        public TakenAsAdapter(@NonNull Context context, int resource, LayoutInflater inflater, List<LeaveDayTypeEnum> data) {
            super(context, resource);
            this.inflater = inflater;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public LeaveDayTypeEnum getItem(int position) {

            return  data.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is offered; otherwise the old row is refilled.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.regularization_day_status, parent, false);
            }
            LeaveDayTypeEnum leaveDayTypeEnum = getItem(position);
            ViewHolderMap holderMap = ViewHolderMap.getViewHolder(convertView);
            holderMap.getTextView(R.id.day_status_list).setText(leaveDayTypeEnum.getToString());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, since the list has no ids of its own.
            return position;
        }
    }

    /**
     * Like TakenAsAdapter, keeps ArrayAdapter's own storage empty and reads the fragment's list,
     * showing each type's description.
     */
    private class VisibleLeaveAdapter extends ArrayAdapter<ApiLeaveType> {
        private LayoutInflater inflater;

        public VisibleLeaveAdapter(@NonNull Context context, int resource, LayoutInflater inflater) {
            super(context, resource);
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ApiLeaveType getItem(int position) {

            return list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.regularization_day_status, parent, false);
            }
            ApiLeaveType item = getItem(position);
            ViewHolderMap holderMap = ViewHolderMap.getViewHolder(convertView);
            holderMap.getTextView(R.id.day_status_list).setText(item.getDescription());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * Lists comp off entries followed by one extra row holding the sum of their balances.
     */
    public class  Adapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<CompOffModel> compOff;
        /**
         * Summed once in the constructor; e.g. balances 1.0 and 0.5 give 1.5, and later changes to
         * the list are not reflected.
         */
        private double total;

        public Adapter(List<CompOffModel> values) {
            this.compOff = values;
            this.inflater = LayoutInflater.from(getActivity());
            this.total = 0;
            for (CompOffModel entry : values) {
                this.total += entry.getCompOffBalance();
            }
        }

        @Override
        public int getCount() {
            // The extra row is the total; an empty list would still give 1, but showCompOffDialog
            // returns before that.
            return this.compOff.size() + 1;
        }

        @Override
        public CompOffModel getItem(int position) {
            // Any position at or past the entry count, i.e. the last one, maps to null, which the
            // other methods read as the total row.
            if (position < this.compOff.size()) {
                // Show compoff date.
                return this.compOff.get(position);
            } else {
                // Last row shows the total.
                return null;
            }
        }

        @Override
        public boolean isEnabled(int position) {
            // Applies to every row, total included; in single mode the total is tappable too,
            // which is why the dialog's click listener ignores its index.
            return !CompOffMultipleEnable;
        }

        @Override
        public int getItemViewType(int position) {
            // Giving the total its own view type keeps a recycled total row, with its bold text,
            // from being reused for an entry.
            return this.getItem(position) == null ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two values getItemViewType returns.
            return 2; // Two items >>> 0 => compOffList Regular one. 1 => total item.
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.compoff_list_item, parent, false);
            }

            CompOffModel entry = this.getItem(position);
            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(contentView);

            if (entry != null) {
                // Shows the entry's start and expiry dates as a range, e.g. "start - expiry", with
                // DATE_FORMAT.
                viewHolder.getTextView(R.id.textCompStrtDate)
                        .setText(DateTimeHelper.DATE_FORMAT.format(entry.getCompOffStartDate()) + " - " + DateTimeHelper.DATE_FORMAT.format(entry.getExpiryDate()));
                viewHolder.getTextView(R.id.textCompDays).setText("" + entry.getCompOffBalance());
            } else {
                // This is total
                viewHolder.getTextView(R.id.textCompStrtDate).setText(getString(R.string.total));
                // Concatenating a double prints its decimal form, e.g. a total of 2 shows as
                // "2.0".
                viewHolder.getTextView(R.id.textCompDays).setText("" + this.total);

                // Bold is set only here and never reset, which is safe because this row type is
                // recycled only for other total rows.
                viewHolder.getTextView(R.id.textCompStrtDate).setTypeface(Typeface.DEFAULT_BOLD);
                viewHolder.getTextView(R.id.textCompDays).setTypeface(Typeface.DEFAULT_BOLD);
            }
            return contentView;
        }
    }
}
