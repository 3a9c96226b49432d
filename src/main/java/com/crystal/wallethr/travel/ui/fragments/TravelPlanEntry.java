/*
 * Runs a travel-plan form as a fragment. In "add" mode the form starts blank; "edit" and "view"
 * load a stored plan by its id. The form keeps four row lists (travel legs, travellers, advances
 * and approval managers), each shown by its own adapter that is handed this fragment, and the
 * public methods taking a row position change those lists. Legs and traveller names are edited in
 * other activities and return through onActivityResult, as do picked or photographed files, which
 * are uploaded and attached either to the plan or to one traveller. Server responses swap the
 * lists through clearList and then updateUI, and saveFormData gathers everything into one model
 * and submits it.
 */
package com.crystal.wallethr.travel.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.GeofenceView.GeofenceFragment;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.timeattendance.beans.UploadedFile;
import com.crystal.wallethr.travel.beans.ApiApprovalManagersBasedOnPlanTypModel;
import com.crystal.wallethr.travel.beans.ApiCurrencyDataModel;
import com.crystal.wallethr.travel.beans.ApiTravelPlanAdvanceDetailsModel;
import com.crystal.wallethr.travel.beans.ApiTravelPlanDetailsModel;
import com.crystal.wallethr.travel.beans.ApiTravelPlanTravelDetailsModel;
import com.crystal.wallethr.travel.beans.ApiTravelPlanTravelRequestDetailsModel;
import com.crystal.wallethr.travel.beans.ApiTravelPlanTravelersDetailsModel;
import com.crystal.wallethr.travel.beans.IApprovalData;
import com.crystal.wallethr.travel.beans.TravelPlanAttachmentModel;
import com.crystal.wallethr.travel.beans.TravelPlanSetting;
import com.crystal.wallethr.travel.beans.lstInsuranceAttachment;
import com.crystal.wallethr.travel.service.ApiTravelPlanDetailService;
import com.crystal.wallethr.travel.service.ApiTravelPlanService;
import com.crystal.wallethr.travel.service.ApiTravelService;
import com.crystal.wallethr.travel.ui.activities.AssociatePickerActivity;
import com.crystal.wallethr.travel.ui.activities.TravelEntryDetailsActivity;
import com.crystal.wallethr.travel.ui.adapter.DropdownAdvanceAdapter;
import com.crystal.wallethr.travel.ui.adapter.DropdownCurrencyAdapter;
import com.crystal.wallethr.travel.ui.adapter.TravelAttachAdapter;
import com.crystal.wallethr.travel.ui.adapter.TravelInsuranceAttachAdapter;
import com.crystal.wallethr.travel.ui.adapter.TravelPanAdvanceDetailsAdapter;
import com.crystal.wallethr.travel.ui.adapter.TravelPanApprovalAdapter;
import com.crystal.wallethr.travel.ui.adapter.TravelPanTravelDetailsAdapter;
import com.crystal.wallethr.travel.ui.adapter.TravelPanTravelersDetailsAdapter;
import com.crystal.wallethr.util.Animations;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick serves the section headers, the add-more rows,
 * the save button and the attach link, which are all registered with this.
 */
public class TravelPlanEntry extends BaseFragment implements View.OnClickListener {
    //Travel Entry
    String TAG = "NewEntryActivity";
    /**
     * From and to dates of the plan. validationDateSelection requires both before a save or any
     * add-more action, and their values feed new legs, the advance query and the save.
     */
    DatePickerMaterialButton dp_from_date, dp_to_date;
    TextInputLayout ti_travel_id, ti_associate;
    TextInputEditText et_notes, et_travel_id, et_associate;
    MaterialButton btn_save;
    LinearLayout lay_child_date, lay_child_travelers_details, lay_child_travel_details, lay_child_advance, lay_child_approval, lay_travel_add_more, lay_travel_advance_add_more,
            lay_add_more, lay_main_view, lay_child_doc;
    ImageView iv_arrow_date, iv_arrow_travelers_details, iv_arrow_travel_details, iv_arrow_travel_advance, iv_arrow_travel_approval, iv_arrow_travel_doc;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv_travellers_item, rv_travel_item, rv_bottomSheetView, rv_travel_advance_item, rv_travel_approval_item;
    /**
     * Travel legs in order. A new leg starts where the last one ended (see
     * addTravelDetailsAction), and each plan-details response replaces the whole list.
     */
    List<ApiTravelPlanTravelDetailsModel> travelPlanDetails;
    /**
     * Traveller rows. updateUI stamps the current mode on row 0, and addTravellersItem copies row
     * 0's AssociateId into new rows.
     */
    List<ApiTravelPlanTravelersDetailsModel> travellersList;
    /**
     * Advance rows. addAdvanceItem adds a row only while this list is empty and otherwise rewrites
     * row 0.
     */
    List<ApiTravelPlanAdvanceDetailsModel> advanceList;
    /**
     * Approvers from loadApprovalManagersBasedOnPlanType, sent unchanged as finalData.manager.
     */
    List<IApprovalData> managerList;
    ArrayAdapter<String> travelTypeAdapter;
    TravelPanTravelersDetailsAdapter travelersDetailsAdapter;
    TravelPanTravelDetailsAdapter travelPanTravelDetailsAdapter;
    TravelPanAdvanceDetailsAdapter travelPanAdvanceDetailsAdapter;
    TravelPanApprovalAdapter travelPanApprovalAdapter;
    DropdownAdvanceAdapter bottomSheetAdvanceAdapter;
    List<String> advanceTypeList;
    ApiTravelPlanService apiService;
    ApiTravelService apiAdvanceCurrencyService;
    ApiTravelPlanDetailService apiServiceTicketEntry;
    List<ApiTravelPlanDetailsModel> dataList;
    /**
     * init sets TravelType to "D", and the manager lookup, new legs and the save all read it.
     * UserId is set only from the associate picked with request code 899, so it stays null unless
     * the HR flow picks someone.
     */
    String TravelType, UserId;
    /**
     * Request codes for the leg editor and the traveller picker. onActivityResult tells replies
     * apart only by code, so each must differ from the other codes started here (766, 767, 899, 1,
     * 3 and 1003).
     */
    public final static int ADD_ENTRY_REQUEST = 787, ASSOCIATE_PICKER_REQUEST = 788, EDIT_ENTRY_REQUEST = 786;
    /**
     * Extra keys for picker replies. Of these, only the associate name and code are read in this
     * file.
     */
    public static final String SELECT_TYPE = "Associate",
            SELECTED_ASSOCIATE_NAME = "Associate_name", SELECTED_ASSOCIATE_CODE = "Associate_code", SELECTED_ASSOCIATE_ID = "Associate_id", SELECTED_POSITION = "selected_position",
            SELECTED_COUNTRY_NAME = "Country_name", SELECTED_COUNTRY_ID = "Country_id", SELECTED_MODEOFTRAVEL_NAME = "ModeOfTravel_name", SELECTED_MODEOFTRAVEL_ID = "ModeOfTravel_id";
    View bottomSheetView;
    /**
     * One bottom sheet serves both dropdowns. showAdvanceType and showCurrencyType swap the
     * adapter of rv_bottomSheetView before showing it.
     */
    BottomSheetDialog dialog;
    RelativeLayout lay_parent_date, lay_parent_travelers_details, lay_parent_travel_details, lay_parent_advance, lay_parent_approval, lay_parent_doc;
    ApiTravelPlanDetailService service;
    TravelInsuranceAttachAdapter fileUploadAdapter;
    RecyclerView rv_attachment,rv_travel_doc ;
    List<lstInsuranceAttachment> fileAttachmentsList, fileDownloadedData;
    /**
     * Traveller row that a "Doc" upload attaches to. chooseImageFromGallery sets it before the
     * picker opens and uploadFile reads it when the upload succeeds, so a second pick made before
     * the first upload finishes retargets it.
     */
    int upload_pos_ins = 0;
    /**
     * Request codes for a traveller's document pick and for the PDF pick that attaches to the
     * plan.
     */
    private final static int PICK_FILE_REQUEST = 766,PICK_FILE_DOC_REQUEST = 767;
    String FileName, SaveName;
    Uri selectedFileUri;
    /**
     * editModel is the plan passed to create(ApiTravelPlanDetailsModel). mainData holds the last
     * plan-details response.
     */
    ApiTravelPlanDetailsModel editModel,mainData;
    /**
     * Read from the "EntryByHR" argument. When true, the form stays hidden until an associate is
     * chosen, and the flag is sent with the manager lookup and the save.
     */
    Boolean EntryByHR;
    /**
     * travelPlanId comes only from the edit model, so it is null in both add flows. It is the id
     * passed to the plan-details request.
     */
    String hotelBookingId,travelBookingId,travelPlanId;
    /**
     * Static, so one value is shared by every instance of this fragment. Each onViewCreated sets
     * it and each onResume puts back the instance's own mode, so the screen in front decides it.
     */
    public static String VIEWTYPE;
    String instanceViewType;
    ApiTravelPlanTravelRequestDetailsModel requestDetailsModels;
    ApiTravelPlanTravelDetailsModel entryData;
    /**
     * Row positions kept across an activity round trip: the leg being edited and the traveller
     * whose name the picker fills.
     */
    int travel_edit_selected_position,associate_picker_position;
    TextView tv_attach_doc;

    List<ApiCurrencyDataModel> currencyList;
    /**
     * Plan-level attachments. The list is created on the first upload and left alone by clearList,
     * and it is sent as finalData.travelAttachment, which is null if nothing was attached.
     */
    List<TravelPlanAttachmentModel> travelPlanAttachmentList;
    TravelAttachAdapter travelAttachDocAdapter;
    Bitmap bitmap,lesimg;


    /**
     * Makes a fragment for an existing plan, whose ViewType and TravelPlanID decide the mode and
     * which plan is loaded. EntryByHR is not put in, so Bundle.getBoolean reads false for it.
     */
    public static TravelPlanEntry create(ApiTravelPlanDetailsModel _editModel) {
        TravelPlanEntry fragment = new TravelPlanEntry();
        Bundle args = new Bundle();
        args.putSerializable("data", _editModel);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Makes a fragment for a new plan. With no "data" argument the mode stays "add", and passing
     * true shows the associate field first.
     */
    public static TravelPlanEntry create(boolean entryByHR) {
        TravelPlanEntry fragment = new TravelPlanEntry();
        Bundle args = new Bundle();
        args.putBoolean("EntryByHR", entryByHR);
        fragment.setArguments(args);
        return fragment;
    }

    public TravelPlanEntry() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.travel_entry_design_frag, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        VIEWTYPE = instanceViewType;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults for when there are no arguments or no model was passed.
        VIEWTYPE = "add";
        EntryByHR = false;
        if (getArguments() != null) {
            editModel = (ApiTravelPlanDetailsModel) getArguments().getSerializable("data");
            if (editModel != null) {
                // The mode comes from the passed model. Any value other than add, edit or view
                // gets the hidden, read-only layout below.
                VIEWTYPE = editModel.ViewType;
                travelPlanId = editModel.TravelPlanID;
            }
            EntryByHR = getArguments().getBoolean("EntryByHR");
        }
        instanceViewType = VIEWTYPE;

        ti_associate = view.findViewById(R.id.ti_associate);
        et_associate = view.findViewById(R.id.et_associate);
        lay_main_view = view.findViewById(R.id.lay_main_view);

        lay_child_date = view.findViewById(R.id.lay_child_date);
        lay_child_travelers_details = view.findViewById(R.id.lay_child_travelers_details);
        lay_child_travel_details = view.findViewById(R.id.lay_child_travel_details);
        lay_child_advance = view.findViewById(R.id.lay_child_advance);
        lay_child_approval = view.findViewById(R.id.lay_child_approval);

        lay_parent_date = view.findViewById(R.id.lay_parent_date);
        lay_parent_travelers_details = view.findViewById(R.id.lay_parent_travelers_details);
        lay_parent_travel_details = view.findViewById(R.id.lay_parent_travel_details);
        lay_parent_advance = view.findViewById(R.id.lay_parent_advance);
        lay_parent_approval = view.findViewById(R.id.lay_parent_approval);
        lay_parent_doc = view.findViewById(R.id.lay_parent_doc);
        lay_child_doc = view.findViewById(R.id.lay_child_doc);
        tv_attach_doc = view.findViewById(R.id.tv_attach_doc);
        et_travel_id = view.findViewById(R.id.et_travel_id);
        ti_travel_id = view.findViewById(R.id.ti_travel_id);

        iv_arrow_date = view.findViewById(R.id.iv_arrow_date);
        iv_arrow_travelers_details = view.findViewById(R.id.iv_arrow_travelers_details);
        iv_arrow_travel_details = view.findViewById(R.id.iv_arrow_travel_details);
        iv_arrow_travel_advance = view.findViewById(R.id.iv_arrow_travel_advance);
        iv_arrow_travel_approval = view.findViewById(R.id.iv_arrow_travel_approval);
        iv_arrow_travel_doc = view.findViewById(R.id.iv_arrow_travel_doc);

        lay_parent_travelers_details.setOnClickListener(this);
        lay_parent_travel_details.setOnClickListener(this);
        lay_parent_date.setOnClickListener(this);
        lay_parent_advance.setOnClickListener(this);
        lay_parent_approval.setOnClickListener(this);
        lay_parent_doc.setOnClickListener(this);
        tv_attach_doc.setOnClickListener(this);

        fileAttachmentsList = new ArrayList<>();
        // Headers are enabled before any data arrives, and updateUI enables them again after each
        // response.
        ClickEventStatus(true);

        // The bottom sheet is half the screen tall. Its list starts with an empty advance adapter,
        // which showCurrencyType later fills with currencyList.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_from_location, null);
        dialog = new BottomSheetDialog(getActivity());
        int _maxHeight = Helper.getScreenHeight((AppCompatActivity) getActivity());
        rv_bottomSheetView = bottomSheetView.findViewById(R.id.rv_from_location);
        bottomSheetAdvanceAdapter = new DropdownAdvanceAdapter(new ArrayList<>(), this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_bottomSheetView.setLayoutManager(linearLayoutManager);
        rv_bottomSheetView.setItemAnimator(new DefaultItemAnimator());
        rv_bottomSheetView.setAdapter(bottomSheetAdvanceAdapter);
        dialog.setContentView(bottomSheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _maxHeight / 2));

        // service and apiServiceTicketEntry are separate instances of the same class: the first
        // loads the plan details and the second submits the save.
        service = new ApiTravelPlanDetailService(getActivity());
        apiService = new ApiTravelPlanService(getActivity());
        apiAdvanceCurrencyService = new ApiTravelService(getActivity());
        apiServiceTicketEntry = new ApiTravelPlanDetailService(getActivity());

        dataList = new ArrayList<>();
        travelPlanDetails = new ArrayList<>();
        travellersList = new ArrayList<>();
        advanceList = new ArrayList<>();
        managerList = new ArrayList<>();

        // Started before init(view). Its success callback calls updateUI, which uses the adapters
        // that init creates.
        loadTravelPlanDetailsFromServer();
        currencyList = new ArrayList<>();

        init(view);
        entryData = new ApiTravelPlanTravelDetailsModel();
        // Add mode loads approvers at once, unless HR must first pick the associate, in which case
        // the 899 reply loads them. Edit and view both unlock the fields, and any other mode hides
        // the action rows and disables input. In both of those branches updateVisibleStatus
        // reloads the details again.
        if (VIEWTYPE.equalsIgnoreCase("add")) {
            if (!EntryByHR) {
                loadApprovalManagersBasedOnPlanType();
            }
            ti_travel_id.setVisibility(View.GONE);
        } else if (VIEWTYPE.equalsIgnoreCase("edit") || VIEWTYPE.equalsIgnoreCase("view")) {
            updateVisibleStatus(View.VISIBLE, true);
        } else {
            updateVisibleStatus(View.GONE, false);
        }
        // In the HR flow only the associate field shows, and the rest of the form appears once an
        // associate is picked.
        if (!EntryByHR) {
            lay_main_view.setVisibility(View.VISIBLE);
            ti_associate.setVisibility(View.GONE);
        } else {
            lay_main_view.setVisibility(View.GONE);
            ti_associate.setVisibility(View.VISIBLE);
        }

        et_associate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAssociate();
            }
        });

        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves through the activity's back handling without sending anything.
                getActivity().onBackPressed();
            }
        });

    }
    /**
     * Replaces the fragmentreplace container with a GeofenceFragment and adds the change to the
     * back stack, so Back reverses it.
     */
    private void punch() {

        GeofenceFragment punch = new GeofenceFragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentreplace, punch).addToBackStack(null);
        ft.commit();

    }

    @Override
    public void onClick(View view) {
        // Every row-adding action and the save need both plan dates first, because new legs and
        // the advance lookup are built from them.
        switch (view.getId()) {
            case R.id.btn_save:
                if(validationDateSelection())
                saveFormData();
                break;
            case R.id.lay_add_more:
                if(validationDateSelection())
                travellersAction(lay_add_more);
                break;
            case R.id.lay_travel_advance_add_more:
                if(validationDateSelection())
                travellersAdvanceAction(lay_travel_advance_add_more);
                break;
            case R.id.lay_travel_add_more:
                if(validationDateSelection())
                addTravelDetailsAction(lay_travel_add_more);
                break;
            // Each section header toggles its body and turns its arrow to match the new state.
            case R.id.lay_parent_date:
                if (lay_child_date.getVisibility() == View.VISIBLE) {
                    lay_child_date.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_date, false);
                } else {
                    lay_child_date.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_date, true);
                }
                break;
            case R.id.lay_parent_travelers_details:
                if (lay_child_travelers_details.getVisibility() == View.VISIBLE) {
                    lay_child_travelers_details.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_travelers_details, false);
                } else {
                    lay_child_travelers_details.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_travelers_details, true);
                }
                break;
            case R.id.lay_parent_travel_details:
                if (lay_child_travel_details.getVisibility() == View.VISIBLE) {
                    lay_child_travel_details.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_travel_details, false);
                } else {
                    lay_child_travel_details.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_travel_details, true);
                }
                break;
            case R.id.lay_parent_advance:
                if (lay_child_advance.getVisibility() == View.VISIBLE) {
                    lay_child_advance.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_travel_advance, false);
                } else {
                    lay_child_advance.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_travel_advance, true);
                }
                break;
            case R.id.lay_parent_approval:
                if (lay_child_approval.getVisibility() == View.VISIBLE) {
                    lay_child_approval.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_travel_approval, false);
                } else {
                    lay_child_approval.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_travel_approval, true);
                }
                break;
            case R.id.lay_parent_doc:
                if (lay_child_doc.getVisibility() == View.VISIBLE) {
                    lay_child_doc.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_travel_doc, false);
                } else {
                    lay_child_doc.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_travel_doc, true);
                }
                break;
            // The attach link goes to the camera route after the camera permission check.
            case R.id.tv_attach_doc:
                checkPermissionsAndPickFiles();
                break;
            default:
                break;
        }
    }

    /**
     * CAMERACODE and REQUEST_PERMISSION_CODE tag permission requests. REQUEST_FILE_PICKER,
     * MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE and REQUEST_IMAGE_CAPTURE tag started
     * activities.
     */
    private static final int REQUEST_FILE_PICKER = 1;
    public static final int CAMERACODE = 1001;
    private static int REQUEST_IMAGE_CAPTURE = 1003;
    private static final int REQUEST_PERMISSION_CODE = 2;
    private static final int MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 3;
    private static final int ACTION_IMAGE_CAPTURE = 829;

    /**
     * Three-item chooser: item 0 takes the camera route, item 1 takes the storage-permission and
     * multi-file route, and item 2 only closes the dialog.
     */
    private void showImagePickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select Option");
        builder.setItems(new CharSequence[]{"Take Photo", "Choose from Gallery", "Cancel"}, (dialog, which) -> {
            switch (which) {
                case 0:
                    checkPermissionsAndPickFiles();
                    break;
                case 1:
                    checkPermissions();
                    break;
                case 2:
                    dialog.dismiss();
                    break;
            }
        });
        builder.show();
    }

    /**
     * Opens the multi-file picker at once when storage access is already held. Otherwise it only
     * asks for access, and pickFile is not called from here after the answer.
     */
    private void checkPermissions() {
        // Check Android version and request appropriate permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For Android 13 (API 33) and above
            if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                // The request goes through the activity, so the activity's permission callback
                // receives the answer, not this fragment's.
                ActivityCompat.requestPermissions(
                        requireActivity(),
                        new String[]{
                                android.Manifest.permission.READ_MEDIA_IMAGES,
                                android.Manifest.permission.READ_MEDIA_VIDEO
                        },
                        REQUEST_PERMISSION_CODE
                );
            } else {
                // Sub-permissions granted, proceed with picking file
                pickFile();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For Android 11 (API 30) and above
            if (!Environment.isExternalStorageManager()) {
                // On Android 11 and 12 the check is all-files access, which can only be granted on
                // a settings screen. onActivityResult takes no action for this request code, so no
                // picker opens on return.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            } else {
                pickFile();
            }
        } else {
            // For Android 10 and below
            if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        requireActivity(),
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_CODE
                );
            } else {
                pickFile();
            }
        }
    }

    private void checkPermissionsAndPickFiles() {
        // A denied camera permission is requested through the fragment with CAMERACODE, and in
        // that case no capture starts from this call.
        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERACODE);
        } else {
            pickFiles();
        }
    }

    private void pickFiles() {
        // No output URI is supplied, so the camera app returns only a small Bitmap in the "data"
        // extra. The REQUEST_IMAGE_CAPTURE branch saves that Bitmap and uploads it.
        Intent images = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(images, REQUEST_IMAGE_CAPTURE);
    }

    private void pickFile() {
        // With EXTRA_ALLOW_MULTIPLE the reply may list URIs in ClipData instead of getData, and
        // onActivityResult handles both forms.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*"); // Allow all file types
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); // Allow multiple file selection
        intent.addCategory(Intent.CATEGORY_OPENABLE); // Make sure the file can be opened
        startActivityForResult(Intent.createChooser(intent, "Select Files"), REQUEST_FILE_PICKER);
    }

    private void selectAssociate() {
        Intent intent = new Intent(getActivity(), AssociatePickerActivity.class);
        intent.putExtra("callBy", "Travel");
        // 899 is the HR associate pick. Its reply sets UserId and loads the approvers.
        startActivityForResult(intent, 899);
    }

    /**
     * Binds the date, notes and action views, and gives each row list its RecyclerView and
     * adapter. The adapters are built on the list objects held at this moment, and updateUI later
     * hands each replacement list to its adapter with notifyFilter.
     */
    private void init(View view) {
        ///date
        dp_from_date = view.findViewById(R.id.dp_from_date);
        dp_to_date = view.findViewById(R.id.dp_to_date);
        // Both pickers start with today as their minimum date.
        dp_from_date.setMinDate(new Date());
        dp_to_date.setMinDate(new Date());
        ///Notes
        et_notes = view.findViewById(R.id.et_notes);
        btn_save = view.findViewById(R.id.btn_save);
        lay_add_more = view.findViewById(R.id.lay_add_more);
        lay_travel_advance_add_more = view.findViewById(R.id.lay_travel_advance_add_more);
        lay_travel_add_more = view.findViewById(R.id.lay_travel_add_more);


        lay_add_more.setOnClickListener(this);
        lay_travel_advance_add_more.setOnClickListener(this);
        lay_travel_add_more.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        rv_travellers_item = view.findViewById(R.id.rv_travellers_item);
        // Each list gets its own LinearLayoutManager, because a layout manager can be attached to
        // only one RecyclerView.
        travelersDetailsAdapter = new TravelPanTravelersDetailsAdapter(travellersList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_travellers_item.setLayoutManager(linearLayoutManager);
        rv_travellers_item.setItemAnimator(new DefaultItemAnimator());
        rv_travellers_item.setAdapter(travelersDetailsAdapter);

        rv_travel_item = view.findViewById(R.id.rv_travel_item);
        travelPanTravelDetailsAdapter = new TravelPanTravelDetailsAdapter(travelPlanDetails, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_travel_item.setLayoutManager(linearLayoutManager);
        rv_travel_item.setItemAnimator(new DefaultItemAnimator());
        rv_travel_item.setAdapter(travelPanTravelDetailsAdapter);

        rv_attachment = view.findViewById(R.id.rv_attachment);
        fileUploadAdapter = new TravelInsuranceAttachAdapter(this);
        // rv_attachment does not use this layout manager; it takes the three-column grid. This one
        // goes to rv_travel_doc below.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_attachment.setLayoutManager(gridLayoutManager);
        rv_attachment.setItemAnimator(new DefaultItemAnimator());
        rv_attachment.setAdapter(fileUploadAdapter);

        rv_travel_doc = view.findViewById(R.id.rv_travel_doc);
        travelAttachDocAdapter = new TravelAttachAdapter(this);
        rv_travel_doc.setLayoutManager(linearLayoutManager);
        rv_travel_doc.setItemAnimator(new DefaultItemAnimator());
        rv_travel_doc.setAdapter(travelAttachDocAdapter);

        rv_travel_advance_item = view.findViewById(R.id.rv_travel_advance_item);
        travelPanAdvanceDetailsAdapter = new TravelPanAdvanceDetailsAdapter(advanceList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_travel_advance_item.setLayoutManager(linearLayoutManager);
        rv_travel_advance_item.setItemAnimator(new DefaultItemAnimator());
        rv_travel_advance_item.setAdapter(travelPanAdvanceDetailsAdapter);

        rv_travel_approval_item = view.findViewById(R.id.rv_travel_approval_item);
        travelPanApprovalAdapter = new TravelPanApprovalAdapter(managerList, this, null);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_travel_approval_item.setLayoutManager(linearLayoutManager);
        rv_travel_approval_item.setItemAnimator(new DefaultItemAnimator());
        rv_travel_approval_item.setAdapter(travelPanApprovalAdapter);

        dp_from_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0);
        dp_to_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0);
        // Plan type for this screen. addTravelDetailsAction, the manager lookup and saveFormData
        // all read it.
        TravelType = "D";
        dp_to_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date newDate) {
                DateTimeHelper.getDatePart(newDate);
            }
        });

        dp_from_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date newDate) {
            }
        });

        // Past date count
        new Helper();
        List<TravelPlanSetting> planSettingList = new ArrayList<>();
        int pastDateCount = (planSettingList.size() > 0) ? planSettingList.get(0).TravelPastDateCount : -1;
        Log.e(TAG, "pastDateCount " + pastDateCount);
        if (pastDateCount > 0) {
            Calendar currentDate = Calendar.getInstance();
            currentDate.add(Calendar.DATE, -pastDateCount);
            Date TODAY = currentDate.getTime();
            dp_from_date.setMinDate(TODAY);
            dp_to_date.setMinDate(TODAY);
        }
    }

    /**
     * Enables or disables all six section headers together. A disabled header takes no clicks, so
     * its body cannot be toggled.
     */
    public void ClickEventStatus(boolean enable) {
        lay_parent_date.setEnabled(enable);
        lay_parent_travel_details.setEnabled(enable);
        lay_parent_travelers_details.setEnabled(enable);
        lay_parent_advance.setEnabled(enable);
        lay_parent_approval.setEnabled(enable);
        lay_parent_doc.setEnabled(enable);

    }

    /**
     * status is a View visibility constant applied to the save button, the attach link and the
     * three add-more rows, and isVisible enables the dates and notes. The method ends by reloading
     * the plan details, so each call also sends a request.
     */
    private void updateVisibleStatus(int status, boolean isVisible) {
        btn_save.setVisibility(status);
        tv_attach_doc.setVisibility(status);
        dp_from_date.setEnabled(isVisible);
        dp_to_date.setEnabled(isVisible);
        et_notes.setEnabled(isVisible);
        et_notes.setFocusable(isVisible);
        lay_add_more.setVisibility(status);
        lay_travel_advance_add_more.setVisibility(status);
        lay_travel_add_more.setVisibility(status);

        loadTravelPlanDetailsFromServer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_ENTRY_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                entryData = (ApiTravelPlanTravelDetailsModel) data.getSerializableExtra("formdata");
                if (travelPlanDetails == null) {
                    travelPlanDetails = new ArrayList<>();
                }
                ApiTravelPlanTravelDetailsModel addNewData = new ApiTravelPlanTravelDetailsModel();
                // addNewData points at the returned object itself, not a copy, so these resets
                // change entryData too. The date fields are nulled before the leg is kept in the
                // list.
                addNewData = entryData;
                addNewData.CheckOutDetails = "undefined";
                addNewData.DepartureDate = null;
                addNewData.ArrivalDate = null;
                addNewData.PreferredTime = null;
                addNewData.CheckInDate = null;
                addNewData.CheckOutDate = null;
                travelPlanDetails.add(addNewData);
                travelPanTravelDetailsAdapter.notifyFilter(travelPlanDetails);
            }
        } else if (requestCode == ASSOCIATE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            // Writes only the name into the remembered traveller row.
            travellersList.get(associate_picker_position).TravellerName = data.getStringExtra(SELECTED_ASSOCIATE_NAME);
            travelersDetailsAdapter.notifyFilter(travellersList);
        } else if (requestCode == 899 && resultCode == Activity.RESULT_OK) {
            String code = data.getStringExtra(SELECTED_ASSOCIATE_CODE);
            String name = data.getStringExtra(SELECTED_ASSOCIATE_NAME);
            // Shows the pick as the name followed by the code in brackets; for example, name N and
            // code 42 give "N[ 42 ]".
            et_associate.setText(name + "[ " + code + " ]");
            // The picked code becomes the AssociateId sent with the save and the user for the
            // approver lookup that follows.
            UserId = code;
            loadApprovalManagersBasedOnPlanType();
            lay_main_view.setVisibility(View.VISIBLE);
        } else if (requestCode == EDIT_ENTRY_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                entryData = (ApiTravelPlanTravelDetailsModel) data.getSerializableExtra("formdata");
                ApiTravelPlanTravelDetailsModel existData = travelPlanDetails.get(travel_edit_selected_position);
                ApiTravelPlanTravelDetailsModel addNewData = new ApiTravelPlanTravelDetailsModel();
                addNewData = entryData;
                addNewData.DepartureDate = null;
                addNewData.ArrivalDate = null;

                // Replaces the leg at the position saved by editViewTravelDetails, which keeps the
                // order that later legs chain from.
                travelPlanDetails.set(travel_edit_selected_position, addNewData);
                travelPanTravelDetailsAdapter.notifyFilter(travelPlanDetails);
            }
        }else if (requestCode == PICK_FILE_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String fileName = getFileNameFromUri(uri);

                if (StringUtil.isNullOrWhitespace(fileName)) {
                    // Fallback name taken from the clock. For example, 20000015 ms gives 20000015
                    // % 10000007 = 1, so the name is "Temp_1".
                    fileName = "Temp_" + (System.currentTimeMillis() % 10000007);
                }
                try {
                    // Picks made for a traveller row upload as "Doc", which uploadFile attaches
                    // to the traveller at upload_pos_ins.
                    uploadFile(getPath(getActivity(),uri), fileName,"Doc");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PICK_FILE_DOC_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String fileName = getFileNameFromUri(uri);

                if (StringUtil.isNullOrWhitespace(fileName)) {
                    fileName = "Temp_" + (System.currentTimeMillis() % 10000007);
                }
                try {
                    // PDF picks upload as "Image", which uploadFile adds to the plan attachments.
                    uploadFile(getPath(getActivity(),uri), fileName,"Image");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            try {
                // Whole seconds name the file; for example, 5000123 ms becomes "5000travel.png".
                String timestamp = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                Bundle extras = data.getExtras();
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                // The photo is written to a WalletHR_Travel folder under the public DCIM
                // directory, and the folder is made on first use.
                String DCIM_Directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/WalletHR_Travel";

                File directoryPath = new File(DCIM_Directory);
                if (!directoryPath.exists()) {
                    directoryPath.mkdirs();
                }

                String file_Name = timestamp + "travel.png";
                File thumbfile = new File(directoryPath, file_Name);
                Uri fileUri = Uri.fromFile(thumbfile);
                System.out.println(thumbfile.getAbsolutePath());

                // Any file already at that name is removed before the write.
                if (thumbfile.exists()) {
                    boolean deleted = thumbfile.delete();
                }

                Log.i("LOAD", DCIM_Directory + file_Name);

                try {
                    FileOutputStream out = new FileOutputStream(thumbfile);
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    CrystalLog.e(TAG, "PNG Upload Fail", e);
                    e.printStackTrace();
                    // Rethrowing sends the failure to the outer catch, which shows its message and
                    // skips the upload.
                    throw e;
                }

                MediaScannerConnection.scanFile(SqliteLogger.context, new String[]{thumbfile.getPath()},
                        new String[]{"image/jpeg"}, null);

                String fileName = getFileNameFromUri1(fileUri, getContext());
                uploadFile(getPath(getContext(), fileUri), fileName, "Image");
            } catch (Exception e) {
                CrystalLog.e(TAG, "File Upload Photo", e);
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        else {
            // Only request codes not matched above reach here, and for those a cancelled reply
            // ends at this point.
            if (resultCode == Activity.RESULT_CANCELED) {
                // User cancelled the file picker
                return;
            }

            // Each picked file is checked with Common.isFileSizeTwoMB. A file that fails shows a
            // toast and is skipped, while the rest of a multi-pick still go through.
            if (requestCode == REQUEST_FILE_PICKER) {
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            // Multiple files have been picked
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                Uri fileUri = clipData.getItemAt(i).getUri();
                                if (Common.isFileSizeTwoMB(getContext(), fileUri)) {
                                    handleFileSelection(fileUri);
                                } else {
                                    Toast.makeText(requireContext(), "File size should be below 2MP", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Only one file is picked
                            Uri fileUri = data.getData();
                            if (Common.isFileSizeTwoMB(getContext(), fileUri)) {
                                handleFileSelection(fileUri);
                            } else {
                                Toast.makeText(requireContext(), "File size should be below 2MP", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }
    }

    // Copies the picked file to a temporary file, uploads it and adds the result to the attachment list
    private void handleFileSelection(Uri fileUri) {
        // The upload goes through Common.UploadAttachments with the temporary copy's path, and the
        // response comes back as a string.
        File temporaryFile = Common.createTemporaryFileFromUri(requireActivity(), fileUri);
        Helper helper = new Helper();
        helper.getFileNameFromUri(fileUri, getActivity());
        if (temporaryFile != null) {
            String jsonResponse = Common.UploadAttachments(SqliteLogger.context, "Travel Plan Entry",
                    temporaryFile.getAbsolutePath(),
                    "/Modules/TravelManagement/ApiTravelPlan/ApiAttachmentUpload?");

            if (jsonResponse == "NO-Path") {
                Toast.makeText(SqliteLogger.context, "File Path Invalid", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // A response without data, fileName or actualfileName throws, and the catch
                    // only logs it, so nothing is added.
                    JSONObject dataObject = new JSONObject(jsonResponse).getJSONObject("data");
                    String fileName = dataObject.getString("fileName");
                    String actualFileName = dataObject.getString("actualfileName");
                    TravelPlanAttachmentModel model = new TravelPlanAttachmentModel();
                    model.fileName = fileName;
                    model.actualfileName = actualFileName;

                    if (travelPlanAttachmentList == null) {
                        travelPlanAttachmentList = new ArrayList<>();
                    }
                    travelPlanAttachmentList.add(model);

                    // addAll gets the whole list each time, not only the new entry.
                    travelAttachDocAdapter.addAll(travelPlanAttachmentList);
                } catch (Exception e) {
                    CrystalLog.e(TAG, "Upload Attachment", e);
                }
            }

            CrystalLog.e("TravelManagement", "Created temporary file: " + temporaryFile.getAbsolutePath());
        } else {
            CrystalLog.e("TravelManagement", "Failed to create temporary file from URI: " + fileUri.toString());
        }
    }

    public static String getFileNameFromUri1(Uri uri, Context context) {
        String fileName = null;
        String uriString = uri.toString();
        File myFile = new File(uriString);
        String path = myFile.getAbsolutePath();

        if (uriString.startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uriString.startsWith("file://")) {
            fileName = myFile.getName();
        }

        return fileName;
    }

    /**
     * Same lookup as getFileNameFromUri1, using this fragment's activity. Callers replace a null
     * or blank result with a Temp_ name.
     */
    private String getFileNameFromUri(Uri uri) {
        String fileName = null;
        String uriString = uri.toString();
        File myFile = new File(uriString);
        String path = myFile.getAbsolutePath();

        if (uriString.startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uriString.startsWith("file://")) {
            fileName = myFile.getName();
        }

        return fileName;
    }

    /**
     * Turns a URI into a file-system path in two stages. First, document URIs from the
     * external-storage, downloads and media providers become either a direct path or a MediaStore
     * query. Then content URIs are queried for the DATA column and file URIs give their path. An
     * exception in the first stage returns uri.getPath(); a failed query is swallowed and ends in
     * null, as does any other scheme.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        String selection = null;
        String[] selectionArgs = null;
        try {
            if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
                if (isExternalStorageDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    // A document id such as "primary:Download/a.pdf" splits at the colon, and the
                    // part after it is appended to the external storage root, giving
                    // <root>/Download/a.pdf.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else if (isDownloadsDocument(uri)) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    if (id.startsWith("raw:")) {
                        // A "raw:" id already holds a path, so dropping the four-character prefix
                        // returns it.
                        return id.substring(4);
                    } else if (id.startsWith("msf:") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                        selection = "_id=?";
                        selectionArgs = new String[]{id.substring(4)};
                    } else {
                        // Any other id is read as a number. A non-numeric id throws
                        // NumberFormatException, which the outer catch turns into uri.getPath().
                        uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    }
                } else if (isMediaDocument(uri)) {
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
                    // A media id such as "image:45" becomes a query for _id 45 in the matching
                    // collection. Other types keep the document URI but still get the _id filter.
                    selection = "_id=?";
                    selectionArgs = new String[]{split[1]};
                }
            }
        } catch (Exception ex) {
            return uri.getPath();
        }
        try {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                    // getColumnIndexOrThrow throws when DATA is absent. That error, like a null
                    // cursor, is swallowed, so the method returns null.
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
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (Exception e) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Each of these three tests compares the URI's authority with one provider's documents
     * authority.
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

    /**
     * The clicked view is not used; each call appends one blank traveller.
     */
    private void travellersAction(View view) {
        addTravellersItem();
    }

    private void travellersAdvanceAction(View view) {
        if (advanceList == null) {
            advanceList = new ArrayList<>();
        }
        // The advance lookup runs only in add or edit mode and only while at most one advance row
        // exists. Because addAdvanceItem reuses row 0, a repeat tap refreshes that row instead of
        // adding one.
        if ((VIEWTYPE.equalsIgnoreCase("add") || VIEWTYPE.equalsIgnoreCase("edit")) && advanceList.size() <= 1) {
            loadAdvanceType(true);
        }
    }

    /**
     * Opens the leg editor with a new leg that starts where the previous leg ended. With no legs,
     * the start date is the plan's from date and the origin fields stay empty or 0. With legs, the
     * origin location, country and start date come from the last leg's destination and TravelDate.
     * The end date is always the plan's to date.
     */
    private void addTravelDetailsAction(View view) {
        entryData = new ApiTravelPlanTravelDetailsModel();
        String fromLocationName = "";
        int fromManualCountryId = 0;
        String fromLocationId = "", fromCountry = "", fromCountryName = "";
        Long fromDate = dp_from_date.getDate().getTime();
        if (travelPlanDetails != null && travelPlanDetails.size() > 0) {
            fromLocationName = travelPlanDetails.get(travelPlanDetails.size() - 1).ToLocationName;
            fromLocationId = travelPlanDetails.get(travelPlanDetails.size() - 1).ToLocationId;
            fromDate = travelPlanDetails.get(travelPlanDetails.size() - 1).TravelDate.getTime();
            fromCountry = travelPlanDetails.get(travelPlanDetails.size() - 1).ToCountry;
            fromCountryName = travelPlanDetails.get(travelPlanDetails.size() - 1).NewToLocationName;
            fromManualCountryId = travelPlanDetails.get(travelPlanDetails.size() - 1).ToManualCountryId;
        }
        Intent intent = new Intent(getActivity(), TravelEntryDetailsActivity.class);
        entryData.fromDate = fromDate;
        entryData.toDate = dp_to_date.getDate().getTime();
        entryData.TravelModeName = TravelType;
        entryData.FromLocationName = fromLocationName;
        entryData.FromLocationId = fromLocationId;
        entryData.FromCountry = fromCountry;
        entryData.FromCountryName = fromCountryName;
        entryData.FromManualCountryId = fromManualCountryId;
        entryData.viewType = "add";
        intent.putExtra("formdata", entryData);
        startActivityForResult(intent, ADD_ENTRY_REQUEST);
    }

    /**
     * Appends a blank, editable, deletable traveller. If any traveller exists, the new row copies
     * row 0's AssociateId.
     */
    public void addTravellersItem() {
        ApiTravelPlanTravelersDetailsModel addItems = new ApiTravelPlanTravelersDetailsModel();
        addItems.ShowDelete = true;
        addItems.Editable = true;
        addItems.InsuranceAttachment = null;
        if (travellersList.size() > 0) {
            addItems.AssociateId = travellersList.get(0).AssociateId;
        }
        addItems.TravellerName = "";
        travellersList.add(addItems);
        travelersDetailsAdapter.notifyFilter(travellersList);
    }

    /**
     * Remembers which traveller row asked, so the ASSOCIATE_PICKER_REQUEST reply writes the name
     * into that row.
     */
    public void associatePicker(int position) {
        associate_picker_position = position;
        Intent intent = new Intent(getActivity(), AssociatePickerActivity.class);
        intent.putExtra("callBy", "Travel");
        startActivityForResult(intent, ASSOCIATE_PICKER_REQUEST);
    }

    /**
     * Builds the single advance row from the currency list and the allowed-amount reply. The row
     * is created only while advanceList is empty, and every later currency rewrites the same row
     * 0, so for currencies [A, B] the row ends with B's id, text and name. Each pass sets cash
     * types, marks the row deletable, stores the allowed amount, and sets ViewType to "add" or
     * "view" from isAdd. An empty currency list changes nothing but still refreshes the adapter.
     */
    public void addAdvanceItem(List<ApiCurrencyDataModel> _currencyList,boolean isAdd,ApiTravelPlanAdvanceDetailsModel _advanceAmountModel) {
        if (advanceList == null) {
            advanceList = new ArrayList<>();
        }
        advanceTypeList = new ArrayList<>();
        advanceTypeList.add("Cash");

        for (ApiCurrencyDataModel item : _currencyList){
            ApiTravelPlanAdvanceDetailsModel addItems;
            if (advanceList.size()==0){
                addItems = new ApiTravelPlanAdvanceDetailsModel();
            }else {
                addItems = advanceList.get(0);
            }

            addItems.currencyID = item.Id;
            addItems.CurrencyText = item.Text;
            addItems.CurrencyName = item.CurrencyName;
            addItems.AdvanceType = "C";
            addItems.PaymentType = "C";
            addItems.ShowDelete = true;
            // advanceCurrencyAmount is the ceiling that saveFormData checks each row's Amount
            // against.
            addItems.advanceCurrencyAmount=_advanceAmountModel.getAmount();
            if (isAdd){
                addItems.ViewType = "add";
            }else {
                addItems.ViewType = "view";
            }

            if (advanceList.size()==0){
                advanceList.add(addItems);
            }

        }
        travelPanAdvanceDetailsAdapter.notifyFilter(advanceList);
    }

    /**
     * Each delete removes the row at position, which must be in range, and then refreshes the
     * adapter with the changed list.
     */
    public void deleteAdvanceItem(int position) {
        advanceList.remove(position);
        travelPanAdvanceDetailsAdapter.notifyFilter(advanceList);
    }

    public void deleteTravelersItem(int position) {
        travellersList.remove(position);
        travelersDetailsAdapter.notifyFilter(travellersList);
    }

    public void deleteTravelDetails(int position) {
        travelPlanDetails.remove(position);
        travelPanTravelDetailsAdapter.notifyFilter(travelPlanDetails);
    }

    /**
     * Sends the chosen leg and the plan's dates to the leg editor. The reply replaces that
     * position in travelPlanDetails.
     */
    public void editViewTravelDetails(int edit_selected_position) {
        travel_edit_selected_position = edit_selected_position;
        Intent intent = new Intent(getActivity(), TravelEntryDetailsActivity.class);
        entryData = travelPlanDetails.get(edit_selected_position);
        intent.putExtra("formdata", entryData);
        intent.putExtra("fromDate", dp_from_date.getDate().getTime());
        intent.putExtra("toDate", dp_to_date.getDate().getTime());
        intent.putExtra("isEditable", true);
        startActivityForResult(intent, EDIT_ENTRY_REQUEST);
    }

    /**
     * Both selection callbacks only close the bottom sheet; the chosen position is not stored.
     */
    public void selectedAdvanceType(int position) {
        dialog.cancel();
    }

    public void selectedCurrencyType(int position) {
        dialog.cancel();
    }

    /**
     * Shows a one-item Cash list through a currency adapter. This swaps the sheet's adapter, which
     * is why showCurrencyType sets the advance adapter back.
     */
    public void showAdvanceType() {
        List<ApiCurrencyDataModel> advanceTypeListModel = new ArrayList<>();
        ApiCurrencyDataModel dataModel = new ApiCurrencyDataModel();
        dataModel.CurrencyName = "Cash";
        advanceTypeListModel.add(dataModel);
        DropdownCurrencyAdapter currencyAdapter = new DropdownCurrencyAdapter(advanceTypeListModel, this);
        rv_bottomSheetView.setAdapter(currencyAdapter);
        dialog.show();
    }

    public void showCurrencyType() {
        rv_bottomSheetView.setAdapter(bottomSheetAdvanceAdapter);
        bottomSheetAdvanceAdapter.notifyFilter(currencyList);
        dialog.show();
    }

    /**
     * Downloads one attachment and shows it in the insurance attachment grid. Each success passes
     * a new one-element list to addAll.
     */
    public void editAttachementDownload(String fileName) {
        apiService.DownloadFile(fileName, new RequestListener<File>() {
            @Override
            public void onSuccess(String message, File data) {
                if (getActivity() == null) {
                    return;
                }
                fileDownloadedData = new ArrayList<>();
                lstInsuranceAttachment model = new lstInsuranceAttachment();
                model.uriImg = Uri.fromFile(data);
                model.data = data;
                fileDownloadedData.add(model);
                fileUploadAdapter.addAll(fileDownloadedData);
            }

            @Override
            public void onError(String message, int code) {
                // Every error handler here follows the same rule: a 403 code, or a message equal
                // to REQUEST_FORBIDDEN, calls Common.NewCookie.
                if (code == 403 || (message != null && getActivity() != null && message.equals(getActivity().getString(R.string.REQUEST_FORBIDDEN)))) {
                    Common.NewCookie(getActivity());
                }
            }
        });
    }

    /**
     * Stores the traveller row before the picker opens, so the PICK_FILE_REQUEST reply, uploaded
     * as "Doc", lands on that row.
     */
    public void chooseImageFromGallery(int pos) {
        Intent intent = new Intent();
        upload_pos_ins = pos;
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    /**
     * Only PDFs are offered. The reply arrives as PICK_FILE_DOC_REQUEST and is uploaded as an
     * "Image" plan attachment.
     */
    public void chooseDocGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_DOC_REQUEST);
    }

    /**
     * Uploads path under filename, then files the result by _statusUpdate. "Image", in any case,
     * adds to the plan attachments. Any other value replaces the insurance attachment of the
     * traveller at upload_pos_ins with a one-element list, so a traveller keeps only its latest
     * upload.
     */
    private void uploadFile(String path, String filename, String _statusUpdate) {
        apiService.UploadFile(filename, path, new RequestListener<UploadedFile>() {
            @Override
            public void onSuccess(String message, UploadedFile data) {
                // A reply that arrives after the fragment has left its activity is ignored.
                if (getActivity() == null) {
                    return;
                }
                if (_statusUpdate.equalsIgnoreCase("Image")) {
                    TravelPlanAttachmentModel model = new TravelPlanAttachmentModel();
                    model.fileName = data.fileName;
                    model.actualfileName = data.actualfileName;
                    if (travelPlanAttachmentList == null) {
                        travelPlanAttachmentList = new ArrayList<>();
                    }
                    travelPlanAttachmentList.add(model);
                    travelAttachDocAdapter.addAll(travelPlanAttachmentList);
                } else {
                    lstInsuranceAttachment model1 = new lstInsuranceAttachment();
                    model1.fileName = data.fileName;
                    model1.actualFileName = data.actualfileName;
                    List<lstInsuranceAttachment> filemodelList = new ArrayList<>();
                    filemodelList.add(model1);
                    // upload_pos_ins must still be a valid traveller position when the reply
                    // arrives. If a row is deleted in between, the positions shift and a different
                    // row may get the file.
                    ApiTravelPlanTravelersDetailsModel InsuranceAttachModel = travellersList.get(upload_pos_ins);
                    InsuranceAttachModel.InsuranceAttachment = filemodelList;
                    InsuranceAttachModel.ShowDelete = true;
                    travellersList.set(upload_pos_ins, InsuranceAttachModel);
                    travelersDetailsAdapter.notifyFilter(travellersList);
                }
            }

            @Override
            public void onError(String message, int code) {
                Log.e("Travel Plan", String.valueOf(message));
                if (code == 403 || (message != null && getActivity() != null && message.equals(getActivity().getString(R.string.REQUEST_FORBIDDEN)))) {
                    Common.NewCookie(getContext());
                }
            }
        });
    }

    public void deleteTravelAttach(int pos) {
        travelPlanAttachmentList.remove(pos);
        travelAttachDocAdapter.addAll(travelPlanAttachmentList);
    }

    /**
     * Requests the plan by travelPlanId and the current mode.
     */
    private void loadTravelPlanDetailsFromServer() {
        service.getTravelPlanDetailsList(travelPlanId, false, VIEWTYPE, new RequestListener<ApiTravelPlanDetailsModel>() {
            @Override
            public void onSuccess(String message, ApiTravelPlanDetailsModel data) {
                if (getActivity() == null) {
                    return;
                }
                // clearList nulls every list before the response is copied in. managerList and
                // advanceList, which this response does not carry, are put back afterwards, as is
                // travellersList when the response has none.
                List<ApiTravelPlanTravelersDetailsModel> keptTravellers = travellersList;
                List<IApprovalData> keptManagers = managerList;
                List<ApiTravelPlanAdvanceDetailsModel> keptAdvance = advanceList;
                clearList();
                // mainData keeps the whole response, but only travelrequest, travelPlanDetails and
                // travellers are read from it here.
                mainData = data;

                requestDetailsModels = data.travelrequest;
                travelPlanDetails = data.travelPlanDetails;
                if (VIEWTYPE.equalsIgnoreCase("view")){
                    travellersList = data.travellers;
                } else {
                    travellersList = data.travellers;
                }
                if (travellersList == null) {
                    travellersList = keptTravellers;
                }
                managerList = keptManagers;
                advanceList = keptAdvance;
                updateUI();
            }

            @Override
            public void onError(String message, int code) {
                if (code == 403 || (message != null && getActivity() != null && message.equals(getActivity().getString(R.string.REQUEST_FORBIDDEN)))) {
                    Common.NewCookie(getContext());
                }
            }
        });
    }

    /**
     * Loads the approvers and default travellers for TravelType and UserId. In the HR flow UserId
     * is the picked associate's code; otherwise it is null.
     */
    private void loadApprovalManagersBasedOnPlanType() {
        apiService.getApprovalManagersBasedOnPlanType(TravelType, UserId, EntryByHR, new RequestListener<ApiApprovalManagersBasedOnPlanTypModel>() {
            @Override
            public void onSuccess(String message, ApiApprovalManagersBasedOnPlanTypModel data) {
                if (getActivity() == null) {
                    return;
                }
                // This response clears the same way as the plan-details one, but refills only
                // travellersList and managerList. travelPlanDetails and advanceList are put back
                // afterwards, as is travellersList when the response has none.
                List<ApiTravelPlanTravelDetailsModel> keptDetails = travelPlanDetails;
                List<ApiTravelPlanTravelersDetailsModel> keptTravellers = travellersList;
                List<ApiTravelPlanAdvanceDetailsModel> keptAdvance = advanceList;
                clearList();
                travellersList = data.travellerDetails;
                if (travellersList == null) {
                    travellersList = keptTravellers;
                }
                // managerDetails goes in through a raw cast to the IApprovalData list.
                managerList = (List) data.managerDetails;
                travelPlanDetails = keptDetails;
                advanceList = keptAdvance;
                updateUI();

            }

            @Override
            public void onError(String message, int code) {
                if (code == 403 || (message != null && getActivity() != null && message.equals(getActivity().getString(R.string.REQUEST_FORBIDDEN)))) {
                    Common.NewCookie(getContext());
                }
            }
        });
    }

    /**
     * Fetches the currency list and then chains loadAdvanceCurrencyAPI with it. The two requests
     * run in that order, so addAdvanceItem receives both the currencies and the allowed amount.
     */
    private void loadAdvanceType(boolean _isadd) {
        apiService.getCurrencyDataForSelect("70", 1, new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String message, SuccessJsonDataModel data) {
                if (getActivity() == null) {
                    return;
                }

                // currencyList is kept for showCurrencyType as well as passed on.
                currencyList = (List<ApiCurrencyDataModel>) data.getData();
                loadAdvanceCurrencyAPI(currencyList,_isadd);

            }

            @Override
            public void onError(String message, int code) {
                if (getActivity() == null) {
                    return;
                }
                if (code == 403 || (message != null && getActivity() != null && message.equals(getActivity().getString(R.string.REQUEST_FORBIDDEN)))) {
                    Common.NewCookie(getActivity());
                } else {
                    Util.showToast(getActivity(), "Try Again", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Asks for the allowed advance for the plan dates and the traveller count; three traveller
     * rows send 3. The dates are non-null here because the add-more click passes
     * validationDateSelection first.
     */
    private void loadAdvanceCurrencyAPI(final List<ApiCurrencyDataModel> _currencyList,boolean isAdd) {

        String fromDate = DateTimeHelper.ISO_FORMAT_TYPE_2.format(dp_from_date.getDate());
        String toDate = DateTimeHelper.ISO_FORMAT_TYPE_2.format(dp_to_date.getDate());
        int traverllersSize =travellersList.size();

        apiAdvanceCurrencyService.getAdvanceCurrencyItem(70,fromDate,toDate,traverllersSize,"D",new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String message, SuccessJsonDataModel data) {
                if (getActivity() == null) {
                    return;
                }
                ApiTravelPlanAdvanceDetailsModel model=(ApiTravelPlanAdvanceDetailsModel) data.getData();

                addAdvanceItem(_currencyList,isAdd,model);
            }

            @Override
            public void onError(String message, int code) {
                if (getActivity() == null) {
                    return;
                }
                if (code == 403 || (message != null && getActivity() != null && message.equals(getActivity().getString(R.string.REQUEST_FORBIDDEN)))) {
                    Common.NewCookie(getActivity());
                }
            }
        });
    }

    /**
     * Callers reassign the lists their response carries and put the others back afterwards.
     */
    public void clearList() {
        // Neither caller puts dataList back, so it stays null after the first response.
        dataList = null;
        travelPlanDetails = null;
        travellersList = null;
        advanceList = null;
        managerList = null;
    }

    /**
     * Copies the current request details and lists into the form. Dates, notes and plan id are set
     * only when request details are held. Each list refreshes its adapter only when non-null, and
     * the traveller and advance lists also need a row 0 to stamp with the current mode.
     */
    private void updateUI() {
        ClickEventStatus(true);

        if (requestDetailsModels != null) {
            // A missing date shows as empty text.
            dp_from_date.setText((requestDetailsModels.FromDate != null) ? DateTimeHelper.DateFormat.format(requestDetailsModels.FromDate) : "" );
            dp_to_date.setText((requestDetailsModels.ToDate != null) ? DateTimeHelper.DateFormat.format(requestDetailsModels.ToDate) : "" );
            et_notes.setText((requestDetailsModels.Notes != null) ? requestDetailsModels.Notes : "" );
            et_travel_id.setText(requestDetailsModels.PlanId);
        }

        if (travellersList != null && travellersList.size() > 0) {
            travellersList.get(0).ViewType = VIEWTYPE;
            travelersDetailsAdapter.notifyFilter(travellersList);

        }
        if (travelPlanDetails != null) {
            travelPanTravelDetailsAdapter.notifyFilter(travelPlanDetails);
        }
        if (advanceList != null && advanceList.size() > 0) {
            advanceList.get(0).ViewType = VIEWTYPE;
            travelPanAdvanceDetailsAdapter.notifyFilter(advanceList);
        }
        if (managerList != null) {
            travelPanApprovalAdapter.notifyFilter(managerList);
        }
        if (travelPlanAttachmentList != null) {
            travelAttachDocAdapter.addAll(travelPlanAttachmentList);
        }
    }

    /**
     * Builds one plan model from the form and submits it with "S". Nothing is sent when there is
     * no travel leg or when an advance row is over its allowed amount. On success the screen
     * closes; on error the loading indicator closes and the message is shown.
     */
    public void saveFormData() {
        if (travelPlanDetails == null) {
            Util.showToast(getActivity(), "Please add atleast one travel details", Toast.LENGTH_SHORT);
            return;
        } else if (travelPlanDetails.size() == 0) {
            Util.showToast(getActivity(), "Please add atleast one travel details", Toast.LENGTH_SHORT);
            return;
        }
        ApiTravelPlanDetailsModel finalData = new ApiTravelPlanDetailsModel();
        try {
            finalData.PlanAppliedDate = dp_from_date.getDate();
            // Reusing the loaded request details keeps fields loaded from the server, such as
            // PlanId, and overwrites only the type, dates and notes. A new plan starts from an
            // empty model.
            ApiTravelPlanTravelRequestDetailsModel tempData = requestDetailsModels;
            if (requestDetailsModels == null) {
                tempData = new ApiTravelPlanTravelRequestDetailsModel();
            }
            tempData.PlanType = TravelType;
            tempData.hidPlanType = TravelType;
            tempData.FromDate = dp_from_date.getDate();
            tempData.ToDate = dp_to_date.getDate();
            tempData.Notes = et_notes.getText().toString().trim();
            tempData.ExtFromDate = null;
            tempData.ExtToDate = null;
            finalData.travelrequest = tempData;
        } catch (Exception e) {
            Log.e("PlanType", "PlanType Exception " + e);
        }

        finalData.travelPlanDetails = travelPlanDetails;
        if (travelPlanDetails.size()>0){
            // planDetails carries the last leg. The size test always passes here, because an empty
            // list already returned above.
            finalData.planDetails =travelPlanDetails.get(travelPlanDetails.size()-1);
        }
        finalData.travelAttachment = travelPlanAttachmentList;

        finalData.travellers = travellersList;
        finalData.advance = advanceList;
        finalData.manager = (List) managerList;
        finalData.AssociateId = UserId;
        finalData.EntryByHR = EntryByHR;

        // Checked after finalData is built but before the loading indicator starts, so this early
        // return has nothing to close. A row with a limit whose Amount is above
        // advanceCurrencyAmount blocks the save: 900 against 800 is rejected, while 800 passes.
        if (advanceList != null) {
            for (int i = 0; i < advanceList.size(); i++) {
                if (!advanceList.get(i).IsNoLimit && advanceList.get(i).Amount > advanceList.get(i).advanceCurrencyAmount) {
                    Util.showToast(getActivity(), getResources().getString(R.string.error_advance_amt_greater), Toast.LENGTH_SHORT);
                    return;
                }
            }
        }
        // Both callbacks close the loading indicator, except when the fragment has already left
        // its activity.
        Common.startLoading(getContext());
        apiServiceTicketEntry.entryTicket(finalData, "S", new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                if (getActivity() == null) {
                    return;
                }

                Common.closeConnection(getContext());

                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                // After a successful save the screen leaves through back handling.
                getActivity().onBackPressed();
            }

            @Override
            public void onError(String message, int code) {
                if (getActivity() == null) {
                    return;
                }

                Common.closeConnection(getContext());

                if (code == 403 || (message != null && getActivity() != null && message.equals(getActivity().getString(R.string.REQUEST_FORBIDDEN)))) {
                    Common.NewCookie(getActivity());
                } else {
                    Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * Checks the from date and then the to date, and reports only the first one missing.
     */
    private boolean validationDateSelection() {
        if(dp_from_date.getDate()==null){
            Util.showToast(getActivity(),"Please select From date",Toast.LENGTH_SHORT);
            return false;
        }else if(dp_to_date.getDate()==null){
            Util.showToast(getActivity(),"Please select To date",Toast.LENGTH_SHORT);
            return false;
        }else {
            return true;
        }
    }
}
