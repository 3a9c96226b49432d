/*
 * Shows one ticket's comment thread and lets the user add to it. Intent extras read in onCreate
 * set the ticket, the user's role and which of the comment box and the close switch are visible.
 * Every onResume refetches the thread through TicketConversationService, rebuilds displayDataList
 * and refreshes the list adapter. Sending posts the comment, as a handler when the user is not the
 * raiser, and reloads the thread on success. The toolbar navigation button finishes the screen
 * with a result holding the activity id and the ticket's last committed closed state.
 */
package com.crystal.wallethr.ticketing.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.web.NetworkHelper;
import com.crystal.wallethr.ticketing.beans.ApiConversationTicketModel;
import com.crystal.wallethr.ticketing.beans.Comment;
import com.crystal.wallethr.ticketing.service.TicketConversationService;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ConversationActivity extends AppCompatActivity {

    /**
     * Put into the result intent under the key Call_Conv_From by onCloseActivity.
     */
    public static final int CONVERSATION_ACTIVITY_ID = 1120;
    public static final String CALL_FROM = "Call_From";
    public final static String EXTRA_ASSIGNED_TO = "AssignedTo";
    public final static String EXTRA_CAN_COMMENT = "CanComment";
    public final static String EXTRA_TICKET_ID = "TicketID";
    public final static String EXTRA_ASSOCIATE_ID = "AssociateID";
    public final static String EXTRA_TICKET_STATUS = "TicketStatus";
    public final static String EXTRA_TICKET_COSED = "ticketClosed";
    public final static String IS_TICKET_RAISER = "TicketRaiser";
    private static final String TAG = ConversationActivity.class.getSimpleName();

    ListView mListView;
    EditText txtConversation;
    ImageView sendConversation;
    TextView tbTitle;
    ImageView btnAssignTo;
    LinearLayout mticketStatusContainer;
    LinearLayout mCommentContainer;
    ConversationAdapter mConversationAdapter;
    SwitchCompat ticketClose;
    private Toolbar toolbar;
    /**
     * Backs ConversationAdapter; it is cleared and refilled in place on each successful load
     * rather than replaced, so the adapter keeps the same list reference.
     */
    List<DisplayData> displayDataList;
    TicketConversationService mTicketConversationService;
    boolean TicketRaiser;
    UUID TicketId;
    int AssociateId;
    int TicketStatus;
    int AssignedTo;
    boolean canComment;
    String getComment;
    String getRemarks;
    /**
     * Closed state returned to the caller. It is set from the incoming status, then from the
     * switch only after a send succeeds, so toggling the switch without sending leaves it
     * unchanged.
     */
    boolean ticketClosed;
    /**
     * Non-null only while a load is running; both load callbacks dismiss and clear it so the next
     * load can show a fresh one.
     */
    protected ProgressDialog mProgressDialog;
    /**
     * Which caller opened the screen, taken from CALL_FROM; when the extra is absent it stays -1
     * and neither visibility branch in onCreate applies.
     */
    public int callId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tbTitle = (TextView) findViewById(R.id.tb_Title);
        mTicketConversationService = new TicketConversationService(this);

        // Must run before the visibility checks below, which read TicketRaiser, TicketStatus,
        // callId and canComment.
        getIntentValues();

        // Created before the adapter is attached, because getCount reads it as soon as the list
        // view asks for rows.
        this.displayDataList = new ArrayList<>();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onCloseActivity();
            }
        });

        mListView = (ListView) findViewById(R.id.loadMoreView);
        mticketStatusContainer = (LinearLayout) findViewById(R.id.ticketStatusContainer);
        mCommentContainer = (LinearLayout) findViewById(R.id.commentContainer);
        ticketClose = (SwitchCompat) findViewById(R.id.ticketClosed);
        btnAssignTo = (ImageView) findViewById(R.id.sendConversation);
        sendConversation = (ImageView) findViewById(R.id.sendConversation);
        txtConversation = (EditText) findViewById(R.id.txtConversation);
        getComment = txtConversation.getText().toString();
        mConversationAdapter = new ConversationAdapter(this);

        mListView.setAdapter(mConversationAdapter);
        getRemarks = txtConversation.getText().toString();


        sendConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only the settings prompt is shown and the typed text stays in the
                // box.
                if(!(NetworkHelper.isNetworkAvailable(ConversationActivity.this) ))
                {
                    notifyUserInternetRequired();
                }
                else{
                    // Read at tap time; the value captured earlier in onCreate is only the box's
                    // initial text.
                    getComment = txtConversation.getText().toString();
                    sendConversation(getComment);
                    Helper.hideKeyboard(sendConversation, ConversationActivity.this);
                }
            }

        });

        // The raiser never sees the close switch. For others, status 100 starts it unchecked and
        // 1000 checked; any other status leaves the switch at its layout default and ticketClosed
        // false.
        if (TicketRaiser) {
            mticketStatusContainer.setVisibility(View.GONE);
        } else {
            if (TicketStatus == 100) {
                ticketClose.setChecked(false);
                this.ticketClosed = false;
            } else if (TicketStatus == 1000) {
                ticketClose.setChecked(true);
                this.ticketClosed = true;
            }
        }


        // Show the comment box without the status switch
        if(callId==1115 && canComment){
            mCommentContainer.setVisibility(View.VISIBLE);
            mticketStatusContainer.setVisibility(View.GONE);
        }
        // Hide comment box for closed tickets
        else if(callId==1116 && canComment){
            // Inside the 1116 branch, statuses other than 1000 and 100 leave both containers as
            // the layout and the raiser check set them.
            if(TicketStatus == 1000){
                mticketStatusContainer.setVisibility(View.GONE);
                mCommentContainer.setVisibility(View.GONE);
            }
            else if(TicketStatus == 100 && canComment){
                mCommentContainer.setVisibility(View.VISIBLE);
                // This runs after the raiser check, so a raiser opened with callId 1116 and status
                // 100 gets the status container shown again.
                mticketStatusContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, including the first one after onCreate and any return from
        // the settings screen.
        loadConversationFromServer();
    }
    private void loadConversationFromServer() {
        // Reuses a dialog already on screen instead of stacking a second one; cancelling it by
        // touching outside does not stop the request.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(ConversationActivity.this, null, getResources().getString(R.string.progress_bar_loading), true, true);
        }
        if (mProgressDialog != null) {
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
        mTicketConversationService.getConversationTicketsListFromServer(TicketId, new RequestListener<ApiConversationTicketModel>() {
            @Override
            public void onSuccess(String message, ApiConversationTicketModel data) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = null;
                // A null result keeps the rows already shown; otherwise the list is cleared and
                // refilled in server order with one DisplayData per Comment. The adapter is
                // notified either way.
                if (data != null) {
                    displayDataList.clear();
                    for (Comment ticket : data.getConversation()) {
                        displayDataList.add(getData(ticket));
                    }
                }
                notifyAdapter();
            }

            @Override
            public void onError(String message, int errorId) {
                // Errors only close the dialog: the earlier rows stay and no message is shown.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = null;
            }
        });
    }

    /**
     * Non-cancelable dialog in which OK opens the system settings and Cancel just closes it; any
     * exception while building or showing it is logged, not thrown.
     */
    private void notifyUserInternetRequired() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getResources().getString(R.string.enable_internet_access));
            builder.setTitle(getResources().getString(R.string.no_internet));
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    redirectToSettingsPage();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    private void redirectToSettingsPage() {
        Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(mIntent);
    }

    private void sendConversation(String comment) {
        // Null or empty text is rejected with a toast before any network call.
        if (StringUtil.isNullOrEmpty(comment)) {
            Util.showToast(ConversationActivity.this, getResources().getString(R.string.comment_empty), Toast.LENGTH_SHORT);
            return;
        }
        // The box is cleared before the request, and on failure the typed text is put back.
        txtConversation.setText("");

        // The raiser posts through the raiser path and everyone else through the handler path. The
        // switch's current state is sent as the closed flag, while the status sent is always the
        // one from the intent, never updated after earlier sends.
        mTicketConversationService.addNewConversationToServer(!TicketRaiser, ticketClose.isChecked(), TicketId, AssociateId, TicketStatus, AssignedTo, comment, new RequestListener<ApiConversationTicketModel>() {
            @Override
            public void onSuccess(String message, ApiConversationTicketModel data) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                // Only a successful post commits the switch state into the value returned on
                // close; the reload then brings in the new comment.
                ticketClosed = ticketClose.isChecked();
                loadConversationFromServer();
            }

            @Override
            public void onError(String message, int errorId) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                // The text is restored only if the box is still empty, so anything typed while the
                // request was pending is kept.
                if (txtConversation.getText().length() == 0) {
                    txtConversation.setText(comment);
                }
                if (!StringUtil.isNullOrEmpty(message)) {
                    Util.showToast(ConversationActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void notifyAdapter() {
        mConversationAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the shown fields out of a Comment and keeps the Comment itself, so a row can still
     * reach its source comment.
     */
    public DisplayData getData(Comment ticket) {
        return new DisplayData(ticket.getAssociateName(), ticket.getChatNotes(), ticket.getRequestTime(), ticket.getPhoto(), ticket);
    }

    /**
     * Reads displayDataList directly, so it must be notified after the list changes; item ids are
     * simply row positions.
     */
    private class ConversationAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;

        public ConversationAdapter(Context mContext) {

            this.mContext = mContext;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {

            return displayDataList.size();
        }

        @Override
        public Object getItem(int position) {

            return displayDataList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View inView, ViewGroup parent) {

            View view = inView;

            // A row is inflated only when no recycled view is passed in; a recycled row is
            // refilled with the current position's data.
            if (view == null) {
                view = inflater.inflate(R.layout.ticket_conversation_item, parent, false);
            }

            DisplayData data = displayDataList.get(position);

            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(view);

            TextView txtNotes = viewHolder.getTextView(R.id.viewPersonComment);
            TextView txtRaiser = viewHolder.getTextView(R.id.viewPersonName);
            TextView txtDate = viewHolder.getTextView(R.id.viewPersonDate);
            TextView txtTime = viewHolder.getTextView(R.id.viewPersonTime);

            txtNotes.setText(data.getNotes());
            txtRaiser.setText(data.getAssociateName());
            // The same Date fills two fields: the date via DATE_FORMAT and the clock time via the
            // 24-hour HH_MM format. The photo is not shown here.
            txtDate.setText(DateTimeHelper.DATE_FORMAT.format(data.getTime()));
            txtTime.setText(DateTimeHelper.HH_MM_24_HOURS.format(data.getTime()));


            return view;
        }

    }

    /**
     * Row model for the list; photo and the source Comment are carried along, but the adapter
     * reads only name, notes and time.
     */
    public class DisplayData {
        String associateName;
        String notes;
        Date time;
        String photo;
        Comment data;

        public DisplayData(String associateName, String notes, Date requestTime, String photo, Comment data) {
            this.associateName = associateName;
            this.notes = notes;
            this.time = requestTime;
            this.photo = photo;
            this.data = data;
        }

        public String getAssociateName() {
            return associateName;
        }

        public String getNotes() {
            return notes;
        }

        public String getPhoto() {
            return photo;
        }

        public Date getTime() {
            return time;
        }

        public Comment getData() {
            return data;
        }
    }

    private void getIntentValues() {
        callId = getIntent().getIntExtra(CALL_FROM, -1);
        TicketRaiser = getIntent().getBooleanExtra(IS_TICKET_RAISER, false);
        // EXTRA_TICKET_ID must hold a valid UUID string; a missing or malformed value makes
        // UUID.fromString throw, and onCreate fails.
        TicketId = UUID.fromString(getIntent().getStringExtra(EXTRA_TICKET_ID));
        // Numeric extras default to -1 and booleans to false when absent; a missing can-comment
        // flag therefore skips both visibility branches in onCreate.
        AssociateId = getIntent().getIntExtra(EXTRA_ASSOCIATE_ID, -1);
        TicketStatus = getIntent().getIntExtra(EXTRA_TICKET_STATUS, -1);
        AssignedTo = getIntent().getIntExtra(EXTRA_ASSIGNED_TO, -1);
        canComment = getIntent().getBooleanExtra(EXTRA_CAN_COMMENT, false);
    }

    /**
     * Returns RESULT_OK with the activity id and ticketClosed, then finishes; this result is set
     * only here, on the toolbar navigation tap.
     */
    private void onCloseActivity() {
        Intent data = new Intent();
        data.putExtra("Call_Conv_From", CONVERSATION_ACTIVITY_ID);
        data.putExtra(EXTRA_TICKET_COSED, ticketClosed);
        setResult(RESULT_OK, data);
        finish();
    }
}
