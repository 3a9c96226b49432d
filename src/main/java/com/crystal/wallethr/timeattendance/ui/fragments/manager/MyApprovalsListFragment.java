/*
 * Shows one category of pending approvals, chosen by the APPROVAL_ID argument, as a list of cards,
 * and lets a manager approve, forward or reject each one. Each resume or refresh first runs a
 * ManualSync of the sync tasks that category needs. When it completes, showData loads event
 * entries from the web service and every other category from local data through
 * service.getApprovalData, and loadList hands the rows to a new ListAdapter. The adapter picks a
 * view holder per item type, and each holder's buttons call onApproval, onApproval1 or onReject,
 * which update the item, submit it through the matching service and remove the card from the
 * shared dashboardCardList. Excess-time approvals from onApproval are posted as JSON by the
 * DumpSend background task, and the event form behind a card is fetched through processFinish and
 * shown in a dialog with its attachments.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PdfViewerActivity;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.ApiSubApprovalEventEntry;
import com.crystal.wallethr.timeattendance.beans.ApiValidationGrouping;
import com.crystal.wallethr.timeattendance.beans.DayTypeEnum;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiBlocks;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiConversion;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiExcessTime;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiExcessTimeApproval;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiRegularizationApproval;
import com.crystal.wallethr.timeattendance.fieldpunch.ApiSubFieldPunchApproval;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceExcessTimeService;
import com.crystal.wallethr.timeattendance.service.AttendanceMyApprovalService;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;
import com.crystal.wallethr.timeattendance.web.AttendanceEventEntryWebService;
import com.crystal.wallethr.util.BaseFragment;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements URLConnectionListener so that Common.getConnectionDirectDataFrag, when an event card
 * calls it with this fragment, delivers the event form response to processFinish.
 */
public class MyApprovalsListFragment extends BaseFragment implements URLConnectionListener {

    private static final String TAG = "MyApprovalsListFragment";
    /**
     * Static, so every instance of this fragment shares it, and whichever instance ran onCreate
     * last replaces it. showData reads non-event approval rows through it.
     */
    static AttendanceMyApprovalService service;
    private AttendanceRequestService requestService;
    private AttendanceTimeLogService logService;
    private AttendanceRegularizationService regularizationService;
    private AttendanceExcessTimeService excessTimeService;
    private AttendanceDataService attendanceDataService;
    private AttendanceEventService attendanceEventService;
    private LoginService loginService;
    /**
     * Category ids compared with approvalId. getAllApprovals matches Events, Field Punch,
     * Regularization and ExcessTime case-insensitively to choose sync tasks. GeoPunch and
     * ExcessTime are also passed as the type label to onApproval and onReject, and ids such as
     * Shift add no category-specific sync task.
     */
    public static final String APPROVAL_EVENTS = "Events";
    public static final String APPROVAL_EXCESSTIME = "ExcessTime";
    public static final String APPROVAL_REGULARIZATION = "Regularization";
    public static final String APPROVAL_FIELDPUNCH = "Field Punch";
    public static final String APPROVAL_GEOPUNCH = "GeoPunch";
    public static final String APPROVAL_EVENTCHANGE = "Event Change";
    public static final String APPROVAL_Shift = "Shift";

    RecyclerView menuRecyclerView;

    ProgressBar progressBar;

    /**
     * Category shown by this fragment, read from the APPROVAL_ID argument in both onCreate and
     * onResume. It also becomes the action bar title and selects both the sync tasks and the data
     * source.
     */
    public String approvalId;
    TextView empty_view;

    String DataId;
    String FileName;
    String FormId;

    /**
     * Rows on screen. loadList clears and refills this same list object, the adapter keeps a
     * reference to it, and the approve and reject handlers remove rows from it by position, so all
     * three work on one shared list.
     */
    public List<AbstractDashboardCard> dashboardCardList;

    /**
     * Builds the fragment with the category stored under the APPROVAL_ID key, which onCreate and
     * onResume read back. Example: create(APPROVAL_FIELDPUNCH) yields a fragment titled Field
     * Punch that syncs field punch approvals.
     */
    public static MyApprovalsListFragment create(String approvalId) {
        MyApprovalsListFragment fragment = new MyApprovalsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("APPROVAL_ID", approvalId);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Reads the category and creates the services that getAllApprovals and showData depend on.
     * These must exist before onResume runs the first sync.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            approvalId = getArguments().getString("APPROVAL_ID");
        }
        // The cast requires the host to be an AppCompatActivity with a support action bar. The
        // title is the raw category id, so a missing argument leaves approvalId null here.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(approvalId);
        dashboardCardList = new ArrayList<>();

        // Each service is built on the host activity's context. The adapter and the handlers also
        // create short-lived service instances of their own for each call.
        service = new AttendanceMyApprovalService(getActivity());
        requestService = new AttendanceRequestService(getActivity());
        logService = new AttendanceTimeLogService(getActivity());
        regularizationService = new AttendanceRegularizationService(getActivity());
        excessTimeService = new AttendanceExcessTimeService(getActivity());
        attendanceDataService = new AttendanceDataService(getActivity());
        attendanceEventService = new AttendanceEventService(getActivity());

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the RecyclerView comes from this fragment's layout. The empty-state view is looked
        // up separately in onViewCreated.
        View view = inflater.inflate(R.layout.activity_menu_list, container, false);
        menuRecyclerView = view.findViewById(R.id.menuRV);
        return view;

    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Found through the activity rather than the fragment's own view, so the host layout must
        // contain R.id.empty_view for loadList to toggle it.
        empty_view = getActivity().findViewById(R.id.empty_view);
    }
    /**
     * Reads the category again and starts a full sync on every resume, so returning from the
     * attachment viewer or a map app reloads the list from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            approvalId = getArguments().getString("APPROVAL_ID");
        }
        getAllApprovals();
    }
    /**
     * Home goes through the activity's back handling, and the refresh action reruns the sync. The
     * superclass result is returned in both cases, not true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (itemId == R.id.action_refresh) {
            getAllApprovals();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the loading indicator, builds a ManualSync whose callbacks route to onSyncCompleted
     * or onSyncFailed, collects the sync tasks for the current category and starts them. Nothing
     * is shown until one of the callbacks fires.
     */
    private void getAllApprovals() {
        Common.startLoading(getContext());
        ManualSync sync = new ManualSync(getActivity()) {

            // Both callbacks call Common.closeConnection, the counterpart of startLoading above,
            // before delegating, so loading ends whether the sync succeeds or fails.
            @Override
            protected void syncFailed() {
                Common.closeConnection(MyApprovalsListFragment.this.getContext());
                MyApprovalsListFragment.this.onSyncFailed();
            }

            @Override
            protected void syncCompleted() {
                Common.closeConnection(MyApprovalsListFragment.this.getContext());
                MyApprovalsListFragment.this.onSyncCompleted();
            }
        };

        List<SyncTask> tasks = new ArrayList<>();

        // The event type sync is added for every category, including an empty one. Card labels and
        // dialog titles later look up event types and categories by id through
        // AttendanceEventService.
        tasks.add(attendanceEventService.getEventTypeSyncHelper().getSyncTask(getActivity(), sync, false));
        // Category-specific tasks are appended by case-insensitive match. Example: approvalId
        // regularization adds the validation grouping task and the regularization approval task,
        // three tasks in total. A null, empty or unmatched id such as Shift runs only the event
        // type task.
        if (!StringUtil.isNullOrEmpty(approvalId)) {
            if(approvalId.equalsIgnoreCase(APPROVAL_EVENTS)) {
                tasks.add(requestService.getApprovalSyncHelper().getSyncTask(getActivity(), sync, false));
            }
            if(approvalId.equalsIgnoreCase(APPROVAL_FIELDPUNCH)) {
                tasks.add(logService.getSubFieldPunchSyncHelper().getSyncTask(getActivity(), sync, false));
            }
            if(approvalId.equalsIgnoreCase(APPROVAL_REGULARIZATION))
            {
                tasks.add(attendanceDataService.getValidationGroupingSyncHelper().getSyncTask(getActivity(), sync, false));
                tasks.add(regularizationService.getApprovalSyncHelper().getSyncTask(getActivity(), sync, false));
            }
            if(approvalId.equalsIgnoreCase(APPROVAL_EXCESSTIME))
            {
                tasks.add(excessTimeService.getApprovalSyncHelper().getSyncTask(getActivity(), sync, false));
            }
        }

        // The list is rebuilt only from the sync callbacks, never directly here.
        sync.start(tasks);
    }

    /**
     * Loads the list only once the sync reports completion, so showData reads local rows after the
     * tasks have run.
     */
    private void onSyncCompleted() {
        Common.closeConnection(getContext());

        showData();
    }

    /**
     * On failure the current list stays as it is, and only a toast is shown.
     */
    private void onSyncFailed() {
        Common.closeConnection(getContext());
        showToast(getActivity(), getString(R.string.unable_to_refresh));
    }

    /**
     * Chooses the data source by category. Event entries come straight from
     * AttendanceEventEntryWebService, and every other category comes from local rows through
     * service.getApprovalData.
     */
    private void showData() {
        Common.closeConnection(getContext());
        // This check is case-sensitive, unlike the ones in getAllApprovals, so only the exact text
        // Events takes the web branch. Example: events in lower case reads local data instead.
        if(approvalId.equals(APPROVAL_EVENTS)){

            AttendanceEventEntryWebService eventEntryWebService = new AttendanceEventEntryWebService(getContext());
            // The listener is wrapped in RequestCompletedListenerWrapper with the fragment's
            // context before the request is sent.
            eventEntryWebService.GetSubApprovalEntries(new RequestCompletedListenerWrapper<>(getContext(), new RequestListener<SyncResponse>() {
                @Override
                public void onSuccess(String requestURL, SyncResponse obj) {

                    // The response payload is cast unchecked to a list of cards. getItemViewType
                    // then decides each element's holder by its runtime class.
                    loadList((List<AbstractDashboardCard>) obj.getData());
                }
                @Override
                public void onError(String errorMessage, int errorCode) {
                    // 503 opens the maintenance screen. 403, or the forbidden message, renews the
                    // session cookie through Common.NewCookie. Other errors leave the list as it was.
                    if(errorCode == 503) {
                        Intent nx = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                        startActivity(nx);
                    }
                    if((isAdded() && getString(R.string.REQUEST_FORBIDDEN).equals(errorMessage)) || errorCode == 403) {
                        Common.NewCookie(getContext());
                    }
                }
            }));

        }else {
            // Reads the stored rows for this category from the local data the sync just refreshed.
            loadList(service.getApprovalData(approvalId));
        }
    }

    /**
     * Replaces the contents of the shared list rather than the list itself, so every reference the
     * adapter and handlers hold sees the current rows.
     */
    private void loadList(List<AbstractDashboardCard> listItems) {
        dashboardCardList.clear();
        dashboardCardList.addAll(listItems);
        // An empty result shows the empty-state view, and any rows hide it again, so a refresh
        // that brings items back clears the message.
        if(listItems.size()== 0){
            empty_view.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.GONE);
        }
        // A new adapter and layout manager are set on every load. setData runs before setAdapter
        // because getItemCount reads mDataList, which is still null until setData is called.
        ListAdapter listAdapter = new ListAdapter(getActivity());
        listAdapter.setData(dashboardCardList);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuRecyclerView.setAdapter(listAdapter);
    }

    /**
     * Asks for a rejection reason in a dialog titled with type, then updates and submits the item
     * with the given status and removes its card at position from remove. Nothing is submitted
     * until a non-blank reason is entered.
     */
    public void onReject(final int position, final Object object, final EventRequestStatusEnum status,
                         final String type, final List<AbstractDashboardCard> remove,
                         final ListAdapter notifyData) {
        try {

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            final Context mContext = getActivity();

            builder.setTitle(type);


            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View remarkView = inflater.inflate(R.layout.approval_reject_reason_popup, null, false);
            final EditText remarks = remarkView.findViewById(R.id.editRejectReason);
            builder.setView(remarkView);

            // Cancel closes the dialog with no change. The positive button gets an empty
            // DialogInterface listener here. The handler that does the work is set on the button
            // itself after show, so a click with a blank reason does not close the dialog.
            builder.setNegativeButton("Cancel", null);
            builder.setPositiveButton("Reject " + type, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // Back presses and outside touches cannot close the dialog, so it ends only through
            // Cancel or a successful rejection.
            builder.setCancelable(false);

            // getButton returns the positive button only once the dialog is shown, so show must
            // come before that button's listener is attached.
            final AlertDialog alert = builder.show();
            alert.setCanceledOnTouchOutside(false);

            alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String rejectRemarks = remarks.getText().toString();
                    // The reason is trimmed only for this check and is sent as typed. Example:
                    // three spaces count as blank and show the rejection_reason toast, while a
                    // reason with spaces around the word late is submitted with its spaces.
                    if (rejectRemarks.trim().length() > 0) {

                        // Each item type has its own setters for status and remarks, so the reason
                        // is written into the matching fields before the matching service submits
                        // the item.
                        if (object instanceof ApiSubApprovalEventEntry) {
                            ApiSubApprovalEventEntry subApprovalEventEntry = (ApiSubApprovalEventEntry) object;
                            subApprovalEventEntry.setStatus(status.getStatus());
                            subApprovalEventEntry.setRemarks(rejectRemarks);
                            // The event entry is stored locally first and then sent with
                            // RequestApproval, which also receives the status and the reason
                            // directly.
                            new AttendanceRequestService(mContext).updateEventRequest(subApprovalEventEntry);
                            new AttendanceRequestService(mContext).RequestApproval((ApiSubApprovalEventEntry) object, status, rejectRemarks);

                        } else if (object instanceof ApiSubFieldPunchApproval) {
                            ApiSubFieldPunchApproval subFieldPunchApproval = (ApiSubFieldPunchApproval) object;
                            subFieldPunchApproval.setStatus(status.getStatus());
                            subFieldPunchApproval.setApprovalRemarks(rejectRemarks);

                            // Field punch rejections submit through the time log service and then
                            // clear the device notification keyed by SUB_GEOPUNCH_APPROVAL and the
                            // item's id.
                            new AttendanceTimeLogService(mContext).updateSubFieldPunchApprovalAndSubmit(subFieldPunchApproval, status);
                            removeNotification(NotificationHelper.SUB_GEOPUNCH_APPROVAL, subFieldPunchApproval.get_id());

                        } else if (object instanceof ApiRegularizationApproval) {
                            ApiRegularizationApproval subApproval = (ApiRegularizationApproval) object;
                            subApproval.setStatus(status.getStatus());
                            // Regularization rejection sets the status, the status name, the
                            // rejected flag and the reject remarks together before submitting.
                            subApproval.setStatusName("Rejected");
                            subApproval.setRejected(true);
                            subApproval.setRemarks(rejectRemarks);
                            new AttendanceRegularizationService(mContext).updateRegularizationApprovalAndSubmit(subApproval, status);

                        } else if (object instanceof ApiExcessTimeApproval) {
                            ApiExcessTimeApproval subApproval = (ApiExcessTimeApproval) object;
                            subApproval.setStatus(status.getStatus());
                            subApproval.setStatusName("Rejected");
                            subApproval.setRejectRemarks(rejectRemarks);
                            // Excess-time rejections go through AttendanceExcessTimeService here,
                            // not through the DumpSend post that onApproval uses for approvals.
                            new AttendanceExcessTimeService(mContext).updateExcessTimeApprovalAndSubmit(subApproval, status);
                        }

                        // getActivity returns null once the fragment is detached, and the toast is
                        // skipped in that case.
                        if (mContext != null) {
                            Util.showToast(mContext, getString(R.string.request_rejected), Toast.LENGTH_SHORT);
                        }

                        // position is the index captured when the card was bound.
                        // notifyDataSetChanged rebinds every visible card, so later clicks capture
                        // the shifted indexes.
                        remove.remove(position);
                        notifyData.notifyDataSetChanged();
                        alert.dismiss();

                    } else {
                        if (mContext != null) {
                            Util.showToast(mContext, getString(R.string.rejection_reason), Toast.LENGTH_SHORT);
                        }
                    }

                }
            });


        } catch (Exception e) {
            // Failures while building or showing the dialog are logged, and the card stays in the
            // list.
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }


    /**
     * Approves, forwards or cancels one item without asking for input, and type is used only in
     * the toast text. The item's stored status becomes CANCELLED for CANCELLED, and APPROVED for
     * both APPROVED and FORWARDED, while the submit call receives the original status value.
     */
    public void onApproval(View parent, int id, Object object, EventRequestStatusEnum status, String type,
                           List<AbstractDashboardCard> remove, ListAdapter notifyData) {

        if (object instanceof ApiSubApprovalEventEntry) {
            ApiSubApprovalEventEntry subApproval = (ApiSubApprovalEventEntry) object;

            // Any other status, such as REJECTED, leaves the item's own status field unchanged.
            if (status == EventRequestStatusEnum.CANCELLED)
            {
                subApproval.setStatus(EventRequestStatusEnum.CANCELLED.getStatus());
            } else if (status == EventRequestStatusEnum.FORWARDED || status == EventRequestStatusEnum.APPROVED) {
                subApproval.setStatus(EventRequestStatusEnum.APPROVED.getStatus());
            }

            // As in onReject, the entry is saved locally before RequestApproval sends it, here
            // with an empty remark.
            new AttendanceRequestService(getActivity()).updateEventRequest(subApproval);
            new AttendanceRequestService(getActivity()).RequestApproval((ApiSubApprovalEventEntry) object, status, "");
        } else if (object instanceof ApiSubFieldPunchApproval) {
            ApiSubFieldPunchApproval subFieldPunchApproval = (ApiSubFieldPunchApproval) object;

            if (status == EventRequestStatusEnum.CANCELLED) {
                subFieldPunchApproval.setStatus(EventRequestStatusEnum.CANCELLED.getStatus());
            } else if (status == EventRequestStatusEnum.APPROVED || status == EventRequestStatusEnum.FORWARDED) {
                subFieldPunchApproval.setStatus(EventRequestStatusEnum.APPROVED.getStatus());
            }

            new AttendanceTimeLogService(getActivity()).updateSubFieldPunchApprovalAndSubmit(subFieldPunchApproval, status);
            removeNotification(NotificationHelper.SUB_GEOPUNCH_APPROVAL, subFieldPunchApproval.get_id());

        } else if (object instanceof ApiRegularizationApproval) {
            ApiRegularizationApproval subApproval = (ApiRegularizationApproval) object;
            if (status == EventRequestStatusEnum.CANCELLED) {
                subApproval.setStatus(EventRequestStatusEnum.CANCELLED.getStatus());
            } else if (status == EventRequestStatusEnum.APPROVED || status == EventRequestStatusEnum.FORWARDED) {
                subApproval.setStatus(EventRequestStatusEnum.APPROVED.getStatus());
            }
            new AttendanceRegularizationService(getActivity()).updateRegularizationApprovalAndSubmit(subApproval, status);
            removeNotification(NotificationHelper.SUB_REGULARIZATION_APPROVAL, subApproval.get_id());

        } else if (object instanceof ApiExcessTimeApproval) {
            ApiExcessTimeApproval subApproval = (ApiExcessTimeApproval) object;

            if (status == EventRequestStatusEnum.CANCELLED) {
                subApproval.setStatus(EventRequestStatusEnum.CANCELLED.getStatus());
            } else if (status == EventRequestStatusEnum.APPROVED || status == EventRequestStatusEnum.FORWARDED) {
                subApproval.setStatus(EventRequestStatusEnum.APPROVED.getStatus());
            }

            // Requires at least one block holding at least one excess-time row. The first row's
            // request remarks go out as the RejectRemarks field. Example: a first block with rows
            // A and B sends A's request remarks.
            ApiBlocks apiBlocks = subApproval.getBlockData().get(0);
            List<ApiExcessTime> apiExcessTimes = apiBlocks.getExcessTime();
            String rejectRemarks = apiExcessTimes.get(0).getRequestRemarks();

            // Excess time is submitted by ExcessTimeApproval, which posts JSON in the background
            // and updates the local row without waiting for the reply.
            ExcessTimeApproval(subApproval, status,rejectRemarks);
            removeNotification(NotificationHelper.SUB_EXCESSTIME_APPROVAL, subApproval.get_id());

        }

        // A CANCELLED status shows no toast here. Example: type GeoPunch with FORWARDED shows
        // GeoPunch, a space and the forward string.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (status == EventRequestStatusEnum.FORWARDED) {
                Util.showToast(activity, type + " " + getString(R.string.forward), Toast.LENGTH_SHORT);
            } else if (status == EventRequestStatusEnum.APPROVED) {
                Util.showToast(activity, type + " " + getString(R.string.approved_label), Toast.LENGTH_SHORT);
            }
        }

        // id is the adapter position of the card. Removing it from the shared list and notifying
        // hides the card at once, before any server reply.
        remove.remove(id);
        notifyData.notifyDataSetChanged();

    }

    /**
     * Cancels the notification identified by a notification group id and an item id, as onApproval
     * does after field punch, regularization and excess-time decisions.
     */
    public void removeNotification(int notificationId, int Id){
        NotificationHelper.cancelNotification(getActivity(), notificationId, Id);
    }


    /**
     * Receives every response from Common.getConnectionDirectDataFrag calls made with this
     * fragment, and the URL alone decides handling. Only the event form URL is handled, and its
     * output must be JSON with a data object holding Attachments and FormFields.
     */
    @Override
    public void processFinish(String methodTypeResult, int statusCode, String output) {
        if(methodTypeResult.contains("/Modules/TimeAttendance/EventApproval/APIViewEventForm?")) {
            try {
                JSONObject rootObject = new JSONObject(output);
                // Without a data object nothing is shown and no error is reported.
                JSONObject dataObject = rootObject.optJSONObject("data");
                if (dataObject != null) {
                    JSONArray attachmentsArray = dataObject.optJSONArray("Attachments");
                    JSONObject formFieldsObject = dataObject.optJSONObject("FormFields");

                    List<Attachment> attachmentList = new ArrayList<>();
                    // A missing Attachments array leaves the list empty, and the dialog still
                    // opens with only the form fields.
                    if (attachmentsArray != null) {
                        for (int i = 0; i < attachmentsArray.length(); i++) {
                            JSONObject attachmentObject = attachmentsArray.getJSONObject(i);
                            // FileName, FormId and DataId are all required. A missing key throws a
                            // JSONException, which is logged and reported to the user.
                            Attachment attachment = new Attachment(
                                    attachmentObject.getString("FileName"),
                                    attachmentObject.getString("FormId"),
                                    attachmentObject.getString("DataId")
                            );
                            attachmentList.add(attachment);
                        }
                    }
                    // Form fields are drawn before the attachment links, and getContext supplies
                    // the dialog's context.
                    showAttachmentDialog(getContext(),attachmentList,formFieldsObject);
                }
            } catch (JSONException e) {
                CrystalLog.e(TAG, "View event form parse failed", e);
                showToast(getActivity(), getString(R.string.UnableToProcessRequest));
            }
        }
    }

    /**
     * Fills the dialog's container with one line for each form field followed by one link for each
     * attachment, then shows it in a transparent window with a close button.
     */
    private void showAttachmentDialog(Context context, List<Attachment> attachments, JSONObject formFields) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.eventapproval_attachment, null);
        LinearLayout attachmentContainer = dialogView.findViewById(R.id.attachment_container);
        ImageView imclose = dialogView.findViewById(R.id.btnClose);

        if (formFields != null) {
            // Each key of FormFields becomes a label, and the key's value as text becomes the
            // status shown after it.
            Iterator<String> keys = formFields.keys();
            while (keys.hasNext()) {
                String label = keys.next();
                // "&#xA;" is the XML character reference for a line feed. It is turned into a real
                // newline so multi-line values wrap in the TextView.
                String status = formFields.optString(label).replace("&#xA;", "\n");

                // Bold label text
                SpannableStringBuilder labelStatus = new SpannableStringBuilder();

                // The label text is the key plus two spaces, a colon and a space, so its length is
                // label.length() + 4.
                String labelText = label + "  : ";
                SpannableString boldLabel = new SpannableString(labelText);
                // The span covers label.length() + 3 characters, which leaves the trailing space
                // unstyled. Example: the label Date gives Date  : with length 8, and end index 7
                // makes the first seven characters, Date  :, bold.
                boldLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The same range is sized 18 density-independent pixels, because the second
                // argument true makes the size dip rather than pixels.
                boldLabel.setSpan(new AbsoluteSizeSpan(18, true), 0, label.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString statusText = new SpannableString(status);

                labelStatus.append(boldLabel);       // Append label with colon
                labelStatus.append(statusText);      // Append status

                // Field lines are plain TextViews with 12-pixel vertical padding, added in the
                // order keys() returns them.
                TextView fieldTextView = new TextView(context);
                fieldTextView.setText(labelStatus);
                fieldTextView.setTextColor(Color.DKGRAY);
                fieldTextView.setPadding(0, 12, 0, 12);
                attachmentContainer.addView(fieldTextView);
            }
        }

        // Attachment links come after all form fields, each as a blue underlined TextView with 16
        // sp text.
        for (int i = 0; i < attachments.size(); i++) {
            Attachment attachment = attachments.get(i);

            TextView textView = new TextView(context);
            textView.setText(attachment.fileName);
            textView.setTextSize(16);
            textView.setTextColor(Color.BLUE);
            textView.setPadding(0, 20, 0, 20);
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The loop index is copied to an effectively final local so the click lambda can
            // capture it.
            int finalI = i;
            textView.setOnClickListener(v -> {
                LoginService loginService = LoginService.getInstance();
                // The link does nothing when there is no session info. Otherwise it builds the
                // download URL and opens PdfViewerActivity.
                if (loginService.getSessionInfo() != null) {
                    Attachment currentAttachment = attachments.get(finalI);
                    // The base URL has :443 removed, and each query value is URL-encoded. Example:
                    // the file name a b.pdf becomes FileName=a%20b.pdf.
                    Uri attachmentUri = Uri.parse(loginService.getBaseURL().replace(":443", "") +
                            "/Modules/TimeAttendance/EventApproval/ViewAttachment?FileName=" + Uri.encode(currentAttachment.fileName) +
                            "&FormId=" + Uri.encode(currentAttachment.formId) +
                            "&DataId=" + Uri.encode(currentAttachment.dataId));
                    String fileName = currentAttachment.fileName.toLowerCase();
                    // The extension check is case-insensitive through toLowerCase. Example:
                    // Report.PDF or data.xlsx sets isPdf to true, while photo.jpg sets it to
                    // false.
                    PdfViewerActivity.isPdf = fileName.endsWith(".pdf") || fileName.endsWith(".xlsx");
                    Intent intent = new Intent(context, PdfViewerActivity.class);
                    // The viewer's input is passed through its static fields rather than intent
                    // extras, so both must be set before startActivity.
                    PdfViewerActivity.pdfUrl = String.valueOf(attachmentUri);
                    context.startActivity(intent);
                }
            });

            attachmentContainer.addView(textView);
        }

        AlertDialog dialog = builder.setView(dialogView).create();
        // getWindow is used after create and before show, so the transparent background applies
        // when the dialog first appears.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        imclose.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }


    /**
     * Holds the three values of one entry in the form's Attachments array. They become the
     * FileName, FormId and DataId query values of the attachment link.
     */
    public class Attachment {
        public String fileName;
        public String formId;
        public String dataId;

        public Attachment(String fileName, String formId, String dataId) {
            this.fileName = fileName;
            this.formId = formId;
            this.dataId = dataId;
        }
    }

    /**
     * Same status mapping as onApproval, with two differences. There is no type label, so the
     * toast text begins with a space, and excess time goes through AttendanceExcessTimeService
     * instead of ExcessTimeApproval. The event request card calls it when the entry can be
     * forwarded.
     */
    public void onApproval1(View view, int position, Object object, EventRequestStatusEnum status, List<AbstractDashboardCard> remove, ListAdapter notifyData) {



        if (object instanceof ApiSubApprovalEventEntry) {
            ApiSubApprovalEventEntry subApproval = (ApiSubApprovalEventEntry) object;

            if (status == EventRequestStatusEnum.CANCELLED) {
                subApproval.setStatus(EventRequestStatusEnum.CANCELLED.getStatus());
            } else if (status == EventRequestStatusEnum.FORWARDED || status == EventRequestStatusEnum.APPROVED) {
                subApproval.setStatus(EventRequestStatusEnum.APPROVED.getStatus());
            }

            new AttendanceRequestService(getActivity()).updateEventRequest(subApproval);
            new AttendanceRequestService(getActivity()).RequestApproval((ApiSubApprovalEventEntry) object, status, "");
        } else if (object instanceof ApiSubFieldPunchApproval) {
            ApiSubFieldPunchApproval subFieldPunchApproval = (ApiSubFieldPunchApproval) object;

            if (status == EventRequestStatusEnum.CANCELLED) {
                subFieldPunchApproval.setStatus(EventRequestStatusEnum.CANCELLED.getStatus());
            } else if (status == EventRequestStatusEnum.APPROVED || status == EventRequestStatusEnum.FORWARDED) {
                subFieldPunchApproval.setStatus(EventRequestStatusEnum.APPROVED.getStatus());
            }

            new AttendanceTimeLogService(getActivity()).updateSubFieldPunchApprovalAndSubmit(subFieldPunchApproval, status);
            removeNotification(NotificationHelper.SUB_GEOPUNCH_APPROVAL, subFieldPunchApproval.get_id());
        } else if (object instanceof ApiRegularizationApproval) {
            ApiRegularizationApproval subApproval = (ApiRegularizationApproval) object;

            if (status == EventRequestStatusEnum.CANCELLED) {
                subApproval.setStatus(EventRequestStatusEnum.CANCELLED.getStatus());
            } else if (status == EventRequestStatusEnum.APPROVED || status == EventRequestStatusEnum.FORWARDED) {
                subApproval.setStatus(EventRequestStatusEnum.APPROVED.getStatus());
            }

            new AttendanceRegularizationService(getActivity()).updateRegularizationApprovalAndSubmit(subApproval, status);
            removeNotification(NotificationHelper.SUB_REGULARIZATION_APPROVAL, subApproval.get_id());
        } else if (object instanceof ApiExcessTimeApproval) {
            ApiExcessTimeApproval subApproval = (ApiExcessTimeApproval) object;

            if (status == EventRequestStatusEnum.CANCELLED) {
                subApproval.setStatus(EventRequestStatusEnum.CANCELLED.getStatus());
            } else if (status == EventRequestStatusEnum.APPROVED || status == EventRequestStatusEnum.FORWARDED) {
                subApproval.setStatus(EventRequestStatusEnum.APPROVED.getStatus());

            }

            // Excess time is submitted through the service here, without the DumpSend post.
            new AttendanceExcessTimeService(getActivity()).updateExcessTimeApprovalAndSubmit(subApproval, status);
            removeNotification(NotificationHelper.SUB_EXCESSTIME_APPROVAL, subApproval.get_id());
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (status == EventRequestStatusEnum.FORWARDED) {
                Util.showToast(activity,  " " + getString(R.string.forward), Toast.LENGTH_SHORT);
            } else if (status == EventRequestStatusEnum.APPROVED) {
                Util.showToast(activity,  " " + getString(R.string.approved_label), Toast.LENGTH_SHORT);
            }
        }

        // Removes the card at position from the shared list and refreshes the adapter, as
        // onApproval does.
        remove.remove(position);
        notifyData.notifyDataSetChanged();
    }

    protected void showItem(Item item) {

    }
    /**
     * Binds the shared list of approval cards. Each item type maps to a view type, each view type
     * to one layout and one view holder, and each holder wires its buttons back to the fragment's
     * handlers.
     */
    private class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        private List<AbstractDashboardCard> mDataList;

        public ListAdapter(Context context) {
            super();
            mContext = context;
        }

        /**
         * Keeps the caller's list itself, so the removals the handlers make are what the next
         * rebind shows.
         */
        public void setData(List<AbstractDashboardCard> list) {
            mDataList = list;
            notifyDataSetChanged();
        }

        /**
         * Shows the forward icon when the item can be forwarded, and otherwise the layout's
         * original icon.
         */
        private void showApprovalIcon(ViewHolderMap viewHolderMap, boolean canForward) {
            ImageView approvalIcon = (ImageView) viewHolderMap.getView(R.id.approvalIcon);
            // The layout's own icon is kept on first bind so a recycled card can get it back.
            if (approvalIcon.getTag(R.id.approvalIcon) == null) {
                approvalIcon.setTag(R.id.approvalIcon, approvalIcon.getDrawable());
            }
            // Example: a card first bound with canForward false stores the layout icon. If it is
            // later recycled for a forwardable item it shows ic_forward, and for a non-forwardable
            // item after that it shows the stored icon again.
            approvalIcon.setImageDrawable(canForward ? mContext.getResources().getDrawable(R.drawable.ic_forward) : (Drawable) approvalIcon.getTag(R.id.approvalIcon));
        }

        /**
         * The three event entry types share leave_approval_card and differ only in the holder that
         * binds them. A view type that matches none of the branches leaves viewHolder null.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;

            if (viewType == ApiSubApprovalEventEntry.VIEW_TYPE_REQUEST_APPLY) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.leave_approval_card, parent, false);
                viewHolder = new SubApprovalViewHolder(view);
            }
            else if (viewType == ApiSubApprovalEventEntry.VIEW_TYPE_REQUEST_CANCEL) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.leave_approval_card, parent, false);
                viewHolder = new CancelViewHolder(view);
            }
            else if (viewType == ApiSubApprovalEventEntry.VIEW_TYPE_REQUEST_DELETE) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.leave_approval_card, parent, false);
                viewHolder = new DeleteViewHolder(view);
            }

            else if (viewType == ApiSubFieldPunchApproval.VIEW_TYPE_GEOPUNCH_APPROVAL) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.sub_geo_punch_approve, parent, false);
                viewHolder = new FieldPunchViewHolder(view);
            }
            else if (viewType == 20) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.approve_sub_regularization, parent, false);
                viewHolder = new RegularizationViewHolder(view);
            }
            else if (viewType == ApiExcessTimeApproval.VIEW_TYPE_EXCESSTIME_APPROVAL) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.approve_sub_excesstime, parent, false);
                viewHolder = new ExcessTimeViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the end map to -1, which no branch of onCreateViewHolder or
            // onBindViewHolder handles.
            if (position >= mDataList.size())
                return -1;

            Object object = mDataList.get(position);
            if (object instanceof ApiSubApprovalEventEntry) {
                ApiSubApprovalEventEntry entry = (ApiSubApprovalEventEntry) object;
                // Event entries carry their own view type id, which chooses among the apply,
                // cancel and delete holders.
                return entry.getViewTypeId();
            } else if (object instanceof ApiSubFieldPunchApproval) {
                return ApiSubFieldPunchApproval.VIEW_TYPE_GEOPUNCH_APPROVAL;
            } else if (object instanceof ApiRegularizationApproval) {
                return 20;
            } else if (object instanceof ApiExcessTimeApproval) {
                return ApiExcessTimeApproval.VIEW_TYPE_EXCESSTIME_APPROVAL;
            }
            else {
                return -1;
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The view type is computed again from the item, so holder can be cast to the class
            // onCreateViewHolder created for it. A -1 type binds nothing.
            int viewType = getItemViewType(position);

            if(viewType == ApiSubApprovalEventEntry.VIEW_TYPE_REQUEST_APPLY ){
                SubApprovalViewHolder subLeaveApprovalViewHolder = (SubApprovalViewHolder) holder;
                subLeaveApprovalViewHolder.displayData(mContext, subLeaveApprovalViewHolder.viewHolderMap, mDataList, position, this);
            }
            else if(viewType == ApiSubApprovalEventEntry.VIEW_TYPE_REQUEST_CANCEL){
                CancelViewHolder cancelViewHolder = (CancelViewHolder) holder;
                cancelViewHolder.displayData(mContext, cancelViewHolder.viewHolderMap, mDataList, position, this);
            }
            else if(viewType == ApiSubApprovalEventEntry.VIEW_TYPE_REQUEST_DELETE){
                DeleteViewHolder deleteViewHolder = (DeleteViewHolder) holder;
                deleteViewHolder.displayData(mContext, deleteViewHolder.viewHolderMap, mDataList, position, this);
            }
            else if(viewType == ApiSubFieldPunchApproval.VIEW_TYPE_GEOPUNCH_APPROVAL){
                FieldPunchViewHolder fieldPunchViewHolder = (FieldPunchViewHolder) holder;
                fieldPunchViewHolder.displayData(mContext, fieldPunchViewHolder.viewHolderMap, mDataList, position, this);
            }
            else if(viewType == 20){
                RegularizationViewHolder regularizationViewHolder = (RegularizationViewHolder) holder;
                regularizationViewHolder.displayData(mContext, regularizationViewHolder.viewHolderMap, mDataList, position, this);
            }
            else if(viewType == ApiExcessTimeApproval.VIEW_TYPE_EXCESSTIME_APPROVAL){
                ExcessTimeViewHolder excessTimeViewLHolder = (ExcessTimeViewHolder) holder;
                excessTimeViewLHolder.displayData(mContext, excessTimeViewLHolder.viewHolderMap, mDataList, position, this);
            }
        }

        /**
         * Reads the list given to setData, which must be set before the adapter is attached.
         */
        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Binds an event request card. Approve goes to onApproval1 when the entry is forwardable
         * and to onApproval otherwise, and reject goes to onReject.
         */
        private class SubApprovalViewHolder extends RecyclerView.ViewHolder {

            ViewHolderMap viewHolderMap;

            public SubApprovalViewHolder(@NonNull View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(Context context, ViewHolderMap viewHolderMap, List<AbstractDashboardCard> list,
                                    int position, ListAdapter adapter) {

                final ApiSubApprovalEventEntry entry = (ApiSubApprovalEventEntry) list.get(position);
                viewHolderMap.getTextView(R.id.textTitle).setText(entry.getEventTypeName());
                // The associate code is wrapped in i tags so Html.fromHtml renders it in italics
                // after the name.
                viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(entry.getAssociateName() + " (<i>" + entry.getAssociateCode() + "</i>)"));

                // Hourly entries show the entry date, 12-hour from and to times, and the applied
                // date. Other entries show from and to dates, each followed by its day type, and
                // hide the applied date.
                if (entry.getIsHourly()) {
                    viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText(DateTimeHelper.DATE_FORMAT.format(entry.getEntryDate()));
                    viewHolderMap.getTextView(R.id.textFromDateAndType).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromDateTime()));
                    viewHolderMap.getTextView(R.id.textToDateAndType).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getToDateTime()));

                    viewHolderMap.getTextView(R.id.entryDate).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.entryDate).setText(DateTimeHelper.DATE_FORMAT.format(entry.getAppliedDate()));

                } else {
                    viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText(entry.getEventTypeName());
                    viewHolderMap.getTextView(R.id.entryDate).setVisibility(View.GONE);
                    DayTypeEnum fromDayTypeEnum = DayTypeEnum.getDayType(entry.getFromDayType());
                    viewHolderMap.getTextView(R.id.textFromDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getFromDate()) + " (" + fromDayTypeEnum.toString() + ")");
                    DayTypeEnum toDayTypeEnum = DayTypeEnum.getDayType(entry.getToDayType());
                    viewHolderMap.getTextView(R.id.textToDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getToDate()) + " (" + toDayTypeEnum.toString() + ")");
                }

                // Reason text is set only when present. Otherwise the view is hidden, so a
                // recycled card does not keep an old reason.
                if (StringUtil.isNullOrEmpty(entry.getReason())) {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
                }

                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

                showApprovalIcon(viewHolderMap, entry.getCanForward());

                // A forwardable entry goes to onApproval1 as FORWARDED. Otherwise it goes to
                // onApproval as APPROVED, with the event category name as its toast label.
                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (entry.getCanForward()) {
                            onApproval1(viewHolderMap.getParent(), position, entry, EventRequestStatusEnum.FORWARDED, list, adapter);
                        } else {
                            // The category name is looked up at click time from the entry's event
                            // type id through a new AttendanceEventService.
                            onApproval(viewHolderMap.getParent(), position, entry, EventRequestStatusEnum.APPROVED, new AttendanceEventService(context).getCategory(entry.getEventTypeId()).getCategoryName(), list, adapter);
                        }
                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same category name titles the reject dialog and its button. Example:
                        // the button reads Reject followed by the category name.
                        onReject(position, entry, EventRequestStatusEnum.REJECTED, new AttendanceEventService(context).getCategory(entry.getEventTypeId()).getCategoryName(), list, adapter);
                    }
                });

                viewHolderMap.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);

                // The form icon appears only for entries with a form id, and the reminder icon
                // above is always hidden.
                if (StringUtil.isNullOrEmpty(entry.getFormId())) {
                    viewHolderMap.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getView(R.id.imgLeaveHistory).setVisibility(View.VISIBLE);
                }

                viewHolderMap.getView(R.id.imgLeaveHistory).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches the event form for this entry's id. The response comes back
                        // through processFinish, which opens the attachment dialog.
                        Common.getConnectionDirectDataFrag(MyApprovalsListFragment.this,"/Modules/TimeAttendance/EventApproval/APIViewEventForm?Id=" +
                                entry.getId());
                    }
                });

            }
        }

        /**
         * Binds a request to cancel an event entry. Approving it submits CANCELLED unless the
         * entry can be forwarded, in which case it is forwarded.
         */
        private class CancelViewHolder extends RecyclerView.ViewHolder {

            ViewHolderMap viewHolderMap;

            public CancelViewHolder(@NonNull View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(Context mContext, ViewHolderMap viewHolderMap, List<AbstractDashboardCard> list,
                                    int position, ListAdapter adapter) {

                final ApiSubApprovalEventEntry entry = (ApiSubApprovalEventEntry) list.get(position);
                viewHolderMap.getTextView(R.id.textTitle).setText("Requested Cancel");
                viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(entry.getAssociateName() + " (<i>" + entry.getAssociateCode() + "</i>)"));

                if (entry.getIsHourly()) {
                    viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText(DateTimeHelper.DATE_FORMAT.format(entry.getEntryDate()));
                    viewHolderMap.getTextView(R.id.textFromDateAndType).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromDateTime()));
                    viewHolderMap.getTextView(R.id.textToDateAndType).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getToDateTime()));
                } else {
                    viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText(entry.getEventTypeName());
                    DayTypeEnum fromDayTypeEnum = DayTypeEnum.getDayType(entry.getFromDayType());
                    viewHolderMap.getTextView(R.id.textFromDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getFromDate()) + " (" + fromDayTypeEnum.toString() + ")");
                    DayTypeEnum toDayTypeEnum = DayTypeEnum.getDayType(entry.getToDayType());
                    viewHolderMap.getTextView(R.id.textToDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getToDate()) + " (" + toDayTypeEnum.toString() + ")");
                }

                if (StringUtil.isNullOrEmpty(entry.getReason())) {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
                }

                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

                showApprovalIcon(viewHolderMap, entry.getCanForward());

                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (entry.getCanForward()) {
                            onApproval(viewHolderMap.getParent(), position, entry, EventRequestStatusEnum.FORWARDED, new AttendanceEventService(mContext).getCategory(entry.getEventTypeId()).getCategoryName(), list, adapter);
                            // This toast is shown in addition to the one onApproval shows for
                            // FORWARDED. For CANCELLED onApproval shows none, so only the second
                            // toast below appears.
                            Toast.makeText(getContext(), "Reject Forward!", Toast.LENGTH_LONG).show();
                        } else {
                            onApproval(viewHolderMap.getParent(), position, entry, EventRequestStatusEnum.CANCELLED, new AttendanceEventService(mContext).getCategory(entry.getEventTypeId()).getCategoryName(), list, adapter);
                            Toast.makeText(getContext(), "Reject Approved", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onReject(position, entry, EventRequestStatusEnum.REJECTED, new AttendanceEventService(mContext).getCategory(entry.getEventTypeId()).getCategoryName(), list, adapter);
                    }
                });

                viewHolderMap.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);
                // Cancel cards never show the reminder or form icons.
                viewHolderMap.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);
            }
        }

        /**
         * Binds a request to delete an event entry. It uses the same layout and the same approve,
         * forward and reject handling as the cancel card, and only the title differs.
         */
        private class DeleteViewHolder extends RecyclerView.ViewHolder {

            ViewHolderMap viewHolderMap;

            public DeleteViewHolder(@NonNull View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(Context mContext, ViewHolderMap viewHolderMap, List<AbstractDashboardCard> list,
                                    int position, ListAdapter adapter) {

                final ApiSubApprovalEventEntry entry = (ApiSubApprovalEventEntry) list.get(position);
                viewHolderMap.getTextView(R.id.textTitle).setText("Requested Delete");
                viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(entry.getAssociateName() + " (<i>" + entry.getAssociateCode() + "</i>)"));

                if (entry.getIsHourly()) {
                    viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText(DateTimeHelper.DATE_FORMAT.format(entry.getEntryDate()));
                    viewHolderMap.getTextView(R.id.textFromDateAndType).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromDateTime()));
                    viewHolderMap.getTextView(R.id.textToDateAndType).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getToDateTime()));
                } else {
                    viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText(entry.getEventTypeName());
                    DayTypeEnum fromDayTypeEnum = DayTypeEnum.getDayType(entry.getFromDayType());
                    viewHolderMap.getTextView(R.id.textFromDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getFromDate()) + " (" + fromDayTypeEnum.toString() + ")");
                    DayTypeEnum toDayTypeEnum = DayTypeEnum.getDayType(entry.getToDayType());
                    viewHolderMap.getTextView(R.id.textToDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getToDate()) + " (" + toDayTypeEnum.toString() + ")");
                }

                if (StringUtil.isNullOrEmpty(entry.getReason())) {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
                }

                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

                showApprovalIcon(viewHolderMap, entry.getCanForward());

                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // As in the cancel card, approving without forwarding sends CANCELLED, and
                        // the extra toast follows any toast from onApproval.
                        if (entry.getCanForward()) {
                            onApproval(viewHolderMap.getParent(), position, entry, EventRequestStatusEnum.FORWARDED, new AttendanceEventService(mContext).getCategory(entry.getEventTypeId()).getCategoryName(), list, adapter);
                            Toast.makeText(getContext(), "Reject Forward!", Toast.LENGTH_LONG).show();
                        } else {
                            onApproval(viewHolderMap.getParent(), position, entry, EventRequestStatusEnum.CANCELLED, new AttendanceEventService(mContext).getCategory(entry.getEventTypeId()).getCategoryName(), list, adapter);
                            Toast.makeText(getContext(), "Reject Approved", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onReject(position, entry, EventRequestStatusEnum.REJECTED, new AttendanceEventService(mContext).getCategory(entry.getEventTypeId()).getCategoryName(), list, adapter);
                    }
                });

                viewHolderMap.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);
                viewHolderMap.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);

            }
        }

        /**
         * Binds a field punch approval with the associate, punch time, direction, address, remarks
         * and a map button. GeoPunch is the type label for approve and reject.
         */
        private class FieldPunchViewHolder extends RecyclerView.ViewHolder {

            ViewHolderMap viewHolderMap;

            public FieldPunchViewHolder(@NonNull View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(Context mContext, ViewHolderMap viewHolderMap, List<AbstractDashboardCard> list,
                                    int position, ListAdapter adapter) {

                final ApiSubFieldPunchApproval timeLog = (ApiSubFieldPunchApproval) list.get(position);
                // A blank name is set to empty text, so a recycled card does not keep the previous
                // name.
                if (StringUtil.isNullOrWhitespace(timeLog.getAssociateName())) {
                    viewHolderMap.getTextView(R.id.textEmployeeName).setText("");
                } else {
                    viewHolderMap.getTextView(R.id.textEmployeeName).setText(timeLog.getAssociateName());
                }

                viewHolderMap.getTextView(R.id.text_timeLog).setText(DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS.format(timeLog.getInOutDateTime()).toUpperCase());

                // An InOut value of I, in either case, reads as punch in, and any other value
                // reads as punch out.
                viewHolderMap.getTextView(R.id.textPunchType).setText(mContext.getString(timeLog.getInOut().equalsIgnoreCase("I") ? R.string.punch_in : R.string.punch_out));

                // An empty address shows the unkown string resource.
                viewHolderMap.getTextView(R.id.textPunchAddress).setText(StringUtil.isNullOrEmpty(timeLog.getAddress()) ? mContext.getString(R.string.unkown) : timeLog.getAddress());

                if (StringUtil.isNullOrWhitespace(timeLog.getRemarks())) {
                    viewHolderMap.getTextView(R.id.textRemarks).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textRemarks).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textRemarks).setText(timeLog.getRemarks());
                }

                // The location button is hidden only when both latitude and longitude are within
                // 1e-9 of zero, as with (0, 0).
                if (Math.abs(timeLog.getLatitude()) < 1e-09 && Math.abs(timeLog.getLongitude()) < 1e-09) {
                    viewHolderMap.getView(R.id.buttonLocation).setVisibility(android.view.View.GONE);
                } else {
                    viewHolderMap.getView(R.id.buttonLocation).setVisibility(android.view.View.VISIBLE);
                }
                // Stores the adapter position on the location button through
                // Util.setPositionForView.
                Util.setPositionForView(viewHolderMap.getView(R.id.buttonLocation), position);

                viewHolderMap.getView(R.id.buttonLocation).
                        setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // Builds a map intent for the punch coordinates, labelled with the
                                // punch time. If no activity can handle it, startActivity throws
                                // and the error is only logged.
                                Intent intent = MapHelper.showLocationIntent(timeLog.getLatitude(), timeLog.getLongitude(), DateTimeHelper.TimeFormat.format(timeLog.getInOutDateTime()));
                                try {
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    CrystalLog.e("FieldPunch Holder", "showLocation on click: ", e);
                                }

                            }
                        });

                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

                showApprovalIcon(viewHolderMap, timeLog.isCanForward());

                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Forwardable punches are sent as FORWARDED and others as APPROVED.
                        // onApproval stores APPROVED on the item in both cases.
                        if (timeLog.isCanForward()) {
                            onApproval(viewHolderMap.getParent(), position, timeLog, EventRequestStatusEnum.FORWARDED, APPROVAL_GEOPUNCH, list, adapter);
                        } else {
                            onApproval(viewHolderMap.getParent(), position, timeLog, EventRequestStatusEnum.APPROVED, APPROVAL_GEOPUNCH, list, adapter);
                        }
                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onReject(position, timeLog, EventRequestStatusEnum.REJECTED, APPROVAL_GEOPUNCH, list, adapter);
                    }
                });
            }
        }

        /**
         * Binds a regularization approval with the associate, entry date, a summary of event type
         * or shift with day type and duration, validation group, entry-by and remarks.
         */
        private class RegularizationViewHolder extends RecyclerView.ViewHolder {

            ViewHolderMap viewHolderMap;

            public RegularizationViewHolder(@NonNull View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(Context context, ViewHolderMap viewHolderMap, List<AbstractDashboardCard> list,
                                    int position, ListAdapter adapter) {

                final ApiRegularizationApproval regularizationApproval = (ApiRegularizationApproval) list.get(position);

                if (StringUtil.isNullOrWhitespace(regularizationApproval.getAssociate())) {
                    viewHolderMap.getTextView(R.id.textEmpName).setText("");
                } else {
                    viewHolderMap.getTextView(R.id.textEmpName).setText(regularizationApproval.getAssociate());
                }

                viewHolderMap.getTextView(R.id.textEntryDate).setText(DateTimeHelper.DATE_FORMAT.format(regularizationApproval.getEntryDate()));
                // The summary is built piece by piece and hidden when nothing was appended.
                // Example: event name Late, day type name Full and mins 30 give Late (Full) (X
                // Hour(s)), where X is formatHoursAndMinutes(30).
                StringBuilder eventType = new StringBuilder();

                // The event name is used when the event type id resolves locally. The shift name
                // is used only when there is no event type id at all.
                if (!StringUtil.isNullOrEmpty(regularizationApproval.getEventTypeId())) {
                    ApiAttendanceEventType attendanceEventType = new AttendanceEventService(context).getAttendanceEventType(regularizationApproval.getEventTypeId());
                    if (attendanceEventType != null)
                        eventType.append(attendanceEventType.getEventName()).append(" ");
                }
                else if (regularizationApproval.getShiftName() != null) {
                    eventType.append(regularizationApproval.getShiftName());
                }

                if (!StringUtil.isNullOrEmpty(regularizationApproval.getDayTypeName())) {
                    eventType.append("(").append(regularizationApproval.getDayTypeName()).append(") ");
                }

                // Null or zero minutes and days add nothing. A non-zero day count appends as (N
                // Day).
                if (regularizationApproval.getMins() != null && regularizationApproval.getMins() != 0) {
                    eventType.append("(").append(DateTimeHelper.formatHoursAndMinutes(regularizationApproval.getMins()) + " Hour(s)").append(")");
                }

                if (regularizationApproval.getDays() != null && regularizationApproval.getDays() != 0) {
                    eventType.append("(").append(regularizationApproval.getDays() + " Day").append(")");
                }

                if (!StringUtil.isNullOrEmpty(eventType.toString())) {
                    viewHolderMap.getTextView(R.id.eventTypes).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.eventTypes).setText(eventType.toString());
                } else {
                    viewHolderMap.getTextView(R.id.eventTypes).setVisibility(View.GONE);
                }

                // The validation group line is shown whenever a group id exists. Its text is set
                // only when the grouping is found locally with a non-empty name.
                if (StringUtil.isNullOrEmpty(regularizationApproval.getValidationGroupId())) {
                    viewHolderMap.getTextView(R.id.textValidationGroup).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textValidationGroup).setVisibility(View.VISIBLE);

                    ApiValidationGrouping apiValidationGrouping = new AttendanceDataService(context).getValidationGrouping(regularizationApproval.getValidationGroupId());

                    if (apiValidationGrouping != null) {
                        if (!StringUtil.isNullOrEmpty(apiValidationGrouping.getGroupingName())) {
                            viewHolderMap.getTextView(R.id.textValidationGroup).setText(apiValidationGrouping.getGroupingName());
                        }
                    }
                }

                // Entry-by is prefixed with Entry By: and hidden when empty.
                if (StringUtil.isNullOrEmpty(regularizationApproval.getEntryBy())) {
                    viewHolderMap.getTextView(R.id.textEntryBy).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textEntryBy).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textEntryBy).setText("Entry By: " + regularizationApproval.getEntryBy());
                }

                if (StringUtil.isNullOrWhitespace(regularizationApproval.getRemarks())) {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textReason).setText(regularizationApproval.getRemarks());
                }

                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

                showApprovalIcon(viewHolderMap, regularizationApproval.isCanForward());

                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Approve and reject both use Regualrization as the type label in toasts
                        // and dialog titles.
                        if (regularizationApproval.isCanForward())
                            onApproval(viewHolderMap.getParent(), position, regularizationApproval, EventRequestStatusEnum.FORWARDED, "Regualrization", list, adapter);
                        else
                            onApproval(viewHolderMap.getParent(), position, regularizationApproval, EventRequestStatusEnum.APPROVED, "Regualrization", list, adapter);
                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onReject(position, regularizationApproval, EventRequestStatusEnum.REJECTED, "Regualrization", list, adapter);
                    }
                });
            }
        }
        /**
         * Binds an excess-time approval. It shows one row for each excess-time entry and one for
         * each conversion across all blocks, plus entry-by and remarks.
         */
        private class ExcessTimeViewHolder extends RecyclerView.ViewHolder {

            ViewHolderMap viewHolderMap;

            public ExcessTimeViewHolder(@NonNull View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(Context context, ViewHolderMap viewHolderMap, List<AbstractDashboardCard> list,
                                    int position, ListAdapter adapter) {

                final ApiExcessTimeApproval excessTimeApproval = (ApiExcessTimeApproval) list.get(position);

                // getBlockData is iterated directly, so the card needs a non-null block list.
                List<ApiBlocks> apiBlocks = excessTimeApproval.getBlockData();

                if (StringUtil.isNullOrWhitespace(excessTimeApproval.getAssociateName())) {
                    viewHolderMap.getTextView(R.id.textEmpName).setText("");
                }
                else {
                    viewHolderMap.getTextView(R.id.textEmpName).setText(excessTimeApproval.getAssociateName());
                }

                // Both containers are emptied first, so a recycled or rebound card does not keep
                // rows from an earlier bind.
                viewHolderMap.getLinearLayout(R.id.excessTimeLayout).removeAllViews();
                viewHolderMap.getLinearLayout(R.id.conversionLayout).removeAllViews();
                for (ApiBlocks excessTimeData : apiBlocks)
                {
                    List<ApiExcessTime> apiExcessTimes = excessTimeData.getExcessTime();
                    LinearLayout apiExcessTimeLayout = viewHolderMap.getLinearLayout(R.id.excessTimeLayout);
                    for (ApiExcessTime apiExcessTime : apiExcessTimes)
                    {
                        // Each row is inflated with the fragment's inflater and no parent, then
                        // added to the container.
                        View apiExcessDataView = getLayoutInflater().inflate(R.layout.excess_time_data,null);
                        TextView entryDateView = apiExcessDataView.findViewById(R.id.entryDate);
                        TextView dayTypeView = apiExcessDataView.findViewById(R.id.dayType);

                        // The single remarks view is rewritten for every row, so the last row
                        // decides what is shown. Example: a row with remarks A followed by a row
                        // with none leaves it hidden.
                        if (StringUtil.isNullOrEmpty(apiExcessTime.getRequestRemarks())) {
                            viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
                        } else {
                            viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
                            viewHolderMap.getTextView(R.id.textReason).setText("Remarks: " + apiExcessTime.getRequestRemarks());
                        }

                        // Row text is the entry date, a dash, and the formatted requested minutes.
                        entryDateView.setText(DateTimeHelper.DATE_FORMAT.format(apiExcessTime.getEntryDate()) + " - " + DateTimeHelper.formatHoursAndMinutes(apiExcessTime.getExcessTimeRequestMins()));
                        dayTypeView.setText(apiExcessTime.getDayType());
                        apiExcessTimeLayout.addView(apiExcessDataView);
                    }
                    List<ApiConversion> apiConversions = excessTimeData.getConversion();
                    LinearLayout conversionLayout = viewHolderMap.getLinearLayout(R.id.conversionLayout);
                    for (ApiConversion apiConversion : apiConversions)
                    {
                        View apiConversionView = getLayoutInflater().inflate(R.layout.excess_time_conversion,null);
                        TextView eventTypeConversion = apiConversionView.findViewById(R.id.eventType);
                        String eventType = "";
                        // The conversion label is the local event type name when an event type id
                        // is set, Overtime when only an overtime id is set, and empty otherwise.
                        if (apiConversion.getEventTypeId()!=null) {
                            eventType = new AttendanceEventService(context).getAttendanceEventType(apiConversion.getEventTypeId().toString()).getEventName();
                        }
                        else if (!StringUtil.isNullOrEmpty(apiConversion.getOverTimeId()))
                        {
                            eventType = "Overtime";
                        }
                        // Hourly conversions with used minutes show hours. Otherwise non-zero used
                        // days show days, or else the label alone. Example: hourly with 0 minutes
                        // and 1 day shows the label, a dash and 1Day(s).
                        if (apiConversion.isHourly() && apiConversion.getUsedMins() != 0)
                        {
                            eventTypeConversion.setText(eventType + " - " + DateTimeHelper.formatHoursAndMinutes(apiConversion.getUsedMins()) + "Hour(s)");
                        }
                        else{
                            if (apiConversion.getUsedDays() != 0)
                                eventTypeConversion.setText(eventType + " - " + apiConversion.getUsedDays() + "Day(s)");
                            else
                                eventTypeConversion.setText(eventType);
                        }
                        conversionLayout.addView(apiConversionView);
                    }

                }

                // Entry-by uses getAssociate, while the name line above uses getAssociateName.
                if (StringUtil.isNullOrEmpty(excessTimeApproval.getAssociate())) {
                    viewHolderMap.getTextView(R.id.textEntryBy).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textEntryBy).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textEntryBy).setText("Entry By: " + excessTimeApproval.getAssociate());
                }

                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

                showApprovalIcon(viewHolderMap, excessTimeApproval.isCanForward());

                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (excessTimeApproval.isCanForward()) {
                            // Forward and approve both go through onApproval, which posts excess
                            // time through ExcessTimeApproval.
                            onApproval(viewHolderMap.getParent(), position, excessTimeApproval, EventRequestStatusEnum.FORWARDED, APPROVAL_EXCESSTIME, list, adapter);
                        } else {
                            onApproval(viewHolderMap.getParent(), position, excessTimeApproval, EventRequestStatusEnum.APPROVED, APPROVAL_EXCESSTIME, list, adapter);
                        }
                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onReject(position, excessTimeApproval, EventRequestStatusEnum.REJECTED, APPROVAL_EXCESSTIME, list, adapter);
                    }
                });
            }
        }
    }

    /**
     * Posts one excess-time decision as JSON on a background thread with the session cookies.
     * onPostExecute reports failure on the main thread.
     */
    private class DumpSend extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection conn = null;
            // Also stores the shared LoginService instance in the fragment's loginService field.
            loginService = LoginService.getInstance();
            String cookie = "";
            if (loginService.getSessionInfo() != null) {
                Map<String, String> sessionInfo = loginService.getSessionInfo();

                // Joins every session entry into one Cookie header as key=value;. Example: entries
                // A=1 and B=2 give A=1;B=2;, in the map's iteration order. With no session info
                // the header is empty.
                int i = 0;
                for (String key : sessionInfo.keySet()) {
                    String value = sessionInfo.get(key);
                    if (i == 0) {
                        cookie = key + "=" + value + ";";
                        i++;
                    } else {
                        cookie = cookie + key + "=" + value + ";";
                        i++;
                    }
                }
            }
            // Same base URL handling as the attachment links: :443 is removed before the path is
            // added.
            String url = loginService.getBaseURL().replace(":443", "") + "/Modules/TimeAttendance/ExcessTimeApproval/ExcessTimeApproveReject?";
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Cookie", cookie);

                // Connecting and reading each time out after 15000 ms. A timeout raises an
                // IOException, so the result is null.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);

                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The request body is the second parameter, which ExcessTimeApproval fills with
                // the JSON text.
                byte[] input = params[1].getBytes("UTF-8");

                // The stream is closed after writing, and getResponseCode then sends the request
                // and waits for the reply.
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(input);
                }
                // The response text is read only on HTTP 200 and is not kept. doInBackground
                // returns an empty string on HTTP 200 and null on any other status or error.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The reader uses the platform default charset and reads one character at a
                    // time until the end of the stream.
                    InputStream inputStream = conn.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    int ch;
                    StringBuilder sb = new StringBuilder();
                    while ((ch = inputStreamReader.read()) != -1)
                        sb.append((char) ch);
                    return "";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is released on every path, including the successful return.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground. isAdded guards the toast and the resync
         * once the fragment has left its activity.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("Result : " + s);
            // A failed post is reported, and the list and its local records are synced again from
            // the server, so the card comes back while the request is still pending there.
            if (s == null && isAdded()) {
                showToast(getActivity(), getString(R.string.unable_to_process_msg));
                getAllApprovals();
            }
        }
    }

//    ----------------ExcessTime Approval Submit--------------------

    public boolean ExcessTimeApproval(ApiExcessTimeApproval apiExcessTimeApproval, EventRequestStatusEnum status, String rejectRemarks) {

        // Builds a body of the form {model: {...}} with the approval ids, the status name and
        // status, the blocks and the remarks. It starts DumpSend with this body, then updates the
        // local row, and it returns false in every case.
        JSONObject resultJsonObject = new JSONObject();
        JSONObject jsonObj = new JSONObject();

        Gson gson = new Gson();
        // The blocks from getBlockData1 are written to JSON by Gson with a List of ApiBlocks type
        // token, then parsed back into a JSONArray so they nest as an array rather than as a
        // string.
        String blocksJson = gson.toJson(apiExcessTimeApproval.getBlockData1(), new TypeToken<List<ApiBlocks>>(){}.getType());
        JSONArray blocksJsonArray;

        try {
            blocksJsonArray = new JSONArray(blocksJson);
            jsonObj.put("ExcessTimeApprovalId", apiExcessTimeApproval.getExcessTimeApprovalId());
            jsonObj.put("ApprovalLevelId", apiExcessTimeApproval.getApprovalLevelId());
            jsonObj.put("AssociateId", apiExcessTimeApproval.getAssociateId());
            jsonObj.put("StatusName", status.getToString());
            jsonObj.put("Status", status.getStatus());
            jsonObj.put("Blocks", blocksJsonArray);
            jsonObj.put("RejectRemarks", rejectRemarks);

            resultJsonObject.put("model", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Event404", "Jsonobj : " + resultJsonObject);


        // The POST runs on an AsyncTask. The local table update below does not wait for it; if
        // the post fails, DumpSend syncs the approvals from the server again.
        DumpSend dumpSend = new DumpSend();
        // The JSON text goes as the second parameter, which DumpSend sends as the request body.
        dumpSend.execute("", String.valueOf(resultJsonObject));



        // The local row is updated through SqliteLogger.context with the status onApproval already
        // set. Any exception here is dropped, so only a failed post leads to a resync.
        TableHelper tableHelper = DataSetHelper.getTableHelper(SqliteLogger.context, WalletDatabase.class, ApiExcessTimeApproval.class);
        try {
            tableHelper.update(tableHelper.getWritableDatabase(), apiExcessTimeApproval);
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Pairs a title and an optional id with a fragment. The two-argument constructor leaves id
     * null.
     */
    public class Item {
        public String title;
        public Fragment fragment;
        public String id;

        public Item(String title, String id, Fragment fragment) {
            this.title = title;
            this.id = id;
            this.fragment = fragment;
        }

        public Item(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    /**
     * Pairs a title with a list of dashboard cards.
     */
    public class CardItem {
        String title;
        List<AbstractDashboardCard> list;

        CardItem(String title, List<AbstractDashboardCard> list) {
            this.title = title;
            this.list = list;
        }
    }

    /**
     * An Item subtype that adds no state and only forwards both constructors.
     */
    public class ReportItem extends Item {
        ReportItem(String title, String id, Fragment fragment) {
            super(title, id, fragment);
        }

        ReportItem(String title, Fragment fragment) {
            super(title, fragment);
        }
    }
}
