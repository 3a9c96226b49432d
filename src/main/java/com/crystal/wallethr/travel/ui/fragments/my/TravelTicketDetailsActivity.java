/*
 * Shows one travel ticket booking, fetched by booking id, and lets the user enter departure and
 * arrival dates, arrival details and attachments, then posts them back. onCreate reads the intent
 * extras and wires the views in init. It then starts loadTravelTicketBookingData and adds an
 * upload field through showOtherView; a successful load stores the booking in model_data, which
 * updateUITravel copies into the views. To attach a file, the upload field hands over a listener
 * and showUploadPicker opens the system chooser; onActivityResult then resolves a name and path,
 * and uploadFile posts the file and returns an Attachment to that listener. saveForm validates the
 * form, writes the values and attachment names into model_data, saves it and finishes with
 * RESULT_OK.
 */
package com.crystal.wallethr.travel.ui.fragments.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.ticketing.beans.FieldViews.UploadField;
import com.crystal.wallethr.ticketing.beans.UploadActionListener;
import com.crystal.wallethr.ticketing.beans.UploadFileNameListener;
import com.crystal.wallethr.timeattendance.beans.UploadedFile;
import com.crystal.wallethr.travel.beans.ITravelersData;
import com.crystal.wallethr.travel.beans.TicketBookingDetailsModel;
import com.crystal.wallethr.travel.service.ApiTravelPlanDetailService;
import com.crystal.wallethr.travel.service.ApiTravelPlanService;
import com.crystal.wallethr.travel.service.ApiTravelService;
import com.crystal.wallethr.travel.ui.adapter.TicketDetailsTravellersItemAdapter;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Also serves as the click listener for the toolbar and the save button, and onClick dispatches on
 * the view id.
 */
public class TravelTicketDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    /**
     * Booking from the last successful load; saveForm edits this same object in place and sends
     * it, so a load must have succeeded before saving.
     */
    TicketBookingDetailsModel model_data;
    ProgressBar progress;

    ApiTravelPlanService apiTravelPlanService;
    /**
     * Created in showOtherView during onCreate; saveForm reads the attachments collected in it.
     */
    private UploadField mUploadField;
    /**
     * Listener the upload field passes when the user asks to upload, kept across the picker round
     * trip so uploadFile can return the new attachment to it.
     */
    UploadFileNameListener mUploadFileNameListener;

    /**
     * Request code that pairs the chooser launched in showUploadPicker with the branch handled in
     * onActivityResult.
     */
    private static final int PICK_FILE_REQUEST = 664;
    String TAG = "TravelPlanDetailsActivity";
    ProgressDialog mProgressDialog = null;

    //Intent data
    String TravelBookingId;
    /**
     * Defaults to 0 when the extra is absent, and is written into the model as a string on save,
     * replacing the plan id the load returned.
     */
    int PlanId;

    boolean isEditable;

    //Api
    ApiTravelService saveService;
    /**
     * Three services split the work: this one loads the booking, saveService saves it and
     * downloads files, and apiTravelPlanService uploads files.
     */
    ApiTravelPlanDetailService service;

    //UI
    RecyclerView rv_travellers_item;
    TicketDetailsTravellersItemAdapter travelersDetailsAdapter;
    LinearLayoutManager linearLayoutManager;

    TextView tv_from_location, tv_to_location, tv_travel_type, tv_travelPlanID, tv_notes, tv_purpose_of_travel;
    TextInputLayout ti_departure_date, ti_arrival_date;

    //UI controls
    DatePickerMaterialButton dp_departure_date, dp_arrival_date;
    TextInputEditText et_arrival_details;
    MaterialButton btn_save;

    LinearLayout lay_travel_ticket_booking_info;

    //data
    List<ITravelersData> travellersList;

    SwipeRefreshLayout swipeToRefresh;
    RelativeLayout lay_master_view;
    /**
     * Container that receives the upload field's view.
     */
    LinearLayout mFormViewContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_details);
        service = new ApiTravelPlanDetailService(this);
        saveService = new ApiTravelService(this);
        apiTravelPlanService=new ApiTravelPlanService(this);
        travellersList = new ArrayList<>();

        //Intent Data
        TravelBookingId = getIntent().getStringExtra("TravelBookingId");
        PlanId = getIntent().getIntExtra("PlanId", 0);
        isEditable = getIntent().getBooleanExtra("isEditable", false);

        lay_travel_ticket_booking_info = findViewById(R.id.lay_travel_ticket_booking_info);
        lay_travel_ticket_booking_info.setVisibility(View.VISIBLE);


        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        lay_master_view = findViewById(R.id.lay_master_view);
        // Kept hidden until a load succeeds, and hidden again when a load fails.
        lay_master_view.setVisibility(View.GONE);

        mFormViewContainer=findViewById(R.id.form_load_container);

        // Pull to refresh reruns the same load, and both load callbacks clear the spinner.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(true);
                loadTravelTicketBookingData();
            }
        });
        //view
        init();
        swipeToRefresh.setRefreshing(true);
        loadTravelTicketBookingData();
        showOtherView();

    }


    private void init() {

        toolbar = findViewById(R.id.toolbar);

        toolbar.setOnClickListener(this);
        toolbar.setTitle("Ticket Booking");

        tv_from_location = findViewById(R.id.tv_from);
        tv_to_location = findViewById(R.id.tv_to);
        tv_travel_type = findViewById(R.id.tv_travel_type);
        tv_travelPlanID = findViewById(R.id.tv_travelPlanID);
        tv_notes = findViewById(R.id.tv_notes);
        tv_purpose_of_travel = findViewById(R.id.tv_purpose_of_travel);

        dp_departure_date = findViewById(R.id.dp_departure_date);
        dp_arrival_date = findViewById(R.id.dp_arrival_date);

        et_arrival_details = findViewById(R.id.et_arrival_details);
        btn_save = findViewById(R.id.btn_save);
        ti_departure_date = findViewById(R.id.ti_departure_date);
        ti_arrival_date = findViewById(R.id.ti_arrival_date);
        progress = findViewById(R.id.progress);



        rv_travellers_item = findViewById(R.id.rv_travellers_item);
        // The adapter starts with the empty list built in onCreate and only receives data after a
        // load.
        travelersDetailsAdapter = new TicketDetailsTravellersItemAdapter(travellersList, this);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_travellers_item.setLayoutManager(linearLayoutManager);
        rv_travellers_item.setItemAnimator(new DefaultItemAnimator());
        rv_travellers_item.setAdapter(travelersDetailsAdapter);

        // Stores the picked arrival date and compares it with fromDate in milliseconds. For
        // example, departure 10 March and arrival 8 March shows the error, clears toDate and
        // blanks the button. Equal dates pass, because only a strictly earlier arrival fails.
        dp_arrival_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                toDate = date;
                if (fromDate.getTime() > toDate.getTime()) {
                    dp_arrival_date.setError("Arrival Date should be greater than Departure date.");
                    toDate=null;
                    dp_arrival_date.setText("");
                }
            }
        });

        // Only records the departure date; the ordering check runs only when the arrival date
        // changes.
        dp_departure_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                fromDate = date;
            }
        });


        btn_save.setOnClickListener(this);
    }


    /**
     * Fetches the booking for TravelBookingId. On success it shows the form, keeps the travellers
     * and the model, and refreshes the views; on error it toasts the message and hides the form.
     */
    private void loadTravelTicketBookingData() {
        service.getTravelBookingDetailsList(TravelBookingId, new RequestListener<TicketBookingDetailsModel>() {
            @Override
            public void onSuccess(String message, TicketBookingDetailsModel data) {
                lay_master_view.setVisibility(View.VISIBLE);
                // A raw cast re-types the model's travellers list as List<ITravelersData>.
                travellersList = (List) data.travellersList;
                model_data = data;
                updateUITravel();
                swipeToRefresh.setRefreshing(false);

            }

            @Override
            public void onError(String message, int errorCode) {
                Util.showToast(TravelTicketDetailsActivity.this, message, Toast.LENGTH_SHORT);
                swipeToRefresh.setRefreshing(false);
                lay_master_view.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Each text view is set only when its value is non-empty, so a blank value leaves the view's
     * existing text, either the layout's or the one from an earlier load.
     */
    private void updateUITravel() {

        et_arrival_details.setText(model_data.getArrivalDetails());

        if (!StringUtil.isNullOrEmpty(model_data.getFromLocation())) {
            tv_from_location.setText(model_data.getFromLocation());
        }
        if (!StringUtil.isNullOrEmpty(model_data.getToLocation())) {
            tv_to_location.setText(model_data.getToLocation());
        }
        if (!StringUtil.isNullOrEmpty(model_data.getPlanType())) {
            tv_travel_type.setText(model_data.getPlanType());
        }
        if (!StringUtil.isNullOrEmpty(model_data.getPlanId())) {
            tv_travelPlanID.setText(model_data.getPlanId());
        }
        if (!StringUtil.isNullOrEmpty(model_data.getDeskNotes())) {
            tv_notes.setText(model_data.getDeskNotes());
        }
        if (!StringUtil.isNullOrEmpty(model_data.getTravelPurpose())) {
            tv_purpose_of_travel.setText(model_data.getTravelPurpose());
        }
        travelersDetailsAdapter.notifyFilter(travellersList);

        // Seeds the shared dates with the plan's range so the arrival check has a departure bound
        // before the user picks a date.
        fromDate = model_data.FromDate;
        toDate = model_data.Todate;

        // Both pickers are limited to the plan's FromDate to Todate range.
        dp_arrival_date.setMinDate(model_data.FromDate);
        dp_arrival_date.setMaxDate(model_data.Todate);

        dp_departure_date.setMinDate(model_data.FromDate);
        dp_departure_date.setMaxDate(model_data.Todate);

        // Cancellation takes precedence: when both flags are set, only the cancellation remark is
        // shown.
        if (model_data.IsCancelled) {
            Util.showToast(TravelTicketDetailsActivity.this, getResources().getString(R.string.remarks_cancel_ticket) + ":" + model_data.CancellationRemarks, Toast.LENGTH_SHORT);
        } else if (model_data.IsModified) {
            Util.showToast(TravelTicketDetailsActivity.this, getResources().getString(R.string.remarks_modification_ticket) + ":" + model_data.ModificationRemarks, Toast.LENGTH_SHORT);
        }

        // A claimed booking is read-only, with the save button hidden and any stored dates shown;
        // unclaimed bookings start with empty pickers.
        if (model_data.IsClaimed) {
            et_arrival_details.setEnabled(false);
            dp_departure_date.setEnabled(false);
            dp_arrival_date.setEnabled(false);
            btn_save.setVisibility(View.GONE);

            if (model_data.getDepartureDate()!=null) {
                dp_departure_date.setDate(model_data.getDepartureDate());
            }
            if (model_data.getArrivalDate()!=null) {
                dp_arrival_date.setDate(model_data.getArrivalDate());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The switch on resource ids needs them to be compile-time constants.
        int id = v.getId();
        switch (id) {
            case R.id.btn_save:
                saveForm();
                break;
            case R.id.toolbar:
                onBackPressed();
                break;
        }
    }

    /**
     * Shared by the picker listeners and updateUITravel; they hold the last known departure and
     * arrival dates.
     */
    Date fromDate;
    Date toDate;


    /**
     * Checks departure date, arrival date and details in that order, and only the first missing
     * item is reported.
     */
    private void saveForm() {
        String message = "";
        if (dp_departure_date.getDate() == null) {
            message = "Select departure date";
        } else if (dp_arrival_date.getDate() == null) {
            message = "Select arrival date";
        } else if (et_arrival_details.getText().toString().isEmpty()) {
            message = "Enter details";
        }

        if (!message.isEmpty()) {
            Util.showToast(TravelTicketDetailsActivity.this, message, Toast.LENGTH_SHORT);
            return;
        }

        // The swipe spinner doubles as the busy indicator while saving.
        swipeToRefresh.setRefreshing(true);
        List<String> fileNameList = new ArrayList<>();
        List<String> actualFileNameList = new ArrayList<>();
        // Each attachment adds its display name and its save name at the same index, so the two
        // lists stay parallel.
        List<Attachment> fileItems=mUploadField.getFieldValue();

        for (Attachment item : fileItems) {
                fileNameList.add(item.getFileName());
                actualFileNameList.add(item.getSaveName());
        }

        // The plan id from the intent overrides the one returned by the load.
        model_data.PlanId = String.valueOf(PlanId);
        model_data.DepartureDate = dp_departure_date.getDate();
        model_data.ArrivalDate = dp_arrival_date.getDate();
        model_data.ArrivalDetails = et_arrival_details.getText().toString();
        model_data.setFileName(fileNameList);
        model_data.setActualFileName(actualFileNameList);

        saveService.saveTicketBookingDetails(model_data, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                Util.showToast(TravelTicketDetailsActivity.this, message, Toast.LENGTH_SHORT);
                swipeToRefresh.setRefreshing(false);
                // An empty result intent with RESULT_OK tells the caller that the save went
                // through.
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void onError(String message, int errorCode) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(TravelTicketDetailsActivity.this, message, Toast.LENGTH_SHORT);
            }
        });

    }


    /**
     * The upload field's listener routes upload requests to the file picker, keeping the listener,
     * and routes download requests to downloadFileFromServer.
     */
    private void showOtherView() {
        LayoutInflater inflater = LayoutInflater.from(TravelTicketDetailsActivity.this);

        mUploadField = new UploadField(this, new UploadActionListener() {
            @Override
            public void uploadFile(UploadFileNameListener actionListener) {
                mUploadFileNameListener = actionListener;
                showUploadPicker(mUploadFileNameListener);
            }

            @Override
            public void downloadFile(String fileName) {
                downloadFileFromServer(fileName);
            }
        });
        mFormViewContainer.addView(mUploadField.getView(inflater, null));
    }

    /**
     * Shows the shared loading indicator, downloads the named file for this booking, then closes
     * the indicator and opens the file with an intent chosen by FileTypeHelper. A toast appears
     * when no app can open it.
     */
    private void downloadFileFromServer(String fileName) {
        Context context  = this;
        Common.startLoading(TravelTicketDetailsActivity.this);

        saveService.DownloadFile(fileName, TravelBookingId, new RequestListener<File>() {
            @Override
            public void onSuccess(String message, File data) {
                if (context == null)
                    return;
                Common.closeConnection(TravelTicketDetailsActivity.this);
                try {
                    Intent i = FileTypeHelper.getIntentForFile(context, data);
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    Util.showToast(context, getResources().getString(R.string.no_app_to_view_file), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                if (context == null)
                    return;

                Common.closeConnection(TravelTicketDetailsActivity.this);
                Util.showToast(context, message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Posts the resolved path and name. On success with data, it builds an Attachment from the
     * server's file name and save name and passes it to the stored listener. When the listener or
     * the data is null, nothing is added and no toast shows, though loading is still closed.
     */
    private void uploadFile(String filePath, String fileName) {
        Common.startLoading(TravelTicketDetailsActivity.this);
        apiTravelPlanService.UploadFile(fileName,filePath, new RequestListener<UploadedFile>() {
            @Override
            public void onSuccess(String message, UploadedFile data) {

                Common.closeConnection(TravelTicketDetailsActivity.this);
                if (mUploadFileNameListener != null) {
                    if (data != null) {
                        Util.showToast(TravelTicketDetailsActivity.this, getResources().getString(R.string.progress_bar_file_uploaded), Toast.LENGTH_SHORT);
                        Attachment attachment = new Attachment();
                        attachment.setFileName(data.getFileName());
                        attachment.setSaveName(data.getSaveName());
                        mUploadFileNameListener.UploadedFile(attachment);
                    }
                }
            }



            @Override
            public void onError(String message, int errorCode) {
                if (TravelTicketDetailsActivity.this == null)
                    return;
                Common.closeConnection(TravelTicketDetailsActivity.this);
                Util.showToast(TravelTicketDetailsActivity.this, message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Offers any MIME type through ACTION_GET_CONTENT in a chooser; the result arrives in
     * onActivityResult under PICK_FILE_REQUEST.
     */
    private void showUploadPicker(UploadFileNameListener actionListener) {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent,
                "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    /**
     * Dismisses any current dialog first so that only one is shown; the new one is indeterminate
     * and can be cancelled.
     */
    private void showProgress(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = ProgressDialog.show(TravelTicketDetailsActivity.this, getResources().getString(R.string.progress_bar_please_wait), message, true, true);
    }

    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code is ignored.
        if (requestCode == PICK_FILE_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            Uri path = data.getData();
            String fileName=getFileNameFromUri(path);

            // The fallback name is "Temp_" plus the current millis modulo 10000007, a number from
            // 0 to 10000006. For example, 20000020 millis gives 20000020 - 20000014 = 6, so the
            // name is "Temp_6".
            if(StringUtil.isNullOrWhitespace(fileName))
                fileName = "Temp_" + System.currentTimeMillis() % 10000007;

            try {
                // A URISyntaxException from getPath is only printed, and no upload starts.
                uploadFile(getPath(this, path), fileName);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A content uri yields the first row's DISPLAY_NAME from its provider, and a file uri yields
     * the last path segment through File.getName. Any other scheme returns null, which makes
     * onActivityResult use its fallback name.
     */
    private String getFileNameFromUri(Uri uri) {
        String uriString = uri.toString();
        File myFile = new File(uriString);
        String path = myFile.getAbsolutePath();
        String displayName = null;

        if (uriString.startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uriString.startsWith("file://")) {
           displayName = myFile.getName();
        }

        return displayName;
    }

    /**
     * Resolves a picked Uri to a filesystem path. Document-provider uris are rewritten first, then
     * a content uri is looked up through its _data column, or else copied into the cache folder,
     * and a file uri is returned as is. Any exception in the document branch returns
     * uri.getPath(), and null comes back when nothing resolves.
     */
    public static String getPath(final Context context, final Uri uriObj) throws URISyntaxException {
        // Set only for media documents, where they narrow the query to the single row with the
        // picked _id.
        String selection = null;
        String[] selectionArgs = null;

        // uri may be rewritten below, while uriObj keeps the uri that was picked.
        Uri uri = uriObj;
        try {
            // DocumentProvider
            if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
                if (isExternalStorageDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    // The document id has the form "<volume>:<relative path>", for example
                    // "primary:Download/a.pdf". A primary volume resolves under the primary
                    // external storage directory, and any other volume under /storage/<volume>.
                    final String[] split = docId.split(":");
                    if ("primary".equalsIgnoreCase(split[0])) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return "/storage/" + split[0] + "/" + split[1];
                } else if (isDownloadsDocument(uri)) {
                    // The downloads document id is parsed as a long and appended to the public
                    // downloads uri. A non-numeric id throws NumberFormatException, which the
                    // catch below turns into uri.getPath().
                    final String id = DocumentsContract.getDocumentId(uri);
                    uri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } else if (isMediaDocument(uri)) {
                    // A media id such as "image:42" gives type "image", points uri at the external
                    // images collection, and selects _id "42". An unrecognised type leaves uri
                    // unchanged but still sets the selection.
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    if ("image".equals(type)) {
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    selectionArgs = new String[]{split[1]};
                    selection = "_id=?";
                }
            }
        } catch (Exception e) {
            // Returns the path of uri as it stands when the exception is thrown.
            return uri.getPath();
        }

        try {
            // The scheme is read from the possibly rewritten uri, so media and downloads documents
            // take the content branch.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // If the query fails or finds no row, as when the provider has no DATA column, the
                // content is copied into the cache folder and that copy's path is returned.
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;

                try {
                    cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                    // Throws when the provider has no DATA column, which the catch turns into the
                    // copy fallback.
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                } catch (Exception e) {
                    // no readable path; fall back to a copy below
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Passes the original uriObj, because a rewritten media uri names a whole
                // collection and only the selection picked the row.
                return Helper.getPath(context, uriObj);

            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // A file uri already carries a filesystem path.
                return uri.getPath();
            }
        } catch (Exception e) {
            return uri.getPath();
        }

        // Any other scheme, such as http, resolves to null.
        return null;
    }

    /**
     * Each of these three checks compares the authority exactly; a null authority gives false,
     * because equals is called on the literal.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


}
