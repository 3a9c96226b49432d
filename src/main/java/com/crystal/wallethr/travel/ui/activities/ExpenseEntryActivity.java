/*
 * Collects one expense line in a form and returns it to the activity that started this one through
 * setResult. The form runs in one of three modes, chosen by the ViewType extra: travel expense
 * claim, general expense claim, or local conveyance. init reads the extras, shows the rows the
 * mode needs, prefills them when editing and bounds the date pickers. Each lookup field calls a
 * service whose reply fills its own list field and opens one shared bottom sheet; the selected
 * callbacks then read that list back by position to set text and ids. Attachments come from the
 * camera or a file picker, are uploaded, and collect in attachmentList for the save step. Saving
 * an expense claim takes two steps: the button requests the type limit, and processFinish parses
 * the reply into limitAmount and isNolimit before calling saveFormExpense, while other modes save
 * directly through saveFormConveyance.
 */
package com.crystal.wallethr.travel.ui.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.shared.DropdownFromLocationAdapter;
import com.crystal.wallethr.timeattendance.beans.UploadedFile;
import com.crystal.wallethr.timeattendance.fields.UploadActionListener;
import com.crystal.wallethr.timeattendance.fields.UploadField;
import com.crystal.wallethr.timeattendance.fields.UploadFileNameListener;
import com.crystal.wallethr.travel.beans.ApiExpeneCityTypeModel;
import com.crystal.wallethr.travel.beans.ApiExpenseClassificationListModel;
import com.crystal.wallethr.travel.beans.ApiExpenseClassificationModel;
import com.crystal.wallethr.travel.beans.ApiExpenseDetails;
import com.crystal.wallethr.travel.beans.ApiLocalConveyanceExpenseModel;
import com.crystal.wallethr.travel.beans.ApiNonExpenseLimitModel;
import com.crystal.wallethr.travel.beans.ApiPaymentModeTravel;
import com.crystal.wallethr.travel.beans.AssociateConveyanceDetailsModel;
import com.crystal.wallethr.travel.beans.ExpenseAttachment;
import com.crystal.wallethr.travel.beans.IEntryData;
import com.crystal.wallethr.travel.service.ApiGeneralExpenseClaimService;
import com.crystal.wallethr.travel.service.ApiTravelPlanService;
import com.crystal.wallethr.travel.service.ApiTravelService;
import com.crystal.wallethr.travel.service.ExpenseService;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as the URLConnectionListener so the limit request started from onClick comes
 * back to processFinish, and as the click listener for the lookup fields, the save button and the
 * toolbar.
 */
public class ExpenseEntryActivity extends AppCompatActivity implements View.OnClickListener, URLConnectionListener{

    DatePickerMaterialButton dp_from_date,dp_to_date,dp_expense_date;
    EditText et_from_location,et_to_location;
    TextInputEditText et_location,et_currency,et_classification_name,et_expense_type,et_payment_type,et_amount,et_currency_type,et_remarks;
    MaterialButton btn_save;
    LinearLayout lay_attachment_view,lay_from_location,lay_to_location,lay_expense_date;
    RelativeLayout lay_expense_location,lay_currency_type,lay_expense_classification,lay_expense_currency;
    LinearLayout lay_from_to_date;
    Toolbar toolbar;
    String TAG = "ExpenseEntryActivity";

    /**
     * Request code for the file chooser result; it must stay distinct from REQUEST_IMAGE_CAPTURE
     * (1003) so onActivityResult can tell the two results apart.
     */
    public static int PICK_FILE_REQUEST = 151;
    /**
     * Listener handed in by the UploadField on each upload tap; uploadFile reports a finished
     * upload back through it.
     */
    UploadFileNameListener mUploadFileNameListener;
    private UploadField mUploadField;
    /**
     * Epoch milliseconds from the fromDate and toDate extras, 0 when absent; together they bound
     * all three date pickers.
     */
    Long FromDate,ToDate;
    /**
     * Existing claim being edited; read from the formdata extra in every mode but LocalConveyance,
     * which carries a conveyance record under the same key.
     */
    ApiExpenseDetails formdata;
    ApiTravelService service_attachment;
    ApiTravelPlanService service_upload;
    ExpenseService expenseService;
    String TravelId;
    List<ApiExpeneCityTypeModel> locationList;
    DropdownFromLocationAdapter bottomSheetAdapter;
    View bottomSheetView;
    BottomSheetDialog dialog;
    RecyclerView rv_bottomSheetView;
    /**
     * Taken from the chosen location row; locationType is sent as CityType in the saved claim.
     */
    String locationType,locationTypeId, locationId;
    /**
     * Empty until a classification is picked; it goes into the expense type lookups, the limit
     * request URL and the saved claim.
     */
    String ExpenseClassificationId = "";
    /**
     * Each lookup reply is stored in its own list, so the matching selected callback can index it
     * by the tapped position.
     */
    List<ApiExpenseClassificationListModel> classificationList;
    List<ApiExpenseClassificationModel> expenseList;
    List<ApiPaymentModeTravel> paymentModeList;
    List<ApiNonExpenseLimitModel> expenseLimit;
    String ExpenseTypeId, PaymentId;
    /**
     * Form mode from the intent, one of ExpenseClaim, ExpenseClaimFB, GeneralExpenseClaim,
     * GeneralExpenseClaimFB or LocalConveyance, always compared without regard to case.
     */
    String ViewType;
    boolean isEditable;
    private static int REQUEST_IMAGE_CAPTURE = 1003;
    static String fileName;
    private String currentPhotoPath;
    public static final int CAMERACODE = 1001;
    /**
     * These are the dates actually saved. Each picker listener stores its date cut to the start of
     * the day, and edit mode seeds them from the record, so an untouched picker still keeps its
     * value.
     */
    Date s_FromDate, s_ToDate ,s_Expense_Date;
    ApiGeneralExpenseClaimService service_generalExpense;
    List<ApiLocalConveyanceExpenseModel> expenseLocalConveyanceList;
    private Intent EXTRA_OUTPUT;
    ApiNonExpenseLimitModel apiNonExpenseLimitModel;
    ApiExpenseClassificationListModel apiExpenseClassificationListModel = new ApiExpenseClassificationListModel();
    /**
     * Filled by processFinish from the limit reply and checked in saveFormExpense; while
     * limitAmount is 0, no cap is applied whatever isNolimit holds.
     */
    int limitAmount = 0;
    boolean isNolimit = false;

    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_entry);
        expenseService = new ExpenseService(this);
        init();
    }

    private void init() {

        service_attachment = new ApiTravelService(this);
        service_upload = new ApiTravelPlanService(this);
        service_generalExpense = new ApiGeneralExpenseClaimService(this);

        toolbar = findViewById(R.id.toolbar);
        // The ViewType extra is required, because every mode test below calls equalsIgnoreCase on
        // it, which throws when the extra is absent.
        ViewType = getIntent().getStringExtra("ViewType");
        if(!ViewType.equalsIgnoreCase("LocalConveyance"))
        {
            formdata = (ApiExpenseDetails) getIntent().getSerializableExtra("formdata");
        }
        isEditable = getIntent().getBooleanExtra("isEditable",false);
        FromDate = getIntent().getLongExtra("fromDate",0L);
        ToDate = getIntent().getLongExtra("toDate",0L);
        TravelId = getIntent().getStringExtra("TravelId");

        // The plain and FB variants of each claim share one toolbar title; an unrecognised
        // ViewType leaves the title empty.
        if(ViewType.equalsIgnoreCase("ExpenseClaim") || ViewType.equalsIgnoreCase("ExpenseClaimFB" ))
        {
            title = "Expense Claim";
        }
        else if(ViewType.equalsIgnoreCase("GeneralExpenseClaim")|| ViewType.equalsIgnoreCase("GeneralExpenseClaimFB" ))
        {
            title = "General Expense Claim";
        }
        else if(ViewType.equalsIgnoreCase("LocalConveyance"))
        {
            title = "Local Conveyance";
        }

        toolbar.setTitle(title);

        dp_from_date = findViewById(R.id.dp_from_date);
        dp_to_date = findViewById(R.id.dp_to_date);
        et_location = findViewById(R.id.et_location);
        et_currency = findViewById(R.id.et_currency);
        et_classification_name = findViewById(R.id.et_classification);
        et_expense_type = findViewById(R.id.et_expense_type);
        dp_expense_date = findViewById(R.id.dp_expense_date);
        et_payment_type = findViewById(R.id.et_payment_type);
        et_amount = findViewById(R.id.et_amount);
        et_remarks = findViewById(R.id.et_remarks);
        et_currency_type = findViewById(R.id.et_currency_type);
        btn_save = findViewById(R.id.btn_save);
        lay_attachment_view = findViewById(R.id.lay_attachment_view);

        lay_from_to_date = findViewById(R.id.lay_from_to_date);
        lay_from_location = findViewById(R.id.lay_from_location);
        lay_to_location = findViewById(R.id.lay_to_location);
        et_from_location = findViewById(R.id.et_from_location);
        et_to_location = findViewById(R.id.et_to_location);
        lay_expense_date = findViewById(R.id.lay_expense_date);

        lay_currency_type = findViewById(R.id.lay_currency_type);
        lay_expense_classification = findViewById(R.id.lay_expense_classification);
        lay_expense_currency = findViewById(R.id.lay_expense_currency);
        lay_expense_location = findViewById(R.id.lay_expense_location);



        et_location.setOnClickListener(this);
        et_currency.setOnClickListener(this);
        et_classification_name.setOnClickListener(this);
        et_expense_type.setOnClickListener(this);
        et_payment_type.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        toolbar.setOnClickListener(this);
        lay_expense_date.setOnClickListener(this);
        lay_currency_type.setOnClickListener(this);
        et_currency_type.setOnClickListener(this);

        // Mode-specific rows start hidden and the branches below reveal what each mode needs. The
        // visibility block after the prefill runs last, so it decides the layout for
        // LocalConveyance and both general claims.
        lay_expense_date.setVisibility(View.GONE);
        lay_from_location.setVisibility(View.GONE);
        lay_to_location.setVisibility(View.GONE);

        lay_expense_date.setVisibility(View.GONE);
        lay_currency_type.setVisibility(View.GONE);

        // One bottom sheet and one adapter are built once here and reused by every lookup. The
        // sheet is half the screen tall, for example 1000 px on a 2000 px screen.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_from_location, null);
        dialog = new BottomSheetDialog(this);
        int height = Helper.getScreenHeight(this);
        rv_bottomSheetView =  bottomSheetView.findViewById(R.id.rv_from_location);
        bottomSheetAdapter= new DropdownFromLocationAdapter(new ArrayList<>(), ExpenseEntryActivity.this);
        LinearLayoutManager notiManager = new LinearLayoutManager(this);
        rv_bottomSheetView.setLayoutManager(notiManager);
        rv_bottomSheetView.setItemAnimator(new DefaultItemAnimator());
        rv_bottomSheetView.setAdapter(bottomSheetAdapter);
        dialog.setContentView(bottomSheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height/2));


        if (isEditable && !ViewType.equalsIgnoreCase("LocalConveyance")) {

            // Without a TravelId the claim is not tied to a trip, so a single expense date
            // replaces the from/to dates and the location row.
            if(TravelId == null)
            {
                lay_expense_date.setVisibility(View.VISIBLE);
                lay_from_to_date.setVisibility(View.GONE);
                lay_expense_location.setVisibility(View.GONE);
            }

            // This test comes after the TravelId test, so when an ExpenseClaimFB is edited the
            // range and location rows show even with a null TravelId.
            if(ViewType.equalsIgnoreCase("ExpenseClaimFB" ))
            {
                lay_from_to_date.setVisibility(View.VISIBLE);
                lay_expense_location.setVisibility(View.VISIBLE);
                lay_expense_date.setVisibility(View.GONE);
            }
            // Seeding the saved dates from the record lets a save keep the record's dates when the
            // pickers are not touched.
            s_FromDate = formdata.ExpenseDate;
            s_ToDate = formdata.ExpenseToDate;

            et_classification_name.setText(formdata.ClassificationName);
            et_expense_type.setText(formdata.ExpenseType);
            // Appending an empty string turns the numeric amount into text for the field.
            et_amount.setText(formdata.ClaimAmount + "");
            et_payment_type.setText(formdata.PaymentType);
            et_remarks.setText(formdata.Reason);
            dp_expense_date.setDate(formdata.ExpenseDate);
            dp_from_date.setDate(formdata.ExpenseDate);

            if(formdata.ExpenseToDate != null)
            dp_to_date.setDate(formdata.ExpenseToDate);

            if(formdata.ExpenseLocationName != null)
            et_location.setText(formdata.ExpenseLocationName);
        }
        else if(isEditable && ViewType.equalsIgnoreCase("LocalConveyance"))
        {
            // In this mode the formdata extra holds a conveyance record, so it is read as that
            // type instead of ApiExpenseDetails.
            AssociateConveyanceDetailsModel item = (AssociateConveyanceDetailsModel) getIntent().getSerializableExtra("formdata");
            dp_expense_date.setDate(item.ExpenseDate);
            et_from_location.setText(item.FromLocation);
            et_to_location.setText(item.ToLocation);
            et_expense_type.setText(item.ConveyanceName);
            et_amount.setText(item.Amount + "");
            et_payment_type.setText(item.PaymentMode);
            et_remarks.setText(item.Remarks);
            et_currency_type.setText(item.CurrencyCode);

            s_Expense_Date = item.ExpenseDate;
        }
        if(ViewType!=null && ViewType.equalsIgnoreCase("LocalConveyance"))
        {
            lay_expense_date.setVisibility(View.VISIBLE);
            lay_from_to_date.setVisibility(View.GONE);
            lay_from_location.setVisibility(View.VISIBLE);
            lay_to_location.setVisibility(View.VISIBLE);
            lay_expense_date.setVisibility(View.VISIBLE);
            lay_expense_classification.setVisibility(View.GONE);
            lay_expense_currency.setVisibility(View.GONE);
            lay_expense_location.setVisibility(View.GONE);
            lay_currency_type.setVisibility(View.VISIBLE);
        }
        else if(ViewType!=null && ViewType.equalsIgnoreCase("GeneralExpenseClaim"))
        {
            lay_expense_date.setVisibility(View.VISIBLE);
            lay_from_to_date.setVisibility(View.GONE);
            lay_expense_location.setVisibility(View.GONE);

            if(isEditable)
                s_Expense_Date = formdata.ExpenseDate;
        }
        else if(ViewType!=null && ViewType.equalsIgnoreCase("GeneralExpenseClaimFB"))
        {
            lay_expense_date.setVisibility(View.VISIBLE);
            lay_from_to_date.setVisibility(View.GONE);
            lay_expense_location.setVisibility(View.GONE);

            if(isEditable)
            {
                formdata = (ApiExpenseDetails) getIntent().getSerializableExtra("formdata");
                s_Expense_Date = formdata.ExpenseDate;
            }
        }

        // When an extra is missing its value is 0, so the matching bound falls on the epoch.
        Date minAllowedDate = new Date(FromDate);
        Date maxAllowedDate = new Date(ToDate);

        dp_from_date.setMinDate(minAllowedDate);
        dp_from_date.setMaxDate(maxAllowedDate);

        dp_to_date.setMinDate(minAllowedDate);
        dp_to_date.setMaxDate(maxAllowedDate);

        dp_expense_date.setMinDate(minAllowedDate);
        dp_expense_date.setMaxDate(maxAllowedDate);

        // Non travel claims have no lower date bound and cannot be in the future
        if(ViewType.equalsIgnoreCase("GeneralExpenseClaimFB"))
        {
            Date minAllowedDate1 = new Date();
            Date maxAllowedDate1 = new Date();
            // These calls replace the trip range set just above, so they must stay after it.
            // Passing null removes the lower bound, and the upper bound becomes the current
            // moment.
            dp_expense_date.setMinDate(null);
            dp_expense_date.setMaxDate(maxAllowedDate1);
        }



        dp_from_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                // Cutting to the start of the day means a pick made at 15:40 is saved as 00:00 of
                // that day, so saved dates carry no time of day.
                s_FromDate = new Date(DateTimeHelper.dateStartOfDay(date));
            }
        });

        dp_to_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                s_ToDate = new Date(DateTimeHelper.dateStartOfDay(date));
            }
        });

        dp_expense_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                s_Expense_Date = new Date(DateTimeHelper.dateStartOfDay(date));
            }
        });

        Common.closeConnection(this);
        showAttachmentView();
    }

    /**
     * Routes each click by view id; views without a case here do nothing.
     */
    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID){
            case R.id.btn_save:
                // Expense claims fetch the expense type limit first; the reply triggers saveFormExpense()
                if (ViewType.equalsIgnoreCase("ExpenseClaim") ||  ViewType.equalsIgnoreCase("ExpenseClaimFB")){
                    // processFinish recognises the reply by this path prefix, so the path here and
                    // the one tested there must change together. Both ids come from the latest
                    // selections.
                    String Url = "/Modules/TravelManagement/ApiNonTravelExpense/ApiGetExpenseTypeLimit?ExpenseClassificationID="+ExpenseClassificationId+"&ExpenseTypeID="+ExpenseTypeId;
                    Common.getConnectionDirectData(this, Url, true);
                }
                else
                {
                    // GeneralExpenseClaim, GeneralExpenseClaimFB and LocalConveyance all save
                    // here, without any limit request.
                    saveFormConveyance();
                }
                break;
            case R.id.et_location:
                // The location lookup sends s_FromDate and s_ToDate, so both pickers need a date
                // before it runs.
                if(dp_from_date.getDate() == null || dp_to_date.getDate() == null){
                    Util.showToast(this,"Please select From Date and To Date",0);
                    return;
                }
                loadTravelLocation();
                break;
            case R.id.et_classification:
                // A null TravelId means a claim outside any trip, so the general expense service
                // supplies the list.
                if(TravelId == null)
                    loadNonClassificationList();
                else
                    loadClassificationList();
                break;
            case R.id.et_expense_type:
                // The TravelId test comes first, so a LocalConveyance form opened with a null
                // TravelId gets the general expense types rather than the conveyance list.
                if(TravelId == null)
                    loadNonExpenseType();
                else if(ViewType.equalsIgnoreCase("LocalConveyance"))
                    loadExpenseTypeCoveyance();
                else
                    loadExpenseType();
                break;
            case R.id.et_payment_type:
                if(ViewType.equalsIgnoreCase("GeneralExpenseClaimFB"))
                    loadNonPaymentModeList();
                else
                    loadPaymentModeList();
                break;
            case R.id.toolbar:
                finish();
                break;
            // The currency field reuses the payment mode lookup, so its rows land in
            // paymentModeList just as a payment type lookup's do.
            case R.id.et_currency_type:
                loadPaymentModeList();
                break;
        }
    }

    /**
     * Runs from processFinish once the limit reply arrives. The checks run in order, and the first
     * empty field shows a toast and stops, leaving the form open.
     */
    private void saveFormExpense() {

        if(ViewType.equalsIgnoreCase("GeneralExpenseClaimFB"))
        {

            if(dp_expense_date.getDate() == null) {
                Util.showToast(this, "Please select Date", 0);
                return;
            }
        }
        else {
            if (dp_from_date.getDate() == null) {
                Util.showToast(this, "Please select From Date", 0);
                return;
            }

            if (dp_to_date.getDate() == null) {
                Util.showToast(this, "Please select To Date", 0);
                return;
            }

            if (et_location.getText().toString().isEmpty()) {
                Util.showToast(this, "Please select Travel location", 0);
                return;
            }
        }


        if(et_classification_name.getText().toString().isEmpty()){
            Util.showToast(this,"Please select classification ",0);
            return;
        }

        if(et_expense_type.getText().toString().isEmpty()){
            Util.showToast(this,"Please select expense type ",0);
            return;
        }

        if(et_payment_type.getText().toString().isEmpty()){
            Util.showToast(this,"Please select payment type ",0);
            return;
        }

        if(et_amount.getText().toString().isEmpty()){
            Util.showToast(this,"Please enter amount ",0);
            return;
        }

        // Text that is not a whole number makes parseInt throw. Because this method runs inside
        // the try in processFinish, the exception is only logged there and the form stays open.
        Integer i = Integer.parseInt(et_amount.getText().toString());
        if(i != null && i==0){
            Util.showToast(this,"Claim amount cannot be zero ",0);
            return;
        }

        // Claim amount validation as per limit
        int enteredAmnt = Integer.parseInt(et_amount.getText().toString());
        // With limitAmount 500 and isNolimit false, an entry of 750 shows the alert ending in 500
        // and returns no result. An entry of 500 passes, and a limitAmount of 0 never blocks.
        if(!isNolimit && limitAmount!=0 && limitAmount < enteredAmnt)
        {
            String msg = getString(R.string.error_expense_limit_amt_greater)+ " "+limitAmount ;
            alertdialog( "ExpenseClaim", msg);
        }
        else {
            ApiExpenseDetails data = new ApiExpenseDetails();
            if (ViewType.equalsIgnoreCase("GeneralExpenseClaimFB")) {
                data.ExpenseDate = s_Expense_Date;
                Log.e("test", "saveFormExpense s_Expense_Date "+s_Expense_Date );
            } else {
                // Claims with a date range store the range start as ExpenseDate and its end as
                // ExpenseToDate further down.
                data.ExpenseDate = s_FromDate;
            }
            List<String> fileNameList = new ArrayList<>();
            List<String> saveNameList = new ArrayList<>();

            // The two name lists stay index-aligned with attachmentList, so entry k of each
            // describes the same upload.
            if (attachmentList != null && attachmentList.size() > 0) {
                for (int k = 0; k < attachmentList.size(); k++) {
                    try {
                        fileNameList.add(attachmentList.get(k).actualFileName);
                        saveNameList.add(attachmentList.get(k).fileName);
                    } catch (Exception e) {
                        Log.d("Error", e.getMessage());
                    }
                }
                data.AttachBill = true;
                data.expenseAttachment = attachmentList;
            }

            data.ExpenseToDate = s_ToDate;
            data.ExpenseLocationName = et_location.getText().toString();
            data.ClassificationName = et_classification_name.getText().toString();
            data.ExpenseType = et_expense_type.getText().toString();
            // PaymentType is sent as the fixed code C and the currency as INR with ID 70; the
            // chosen payment text only takes part in the check above.
            data.PaymentType = "C";
            data.ClaimAmount = Integer.parseInt(et_amount.getText().toString());
            data.Reason = et_remarks.getText().toString();
            data.Editable = true;
            data.ClaimCurrencyCode = "INR";
            data.ClaimCurrencyID = 70;
            data.ExpenseClassificationId = ExpenseClassificationId;

            data.ExpenseTypeId = ExpenseTypeId;

            // CityText repeats the location text. CityType comes from the last location chosen in
            // selectedItemLocation and is null if none was chosen.
            data.CityText = et_location.getText().toString();
            data.CityType = locationType;

            // The caller receives the record and both name lists under these keys. finish follows
            // setResult so that the result is delivered as this activity closes.
            Intent i1 = new Intent();
            i1.putExtra("formdata", data);
            i1.putStringArrayListExtra("fileNameList", new ArrayList<>(fileNameList));
            i1.putStringArrayListExtra("saveNameList", new ArrayList<>(saveNameList));
            setResult(RESULT_OK, i1);
            finish();
        }
    }

    /**
     * Validates and returns the entry for the modes that skip the limit request. As in
     * saveFormExpense, the first failing check shows a toast and stops.
     */
    private void saveFormConveyance() {

        if(dp_expense_date.getDate() == null){
            Util.showToast(this,"Please select Expense Date",0);
            return;
        }

        if(et_expense_type.getText().toString().isEmpty()){
            Util.showToast(this,"Please select Expense Type",0);
            return;
        }

        if(et_payment_type.getText().toString().isEmpty()){
            Util.showToast(this,"Please select Payment Type",0);
            return;
        }

        if(et_amount.getText().toString().isEmpty()){
            Util.showToast(this,"Please enter amount ",0);
            return;
        }

        // The currency field is asked for only where the form shows it (local conveyance hides it).
        if(lay_expense_currency.getVisibility() == View.VISIBLE && et_currency.getText().toString().isEmpty()){
            Util.showToast(this,"Please select currency amount ",0);
            return;
        }

        // Text that is not a whole number, such as 12.50, is reported here and stops the save.
        Integer i;
        try {
            i = Integer.parseInt(et_amount.getText().toString());
        } catch (NumberFormatException e) {
            Util.showToast(this,"Please enter a valid amount ",0);
            return;
        }
        if(i != null && i==0){
            Util.showToast(this,"Claim amount cannot be zero ",0);
            return;
        }

        // A local conveyance line goes back as the conveyance record that its caller reads.
        if(ViewType.equalsIgnoreCase("LocalConveyance"))
        {
            AssociateConveyanceDetailsModel conveyance = new AssociateConveyanceDetailsModel();
            conveyance.ExpenseDate = s_Expense_Date;
            conveyance.FromLocation = et_from_location.getText().toString();
            conveyance.ToLocation = et_to_location.getText().toString();
            conveyance.ConveyanceName = et_expense_type.getText().toString();
            conveyance.PaymentMode = et_payment_type.getText().toString();
            conveyance.Amount = i;
            conveyance.Remarks = et_remarks.getText().toString();
            conveyance.CurrencyCode = "INR";
            conveyance.CurrencyID = 70;
            conveyance.Editable = true;
            // Only the conveyance record goes into this result; uploads made on this form do not
            // reach it.
            setResult(RESULT_OK, new Intent().putExtra("formdata", conveyance));
            finish();
            return;
        }

        // General expense claims continue here with a single expense date and no date range.
        ApiExpenseDetails data = new ApiExpenseDetails();

        List<String> fileNameList = new ArrayList<>();
        List<String> saveNameList = new ArrayList<>();

        if(attachmentList !=null && attachmentList.size()>0)
        {
            for(int k=0;k<attachmentList.size(); k++)
            {
                try {
                    fileNameList.add(attachmentList.get(k).actualFileName);
                    saveNameList.add(attachmentList.get(k).fileName);
                }
                catch (Exception e)
                {
                    Log.d("Error",e.getMessage());
                }
            }
            // AttachBill marks that bills exist. On this path the caller gets their names only
            // through the two lists, because expenseAttachment is not set.
            data.AttachBill = true;
        }

        data.ExpenseDate = s_Expense_Date;
        data.ExpenseLocationName = et_location.getText().toString();
        data.ClassificationName = et_classification_name.getText().toString();
        data.ExpenseType = et_expense_type.getText().toString();
        data.PaymentType = "C";
        // This parse cannot throw, because the same text already parsed above.
        data.ClaimAmount = Integer.parseInt(et_amount.getText().toString());
        data.Reason = et_remarks.getText().toString();

        data.Editable = true;
        data.ClaimCurrencyCode = "INR";
        data.ClaimCurrencyID = 70;
        data.ExpenseClassificationId = ExpenseClassificationId;

        data.ExpenseTypeId = ExpenseTypeId;

        data.CityType = locationType;

        Intent i1 = new Intent();
        i1.putExtra("formdata", data);
        i1.putStringArrayListExtra("fileNameList",new ArrayList<>(fileNameList));
        i1.putStringArrayListExtra("saveNameList",new ArrayList<>(saveNameList));
        setResult(RESULT_OK,i1);
        finish();
    }

    /**
     * Asks for the cities valid for this trip and date range. The reply replaces locationList
     * before the sheet opens; an empty reply still opens the sheet and adds a toast. Failures are
     * only logged.
     */
    private void loadTravelLocation() {
        expenseService.GetLocationMode("",1,s_FromDate,s_ToDate,TravelId,new RequestListener<List<ApiExpeneCityTypeModel>>() {

            @Override
            public void onSuccess(String message, List<ApiExpeneCityTypeModel> response) {
                locationList = response;
                showBottomViewLocation((List) response);
                if(response.size() == 0) {
                    Util.showToast(ExpenseEntryActivity.this, "No matches found", 0);
                }
            }

            @Override
            public void onError(String message, int statuscode) {
                CrystalLog.e(TAG,message);
            }
        });
    }

    /**
     * Loads the travel classifications, and the reply replaces classificationList for
     * selectedClassification to read.
     */
    private void loadClassificationList() {
        expenseService.GetClassificationList(new RequestListener<List<ApiExpenseClassificationListModel>>() {

            @Override
            public void onSuccess(String message, List<ApiExpenseClassificationListModel> response) {
                classificationList = response;
                showBottomViewLocation((List) response);
                if(response.size() == 0) {
                    Util.showToast(ExpenseEntryActivity.this, "No matches found", 0);
                }
            }

            @Override
            public void onError(String message, int statuscode) {
                CrystalLog.e(TAG,message);
            }
        });
    }

    /**
     * Follows the same flow as loadClassificationList but uses the general expense service, for
     * forms with no TravelId.
     */
    private void loadNonClassificationList() {
        service_generalExpense.GetNonClassificationList(new RequestListener<List<ApiExpenseClassificationListModel>>() {

            @Override
            public void onSuccess(String message, List<ApiExpenseClassificationListModel> response) {
                classificationList = response;
                showBottomViewLocation((List) response);
                if(response.size() == 0) {
                    Util.showToast(ExpenseEntryActivity.this, "No matches found", 0);
                }
            }

            @Override
            public void onError(String message, int statuscode) {
                CrystalLog.e(TAG,message);
            }
        });
    }

    /**
     * Expense types depend on the chosen classification and the date range; if no classification
     * has been chosen, the id sent is the empty string.
     */
    private void loadExpenseType() {
        expenseService.GetClassificationDetail(ExpenseClassificationId,s_FromDate,s_ToDate,new RequestListener<List<ApiExpenseClassificationModel>>() {

            @Override
            public void onSuccess(String message, List<ApiExpenseClassificationModel> response) {
                expenseList = response;
                showBottomViewLocation((List) response);
                if(response.size() == 0) {
                    Util.showToast(ExpenseEntryActivity.this, "No matches found", 0);
                }
            }

            @Override
            public void onError(String message, int statuscode) {
                CrystalLog.e(TAG,message);
            }
        });
    }

    /**
     * Conveyance types fill their own list, which selectedLocalConveyanceExpenseType reads.
     */
    private void loadExpenseTypeCoveyance() {
        expenseService.GetLocalConveyanceExpenseList(new RequestListener<List<ApiLocalConveyanceExpenseModel>>() {

            @Override
            public void onSuccess(String message, List<ApiLocalConveyanceExpenseModel> response) {
                expenseLocalConveyanceList = response;
                showBottomViewLocation((List) response);
                if(response.size() == 0) {
                    Util.showToast(ExpenseEntryActivity.this, "No matches found", 0);
                }
            }

            @Override
            public void onError(String message, int statuscode) {
                CrystalLog.e(TAG,message);
            }
        });
    }

    /**
     * The general service also takes the current ExpenseTypeId, which is null before the first
     * type is picked.
     */
    private void loadNonExpenseType() {
        service_generalExpense.GetClassificationDetail(ExpenseClassificationId,ExpenseTypeId,new RequestListener<List<ApiExpenseClassificationModel>>() {

            @Override
            public void onSuccess(String message, List<ApiExpenseClassificationModel> response) {
                expenseList = response;
                showBottomViewLocation((List) response);
                if(response.size() == 0) {
                    Util.showToast(ExpenseEntryActivity.this, "No matches found", 0);
                }
            }

            @Override
            public void onError(String message, int statuscode) {
                CrystalLog.e(TAG,message);
            }
        });
    }

    /**
     * Loads the payment modes for this trip; the same request also serves the currency field.
     */
    private void loadPaymentModeList() {
        expenseService.GetPaymentMode(TravelId,"",1,new RequestListener<List<ApiPaymentModeTravel>>() {

            @Override
            public void onSuccess(String message, List<ApiPaymentModeTravel> response) {
                paymentModeList = response;
                showBottomViewLocation((List) response);
                if(response.size() == 0) {
                    Util.showToast(ExpenseEntryActivity.this, "No matches found", 0);
                }
            }

            @Override
            public void onError(String message, int statuscode) {
                CrystalLog.e(TAG,message);
            }
        });
    }

    /**
     * Loads the payment modes for general claims; a failure produces neither a log entry nor a
     * toast.
     */
    private void loadNonPaymentModeList() {
        service_generalExpense.GetNonPaymentMode(new RequestListener<List<ApiPaymentModeTravel>>() {

            @Override
            public void onSuccess(String message, List<ApiPaymentModeTravel> response) {
                paymentModeList = response;
                showBottomViewLocation((List) response);
                if(response.size() == 0) {
                    Util.showToast(ExpenseEntryActivity.this, "No matches found", 0);
                }
            }

            @Override
            public void onError(String message, int statuscode) {
            }
        });
    }

    /**
     * Sends the same request as loadPaymentModeList and fills paymentModeList in the same way.
     */
    private void loadCurrencyList() {
        expenseService.GetPaymentMode(TravelId,"",1,new RequestListener<List<ApiPaymentModeTravel>>() {

            @Override
            public void onSuccess(String message, List<ApiPaymentModeTravel> response) {
                paymentModeList = response;
                showBottomViewLocation((List) response);
                if(response.size() == 0) {
                    Util.showToast(ExpenseEntryActivity.this, "No matches found", 0);
                }
            }

            @Override
            public void onError(String message, int statuscode) {
            }
        });
    }

    /**
     * Passes the type id before the classification id, the reverse of this method's parameter
     * order. The reply fills expenseLimit and is shown in the shared sheet.
     */
    private void loadNonExpenseLimit(String mExpenseClassificationId, String mExpenseTypeId) {
        service_generalExpense.GetNonExpenseLimitDetail(mExpenseTypeId,mExpenseClassificationId,new RequestListener<List<ApiNonExpenseLimitModel>>() {

            @Override
            public void onSuccess(String message, List<ApiNonExpenseLimitModel> response) {
                expenseLimit = response;
                showBottomViewLocation((List) response);
                if(response.size() == 0) {
                    Util.showToast(ExpenseEntryActivity.this, "No matches found", 0);
                }
            }

            @Override
            public void onError(String message, int statuscode) {
                CrystalLog.e(TAG,message);
            }
        });
    }

    /**
     * Every lookup ends here. The raw List cast lets any model list through, and the adapter
     * treats its items as IEntryData; the adapter's content is swapped before the sheet is shown.
     */
    public void showBottomViewLocation(List<IEntryData> data) {
        bottomSheetAdapter.notifyFilter(data);
        dialog.show();
    }

    /**
     * position must index the locationList from the latest loadTravelLocation reply. The row's id
     * and city type fields are kept next to the shown text, and cancel closes the shared sheet.
     */
    public void selectedItemLocation(int position) {
        String city = locationList.get(position).text;
        locationId = locationList.get(position).id.toString();
        locationType = locationList.get(position).CityType;
        locationTypeId = locationList.get(position).CityTypeId;
        et_location.setText(city);
        dialog.cancel();
    }

    /**
     * Sets ExpenseClassificationId, which later expense type lookups and the limit request use;
     * any ExpenseTypeId chosen earlier is left as it was.
     */
    public void selectedClassification(int position) {
        String name = classificationList.get(position).text;
        ExpenseClassificationId = classificationList.get(position).id;
        et_classification_name.setText(name);
        dialog.cancel();
    }

    /**
     * position indexes paymentModeList from whichever payment or currency lookup ran last.
     */
    public void selectedPaymentType(int position) {
        String name = paymentModeList.get(position).Text;
        et_payment_type.setText(name);
        PaymentId = paymentModeList.get(position).Id;
        dialog.cancel();
    }

    /**
     * The ExpenseTypeId set here feeds the limit request and the saved claim.
     */
    public void selectedExpenseType(int position) {
        String name = expenseList.get(position).text;
        ExpenseTypeId= expenseList.get(position).id;
        et_expense_type.setText(name);
        dialog.cancel();
    }

    /**
     * Only the text is kept; no type id is stored for conveyance types.
     */
    public void selectedLocalConveyanceExpenseType(int position) {
        String name = expenseLocalConveyanceList.get(position).text;
        et_expense_type.setText(name);
        dialog.cancel();
    }

    /**
     * Grows by one entry for each successful upload and is read by both save methods; nothing in
     * this class removes entries.
     */
    List<ExpenseAttachment> attachmentList = new ArrayList<>();
    /**
     * Builds the upload widget and adds it to lay_attachment_view, so init's view lookups must run
     * first. Upload taps go through the permission check, and download taps go through
     * downloadFileFromServer.
     */
    private void showAttachmentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mUploadField = new UploadField(this, new UploadActionListener() {
            @Override
            public void uploadFile(UploadFileNameListener listener) {
                mUploadFileNameListener = listener;
                checkPermissionsAndPickFiles();
            }

            @Override
            public void downloadFile(String fileName) {
                downloadFileFromServer(fileName);
            }
        });
        lay_attachment_view.addView(mUploadField.getView(inflater, null));
    }

    /**
     * The camera permission is checked through LoginService's context. When it is denied, a
     * request goes out under CAMERACODE and this call does not open the camera.
     */
    private void checkPermissionsAndPickFiles() {
        if (LoginService.getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
        {
            //permissions denied, request it
            String[] permissions = { Manifest.permission.CAMERA };
            //show popup to request runtime permission
            requestPermissions(permissions, CAMERACODE);
        }
        else {
            pickFiles();
        }
    }

    /**
     * Because the intent carries no EXTRA_OUTPUT, the camera app returns a small thumbnail Bitmap
     * in the data extra, which onActivityResult saves and uploads.
     */
    private void pickFiles() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(imageCaptureIntent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Opens a chooser for files of any type; the picked file comes back under PICK_FILE_REQUEST.
     */
    private void showUploadPicker(UploadFileNameListener listener) {
        Intent intent_upload = new Intent();
        intent_upload.setType("*/*");
        intent_upload.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent_upload, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    /**
     * Fetches the attachment for this trip and opens it in an app that handles its type;
     * closeConnection is called on both outcomes to pair with startLoading.
     */
    private void downloadFileFromServer(String fileName) {
        Common.startLoading(this);
        Context context = this;
        service_attachment.DownloadFile(
                fileName, TravelId,
                new RequestListener<File>() {
                    @Override
                    public void onSuccess(String message, File file) {
                        if (context == null)
                            return;
                        // add file to intent and launch
                        Common.closeConnection(ExpenseEntryActivity.this);
                        try {
                            // When no installed app can open the file type, a toast is shown
                            // instead of letting the exception escape.
                            startActivity(FileTypeHelper.getIntentForFile(context, file));
                        } catch (ActivityNotFoundException e) {
                            Util.showToast(context, getResources().getString( R.string.no_app_to_view_file), 0);
                        }

                    }

                    @Override
                    public void onError(String message, int statuscode) {
                        if (context == null)
                            return;
                        Common.closeConnection(ExpenseEntryActivity.this);
                        Util.showToast(context, message, 0);
                        CrystalLog.e(TAG, message);
                    }
                });
    }

    /**
     * Uploads the local file under fileName. On success, the server's names become an
     * ExpenseAttachment in attachmentList and the UploadField is told through its listener.
     */
    private void uploadFile(String path, String fileName) {
        service_upload.UploadFile(
                fileName, path,
                new RequestListener<UploadedFile>() {
                    @Override
                    public void onSuccess(String message, UploadedFile uploadActivity) {
                        // If no listener is set or the reply is null, the upload is not recorded
                        // and the listener is not called.
                        if (mUploadFileNameListener != null && uploadActivity != null) {
                            ExpenseAttachment uploadedFile = new ExpenseAttachment();
                            uploadedFile.actualFileName = uploadActivity.getActualfileName();
                            uploadedFile.fileName = uploadActivity.getFileName();
                            attachmentList.add(uploadedFile);

                            Common.closeConnection(ExpenseEntryActivity.this);
                            Util.showToast(
                                    ExpenseEntryActivity.this,
                                    getResources().getString( R.string.progress_bar_file_uploaded),
                                    0);
                            mUploadFileNameListener.UploadedFile(uploadActivity);
                        }
                    }

                    @Override
                    public void onError(String message, int statuscode) {
                        if (ExpenseEntryActivity.this == null)
                            return;
                        Common.closeConnection(ExpenseEntryActivity.this);
                        Util.showToast(ExpenseEntryActivity.this, message, 0);
                        CrystalLog.e(TAG, message);
                    }
                });
    }

    /**
     * Handles the two attachment sources: a file picked in the chooser and a camera thumbnail.
     * Each one ends in uploadFile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the chooser result, this resolves a display name and a local path, then uploads.
        if (requestCode == PICK_FILE_REQUEST && resultCode == android.app.Activity.RESULT_OK ) {
            if (data == null) {
                //no data present
                return;
            }

            Uri selectedFileUri = data.getData();
            String fileName = Helper.getFileNameFromUri(selectedFileUri, this);
            // When no name can be read, one is made from the clock: at 25000000 ms the remainder
            // modulo 10000007 is 4999986, giving Temp_4999986.
            if (StringUtil.isNullOrWhitespace(fileName))
                fileName = "Temp_" + (System.currentTimeMillis() % 10000007L);

            try {
                String filePath = Helper.getPath(this, selectedFileUri);
                // A URI that cannot be turned into a path is only printed, and nothing is
                // uploaded.
                uploadFile(filePath, fileName);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK){

            try {
                // The thumbnail arrives in the data extra. A null intent or a missing extra throws
                // here, and the outer catch logs it and shows a toast.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                // Create file name and path
                String fileName = "IMG_" + System.currentTimeMillis() + ".png";
                // For example, at 12345 ms the file is TravelPlan_IMG_12345.png in the app's
                // Pictures folder, and it is uploaded under that same name.
                String serverFileName = "TravelPlan_" + fileName;

                File imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), serverFileName);
                Uri imageUri = Uri.fromFile(imageFile);

                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    // PNG is lossless, so the quality value 90 has no effect on the written image.
                    photo.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();

                    // Now upload the file with the new local path
                    uploadFile(imageFile.getAbsolutePath(), serverFileName);

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Failed to save image: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                CrystalLog.e(TAG, "File Upload Photo", e);
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates an empty file in the app's Pictures folder whose name starts with JPEG__, continues
     * with a generated part and ends in .jpg; returns null when creation fails.
     */
    private File createImageFile() {
        File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = java.io.File.createTempFile("JPEG__", ".jpg", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    private void showProgress() {
    }

    private void hideProgress() {
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, and OK only closes it, leaving the
     * form open so the amount can be changed.
     */
    private void alertdialog(String title, String Message) {
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setCancelable(false);
        alertDialogBuilderUserInput
                .setTitle(title)
                .setMessage(Message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }

                })
                .show();
    }


    /**
     * Acts only on a 200 reply from the limit request; for any other URL or status the save does
     * not happen.
     */
    @Override
    public void processFinish(String url, int STATUS, String response) {


        if(STATUS == 200 && url.contains("/Modules/TravelManagement/ApiNonTravelExpense/ApiGetExpenseTypeLimit?"))
        {
            try
            {
                JSONObject jsonobject = new JSONObject(response);
                String errors = "";
                // A non-empty error skips reading the limit, so limitAmount and isNolimit keep
                // their values from the last reply (0 and false at the start), and the save still
                // runs.
                if (jsonobject.has("error"))
                {
                    errors = jsonobject.getString("error");
                }
                Boolean NoLimit = false;
                if(errors.equals(""))
                {
                    // The data value is parsed again as an object, since org.json's getString also
                    // returns a nested object as its JSON text. For example, data holding NoLimit
                    // false and Amount 500 sets limitAmount to 500.
                    String jsonstring = jsonobject.getString("data");
                    jsonobject = new JSONObject(jsonstring);
                    NoLimit = jsonobject.getBoolean("NoLimit");
                    limitAmount = jsonobject.getInt("Amount");
                    isNolimit = NoLimit;
                }

                // Validation and the result intent happen in saveFormExpense, and any exception it
                // throws lands in the catch below.
                saveFormExpense();

            }
            catch (Exception e)
            {
                // A missing NoLimit or Amount key, or malformed JSON, is only logged, and the form
                // stays open.
                CrystalLog.e(TAG, "ApiGetExpenseTypeLimit",e);
            }
        }
    }
}
