/*
 * Shows one ticket's details as title/value rows built from two parallel string lists in the
 * fragment arguments, with an attachment link and a button that opens the ticket's conversation.
 * onCreate copies the arguments (keys, values, ticket UUID, associate, status, assignee and a JSON
 * attachment list) into fields. onCreateView turns those fields into rows and wires the listeners,
 * and the conversation button and attachment popup later read the same fields. Choosing an
 * attachment builds a download URL from the login service's base URL and the ticket ID, then
 * passes it to PdfViewerActivity both as an intent extra and through that activity's static
 * fields. The arguments bundle must be set before the fragment is created, because onCreate reads
 * it without a null check and parses the ticket ID as a UUID.
 */
package com.crystal.wallethr.ticketing.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PdfViewerActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.ScreenHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.NetworkHelper;
import com.crystal.wallethr.ticketing.beans.FieldViews.AssociateField;
import com.crystal.wallethr.ticketing.beans.TicketMyTicketModel;
import com.crystal.wallethr.ticketing.service.RaiseTicketService;
import com.crystal.wallethr.ticketing.ui.activities.ConversationActivity;
import com.crystal.wallethr.ticketing.web.MyTicketsWebService;
import com.crystal.wallethr.timeattendance.fields.UploadField;
import com.crystal.wallethr.timeattendance.fields.UploadFileNameListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The public EXTRA_* constants are the argument keys read in onCreate, and several of them are
 * also the extra keys sent to ConversationActivity, so renaming one changes both sides.
 */
public class TicketViewFragment extends Fragment {
    /**
     * Passed as the CALL_FROM extra when this fragment opens ConversationActivity.
     */
    public static final int VIEW_TICKET_FRAGMENT_ID = 1115;

    public static final String EXTRA_KEYS = "TicketKey";
    public static final String EXTRA_VALUES = "TicketValues";

    public static final String EXTRA_ASSOCIATE_ID = "AssociateID";
    public static final String EXTRA_TICKET_ID = "TicketID";
    public static final String EXTRA_TICKET_STATUS = "TicketStatus";
    public static final String EXTRA_ASSIGNED_TO_NAME = "AssignedPersonName";

    public static final String EXTRA_ASSIGNED_TO = "AssignedTo";
    public static final String EXTRA_ATTACHMENT = "Attachment";
    public static final String IS_TICKET_RAISER = "TicketRaiser";
    private static final String TAG = TicketViewFragment.class.getSimpleName();
    /**
     * Read from the CALL_FROM argument in onCreate; bundle.getInt with no default gives 0, not -1,
     * when that key is absent.
     */
    public int callId = -1;
    public static final String CALL_FROM = "Call_From";

    /**
     * Parallel lists: keys.get(i) is a row title and values.get(i) is its value, so the two must
     * always have equal sizes.
     */
    ArrayList<String> keys;
    ArrayList<String> values;
    TicketMyTicketModel mCurrentTicket;

    UUID TicketId;
    private static final int PICK_FILE_REQUEST=664;
    int AssociateId;
    int TicketStatus;
    int AssignedTo;
    String AssignedPersonName;
    LinearLayout mFormViewContainer;
    LinearLayout attachmentView;
    TextView txtAttachment;
    protected ProgressDialog mProgressDialog;
    UploadFileNameListener mUploadFileNameListener;
    MyTicketsWebService mMyTicketService;
    /**
     * Stays null when no attachment argument is given, which keeps the attachment area hidden in
     * onCreateView.
     */
    List<Attachment> attachmentList;
    private RaiseTicketService mRaiseTicketService;
    private AssociateField mAssociateField;
    private UploadField mUploadField;


    public TicketViewFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mRaiseTicketService = new RaiseTicketService(getActivity());

        Bundle bundle = getArguments();
        mMyTicketService = new MyTicketsWebService(getActivity());

        keys = bundle.getStringArrayList(EXTRA_KEYS);
        values = bundle.getStringArrayList(EXTRA_VALUES);
        // Missing lists become empty, so the row loop in onCreateView always has lists to iterate.
        if (keys == null)
            keys = new ArrayList();
        if (values == null)
            values = new ArrayList();

        // A size mismatch would misalign rows or make values.get(i) throw, so both lists are
        // dropped; for example, 5 keys with 4 values gives no rows at all.
        if (keys.size() != values.size())
        {
            keys.clear();
            values.clear();
        }
        // UUID.fromString throws if the ticket ID argument is missing or malformed, so callers
        // must supply a valid UUID string.
        TicketId = UUID.fromString(bundle.getString(EXTRA_TICKET_ID));
        // -1 marks an absent int argument, and these values are forwarded unchanged to the
        // conversation screen.
        AssociateId = bundle.getInt(EXTRA_ASSOCIATE_ID, -1);
        TicketStatus = bundle.getInt(EXTRA_TICKET_STATUS, -1);
        AssignedTo = bundle.getInt(EXTRA_ASSIGNED_TO, -1);
        AssignedPersonName = bundle.getString(EXTRA_ASSIGNED_TO_NAME);
        String strFormEntries = bundle.getString(EXTRA_ATTACHMENT);
        if(strFormEntries != null) {
            // Parses the JSON array into Attachment objects; on any parse exception the list is
            // reset to empty, so the attachment area stays hidden.
            try {
                attachmentList = new ArrayList();
                Gson gson = new Gson();
                attachmentList = gson.fromJson(strFormEntries,  new TypeToken<List<Attachment>>(){}.getType());
            } catch (Exception e) {
                attachmentList = new ArrayList();
            }
        }
        callId = bundle.getInt(CALL_FROM);


    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.view_ticket_fragment, container,
                false);
        attachmentView = (LinearLayout)v.findViewById(R.id.attachment_container);
        txtAttachment = (TextView) v.findViewById(R.id.viewAttachment);
        // INVISIBLE keeps the attachment area's space in the layout while no attachment is known.
        attachmentView.setVisibility(View.INVISIBLE);
        FloatingActionButton addConversationBtn=(FloatingActionButton) v.findViewById(R.id.ticketConversation);

        addConversationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a network connection the user sees a dialog instead of the conversation
                // screen opening at once.
                if (!NetworkHelper.isNetworkAvailable(getContext())) {
                    notifyUserInternetRequired();
                    return;
                }
                onConversationClick();
            }
        });

        LinearLayout parentContainer = (LinearLayout) v.findViewById(R.id.parent_container);
        int keySize = keys.size();
        for (int i=0; i<keySize; i++)
        {
            // Each key/value pair becomes its own row, appended to parent_container in list order.
            View item = inflater.inflate(R.layout.ticket_detail_item, null, false);
            TextView txtTitle = (TextView) item.findViewById(R.id.tv_title);
            TextView txtValue = (TextView) item.findViewById(R.id.tv_value);
            txtTitle.setText(keys.get(i));
            txtValue.setText(values.get(i));

            Log.e("Values","Values list " + values.get(i));

            // Rows titled "Due Date" in any letter case are hidden but still added, and so are
            // rows whose value is null.
            if (keys.get(i).equalsIgnoreCase("Due Date"))
            {
                item.setVisibility(View.GONE);
            }

            if (values.get(i) == null) {
                item.setVisibility(View.GONE);
            }

            parentContainer.addView(item);
        }

        // The area is shown only when at least one attachment parsed, but the click listener below
        // is attached either way.
        if(attachmentList != null && attachmentList.size() > 0) {
            attachmentView.setVisibility(View.VISIBLE);
            txtAttachment.setVisibility(View.VISIBLE);
        }
        txtAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickViewAttachment(view,attachmentList);
            }
        });
        return v;
    }

    /**
     * Builds a dialog that can't be dismissed by tapping outside; OK goes on to
     * onConversationClick and Cancel only closes it. Any exception while building or showing it is
     * logged and swallowed.
     */
    private void notifyUserInternetRequired() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setMessage(getContext().getResources().getString(R.string.enable_internet_access));
            builder.setTitle(getContext().getResources().getString(R.string.no_internet));
            builder.setPositiveButton(getContext().getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onConversationClick();
                        }
                    });
            builder.setNegativeButton(getContext().getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "Alert Dialog failed", ex);
        }
    }

    /**
     * Forwards the ticket's ID as a string plus the associate, status and assignee ints, and
     * always marks the caller as the ticket raiser.
     */
    private void onConversationClick() {
        Intent i = new Intent(getContext(),ConversationActivity.class);
        i.putExtra(CALL_FROM,VIEW_TICKET_FRAGMENT_ID);
        i.putExtra(IS_TICKET_RAISER,true);
        i.putExtra(EXTRA_TICKET_ID,TicketId.toString());
        i.putExtra(EXTRA_ASSOCIATE_ID,AssociateId);
        i.putExtra(EXTRA_TICKET_STATUS,TicketStatus);
        i.putExtra(EXTRA_ASSIGNED_TO,AssignedTo);

        startActivity(i);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the host Activity, which is null while the fragment is detached, so the dialog,
     * adapter and intent code here assume the fragment is attached.
     */
    @Override
    public Activity getContext()
    {
        return getActivity();
    }

    private void showProgress(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        mProgressDialog = ProgressDialog
                .show(getActivity(), getContext().getResources().getString(R.string.progress_bar_please_wait),
                        message, true, false);
    }

    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Shows the attachments in a dropdown anchored to the tapped view, with its width taken from
     * ScreenHelper.getDPToPixel for 300. Picking a row dismisses the popup and opens that
     * attachment. After showing, the tapped view is removed and re-added, which moves it to the
     * last position in attachmentView.
     */
    private void clickViewAttachment(View view, final List<Attachment> formEntryModelList){
        // Initialize a new instance of ListPopupWindow
        final  ListPopupWindow mListPopupWindow = new ListPopupWindow(getActivity());
        FormDropDownAdapter adapter = new FormDropDownAdapter(LayoutInflater.from(getContext()),formEntryModelList);
        mListPopupWindow.setAdapter(adapter);

        int height = ListPopupWindow.WRAP_CONTENT;
        mListPopupWindow.setWidth(ScreenHelper.getDPToPixel(getContext(),300));
        mListPopupWindow.setHeight(height);

        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view,
                                    int itemPosition, long itemId) {
                mListPopupWindow.dismiss();
                // itemPosition indexes the same list that backs the adapter, so the picked row
                // maps directly to its Attachment.
                if ((formEntryModelList != null) && (formEntryModelList.size() != 0)) {
                    gotoFormLoadActivity(formEntryModelList.get(itemPosition));
                } else {
                    Util.showToast(getContext(), "empty_form", Toast.LENGTH_SHORT);
                }
            }
        });
        mListPopupWindow.setAnchorView(view);
        mListPopupWindow.show();
        attachmentView.removeView(view);
        attachmentView.addView(view);
    }

    /**
     * Backs the attachment dropdown; a null list is replaced by an empty one, so getCount returns
     * 0 instead of throwing.
     */
    public class FormDropDownAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<Attachment> entries;

        public FormDropDownAdapter(LayoutInflater inflater, List<Attachment> forms) {
            super();
            this.inflater = inflater;
            this.entries = forms;
            if (forms == null) {
                this.entries = new ArrayList<Attachment>();
            }
        }
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Attachment getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so selection relies on the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list supplies one and inflates a new row only when
            // convertView is null.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_rowlayout, parent, false);
            }
            final TextView textView = convertView.findViewById(R.id.list_row_textView);
            final Attachment model = getItem(position);
            // A null or empty file name sets blank text, so a recycled row never shows a stale
            // name.
            if(!StringUtil.isNullOrEmpty(model.getFileName())) {
                textView.setText(model.getFileName());
            } else {
                textView.setText("");
            }
            // Tapping the row's text starts the download directly, the same action the popup's
            // item listener performs through gotoFormLoadActivity.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFileFromServer(model.getFileName(),model.getSaveName());
                }
            });
            return convertView;
        }


    }
    /**
     * Opens the chosen attachment by passing its file name and save name to
     * downloadFileFromServer.
     */
    private void gotoFormLoadActivity(Attachment entry) {
       downloadFileFromServer(entry.getFileName(),entry.getSaveName());

    }

    /**
     * Does nothing unless the login service has session info.
     */
    private void downloadFileFromServer(String fileName,String saveName) {
        LoginService svc = LoginService.getInstance();
        if(svc.getSessionInfo()!= null) {
            // The URL is the base URL with any ":443" removed, followed by the attachment path,
            // the URI-encoded save name, the ticket UUID and tempFile=false. For example, the save
            // name "a b.pdf" becomes SaveName=a%20b.pdf.
            String url = svc.getBaseURL().replace(":443","")
                    + "/Modules/HelpDesk/Tickets/ViewRaiseTicketAttachment?SaveName="+Uri.encode(saveName)+"&TicketId="+TicketId+"&tempFile="+false;
            String finalUrl = Uri.parse(url).toString();
            Intent pdf_Intent = new Intent(getContext() , PdfViewerActivity.class);
            pdf_Intent.putExtra("pdfUrl",finalUrl);
            // The URL goes into both the intent extra and PdfViewerActivity's static fields, and
            // all of these are set before startActivity runs.
            PdfViewerActivity.pdfUrl = finalUrl;
            PdfViewerActivity.isPdf = false;
            // The PDF flag is set from the file name or the save name containing ".pdf" in any
            // case. Both static fields are reset on every call, so a value from an earlier
            // attachment does not carry over.
            if ((fileName != null && fileName.toLowerCase().contains(".pdf"))
                    || (saveName != null && saveName.toLowerCase().contains(".pdf"))){
                PdfViewerActivity.isPdf = true;
            }
            startActivity(pdf_Intent);
            Log.e("Url", finalUrl);
        }
    }
}
