/*
 * Shows the tickets raised by a manager's subordinates and lets the manager answer them with
 * remarks. Loading is request/callback: `loadSubordinateTicketsDataFromServer` posts to the
 * subordinate-tickets endpoint, and `processFinish` parses the reply, turns each model into a
 * `DisplayData` and refills `displayDataList`. That list is the same instance the
 * `TicketApprovalAdapter` holds, so it is changed in place and then `notifyAdapter` refreshes the
 * adapter. Severity options load separately and go straight to the adapter. An answer goes through
 * `sendRemarks`, which requires non-empty text before `saveForm` submits it and leaves the screen
 * on success.
 */
package com.crystal.wallethr.ticketing.ui.adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.Model.TicketRequest;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.ticketing.beans.ApiSeverityModel;
import com.crystal.wallethr.ticketing.beans.ApiSubordinateTicketModel;
import com.crystal.wallethr.ticketing.web.ManagerApprovalWebService;
import com.crystal.wallethr.ticketing.web.SettingsWebService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class TicketApproval extends BaseFragment implements URLConnectionListener {

    private static final String TAG = "TicketApproval";
    public List<ApiSeverityModel> mAllSeverity;
    SearchView searchView;
    Menu menu_option;
    RecyclerView rv_approval_list;
    /**
     * Shared by reference with `approvalAdapter`; it is always cleared and refilled rather than
     * reassigned, so the adapter keeps seeing it.
     */
    List<DisplayData> displayDataList;
    TicketApprovalAdapter approvalAdapter;
    String  searchText;
    TextView empty_view;
    boolean sort_date = true;
    /**
     * Holds the open remarks dialog so the replacement send handler can dismiss it.
     */
    AlertDialog dialog;


    LinearLayoutManager linearLayoutManager;

    SwipeRefreshLayout swipeToRefresh;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public  TicketApproval(){

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticket_approval_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in the hosting activity's layout, not in this fragment's view.
        empty_view = (TextView) getActivity().findViewById(R.id.empty_view);

        // Created before the adapter because the adapter is handed this exact list instance.
        displayDataList = new ArrayList<>();
        mAllSeverity = new ArrayList<>();

        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        rv_approval_list = (RecyclerView) view.findViewById(R.id.rv_approval);
        approvalAdapter = new TicketApprovalAdapter(displayDataList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_approval_list.setLayoutManager(linearLayoutManager);
        rv_approval_list.setItemAnimator(new DefaultItemAnimator());
        rv_approval_list.setAdapter(approvalAdapter);

        // Pull-to-refresh reloads only when the ticketing permission check passes; the spinner is
        // switched off at once in either case, not when `processFinish` receives the data.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                boolean isPermissionAllow = RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.TICKETING_ALL_MESSAGES);
                if (isPermissionAllow) {
                    // Clearing first removes stale rows while the new request is in flight.
                    displayDataList.clear();
                    notifyAdapter();
                    loadSubordinateTicketsDataFromServer("");
                }
                swipeToRefresh.setRefreshing(false);
            }
        });

        // The first load uses an empty search string; severities are fetched independently
        // alongside it.
        loadSubordinateTicketsDataFromServer("");


        loadSeverity();
    }

    /**
     * Sends today's date in ISO format as the sync date plus the search text, serialised as JSON.
     * The reply is matched in `processFinish` by this same path, so both strings must stay
     * identical.
     */
    private void loadSubordinateTicketsDataFromServer(String check) {
        Date todayDate = DateTimeHelper.getTodayDate();

        TicketRequest ticketRequest = new TicketRequest();
        ticketRequest.setSyncDate(DateTimeHelper.ISO_FORMAT.format(todayDate));
        ticketRequest.setSearch(check);

        Gson gson = new Gson();
        String reqData = gson.toJson(ticketRequest);
        Common.postConnectionDirectDataFrag(this, "/Modules/HelpDesk/ApiTicket/GetSubordinatesTicket", reqData, true);
    }


    /**
     * Copies the model's display fields into a wrapper and also keeps the model itself, so
     * attachments and raw fields such as status stay reachable from a row.
     */
    public DisplayData getData(ApiSubordinateTicketModel model){
        return   new TicketApproval.DisplayData(model.getAssociateName(), model.getCategoryName(),
                model.getSubCategoryName(), model.getTicketNumber(),
                model.getRequestDate(),  model.getRequireBy(),  model.getSeverityName(), model.getNotes(),
                model.getTicketId(), model.getSeverityId(), model);
    }
    private void notifyAdapter() {
        approvalAdapter.notifyFilter(displayDataList);
    }


    /**
     * An inner, non-static class, so every instance holds a reference to this fragment. Ordering
     * is by request date only.
     */
    public class DisplayData implements Comparable<DisplayData> {
        String associateName;

        public ApiSubordinateTicketModel data;
        Date requestDate;
        Date requireBy;
        String category;
        String subcategory;
        String ticketNumber;
        String severityName;
        String notes;
        UUID ticketId;
        public Integer severityId;
        List<Attachment> attachmentList;


        public DisplayData(String associateName, String category, String subcategory, String ticketNumber, Date requestDate, Date requireBy, String severity_name, String notes, UUID ticketId, Integer severityId, ApiSubordinateTicketModel data) {
            this.associateName = associateName;
            this.category = category;
            this.subcategory = subcategory;
            this.requestDate = requestDate;
            this.ticketNumber = ticketNumber;
            this.severityName = severity_name;
            this.notes = notes;
            this.ticketId = ticketId;
            this.severityId = severityId;
            this.data = data;
            this.requireBy = requireBy;
            // Attachments come straight from the model, so a null model fails here.
            attachmentList = data.getAttachments();

        }

        public List<Attachment> getAttachmentList(){
            return  attachmentList;
        }

        public String getAssociateName() {
            return associateName;
        }

        public Date getRequestDate() {
            return requestDate;
        }
        public void setRequestDate(Date requestDate) {
            this.requestDate = requestDate;
        }
        public Date getRequireBy() {
            return requireBy;
        }

        public String getCategory() {
            return category;
        }

        public String getSubcategory() {
            return subcategory;
        }

        public String getTicketNumber() {
            return ticketNumber;
        }

        public String getSeverityName() {
            return severityName;
        }

        public String getNotes() {
            return notes;
        }

        public UUID getTicketID() {
            return ticketId;
        }
        public Integer getSeverityID(){return severityId;}

        @Override
        public int compareTo(DisplayData displayData) {
            // Ascending by request date, e.g. a ticket requested on the 2nd sorts before one from
            // the 5th; both dates must be non-null.
            return getRequestDate().compareTo(displayData.getRequestDate());
        }
    }


    /**
     * Shows a loading indicator, then submits the manager's response type, severity and remarks
     * for the ticket.
     */
    public void saveForm(int tPosition, UUID ticketId, String responseType, int severityID,String remarks) {
        Common.startLoading(getContext());
        ManagerApprovalWebService managerApprovalWebService = new ManagerApprovalWebService(getActivity());
        managerApprovalWebService.getManagerApproval(ticketId,responseType,severityID,remarks,new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {

            @Override
            public void onSuccess(String message, SyncResponse result) {
                // The callback can arrive after the fragment is detached; without this guard the
                // toast and back navigation would use a null activity.
                if(getActivity() == null) {
                    return;
                }
                Common.closeConnection(getActivity());
                Util.showToast(getActivity(),message, Toast.LENGTH_LONG);
                // On success the screen is left via back navigation rather than by reloading the
                // list.
                getActivity().onBackPressed();
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                // A 403 code, or a message equal to the forbidden-request string, triggers the
                // cookie renewal path; any other error just closes the connection indicator.
                if ((getContext() != null && getContext().getString(R.string.REQUEST_FORBIDDEN).equals(errorMessage)) || errorCode == 403)
                    Common.NewCookie(getContext());
                else
                    Common.closeConnection(getActivity());
            }
        }));

    }

    /**
     * Builds the remarks dialog from `ticketing_remarks` and returns true whether or not building
     * it succeeded.
     */
    public boolean sendRemarks(int position,UUID ticketId,String ticketType, int severityID, String newStatusForPOS) {
        AlertDialog.Builder builder = null;
        EditText message;

        try {
            builder = new AlertDialog.Builder(getActivity());
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.ticketing_remarks, null, false);
            message = (EditText) root.findViewById(R.id.edSendLogMessage);
            builder.setView(root);
            builder.setTitle(getContext().getResources().getString(R.string.reject_remarks));
            builder.setNegativeButton(getContext().getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Helper.hideKeyboard(root, getContext());
                        }
                    });
            builder.setPositiveButton( getContext().getResources().getString(R.string.button_send),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.setCancelable(false);
            // `show()` must run before `getButton`, because an `AlertDialog`'s buttons exist only
            // once it is shown.
            dialog = builder.show();
            dialog.setCanceledOnTouchOutside(false);
            // Replaces the default positive handler so the dialog stays open when the remarks are empty
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The text is trimmed, so whitespace-only input such as "  " counts as empty
                    // and triggers the toast instead of a submit.
                    String responsemessage = message.getText().toString().trim();
                    if (!StringUtil.isNullOrEmpty(responsemessage)) {
                        // `ticketType` is forwarded as the response type for `saveForm`.
                        saveForm(position,ticketId,ticketType,severityID,responsemessage);
                        Helper.hideKeyboard(v, getContext());
                        dialog.dismiss();
                    } else {
                        Util.showToast(getActivity(), getContext().getResources().getString(R.string.empty_remarks),Toast.LENGTH_SHORT);
                    }

                }
            });
        } catch (Exception ex) {
            // Failures while building or showing the dialog are only logged; the caller still
            // receives true.
            CrystalLog.e(TAG, "Alert Dialog failed", ex);
            return  true;
        }
        return true;
    }

    /**
     * Fetches the severity list and passes it directly to the adapter; `mAllSeverity` is not
     * filled here.
     */
    private void loadSeverity() {
        SettingsWebService allSeverityWebService = new SettingsWebService(getActivity());
        allSeverityWebService.getSeverity(new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse result) {
                // The connection indicator is closed before the detached-fragment check, so it
                // closes even when the result is then discarded.
                Common.closeConnection(getActivity());
                if(getActivity() == null) {
                    return;
                }
                // Assumes the response payload is a list of `ApiSeverityModel`; any other payload
                // type fails at this cast.
                ArrayList<ApiSeverityModel> AllSeverity = (ArrayList<ApiSeverityModel>) result.getData();
                approvalAdapter.updateSeverity(AllSeverity);
            }
            @Override
            public void onError(String errorMessage, int errorCode) {
                if ((getContext() != null && getContext().getString(R.string.REQUEST_FORBIDDEN).equals(errorMessage)) || errorCode == 403)
                    Common.NewCookie(getContext());
                else
                    Common.closeConnection(getContext());
            }
        }));
    }

    @Override
    public void processFinish(String url, int responseCode, String response) {
        Log.d(TAG, "processFinish ->" + url + " -> " +responseCode + " -> "+ response  );

        // Only HTTP 200 responses for the subordinate-tickets path are handled; anything else
        // leaves the current rows unchanged.
        if(responseCode == HttpURLConnection.HTTP_OK ) {
            if(url.contains("/Modules/HelpDesk/ApiTicket/GetSubordinatesTicket")) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // `optString` yields an empty string when the `data` key is missing. Gson then
                    // returns null for the list, the loop throws, and the catch leaves the already
                    // cleared list empty.
                    String data = jsonObject.optString("data");

                    Gson gson = new Gson();
                    List<ApiSubordinateTicketModel> subordinatesTickets = gson.fromJson(data, new TypeToken<List<ApiSubordinateTicketModel>>(){}.getType());

                    // Cleared just before refilling so repeated loads never duplicate rows.
                    displayDataList.clear();

                    for(ApiSubordinateTicketModel data1 : subordinatesTickets) {
                        displayDataList.add(getData(data1));
                    }

                    notifyAdapter();
                }
                catch (Exception ex) {
                    CrystalLog.e(TAG, "Failed to parse subordinate tickets", ex);
                    // The adapter is notified even on failure so it reflects whatever the shared
                    // list now holds.
                    notifyAdapter();
                }
            }
        }
    }
}
