/*
 * Shows one ticket's details as title/value rows built from intent extras, with an optional
 * attachment list and controls to reassign the ticket, assign it to the current user, or open its
 * conversation. onCreate reads the extras through getIntentValues, builds the rows, wires the
 * click listeners, and then sets which controls are visible from callId, TicketStatus,
 * canReAssign, canComment and AssignedTo. Reassigning takes two steps: tapping the associate field
 * opens AssociatePickerActivity, whose result fills currentSelectedAssignTo through fillAssociate,
 * and the assign button then sends that id through MyTicketsWebService.changeAssignedPerson. The
 * conversation screen's result sets ticketClosed, which blocks later reassigning. Attachments open
 * in PdfViewerActivity, which receives the download URL through static fields.
 */
package com.crystal.wallethr.ticketing.ui.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PdfViewerActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.ScreenHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.NetworkHelper;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.shared.AssociatePickerActivity;
import com.crystal.wallethr.ticketing.service.RaiseTicketService;
import com.crystal.wallethr.ticketing.ui.activities.ConversationActivity;
import com.crystal.wallethr.ticketing.web.MyTicketsWebService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ViewTicketAssignToActivity extends AppCompatActivity {

    /**
     * Intent extra keys, shared with the activities this screen starts or is started by;
     * onConversationClick passes several of them on to ConversationActivity under the same names.
     */
    public static final String EXTRA_TICKET_STATUS = "TicketStatus";
    List<Attachment> attachmentsList;
    public static final String CALL_CONVERSATION_FROM = "Call_Conv_From";
    public static final String IS_TICKET_RAISER = "TicketRaiser";

    public static final String EXTRA_CAN_COMMENT = "CanComment";
    public static final String EXTRA_CAN_REASSIGN = "CanReAssign";


    /**
     * Keys of two parallel string lists: the entry at each index in the keys list is the row title
     * and the entry at the same index in the values list is its value.
     */
    public static final String EXTRA_KEYS = "TicketKey";
    public static final String EXTRA_VALUES = "TicketValues";
    /**
     * Request code for AssociatePickerActivity; onActivityResult uses it to tell a picked
     * associate apart from a conversation result.
     */
    public static final int PICK_ASSOCIATE_REQUEST = 665;

    /**
     * Sent as CALL_FROM to both ConversationActivity and AssociatePickerActivity so they can tell
     * which screen opened them.
     */
    public static final int VIEW_TICKET_ASSIGN_TO_FRAGMENT_ID = 1116;
    /**
     * Request code for ConversationActivity; only its RESULT_OK result updates ticketClosed.
     */
    public static final int VIEW_TICKET_FROM_CONVERSATION = 1119;

    public static final String EXTRA_ASSOCIATE_ID = "AssociateID";
    public static final String EXTRA_TICKET_ID = "TicketID";
    public static final String EXTRA_ASSIGNED_TO = "AssignedTo";
    public static final String EXTRA_ASSIGNED_TO_NAME = "AssignedPersonName";

    private static final String TAG = ViewTicketAssignToActivity.class.getSimpleName();

    public static final String CALL_FROM = "Call_From";
    /**
     * Read from CALL_FROM; onCreate sets up visibility only for the values 1117 and 1118, and with
     * any other value the layout defaults stay.
     */
    public int callId = -1;
    public int conversationId = -1;
    int call_conv_id = -1;
    /**
     * Boolean extra read from ConversationActivity's result.
     */
    public static final String CONVERSATION_TICKET_CLOSED = "ticketClosed";
    MyTicketsWebService mMyTicketService;
    ImageView assignTo;

    LinearLayout assignContainer, attachmentContainer;
    TextView txtAttachment;

    ArrayList<String> keys, values;
    /**
     * Stays null until the picker returns a non-negative id; sendAssignToRequest refuses to send
     * while it is null or its id is zero or less.
     */
    private Associate currentSelectedAssignTo;
    AutoCompleteTextView mAssignToAssociateEditText;
    private Toolbar toolbar;


    boolean canComment, canReAssign;
    /**
     * False until ConversationActivity returns a result with CONVERSATION_TICKET_CLOSED set; the
     * reassign button checks it before sending.
     */
    boolean ticketClosed;

    int AssociateId;
    UUID TicketId;
    int TicketStatus, AssignedTo;
    String AssignedPersonName;


    Button btnAssignToMe;

    FloatingActionButton conversation;

    //showReassignView
    boolean showReassign;

    /**
     * Used only by showProgress and hideProgress; the network calls below show their loading state
     * through Common.startLoading and Common.closeConnection instead.
     */
    protected ProgressDialog mProgressDialog;


    RaiseTicketService mRaiseTicketService;
    Boolean isTicketRaiser;

    /**
     * Copies every extra this screen needs into fields; onCreate must call it before building the
     * rows or choosing visibility, because both read these fields.
     */
    private void getIntentValues() {
        keys = getIntent().getStringArrayListExtra(EXTRA_KEYS);
        values = getIntent().getStringArrayListExtra(EXTRA_VALUES);
        // Clear both lists if their sizes don't match

        if (keys.size() != values.size()) {
            // A size mismatch would make the row loop in onCreate read past the shorter list, so
            // both lists are emptied and no detail rows are shown; for example 3 keys and 2 values
            // give 0 rows.
            keys.clear();
            values.clear();
        }

        callId = getIntent().getIntExtra(CALL_FROM, -1);
        isTicketRaiser = getIntent().getBooleanExtra(IS_TICKET_RAISER, false);
        // EXTRA_TICKET_ID must hold a UUID string; UUID.fromString throws IllegalArgumentException
        // on a malformed value.
        TicketId = java.util.UUID.fromString(getIntent().getStringExtra(EXTRA_TICKET_ID));
        // A missing int extra becomes -1, so a missing AssignedTo counts as unassigned in the
        // AssignedTo <= 0 checks in onCreate.
        AssociateId = getIntent().getIntExtra(EXTRA_ASSOCIATE_ID, -1);
        TicketStatus = getIntent().getIntExtra(EXTRA_TICKET_STATUS, -1);
        AssignedTo = getIntent().getIntExtra(EXTRA_ASSIGNED_TO, -1);
        Log.e("AssignTo","AssignTo view act "+AssignedTo);
        AssignedPersonName = getIntent().getStringExtra(EXTRA_ASSIGNED_TO_NAME);
        // Missing permission flags default to false, which hides the controls they gate.
        canComment = getIntent().getBooleanExtra(EXTRA_CAN_COMMENT, false);
        canReAssign = getIntent().getBooleanExtra(EXTRA_CAN_REASSIGN, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_view_assigned_to);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Tickets");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTicketAssignToActivity.this.onBackPressed();
            }
        });

        mMyTicketService = new MyTicketsWebService(this);

        assignContainer = (LinearLayout) findViewById(R.id.assign_container);
        btnAssignToMe = (Button) findViewById(R.id.btnAssignToMe);

        conversation = (FloatingActionButton) findViewById(R.id.ticketConversation);

        attachmentContainer = (LinearLayout) findViewById(R.id.attachment_container);
        txtAttachment = (TextView) findViewById(R.id.viewAttachment);
        // INVISIBLE keeps the attachment area's space in the layout while it is hidden; it is
        // shown later only when attachments exist.
        attachmentContainer.setVisibility(View.INVISIBLE);


        mRaiseTicketService = new RaiseTicketService(this);


        // Runs after the views are found and before anything reads keys, values, callId or the
        // permission flags.
        getIntentValues();

        conversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkHelper.isNetworkAvailable(ViewTicketAssignToActivity.this)) {
                    // Without a network the user gets a dialog and the conversation screen does
                    // not open.
                    notifyUserInternetRequired();
                } else {
                    onConversationClick();
                }
            }
        });

        LinearLayout container = (LinearLayout) findViewById(R.id.parent_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        final int loop = keys.size();

        for (int i = 0; i < loop; i++) {
            // Inflated with no parent so each row gets its own view, which container.addView then
            // attaches.
            View v = inflater.inflate(R.layout.ticket_detail_item, null, false);
            TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
            TextView tvValue = (TextView) v.findViewById(R.id.tv_value);

            tvTitle.setText(keys.get(i));
            tvValue.setText(values.get(i));
            container.addView(v);
        }

//Getting Attachments
        attachmentsList = (List<Attachment>) getIntent().getExtras().getSerializable("attachment");
        // The attachment link is shown only when the serializable "attachment" extra holds at
        // least one entry; otherwise the container stays INVISIBLE.
        if (attachmentsList.size() >= 1) {
            attachmentContainer.setVisibility(View.VISIBLE);
            txtAttachment.setVisibility(View.VISIBLE);
        }
        txtAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickViewAttachment(v, attachmentsList);
            }
        });

        // assigning event listener to assign to button
        assignTo = (ImageView) findViewById(R.id.btnAssignTo);
        assignTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ticketClosed is only updated from the conversation screen's result, so a ticket
                // closed there cannot be reassigned from here.
                if(ticketClosed)
                {
                    Util.showToast(ViewTicketAssignToActivity.this, "Cannot reassign the closed ticket", Toast.LENGTH_SHORT);
                }
                else
                {
                    sendAssignToRequest();
                }

            }
        });


        mAssignToAssociateEditText = (AutoCompleteTextView) findViewById(R.id.NotifyToAssociate);
        // Tapping the associate field opens the picker instead of accepting typed text; the picked
        // name is written back into the field by fillAssociate.
        mAssignToAssociateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reAssignToRequest();
            }
        });

        //ASSIGN TO ME ONCLICK LISTENER

        btnAssignToMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the conversation button, this one gives no feedback when offline and
                // simply does nothing.
                if (!NetworkHelper.isNetworkAvailable(ViewTicketAssignToActivity.this)) {
                    return;
                } else {
                    sendAssignToMe();
                }
            }
        });


        // For callId 1117 with status 100, each of the four permission pairs gives the same
        // AssignedTo rule: when AssignedTo <= 0 the assign-to-me button shows and the reassign
        // container hides, and otherwise the reverse happens. The conversation button follows
        // canComment.
        if (callId == 1117 && TicketStatus == 100) {


            if (canReAssign && canComment) {


                if (AssignedTo <= 0) {

                    assignContainer.setVisibility(View.GONE);
                    conversation.setVisibility(View.VISIBLE);
                    btnAssignToMe.setVisibility(View.VISIBLE);

                } else {
                    assignContainer.setVisibility(View.VISIBLE);
                    conversation.setVisibility(View.VISIBLE);
                    btnAssignToMe.setVisibility(View.GONE);
                }


            } else if (!canReAssign && canComment) {


                if (AssignedTo <= 0) {


                    assignContainer.setVisibility(View.GONE);
                    conversation.setVisibility(View.VISIBLE);
                    btnAssignToMe.setVisibility(View.VISIBLE);
                } else {


                    assignContainer.setVisibility(View.VISIBLE);
                    conversation.setVisibility(View.VISIBLE);
                    btnAssignToMe.setVisibility(View.GONE);


                }

            } else if (canReAssign && !canComment) {


                if (AssignedTo <= 0) {


                    assignContainer.setVisibility(View.GONE);
                    conversation.setVisibility(View.GONE);
                    btnAssignToMe.setVisibility(View.VISIBLE);
                } else {


                    assignContainer.setVisibility(View.VISIBLE);
                    conversation.setVisibility(View.GONE);
                    btnAssignToMe.setVisibility(View.GONE);


                }

            } else if (!canReAssign && !canComment) {


                if (AssignedTo <= 0) {

                    assignContainer.setVisibility(View.GONE);
                    conversation.setVisibility(View.GONE);
                    btnAssignToMe.setVisibility(View.VISIBLE);
                } else {
                    assignContainer.setVisibility(View.VISIBLE);
                    conversation.setVisibility(View.GONE);
                    btnAssignToMe.setVisibility(View.GONE);
                }
            } else {

                assignContainer.setVisibility(View.GONE);
                conversation.setVisibility(View.GONE);
                btnAssignToMe.setVisibility(View.GONE);
            }


        } else if (callId == 1117 && TicketStatus == 1000) {


            // The assign-to-me button is left at its layout visibility in this branch.
            assignContainer.setVisibility(View.GONE);
            conversation.setVisibility(View.VISIBLE);


        }

        // A separate if rather than an else, but callId holds one value, so at most one of the
        // 1117 and 1118 blocks applies. In the 1118 blocks btnAssignToMe is never changed, and
        // reassigning follows canReAssign alone.
        if (callId == 1118 && TicketStatus == 100) {


            if (canReAssign && canComment) {


                assignContainer.setVisibility(View.VISIBLE);
                conversation.setVisibility(View.VISIBLE);


            } else if (!canReAssign && canComment) {


                assignContainer.setVisibility(View.GONE);
                conversation.setVisibility(View.VISIBLE);

            } else if (canReAssign && !canComment) {


                assignContainer.setVisibility(View.VISIBLE);
                conversation.setVisibility(View.GONE);


            } else {


                assignContainer.setVisibility(View.GONE);
                conversation.setVisibility(View.GONE);

            }


        } else if (callId == 1118 && TicketStatus == 1000) {


            assignContainer.setVisibility(View.GONE);
            conversation.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Shows a non-cancelable dialog whose two buttons both just close it; any failure while
     * building or showing it is logged and not rethrown.
     */
    private void notifyUserInternetRequired() {

        try {
            AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
            alertDlg.setCancelable(false);
            alertDlg.setMessage(getResources().getString(R.string.enable_internet_access));
            alertDlg.setTitle(getResources().getString(R.string.no_internet));
            alertDlg.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDlg.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Just close the window.

                }
            });
            alertDlg.create().show();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }


    /**
     * Opens the conversation screen for this ticket and expects a result that can mark the ticket
     * closed.
     */
    private void onConversationClick() {



        Log.e("viewTicketAssign","Conversation act TicketStatus "+TicketStatus);
        Log.e("viewTicketAssign","Conversation act TicketId "+TicketId.toString());
        Log.e("viewTicketAssign","Conversation act AssignedTo "+AssignedTo);
        Log.e("viewTicketAssign","Conversation act canComment "+canComment);
        Log.e("viewTicketAssign","Conversation act VIEW_TICKET_ASSIGN_TO_FRAGMENT_ID "+VIEW_TICKET_ASSIGN_TO_FRAGMENT_ID);






        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra(CALL_FROM, VIEW_TICKET_ASSIGN_TO_FRAGMENT_ID);
        // Always sent as false here, whatever value this screen received in IS_TICKET_RAISER.
        intent.putExtra(IS_TICKET_RAISER, false);
        intent.putExtra(EXTRA_TICKET_ID, TicketId.toString());
        intent.putExtra(EXTRA_ASSOCIATE_ID, AssociateId);
        intent.putExtra(EXTRA_TICKET_STATUS, TicketStatus);
        intent.putExtra(EXTRA_ASSIGNED_TO, AssignedTo);



        intent.putExtra(EXTRA_CAN_COMMENT, canComment);
        // Started for a result so that onActivityResult can read CONVERSATION_TICKET_CLOSED when
        // the screen returns.
        startActivityForResult(intent, VIEW_TICKET_FROM_CONVERSATION);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("viewTicketAssign","Conversation act resultCode "+resultCode);
        Log.e("viewTicketAssign","Conversation act data "+data);
        Log.e("viewTicketAssign","Conversation act requestCode "+requestCode);

        // Handles two results: a picked associate, which fills the reassign field, and a
        // conversation result, which updates ticketClosed.
        if (requestCode == PICK_ASSOCIATE_REQUEST) {

            if (resultCode == RESULT_OK && data != null) {

                // if data contains associate id and name

                if (data.hasExtra("Associate_id")
                        && data.hasExtra("Associate_name")) {

                    // The picker returns the id as a string; Integer.parseInt throws
                    // NumberFormatException if it is not a decimal integer.
                    int id = Integer.parseInt(data
                            .getStringExtra("Associate_id"));
                    String name = data
                            .getStringExtra("Associate_name");

                    fillAssociate(id, name);
                }
            }
        } else if (requestCode == VIEW_TICKET_FROM_CONVERSATION && resultCode == RESULT_OK && data != null) {

            // A RESULT_OK result without the extra resets ticketClosed to false.
            ticketClosed = data.getBooleanExtra(CONVERSATION_TICKET_CLOSED, false);

        }
    }

    /**
     * A negative id leaves the previous selection and field text unchanged; an id of 0 is stored
     * here but rejected later by sendAssignToRequest.
     */
    private void fillAssociate(int id, String name) {
        if (id < 0) {
            return;
        }

        currentSelectedAssignTo = new Associate();
        currentSelectedAssignTo.id = id;
        currentSelectedAssignTo.Name = name;

        mAssignToAssociateEditText.setText(name);
    }

    /**
     * Update the associate to ticket request
     */
    private void sendAssignToRequest() {

        // Guards the request: only an associate with a positive id from the picker is sent.
        if (currentSelectedAssignTo == null || currentSelectedAssignTo.id <= 0) {

            Util.showToast(ViewTicketAssignToActivity.this, getResources().getString(R.string.select_associate), Toast.LENGTH_SHORT);
            return;
        }

        int associateId = currentSelectedAssignTo.id;

        Common.startLoading(this);

        // On success the activity finishes with RESULT_OK so the caller can react; on error it
        // stays open and shows the server message.
        mMyTicketService.changeAssignedPerson(TicketId, associateId, new RequestCompletedListenerWrapper<SyncResponse>(this, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String resultMsg, SyncResponse response) {
                Common.closeConnection(ViewTicketAssignToActivity.this);
                Util.showToast(ViewTicketAssignToActivity.this, resultMsg, Toast.LENGTH_SHORT);
                Intent intent = new Intent();
                ViewTicketAssignToActivity.this.setResult(AppCompatActivity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String resultMsg, int code) {
                // hide progress
                Common.closeConnection(ViewTicketAssignToActivity.this);
                // show message
                Util.showToast(ViewTicketAssignToActivity.this, resultMsg, Toast.LENGTH_SHORT);
            }
        }));
    }

    /**
     * Assign the ticket to the current user
     */
    private void sendAssignToMe() {

        // Stops before showing the loader when RequestUtilHelper.checkPermission returns false for
        // the ticketing permissions.
        if (!RequestUtilHelper.checkPermission(this, RequestUtilHelper.TICKETING_ALL_PERMISSIONS, RequestUtilHelper.TICKETING_ALL_MESSAGES)) {
            return;
        }
        Common.startLoading(this);


        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(this);

        // The current user's id comes from default shared preferences; a missing "UserId" gives 0,
        // which is still sent.
        int associateId = prf.getInt("UserId", 0);

        mMyTicketService.changeAssignedPerson(TicketId, associateId, new RequestCompletedListenerWrapper<SyncResponse>(this, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String resultMsg, SyncResponse response) {

                List<Object> list = (ArrayList<Object>) response.getData();

                Common.closeConnection(ViewTicketAssignToActivity.this);

                // Unlike reassigning, this keeps the screen open: the assign-to-me button hides,
                // and the reassign container shows only when canReAssign is true.
                if (canReAssign) {

                    btnAssignToMe.setVisibility(View.GONE);
                    assignContainer.setVisibility(View.VISIBLE);
                } else {
                    btnAssignToMe.setVisibility(View.GONE);
                    assignContainer.setVisibility(View.GONE);
                }
                Util.showToast(ViewTicketAssignToActivity.this, resultMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(String resultMsg, int code) {
                Common.closeConnection(ViewTicketAssignToActivity.this);

                Util.showToast(ViewTicketAssignToActivity.this, resultMsg, Toast.LENGTH_SHORT);
            }
        }));
    }

    /**
     * Show progress
     */
    private void showProgress() {
        // Dismisses any dialog already showing so that repeated calls never leave two progress
        // dialogs on screen.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // Indeterminate and not cancelable, so the user cannot dismiss it; only hideProgress or
        // another showProgress call removes it.
        mProgressDialog = ProgressDialog
                .show(
                        ViewTicketAssignToActivity.this,
                        getResources().getString(
                                R.string.progress_bar_please_wait), null, true,
                        false);
    }

    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Associate Picker activity
     */
    private void reAssignToRequest() {
        // The ticket id and CALL_FROM go to the picker; its answer arrives in onActivityResult
        // under PICK_ASSOCIATE_REQUEST.
        Intent intent = new Intent(this, AssociatePickerActivity.class);
        intent.putExtra(EXTRA_TICKET_ID, TicketId.toString());
        intent.putExtra(CALL_FROM, VIEW_TICKET_ASSIGN_TO_FRAGMENT_ID);
        startActivityForResult(intent, PICK_ASSOCIATE_REQUEST);
    }

    /**
     * Click event of view attachment
     *
     * @param view                 anchor view of the popup
     * @param assignedDocumentList attachments to list
     */
    private void clickViewAttachment(View view, final List<Attachment> assignedDocumentList) {
        // Builds a new popup on each tap, anchored to the tapped view, listing attachments through
        // FormDropDownAdapter.
        final ListPopupWindow mListPopupWindow = new ListPopupWindow(this);
        mListPopupWindow.setAdapter(new FormDropDownAdapter(LayoutInflater.from(this), assignedDocumentList));
        // Width is a fixed 300dp converted to pixels for the current screen density; height wraps
        // the rows.
        mListPopupWindow.setWidth(ScreenHelper.getDPToPixel(this, 300));
        mListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListPopupWindow.dismiss();
                // Guards against an empty or null list before indexing by position.
                if (assignedDocumentList == null || assignedDocumentList.size() == 0) {
                    Util.showToast(ViewTicketAssignToActivity.this, "empty_form", Toast.LENGTH_SHORT);
                } else {
                    gotoFormLoadActivity(assignedDocumentList.get(position));
                }
            }
        });
        mListPopupWindow.setAnchorView(view);
        mListPopupWindow.show();
    }


    /**
     * Open the selected attachment
     *
     * @param attachment attachment to open
     */
    private void gotoFormLoadActivity(Attachment attachment) {


        // The display name is used only to detect PDFs; the server looks the file up by its save
        // name.
        downloadFileFromServer(attachment.getFileName(),attachment.getSaveName());
    }

    /**
     * Does nothing without session info from LoginService; otherwise it builds the attachment URL
     * and opens PdfViewerActivity.
     */
    private void downloadFileFromServer(String fileName,String saveName){

        LoginService lService = LoginService.getInstance();
        if (lService.getSessionInfo() != null) {
            String Url = lService.getBaseURL().replace(":443", "") + "/Modules/HelpDesk/Tickets/ViewRaiseTicketAttachment?SaveName=" + Uri.encode(saveName) + "&TicketId="+this.TicketId+"&tempFile=false";

            Uri uri = Uri.parse(Url);
            String downloadUrl = uri.toString();
            Intent in = new Intent(getApplicationContext(), PdfViewerActivity.class);
            in.putExtra("pdfUrl",downloadUrl );
            // PdfViewerActivity gets the URL and mode through static fields as well as the extra,
            // so both must be set before startActivity.
            PdfViewerActivity.pdfUrl=downloadUrl;
            PdfViewerActivity.isPdf=false;
            // A file counts as a PDF when either name contains ".pdf" in any letter case, such as
            // "Report.PDF". saveName must not be null here, since toLowerCase is called on it
            // without a null check.
            if((fileName != null && fileName.toLowerCase().contains(".pdf"))||saveName.toLowerCase().contains(".pdf"))
            {
                PdfViewerActivity.isPdf=true;
            }
            startActivity(in);

            Log.e("Url",downloadUrl);




        }

    }
    /**
     * Adapter for the attachment dropdown
     */


    public class FormDropDownAdapter extends BaseAdapter {
        /**
         * Hold layout inflater
         */
        LayoutInflater inflater;

        /**
         * Hold attachment entries
         */
        List<Attachment> entries;

        /**
         * Constructor
         *
         * @param inflater Using for create instance
         * @param entries  Attachment list
         */
        public FormDropDownAdapter(LayoutInflater inflater, List<Attachment> entries) {
            // Keeps the list it is given; the popup and the rows both read attachments from this
            // one list.
            this.inflater = inflater;
            this.entries = entries;
            if (this.entries == null) {
                entries = new ArrayList<Attachment>();
            }
        }

        @Override
        public int getCount() {
            // The popup asks this for its row count, which is the number of attachments.
            return entries.size();
        }

        @Override
        public Attachment getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are matched to attachments by position, not by id.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Inflates a row only when the list has no recycled view to reuse.
            if (view == null) {
                view = inflater.inflate(R.layout.list_rowlayout, parent, false);
            }

            TextView textView = (TextView) view.findViewById(R.id.list_row_textView);
            final Attachment model = getItem(position);
            // The text is set only for a non-empty file name; otherwise the row keeps whatever
            // text it already has.
            if (!StringUtil.isNullOrEmpty(model.getFileName())) {
                textView.setText(model.getFileName());
            }
            // The row's text view handles the tap itself and opens the attachment directly through
            // downloadFileFromServer.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    downloadFileFromServer(model.getFileName(),model.getSaveName());

                }
            });
            return view;
        }

    }

    /**
     * Model for Associate
     */
    class Associate {

        /**
         * Hold associate id
         */
        int id;

        /**
         * Hold associate name
         */
        String Name;

        String Code;
    }

}
