/*
 * Shows one hotel booking, loaded by the id passed in the launching intent, and lets the user set
 * check-in and check-out dates and checkout details and send them back to the server. onCreate
 * wires the views and starts loadHotelTicketBookingData, whose callback hands a
 * SelfHotelBookingModel to updateUI, which keeps it in model_data. saveForm later changes that
 * same object and submits it, so saving does nothing until a load has succeeded. An upload field
 * opens a system file chooser, and onActivityResult resolves the picked URI to a name and path
 * before uploadFile sends it. Each of the four server callbacks opens a maintenance screen on 503
 * and calls Common.NewCookie on 403 or the forbidden message.
 */
package com.crystal.wallethr.travel.ui.fragments.my;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.timeattendance.beans.UploadedFile;
import com.crystal.wallethr.timeattendance.fields.UploadActionListener;
import com.crystal.wallethr.timeattendance.fields.UploadField;
import com.crystal.wallethr.timeattendance.fields.UploadFileNameListener;
import com.crystal.wallethr.travel.beans.ITravelersData;
import com.crystal.wallethr.travel.beans.SelfHotelBookingModel;
import com.crystal.wallethr.travel.service.ApiTravelPlanDetailService;
import com.crystal.wallethr.travel.service.ApiTravelPlanService;
import com.crystal.wallethr.travel.service.ApiTravelService;
import com.crystal.wallethr.travel.ui.adapter.TicketDetailsTravellersItemAdapter;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One onClick handles both the toolbar, which closes the screen, and the save button. A successful
 * save ends the activity with RESULT_OK.
 */
public class HotelBookingDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    /**
     * Read from the "TravelBookingId" extra. It selects the booking to load, becomes
     * HotelBookingId when saving, and goes with every file download.
     */
    String TravelBookingId;
    /**
     * Read from the "PlanId" extra and copied into the model just before saving.
     */
    String PlanId;

    TextView tv_from_location, tv_to_location, tv_travel_type, tv_notes, tv_purpose_of_travel, tv_travelPlanID;
    LinearLayout lay_travel_hotel_booking_info;
    LinearLayout mFormViewContainer;
    /**
     * Holds at most one dialog, because showProgress dismisses any earlier one before creating the
     * next.
     */
    ProgressDialog mProgressDialog = null;
    MaterialButton btn_save;
    RecyclerView rv_travellers_item;
    LinearLayoutManager linearLayoutManager;

    /**
     * Starts empty and is handed to the adapter in onCreate. updateUI replaces it with the
     * server's list.
     */
    List<ITravelersData> travellersList;
    private UploadField mUploadField;
    boolean isEditable;

    ApiTravelPlanDetailService service;
    ProgressBar progress;
    SwipeRefreshLayout swipeToRefresh;
    TicketDetailsTravellersItemAdapter travelersDetailsAdapter;

    /**
     * Kept because the chosen file comes back later in onActivityResult, and uploadFile needs this
     * listener to give the uploaded file to the field.
     */
    UploadFileNameListener mUploadFileNameListener;
    ApiTravelService saveService;
    ApiTravelPlanService apiTravelPlanService;

    DatePickerMaterialButton dp_check_in_date,dp_check_out_date;
    TextInputEditText et_checkout_details;

    /**
     * The plan's date range. It becomes both the minimum and the maximum for both date pickers.
     */
    Date fromDate,toDate;
    /**
     * Null until the first successful load. saveForm returns early while it is null.
     */
    SelfHotelBookingModel model_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_details);
        // Created before the adapter below, which receives this same list.
        travellersList = new ArrayList<ITravelersData>();
        service = new ApiTravelPlanDetailService(this);
        saveService = new ApiTravelService(this);
        apiTravelPlanService = new ApiTravelPlanService(HotelBookingDetailsActivity.this);

        TravelBookingId = getIntent().getStringExtra("TravelBookingId");
        PlanId =  getIntent().getStringExtra("PlanId");
        // Defaults to false when the extra is absent.
        isEditable =  getIntent().getBooleanExtra("isEditable",false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setOnClickListener(this);
        toolbar.setTitle("Hotel Booking");
        tv_from_location = findViewById(R.id.tv_from);
        tv_to_location = findViewById(R.id.tv_to);
        tv_travel_type = findViewById(R.id.tv_travel_type);
        tv_notes = findViewById(R.id.tv_notes);
        tv_purpose_of_travel = findViewById(R.id.tv_purpose_of_travel);
        dp_check_in_date = findViewById(R.id.dp_check_in_date);
        dp_check_out_date = findViewById(R.id.dp_check_out_date);
        et_checkout_details = findViewById(R.id.et_checkout_details);

        tv_travelPlanID = findViewById(R.id.tv_travelPlanID);
        btn_save = findViewById(R.id.btn_save);

        lay_travel_hotel_booking_info = findViewById(R.id.lay_travel_hotel_booking_info);
        // Shows the hotel block of the shared travel details layout.
        lay_travel_hotel_booking_info.setVisibility(View.VISIBLE);

        mFormViewContainer = findViewById(R.id.form_load_container);
        progress = findViewById(R.id.progress);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);

        rv_travellers_item = findViewById(R.id.rv_travellers_item);

        travelersDetailsAdapter = new TicketDetailsTravellersItemAdapter(travellersList, this);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_travellers_item.setLayoutManager(linearLayoutManager);
        rv_travellers_item.setItemAnimator(new DefaultItemAnimator());
        rv_travellers_item.setAdapter(travelersDetailsAdapter);

        btn_save.setOnClickListener(HotelBookingDetailsActivity.this);
        // The spinner shows at once because the load below starts immediately. Both the success
        // and error callbacks clear it.
        swipeToRefresh.setRefreshing(true);
        // Pull-to-refresh reloads the same booking. updateUI then replaces model_data and may
        // overwrite picker dates and checkout text the user has not saved.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHotelTicketBookingData();
            }
        });

        // Both listeners are empty. saveForm reads the dates straight from the pickers when
        // saving.
        dp_check_in_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
            }
        });

        dp_check_out_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
            }
        });

        // The load is asynchronous, so showOtherView adds the upload field before any booking data
        // arrives.
        loadHotelTicketBookingData();
        showOtherView();
    }

    /**
     * Fetches the booking for TravelBookingId. On success the data goes to updateUI; on error only
     * the spinner is cleared and the status handled.
     */
    private void loadHotelTicketBookingData() {
        service.getHotelBookingDetailsList(TravelBookingId,new RequestListener<SelfHotelBookingModel>() {
            @Override
            public void onSuccess(String message, SelfHotelBookingModel data) {
                swipeToRefresh.setRefreshing(false);
                updateUI(data);
            }

            @Override
            public void onError(String message, int statuscode) {
                swipeToRefresh.setRefreshing(false);
                // The 503 branch does not return, so the forbidden check below still runs
                // afterwards.
                if (statuscode == 503) {
                    Intent intent = new Intent(HotelBookingDetailsActivity.this, ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // Either the forbidden message text or a 403 status is enough to call
                // Common.NewCookie.
                if (message.equals(getString(R.string.REQUEST_FORBIDDEN)) || statuscode == 403) {
                    Common.NewCookie(HotelBookingDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Each text view is written only when its value is non-empty, so a refresh that returns an
     * empty field leaves the earlier text in place. The checkout details, by contrast, are always
     * written.
     */
    private void updateUI(SelfHotelBookingModel data) {
        this.model_data = data;
        if(!StringUtil.isNullOrEmpty(model_data.getFromLocation())) {
            tv_from_location.setText(model_data.getFromLocation());
        }
        if(!StringUtil.isNullOrEmpty(model_data.getToLocation())) {
            tv_to_location.setText(model_data.getToLocation());
        }
        if(!StringUtil.isNullOrEmpty(model_data.getPlanType())) {
            tv_travel_type.setText(model_data.getPlanType());
        }
        if(!StringUtil.isNullOrEmpty(model_data.getPlanId())) {
            tv_travelPlanID.setText(model_data.getPlanId());
        }

        if(!StringUtil.isNullOrEmpty(model_data.getDeskNotes())) {
            tv_notes.setText(model_data.getDeskNotes());
        }
        if(!StringUtil.isNullOrEmpty(model_data.getTravelPurpose())) {
            tv_purpose_of_travel.setText(model_data.getTravelPurpose());
        }

        // Dates are set only when present, so a booking with no saved dates leaves the pickers
        // empty and saveForm will ask for them.
        if (model_data.CheckInDate != null)
            dp_check_in_date.setDate(model_data.CheckInDate);

        if (model_data.CheckOutDate != null)
            dp_check_out_date.setDate(model_data.CheckOutDate);

        et_checkout_details.setText(model_data.CheckOutDetails);



        // Both pickers are bounded by the plan's FromDate and Todate, which keeps check-in and
        // check-out inside the trip.
        fromDate = model_data.FromDate;
        toDate = model_data.Todate;
        dp_check_in_date.setMinDate(fromDate);
        dp_check_in_date.setMaxDate(toDate);
        dp_check_out_date.setMinDate(fromDate);
        dp_check_out_date.setMaxDate(toDate);

        // The unchecked cast adapts the bean list to ITravelersData. When the server sends no
        // list, the adapter keeps its previous items.
        travellersList = (List) data.getTravellersList();
        if (null != travellersList) {
            travelersDetailsAdapter.notifyFilter(travellersList);
        }

        //For Claim purpose
        if(model_data.IsClaimed) {
            // A claimed booking becomes read-only: inputs are disabled and save is hidden. The
            // departure and arrival dates then replace the check-in and check-out dates set above.
            et_checkout_details.setEnabled(false);
            dp_check_in_date.setEnabled(false);
            dp_check_out_date.setEnabled(false);

            btn_save.setVisibility(View.GONE);

            if(model_data.getDepartureDate()!=null){
                dp_check_in_date.setDate(model_data.getDepartureDate());
            }

            if(model_data.getArrivalDate()!=null){
                dp_check_out_date.setDate(model_data.getArrivalDate());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id between the toolbar and the save button. Other ids are ignored.
        switch (view.getId()) {
            case R.id.toolbar:
                finish();
                break;
            case R.id.btn_save:
                saveForm();
                break;
        }
    }

    /**
     * Validates in a fixed order and shows only the first problem. For example, with both dates
     * empty the toast says "Select Check-In date". Check-out is not compared with check-in here.
     */
    private void saveForm() {
        String message="";
        if(dp_check_in_date.getDate() == null){
            message = "Select Check-In date";
        }else if(dp_check_out_date.getDate() == null){
            message = "Select Check-Out date";
        }
        else if(et_checkout_details.getText().toString().isEmpty()){
            message = "Enter checkout details";
        }

        if (!message.isEmpty()) {
            Util.showToast(HotelBookingDetailsActivity.this, message, Toast.LENGTH_SHORT);
            return;
        }

        // Returns silently, with no toast, when no booking has loaded yet.
        if (model_data == null) {
            return;
        }

        // Loading starts only after validation, so the early returns above never leave it open.
        Common.startLoading(HotelBookingDetailsActivity.this);

        // Writes straight into the loaded model. After a failed save these values stay in
        // model_data until the next load.
        model_data.HotelBookingId=TravelBookingId;
        model_data.PlanId=PlanId;
        model_data.CheckInDate =dp_check_in_date.getDate();
        model_data.CheckOutDate =dp_check_out_date.getDate();
        model_data.CheckOutDetails = et_checkout_details.getText().toString();

        saveService.saveHotelBookingDetails(model_data,new RequestListener<Object>() {
            @Override
            public void onSuccess(String m, Object data) {
                Util.showToast(HotelBookingDetailsActivity.this, m, Toast.LENGTH_SHORT);
                Common.closeConnection(HotelBookingDetailsActivity.this);
                Intent intent = new Intent();
                // RESULT_OK lets the calling screen know the booking changed.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String m, int statuscode) {
                // On 403 or the forbidden message only NewCookie runs. In every other case the
                // loading state is closed and the server message shown, including after the 503
                // screen opens.
                if (statuscode == 503) {
                    Intent intent = new Intent(HotelBookingDetailsActivity.this, ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if (m.equals(getString(R.string.REQUEST_FORBIDDEN)) || statuscode == 403) {
                    Common.NewCookie(HotelBookingDetailsActivity.this);
                } else {
                    Common.closeConnection(HotelBookingDetailsActivity.this);
                    Util.showToast(HotelBookingDetailsActivity.this, m, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Creates the upload field and adds its view to form_load_container once per onCreate. Uploads
     * go through the chooser flow; downloads go to downloadFileFromServer.
     */
    private void showOtherView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mUploadField = new UploadField(this, new UploadActionListener() {
            @Override
            public void uploadFile(UploadFileNameListener uploadFileNameListener) {
                // The listener is stored before the chooser opens, because uploadFile reads it
                // when the server replies.
                mUploadFileNameListener = uploadFileNameListener;
                showUploadPicker(uploadFileNameListener);
            }

            @Override
            public void downloadFile(String filePath) {
                downloadFileFromServer(filePath);
            }
        });
        mFormViewContainer.addView(mUploadField.getView(inflater, null));
    }

    /**
     * Downloads the named file for this booking, then opens it with the intent FileTypeHelper
     * builds. If no app can handle it, a toast is shown.
     */
    private void downloadFileFromServer(String fileName) {
        Common.startLoading(this);
        // Captured so the anonymous callbacks below can use the activity as a Context.
        Context context = this;

        saveService.DownloadFile(fileName,TravelBookingId, new RequestListener<File>() {
            @Override
            public void onSuccess(String m, File file) {
                if (context == null)
                    return;
                Common.closeConnection(HotelBookingDetailsActivity.this);
                try {
                    startActivity(FileTypeHelper.getIntentForFile(context, file));
                } catch (ActivityNotFoundException ex) {
                    Util.showToast(context, getResources().getString(R.string.no_app_to_view_file), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String m, int s) {
                if (context == null)
                    return;

                if (s == 503) {
                    Intent intent = new Intent(HotelBookingDetailsActivity.this, ServerUnderMaintenanceActivity.class);
                    HotelBookingDetailsActivity.this.startActivity(intent);
                }

                if (m.equals(getString(R.string.REQUEST_FORBIDDEN)) || s == 403) {
                    // On 403 or the forbidden message the loading state is not closed here;
                    // NewCookie is called instead.
                    Common.NewCookie(context);
                } else {
                    Common.closeConnection(HotelBookingDetailsActivity.this);
                    Util.showToast(context, m, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Request code that links the chooser started in showUploadPicker to its result in
     * onActivityResult.
     */
    private static final int PICK_FILE_REQUEST = 665;

    /**
     * Sends the path and display name to the travel plan upload service. filePath may be null when
     * getPath could not resolve the URI.
     */
    private void uploadFile(String filePath, String fileName) {
        Common.startLoading(this);
        Log.e("uploadFile ", "uploadFile filePath " + filePath);
        Log.e("uploadFile ", "uploadFile fileName " + fileName);
        apiTravelPlanService.UploadFile(fileName, filePath, new RequestListener<UploadedFile>() {
            @Override
            public void onSuccess(String m, UploadedFile data) {
                Log.e("uploadFile ", "uploadFile message " + m + " data " + data);
                // The loading state is always closed. The toast is shown and the field given the
                // file only when a listener was registered and the server returned data.
                Common.closeConnection(HotelBookingDetailsActivity.this);
                if (mUploadFileNameListener != null && data != null) {
                    Util.showToast(HotelBookingDetailsActivity.this, getResources().getString(R.string.progress_bar_file_uploaded), Toast.LENGTH_SHORT);
                    mUploadFileNameListener.UploadedFile(data);
                }
            }

            @Override
            public void onError(String m, int s) {

                if (s == 503) {
                    Intent intent = new Intent(HotelBookingDetailsActivity.this, ServerUnderMaintenanceActivity.class);
                    HotelBookingDetailsActivity.this.startActivity(intent);
                }

                // As with the other callbacks, the forbidden case calls NewCookie and skips
                // closeConnection and the toast.
                if (m.equals(getString(R.string.REQUEST_FORBIDDEN)) || s == 403) {
                    Common.NewCookie(HotelBookingDetailsActivity.this);
                } else {
                    if (HotelBookingDetailsActivity.this == null)
                        return;
                    Common.closeConnection(HotelBookingDetailsActivity.this);
                    Util.showToast(HotelBookingDetailsActivity.this, m, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Opens a chooser over every MIME type. The picked URI arrives in onActivityResult under
     * PICK_FILE_REQUEST.
     */
    private void showUploadPicker(UploadFileNameListener uploadFileNameListener) {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    /**
     * Shows an indeterminate, cancelable dialog titled with the please-wait string, after
     * dismissing any dialog already open.
     */
    private void showProgress(String message) {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        mProgressDialog = ProgressDialog.show(
                this,
                getResources().getString(R.string.progress_bar_please_wait),
                message,
                true,
                true);
    }

    /**
     * Safe to call repeatedly, since it clears the field after dismissing.
     */
    private void hideProgress() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the file chooser is handled. Cancelling, or any other
        // request code, does nothing.
        if (requestCode == PICK_FILE_REQUEST && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri uriFile = data.getData();
            String fileName = getFileNameFromUri(uriFile);
            if (StringUtil.isNullOrWhitespace(fileName)) {
                // Fallback name when the provider gives none. The remainder keeps the suffix below
                // 10000007; a clock value of 25000000 gives Temp_4999986.
                fileName = "Temp_" + System.currentTimeMillis() % 10000007;
            }

            try {
                // getPath yields null only for content that cannot be read. That value is passed
                // on to uploadFile unchanged.
                uploadFile(getPath(this, uriFile), fileName);
            } catch (URISyntaxException e) {
                // Only the stack trace is printed. No upload starts and no loading state was
                // opened.
                e.printStackTrace();
            }
        }
    }

    private String getFileNameFromUri(Uri uriFile) {
        String filename = null;
        String uriString = uriFile.toString();
        File myFile = new File(uriString);
        myFile.getAbsolutePath();

        if (uriString.startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uriFile, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    // Closing in finally releases the cursor even when the query or column read
                    // throws.
                    cursor.close();
                }
            }
        } else if (uriString.startsWith("file://")) {
            filename = myFile.getName();
        }
        return filename;
    }

    /**
     * Resolves a picked URI to a filesystem path. Document URIs are first mapped to a content URI,
     * with an optional _id selection. Then the DATA column is read for content URIs, or else the
     * content is copied into the cache folder, and the raw path is returned for file URIs. Any
     * other scheme gives null.
     */
    public static String getPath(final Context context, final Uri uri) throws URISyntaxException {
        Uri contentUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        // Document URIs are resolved to a content URI with an optional selection before querying
        try {
            if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
                if (isExternalStorageDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    // For example, primary:Download/a.pdf splits into primary and Download/a.pdf.
                    // An id without a colon has no second element, and the resulting exception is
                    // caught below, which returns uri.getPath().
                    final String[] split = docId.split(":");
                    // External-storage document ids have the form "volume:relative/path". A primary
                    // volume resolves under the external storage root, and any other volume under
                    // /storage/<volume>.
                    if ("primary".equalsIgnoreCase(split[0])) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return "/storage/" + split[0] + "/" + split[1];
                } else if (isDownloadsDocument(uri)) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    // The document id must parse as a long; a non-numeric id throws and falls to
                    // uri.getPath() below.
                    contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } else if (isMediaDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    // For example, image:42 selects the images table with _id 42. An unknown type
                    // keeps the document URI but still gets the _id selection.
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    selection = "_id=?";
                    selectionArgs = new String[]{split[1]};
                }
            }
        } catch (Exception e) {
            // Any failure while resolving a document URI gives up and returns the raw path of the
            // original URI.
            return uri.getPath();
        }

        try {
            // The scheme of the resolved URI, not the picked one, decides which branch runs.
            if ("content".equalsIgnoreCase(contentUri.getScheme())) {
                String[] projection = {
                        MediaStore.Images.Media.DATA
                };
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver()
                            .query(contentUri, projection, selection, selectionArgs,
                                    null);
                    // Throws when the provider has no DATA column, and a null cursor also throws
                    // here. The empty catch swallows both, so control reaches the fallback below.
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }

                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // A content URI whose query fails or returns no rows, as when its provider has no
                // DATA column, is copied into the cache folder, and that copy's path is returned.
                return Helper.getPath(context, uri);
            } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
                // A file URI already carries the filesystem path.
                return contentUri.getPath();
            }
        } catch (Exception e) {
            // Exceptions outside the cursor block, including any from the fallback, return the
            // resolved URI's raw path.
            return contentUri.getPath();
        }
        // Reached for schemes other than content and file.
        return null;
    }

    /**
     * Matches by exact authority string. A URI with no authority gives false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Recognises documents from the downloads provider by exact authority, so getPath can map them
     * to public_downloads.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri
                .getAuthority());
    }

    /**
     * Recognises documents from the media provider by exact authority, so getPath can pick the
     * images, video or audio table.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri
                .getAuthority());
    }

}
