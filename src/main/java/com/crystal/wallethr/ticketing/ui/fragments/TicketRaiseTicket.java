/*
 * Shows a form for raising a support ticket, or for editing one passed in through create, and
 * sends it to the server as a RaiseTicketModel. onCreateView binds the views. onViewCreated builds
 * adapters over empty lists, starts three independent requests for categories, sub-categories and
 * severities, wires the dropdown and clear-icon listeners, adds the attachment field, and then
 * fills the form from the edited ticket if there is one. The chosen category, sub-category and
 * severity are kept in fields that saveForm reads instead of the typed text. Attachments go from
 * the UploadField request through checkPermissions, a system picker and onActivityResult to
 * uploadFile, whose result is handed back to the field that saveForm later reads.
 */
package com.crystal.wallethr.ticketing.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.ticketing.beans.ApiCategoryModel;
import com.crystal.wallethr.ticketing.beans.ApiSeverityModel;
import com.crystal.wallethr.ticketing.beans.ApiSubCategoryModel;
import com.crystal.wallethr.ticketing.beans.FieldViews.UploadField;
import com.crystal.wallethr.ticketing.beans.RaiseTicketModel;
import com.crystal.wallethr.ticketing.beans.TicketMyTicketModel;
import com.crystal.wallethr.ticketing.beans.UploadActionListener;
import com.crystal.wallethr.ticketing.beans.UploadFileNameListener;
import com.crystal.wallethr.ticketing.service.RaiseTicketService;
import com.crystal.wallethr.ticketing.ui.adapter.TicketingCategoryAdapter;
import com.crystal.wallethr.ticketing.ui.adapter.TicketingSeverityAdapter;
import com.crystal.wallethr.ticketing.ui.adapter.TicketingSubCategoryAdapter;
import com.crystal.wallethr.ticketing.web.RaiseTicketWebService;
import com.crystal.wallethr.ticketing.web.SettingsWebService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sub-category options are not fetched per category: the full list is loaded once and filtered on
 * the device each time a category is chosen.
 */
public class TicketRaiseTicket extends BaseFragment {
    TextInputLayout ti_request_date, ti_category, ti_sub_category, ti_severity, ti_notes;
    TextInputLayout ti_cate_desc, ti_sub_cate_desc;
    /**
     * Shows the request date; it is set to today and disabled, so the user cannot change it.
     */
    DatePickerMaterialButton et_request_date;
    /**
     * Dropdown fields; their adapters are replaced whenever new data arrives, so listeners read
     * the clicked item from the parent view rather than from a stored list.
     */
    MaterialAutoCompleteTextView et_category, et_sub_category, et_severity;
    TextInputEditText et_cate_desc, et_sub_cate_desc, et_notes;
    MaterialButton btnSave, btnCancel;
    TicketingCategoryAdapter categoryAdapter;
    TicketingSubCategoryAdapter subCategoryAdapter;
    TicketingSeverityAdapter severityAdapter;
    /**
     * Ticket being edited, taken from the fragment arguments; null means the form is raising a new
     * ticket.
     */
    TicketMyTicketModel editModel;
    List<ApiCategoryModel> list_category;
    /**
     * Every sub-category returned by the server, across all categories; subCateList filters it
     * into list_filter_subcategory.
     */
    List<ApiSubCategoryModel> list_subcategory;
    /**
     * Sub-categories of the selected category only; cleared and refilled in place by subCateList.
     */
    List<ApiSubCategoryModel> list_filter_subcategory;
    List<ApiSeverityModel> list_severity;
    LinearLayout lay_attachment_view, lay_sub_category;
    /**
     * Created in showAttachmentView, which runs before the edit-mode block and before any save, so
     * fillData and getFieldValue always find it set.
     */
    private UploadField mUploadField;
    ProgressBar progrss_category_status, progrss_severity_status;
    /**
     * Request codes for permission and picker results; onActivityResult acts only on
     * REQUEST_FILE_PICKER.
     */
    private static final int REQUEST_PERMISSION_CODE = 2;
    private static final int MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 3;
    private static final int PICK_FILE_REQUEST = 829;
    private static final int REQUEST_FILE_PICKER = 4;
    /**
     * Set only in edit mode; when null, saveForm sends a null TicketId and downloadFileFromServer
     * uses a random ID instead.
     */
    private UUID mTicketId;
    /**
     * Current selections. saveForm reads these rather than the dropdown text, so text typed
     * without picking an item leaves them null.
     */
    ApiCategoryModel selectedCategory;
    ApiSubCategoryModel selectedSubCategoryModel;
    ApiSeverityModel selectedSeverityModel;
    RaiseTicketService raiseTicketService;
    /**
     * Callback supplied by the UploadField when the user asks to upload; only the most recent one
     * is kept, and uploadFile hands each uploaded Attachment to it.
     */
    UploadFileNameListener mUploadFileNameListener;

    /**
     * Stores the ticket under the key "data", which onViewCreated reads back; passing null gives
     * new-ticket mode.
     */
    public static TicketRaiseTicket create(TicketMyTicketModel ticketMyTicketModel) {
        TicketRaiseTicket obj_Frag = new TicketRaiseTicket();
        Bundle args = new Bundle();
        args.putSerializable("data", ticketMyTicketModel);
        obj_Frag.setArguments(args);
        return obj_Frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View unfoldable = inflater.inflate(R.layout.raise_ticket_activity, container, false);
        ti_request_date = unfoldable.findViewById(R.id.ti_request_date);
        ti_category = unfoldable.findViewById(R.id.ti_category);
        ti_sub_category = unfoldable.findViewById(R.id.ti_sub_category);
        ti_severity = unfoldable.findViewById(R.id.ti_severity);
        ti_notes = unfoldable.findViewById(R.id.ti_notes);
        et_request_date = unfoldable.findViewById(R.id.et_request_date);
        et_category = unfoldable.findViewById(R.id.et_category);
        et_sub_category = unfoldable.findViewById(R.id.et_sub_category);
        et_severity = unfoldable.findViewById(R.id.et_severity);
        et_notes = unfoldable.findViewById(R.id.et_notes);
        et_sub_cate_desc = unfoldable.findViewById(R.id.et_sub_cate_desc);
        lay_sub_category = unfoldable.findViewById(R.id.lay_sub_category);
        btnSave = unfoldable.findViewById(R.id.btnSave);
        btnCancel = unfoldable.findViewById(R.id.btnCancel);
        btnSave = unfoldable.findViewById(R.id.btnSave);



        return unfoldable;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset first so that a fragment created without arguments always starts in new-ticket
        // mode.
        editModel = null;
        if (getArguments() != null)
            editModel = (TicketMyTicketModel) getArguments().getSerializable("data");
        progrss_category_status = view.findViewById(R.id.progrss_category_status);
        progrss_severity_status = view.findViewById(R.id.progrss_severity_status);
        raiseTicketService = new RaiseTicketService(getActivity());
        list_category = new ArrayList<>();
        list_subcategory = new ArrayList<>();
        list_filter_subcategory = new ArrayList<>();
        list_severity = new ArrayList<>();
        lay_attachment_view = view.findViewById(R.id.lay_attachment_view);
        // Defaults to today; in edit mode this is overwritten below with the ticket's own date for
        // display only.
        et_request_date.setDate(DateTimeHelper.getTodayDate());
        et_request_date.setEnabled(false);
        // Adapters are created over the empty lists so the dropdowns exist at once; the load
        // callbacks later install new adapters over the server data.
        categoryAdapter = new TicketingCategoryAdapter(getActivity(), R.layout.activity_main, R.id.lbl_name, list_category);
        et_category.setAdapter(categoryAdapter);

        subCategoryAdapter = new TicketingSubCategoryAdapter(getActivity(), R.layout.activity_main, R.id.lbl_name, list_filter_subcategory);
        et_sub_category.setAdapter(subCategoryAdapter);

        severityAdapter = new TicketingSeverityAdapter(getActivity(), R.layout.activity_main, R.id.lbl_name, list_severity);
        et_severity.setAdapter(severityAdapter);

        // The three requests run independently and may finish in any order. If a category is
        // picked before the sub-category response arrives, subCateList filters an empty list and
        // hides the sub-category row until a category is picked again.
        loadCategory();
        loadSubCategory();
        loadSeverity();

        et_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a pick, the end icon becomes a close icon, and its click listener further
                // down clears the choice.
                ti_category.setEndIconDrawable(R.drawable.ic_close);
                selectedCategory = (ApiCategoryModel) parent.getItemAtPosition(position);
                // A sub-category belongs to the previous category, so it is dropped before the new
                // category's options are built.
                selectedSubCategoryModel = null;
                et_sub_category.setText("");
                subCateList();
            }
        });

        et_sub_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ti_sub_category.setEndIconDrawable(R.drawable.ic_close);
                // Only the model is stored; the dropdown itself has already put the item's text
                // into the field.
                selectedSubCategoryModel = (ApiSubCategoryModel) parent.getItemAtPosition(position);
            }
        });

        et_severity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ti_severity.setEndIconDrawable(R.drawable.ic_close);
                selectedSeverityModel = (ApiSeverityModel) parent.getItemAtPosition(position);
            }
        });

        // Clearing the category also clears the sub-category and hides its row, because the
        // sub-category options depend on the category.
        ti_category.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ti_category.setEndIconDrawable(R.drawable.ic_arrow_drop_down_black);
                et_category.setText("");
                selectedCategory=null;
                selectedSubCategoryModel=null;
                et_sub_category.setText("");
              lay_sub_category.setVisibility(View.GONE);
            }
        });
        // Clears only the sub-category; the category and its filtered options stay as they are.
        ti_sub_category.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ti_sub_category.setEndIconDrawable(R.drawable.ic_arrow_drop_down_black);
                et_sub_category.setText("");
                selectedSubCategoryModel=null;

            }
        });

        // Clears the severity; saveForm then leaves the severity fields of the model unset.
        ti_severity.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ti_severity.setEndIconDrawable(R.drawable.ic_arrow_drop_down_black);
                et_severity.setText("");
                selectedSeverityModel=null;

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveForm();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel just leaves the screen; nothing typed or uploaded is sent.
                getActivity().onBackPressed();
            }
        });

        // Must run before the edit-mode block, which calls fillData on the UploadField created
        // here.
        showAttachmentView();
        // In edit mode the selections are rebuilt as bare models holding only the fields saveForm
        // reads back. Saving without picking again therefore keeps the ticket's own category,
        // sub-category and severity IDs.
        if (editModel != null) {
            et_request_date.setDate(editModel.getRequestDate());
            et_category.setText(editModel.getCategoryName());
            // The sub-category row starts hidden in new-ticket mode, so it is shown only when the
            // ticket has a sub-category.
            if (editModel.getSubCategoryName() != null) {
                et_sub_category.setText(editModel.getSubCategoryName());
                lay_sub_category.setVisibility(View.VISIBLE);
            }

            if (!StringUtil.isNullOrEmpty(editModel.getSubCategoryName()))
                et_sub_cate_desc.setText(editModel.getSubCategoryName());
            if (!StringUtil.isNullOrEmpty(editModel.getSeverityName()))
                et_severity.setText(editModel.getSeverityName());
            if (!StringUtil.isNullOrEmpty(editModel.getNotes()))
                et_notes.setText(editModel.getNotes());
          // Built even if the ticket has no severity name, so the ticket's SeverityId is always
          // sent back on save.
          selectedSeverityModel=new ApiSeverityModel();
            selectedSeverityModel.SeverityName= editModel.getSeverityName();
            selectedSeverityModel.SeverityId= editModel.getSeverityId();

            selectedCategory=new ApiCategoryModel();
        selectedCategory.CategoryID=editModel.getCategoryId();

            // Keeping the ticket ID makes saveForm send it and lets attachment downloads use it.
            mTicketId=editModel.TicketId;

            selectedSubCategoryModel=new ApiSubCategoryModel();
            selectedSubCategoryModel.SubCategoryID=editModel.SubCategoryId;


            // Pre-loads the ticket's existing attachments so they appear in the field and are
            // included again in saveForm's file lists.
            if (editModel.getAttachmentsList()!=null)
                mUploadField.fillData(editModel.getAttachmentsList());
        }


    }

    /**
     * Keeps only the entries whose CategoryID equals the selected one. For example, with entries
     * a(1), b(2) and c(1), picking category 1 gives [a, c] and shows the row, while a category
     * with no entries hides it. A new adapter is installed so the dropdown shows the refilled
     * list.
     */
    private void subCateList() {
        list_filter_subcategory.clear();
        for (ApiSubCategoryModel item : list_subcategory) {
            // equals is called on each item's CategoryID, so every loaded sub-category needs a
            // non-null CategoryID, and selectedCategory must already be set by the click listener.
            if (item.CategoryID.equals(selectedCategory.CategoryID)) {
                list_filter_subcategory.add(item);
            }
        }
        if (list_filter_subcategory.size() > 0) {
            lay_sub_category.setVisibility(View.VISIBLE);
        } else lay_sub_category.setVisibility(View.GONE);
        subCategoryAdapter = new TicketingSubCategoryAdapter(getActivity(), R.layout.activity_main, R.id.lbl_name, list_filter_subcategory);
        et_sub_category.setAdapter(subCategoryAdapter);
    }

    /**
     * The getActivity() check covers a response that arrives after the fragment has been detached;
     * views and context must not be touched then. The progress indicator is hidden once the
     * request ends, except on a 403.
     */
    private void loadCategory() {
        SettingsWebService webService = new SettingsWebService(getActivity());
        webService.getCategory(new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse response) {
                if (getActivity() == null)
                    return;
                progrss_category_status.setVisibility(View.GONE);
                // The cast relies on getData returning an ArrayList of category models for this
                // request.
                List<ApiCategoryModel> list = (ArrayList<ApiCategoryModel>) response.getData();
                // The field is replaced, not refilled, so the list held by the first adapter is
                // dropped and a new adapter is installed over the server list.
                list_category = list;
                categoryAdapter = new TicketingCategoryAdapter(getActivity(), R.layout.activity_main, R.id.lbl_name, list_category);
                et_category.setAdapter(categoryAdapter);
            }

            @Override
            public void onError(String message, int errorCode) {
                // Treated as forbidden when the message matches REQUEST_FORBIDDEN or the code is
                // 403. isAdded guards getString, which throws when the fragment has no context.
                // NewCookie is called and the method returns before the progress bar is hidden or
                // a toast is shown.
                if ((isAdded() && getString(R.string.REQUEST_FORBIDDEN).equals(message)) || errorCode == 403) {
                    Common.NewCookie(getContext());
                    return;
                }
                if (getActivity() == null)
                    return;
                progrss_category_status.setVisibility(View.GONE);
                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
            }
        }));
    }


    /**
     * No progress bar or adapter is touched here; the list is only stored for subCateList to
     * filter when a category is picked.
     */
    private void loadSubCategory() {
        SettingsWebService webService = new SettingsWebService(getActivity());
        webService.getSubCategory(new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse response) {
                if (getActivity() == null)
                    return;
                // Same cast assumption as the category load, here for sub-category models.
                List<ApiSubCategoryModel> list = (ArrayList<ApiSubCategoryModel>) response.getData();
                list_subcategory = list;
            }

            @Override
            public void onError(String message, int errorCode) {
                // Only the forbidden case is acted on. Any other failure leaves list_subcategory
                // empty, so no category will show a sub-category row.
                if ((isAdded() && getString(R.string.REQUEST_FORBIDDEN).equals(message)) || errorCode == 403) {
                    Common.NewCookie(getContext());
                    return;
                }
            }
        }));
    }


    /**
     * Mirrors loadCategory for severities: it hides the severity progress bar and installs a new
     * adapter over the returned list.
     */
    private void loadSeverity() {
        SettingsWebService webService = new SettingsWebService(getActivity());
        webService.getSeverity(new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse response) {
                if (getActivity() == null)
                    return;
                progrss_severity_status.setVisibility(View.GONE);
                List<ApiSeverityModel> list = (ArrayList<ApiSeverityModel>) response.getData();
                list_severity = list;
                severityAdapter = new TicketingSeverityAdapter(getActivity(), R.layout.activity_main, R.id.lbl_name, list_severity);
                et_severity.setAdapter(severityAdapter);
            }

            @Override
            public void onError(String message, int errorCode) {
                // Same forbidden handling as the category load: NewCookie, then return with the
                // progress bar still showing.
                if ((isAdded() && getString(R.string.REQUEST_FORBIDDEN).equals(message)) || errorCode == 403) {
                    Common.NewCookie(getContext());
                    return;
                }
                if (getActivity() == null)
                    return;
                progrss_severity_status.setVisibility(View.GONE);
                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
            }
        }));
    }

    /**
     * The UploadField's listener sends upload requests to checkPermissions and download requests
     * to downloadFileFromServer; its view is added to the attachment container.
     */
    private void showAttachmentView() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        mUploadField = new UploadField(getActivity(), new UploadActionListener() {
            @Override
            public void uploadFile(UploadFileNameListener UploadedFileName) {
                // Stored before the picker opens so that uploadFile's result, which comes back
                // later, can reach this field.
                mUploadFileNameListener = UploadedFileName;
                checkPermissions();
            }

            @Override
            public void downloadFile(String filePath) {
                downloadFileFromServer(filePath);
            }
        });
        lay_attachment_view.addView(mUploadField.getView(li, null));
    }


    /**
     * Chooses by API level. On 33 and above, both media-read permissions must be granted before
     * pickFile runs. On 30 to 32, the document picker opens with no permission check. Below 30,
     * READ_EXTERNAL_STORAGE is needed. When a permission is requested, no picker opens in this
     * call.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and above, check for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO permissions
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                // Request the permission
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                        REQUEST_PERMISSION_CODE);
            } else {
                // Permission already granted, proceed with file access
                pickFile();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 and 12
            pickImageOrPdfUsingSAF(); // Use SAF for Android 11 and 12
        } else {
            // Android 10 and below
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request READ_EXTERNAL_STORAGE for Android 10 and below
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_CODE);
            } else {
                // Permission already granted, proceed with file access
                pickFile();
            }
        }
    }


    /**
     * Single-file document picker: setType accepts everything, and EXTRA_MIME_TYPES narrows the
     * list to images and PDFs. It shares REQUEST_FILE_PICKER with pickFile, so onActivityResult
     * handles both, here through getData because only one file can be chosen.
     */
    private void pickImageOrPdfUsingSAF() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*"); // Allow all file types
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"}); // Restrict to images and PDF
        startActivityForResult(intent, REQUEST_FILE_PICKER);
    }


    /**
     * Multi-select picker for any file type, wrapped in a chooser; several selections come back in
     * the result's ClipData.
     */
    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select Files"), REQUEST_FILE_PICKER);
    }

    private void downloadFileFromServer(String fileName) {
        // The context is captured when the download starts, so both callbacks test this captured
        // value rather than the fragment's state at the time the response arrives.
        Context context = getActivity();
        UUID mTaskAttachmentID = UUID.randomUUID();
        // The server call needs an ID: the edited ticket's ID when there is one, otherwise a
        // freshly generated random UUID.
        UUID mId = mTicketId != null ? mTicketId : mTaskAttachmentID;
        raiseTicketService.DownloadFile(fileName, mId, new RequestListener<File>() {
            @Override
            public void onSuccess(String message, File data) {
                if (context == null) {
                    return;
                }
                try {
                    // FileTypeHelper builds a viewing intent for the downloaded file; if no
                    // installed app can open it, startActivity throws and a toast is shown
                    // instead.
                    Intent intent = FileTypeHelper.getIntentForFile(context, data);
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    Util.showToast(context, getResources().getString(R.string.no_app_to_view_file), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                if (context == null) {
                    return;
                }
                // Only the forbidden case is handled; other download errors produce no message.
                if ((isAdded() && getString(R.string.REQUEST_FORBIDDEN).equals(message)) || errorCode == 403) {
                    Common.NewCookie(context);
                    return;
                }
            }
        });
    }

    /**
     * Each picked file gets its own call, so picking three files starts three uploads. The loading
     * indicator is started here and closed from the callbacks.
     */
    private void uploadFile(String path, String fileName) {
        Common.startLoading(getContext());
        raiseTicketService.UploadFile(fileName, path, new RequestListener<Attachment>() {
            @Override
            public void onSuccess(String message, Attachment data) {
                if (mUploadFileNameListener != null && data != null) {
                    Common.closeConnection(getContext());
                    if (getActivity() == null)
                        return;
                    Util.showToast(getActivity(), getResources().getString(R.string.progress_bar_file_uploaded), Toast.LENGTH_SHORT);
                    // Passing the server's Attachment to the listener is how the uploaded file
                    // joins the UploadField's value, which saveForm reads.
                    mUploadFileNameListener.UploadedFile(data);
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                if (getActivity() == null) {
                    return;
                }
                // The loader is closed before the forbidden check, so it closes on every error
                // that reaches this line.
                Common.closeConnection(getContext());
                if ((isAdded() && getString(R.string.REQUEST_FORBIDDEN).equals(message)) || errorCode == 403) {
                    Common.NewCookie(getContext());
                    return;
                }
                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    private void showUploadPicker(UploadFileNameListener UploadedFileName) {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    /**
     * Validates, builds the request model and posts it, then returns to the previous screen on
     * success.
     */
    public void saveForm() {
        // Helper.validator marks the category field. The two checks below stop the save if the
        // text is empty or if no item was actually picked from the list.
        Helper.validator(et_category, ti_category, "Category is required.");
        if (et_category.getText().toString().isEmpty()) {
            return;
        }
        if (selectedCategory == null) {
            ti_category.setError("Category is required.");
            return;
        }

        RaiseTicketModel model = new RaiseTicketModel();
        // The request date is always today, formatted with ISO_FORMAT_TYPE_2, even when editing a
        // ticket that shows an older date.
        model.RequestDate = DateTimeHelper.ISO_FORMAT_TYPE_2.format(DateTimeHelper.getTodayDate());
        model.TicketId = mTicketId == null ? null : mTicketId.toString();
        model.CategoryId = selectedCategory.CategoryID;
        if(selectedSeverityModel!=null) {
            // Sent as a string. If no severity is selected, SeverityId and SeverityName keep the
            // model's defaults.
            model.SeverityId = String.valueOf(selectedSeverityModel.SeverityId);
            model.SeverityName = selectedSeverityModel.SeverityName;
        }
        if(selectedSubCategoryModel!=null)
        model.SubCategoryId = selectedSubCategoryModel.SubCategoryID;
        model.Notes = et_notes.getText().toString();
        // FileNames and SaveNames are parallel lists built in the same loop, so index i in each
        // describes the same attachment; two attachments give two entries in each.
        List<Attachment> attachments = mUploadField.getFieldValue();
        List<String> FileNames = new ArrayList<>();
        List<String> SaveNames = new ArrayList<>();
        for (Attachment m : attachments) {
            FileNames.add(m.getFileName());
            SaveNames.add(m.getSaveName());

        }
        model.setFileName(FileNames);
        model.setSaveName(SaveNames);
        Common.startLoading(getContext());
        RaiseTicketWebService webService = new RaiseTicketWebService(getActivity());
        webService.raiseTicket(model, new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse response) {
                if (getActivity() == null)
                    return;
                Common.closeConnection(getContext());
                Util.showToast(getActivity(), message, Toast.LENGTH_LONG);
                // On success the server's message is shown as a long toast and the form is closed.
                getActivity().onBackPressed();
            }

            @Override
            public void onError(String message, int errorCode) {
                Common.closeConnection(getContext());
                // Same forbidden handling as the loaders: NewCookie and no toast; any other error
                // shows the server message.
                if ((isAdded() && getString(R.string.REQUEST_FORBIDDEN).equals(message)) || errorCode == 403) {
                    Common.NewCookie(getContext());
                    return;
                }
                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
            }
        }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from REQUEST_FILE_PICKER with RESULT_OK are processed; a cancelled picker,
        // or any other request code, does nothing.
        if (requestCode == REQUEST_FILE_PICKER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Multi-select pickers return several files in ClipData; a single pick comes back
                // through getData, which the else branch handles the same way.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    // Each file is checked, copied and uploaded on its own. For example, if three
                    // files are picked and one fails Common.isFileSizeTwoMB, two uploads start and
                    // one toast appears.
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri fileUri = clipData.getItemAt(i).getUri();
                        // Only files within the size limit are copied to a temporary file
                        if (Common.isFileSizeTwoMB(getContext(), fileUri)) {
                            File tempFile = Common.createTemporaryFileFromUri(requireActivity(), fileUri);
                            // Get the file name
                            String fileName = new Helper().getFileNameFromUri(fileUri, getActivity());
                            // If the temporary copy could not be made, the failure is logged and
                            // that file is skipped; the other files still go through.
                            if (tempFile != null) {
                                uploadFile(tempFile.getAbsolutePath(), fileName);
                            } else {
                                Log.e("RaiseTicket", "Failed to create temporary file from URI: " + fileUri.toString());
                            }
                        } else {
                            Toast.makeText(requireContext(), "File size should be below 2MP", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Same steps as the loop above, for the single file returned through getData.
                    Uri fileUri = data.getData();
                    // Only files within the size limit are copied to a temporary file
                    if (Common.isFileSizeTwoMB(getContext(), fileUri)) {
                        File tempFile = Common.createTemporaryFileFromUri(requireActivity(), fileUri);
                        // Get the file name
                        String fileName = new Helper().getFileNameFromUri(fileUri, getActivity());
                        if (tempFile != null) {
                            uploadFile(tempFile.getAbsolutePath(), fileName);
                        } else {
                            Log.e("RaiseTicket", "Failed to create temporary file from URI: " + fileUri.toString());
                        }
                    } else {
                        Toast.makeText(requireContext(), "File size should be below 2MP", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }



}
