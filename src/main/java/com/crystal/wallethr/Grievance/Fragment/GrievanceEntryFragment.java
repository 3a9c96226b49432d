/*
 * Shows a form for entering or editing a grievance and sends it to the server. When arguments are
 * present they prefill the date, remarks, nature text and ids; otherwise the date is today. The
 * grievance types are fetched when the view is created, and their reply fills the nature dropdown.
 * Each picked file is copied, uploaded at once, and the names from the server's reply are kept for
 * the save payload. Both server replies come back through processFinish, which tells them apart by
 * URL, and a successful save or a cancel swaps in GrievanceDetailsFragment.
 */
package com.crystal.wallethr.Grievance.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.rey.material.widget.ImageView;
import com.rey.material.widget.TextView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrievanceEntryFragment extends BaseFragment implements URLConnectionListener {
    private static final String TAG = "";
    DatePickerMaterialButton grievanceDate_entry;
    MaterialAutoCompleteTextView nature_of_Grievance_entry;
    TextInputEditText details_entry;
    ImageView upload;
    Button cancel, save;
    /**
     * Request code for the file chooser; onActivityResult acts only on a result carrying this code
     * with RESULT_OK.
     */
    private static final int REQUEST_FILE_PICKER = 1;
    int PERMISSION_REQUEST_CODE = 1;
    /**
     * date_ is the passed date re-formatted as yyyy-MM-dd and is used only by the edit payload.
     * GrievanceId and NatureofGrievanceid come only from the arguments, and NatureId only from a
     * dropdown pick; null means that source gave nothing.
     */
    String date_, GrievanceId, NatureofGrievanceid, NatureId;
    Date currentDate;
    /**
     * Parallel lists that processFinish fills from the same loop over the types reply, so index i
     * in one matches index i in the other. Both stay null until that reply has been read.
     */
    List<String> NatureId_list, NatureName_list;
    private static final int REQUEST_PERMISSION_CODE = 2;
    private static final int MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 3;
    /**
     * Server-side names from each successful upload. ActualFileNameList is appended in the same
     * step, so the two lists keep the same length and order.
     */
    List<String> FileName_list = new ArrayList<String>();
    public boolean withBack = false;
    List<String> ActualFileNameList = new ArrayList<>();
    public Fragment currentFragment;
    TextView UploadCountView;
    /**
     * Counts successful uploads in this fragment instance. uploadFile turns a file away once this
     * passes 4, so at most five are accepted.
     */
    int uploadCount;

    /**
     * Static, so it is shared by every instance and outlives this fragment; the cancel handler
     * reads it and puts it back to 0 after acting on 100.
     */
    public static int backControlCode = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grievance_entry, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        grievanceDate_entry = view.findViewById(R.id.grievanceDate_entry);
        nature_of_Grievance_entry = view.findViewById(R.id.nature_of_Grievance_entry);
        details_entry = view.findViewById(R.id.details);
        upload = view.findViewById(R.id.upload_grievance);
        cancel = view.findViewById(R.id.btn_grievance_cancel);
        save = view.findViewById(R.id.btn_grievance_Save);
        UploadCountView = view.findViewById(R.id.uploadCount);

        // Non-null arguments mean the form opens prefilled for an existing entry; null means a new
        // entry dated today.
        Bundle bundle = getArguments();
        currentDate = new Date();


        if (bundle != null) {

            String GrievanceDate = getArguments().getString("GrievanceDate");
            GrievanceId = getArguments().getString("GrievanceId");
            NatureofGrievanceid = getArguments().getString("NatureofGrievanceid");
            String remarks = getArguments().getString("Remarks");
            String nature_of_Grievance = getArguments().getString("Nature_of_grievance");

            // Only text that SimpleDateFormat can parse as yyyy-MM-dd sets the picker. On a
            // ParseException the picker keeps its default and date_ stays null.
            if (GrievanceDate != null && !GrievanceDate.isEmpty() && !GrievanceDate.equals("")) {

                SimpleDateFormat existedFormat = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    Date parsedDate = existedFormat.parse(GrievanceDate);
                    grievanceDate_entry.setDate(parsedDate);
                    // Parsing is lenient by default, so out-of-range fields roll over, and date_
                    // holds the rolled date rather than the raw argument.
                    date_ = existedFormat.format(parsedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Remarks and nature text are prefilled together only when the remarks are non-empty.
            // Setting the text does not fire the item click listener, so NatureId stays null and a
            // save relies on NatureofGrievanceid.
            if (!remarks.isEmpty()) {

                details_entry.setText(remarks);
                nature_of_Grievance_entry.setText(nature_of_Grievance);
            }

        } else {

            grievanceDate_entry.setDate(currentDate);
        }

        // The user can never change the date. A new entry sends currentDate, and an edit sends the
        // date it was opened with.
        grievanceDate_entry.setEnabled(false);

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap goes through the permission checks, which open the picker only when access
                // is already granted.
                checkPermissions();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both values are trimmed, so input made only of spaces counts as empty and fails
                // validation.
                String nature = nature_of_Grievance_entry.getText().toString().trim();
                String details = details_entry.getText().toString().trim();

                // The text alone is not enough. For a new entry with no id in the arguments,
                // NatureId has to come from a pick in the dropdown.
                if (!nature.isEmpty() && !nature.equals("") && nature != null && (NatureId != null || NatureofGrievanceid != null)) {

                    if (!details.equals("") && !details.isEmpty()) {

                        // Both arrays are copied from the parallel upload lists. They join the
                        // payload only when at least one upload succeeded.
                        JSONArray actualFileName_jsonArray = new JSONArray();
                        JSONArray FileName_jsonArray_temp = new JSONArray();

                        for (int i = 0; i < FileName_list.size(); i++) {

                            String path_ = FileName_list.get(i);
                            FileName_jsonArray_temp.put(path_);
                        }

                        for (int i = 0; i < ActualFileNameList.size(); i++) {

                            String actualName = ActualFileNameList.get(i);
                            actualFileName_jsonArray.put(actualName);
                        }

                        JSONObject jsonObject = new JSONObject();
                        try {

                            // Uses the edit-style payload when the user picked nothing from the
                            // dropdown this session, or when an existing GrievanceId is known. A
                            // dropdown pick overrides the nature id passed in the arguments. A new
                            // entry whose nature was typed rather than picked is stopped by the
                            // check above. JSONObject.put with a null value removes the key, so
                            // null fields are then absent from the payload.
                            if (NatureId == null || GrievanceId != null) {

                                if (NatureId != null) {

                                    NatureofGrievanceid = NatureId;
                                }

                                jsonObject.put("Annonymous", false);
                                jsonObject.put("CanAppeal", false);
                                jsonObject.put("Editable", false);
                                jsonObject.put("EmployeRemarks", details);
                                jsonObject.put("GrievanceDate", date_);
                                jsonObject.put("NatureofGrievanceid", NatureofGrievanceid);
                                jsonObject.put("GrievanceEntryid", GrievanceId);
                                jsonObject.put("Status", 0);
                                jsonObject.put("StatusName", "Requested");

                                if (ActualFileNameList.size() != 0) {

                                    jsonObject.put("fileName", FileName_jsonArray_temp);  //File Names
                                    jsonObject.put("actualFileName", actualFileName_jsonArray);   //Actual File name
                                }

                                // Logs the outgoing edit payload under its own tag, so it can be
                                // told apart from the new-entry payload.
                                Log.e("EditGrievanceEntrySave", jsonObject.toString());

                                // Both save paths post to the same endpoint. The reply is handled
                                // in processFinish, which first calls Common.closeConnection.
                                Common.startLoading(getContext());
                                Common.postConnectionDirectDataFrag(GrievanceEntryFragment.this, "/Modules/Grievance/GrievanceApi/SaveGrievanceEntry?", jsonObject.toString());

                            } else {

                                jsonObject.put("Annonymous", false);
                                jsonObject.put("CanAppeal", false);
                                jsonObject.put("Editable", false);
                                jsonObject.put("EmployeRemarks", details);
                                // Unlike the edit branch, this formats currentDate rather than
                                // using date_.
                                jsonObject.put("GrievanceDate", new SimpleDateFormat("yyyy-MM-dd").format(currentDate));
                                // The new-entry payload carries the picked id and no
                                // GrievanceEntryid key.
                                jsonObject.put("NatureofGrievanceid", NatureId);
                                jsonObject.put("Status", 0);
                                jsonObject.put("StatusName", "Requested");

                                if (ActualFileNameList.size() != 0) {

                                    jsonObject.put("fileName", FileName_jsonArray_temp);  //File Names
                                    jsonObject.put("actualFileName", actualFileName_jsonArray);   //Actual File name
                                }

                                Log.e("GrievanceEntrySave", jsonObject.toString());

                                Common.startLoading(getContext());
                                Common.postConnectionDirectDataFrag(GrievanceEntryFragment.this, "/Modules/Grievance/GrievanceApi/SaveGrievanceEntry?", jsonObject.toString());
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else {

                        details_entry.setError("Empty");
                        Toast.makeText(getContext(), "Enter details ", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    nature_of_Grievance_entry.setError("Select");
                    Toast.makeText(getContext(), "Select nature of grievance ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A value of 100 sends the user away from the grievance screens. The value is
                // reset first, and then the user goes back if the menu model contains that key, or
                // opens DashboardActivity if it does not. Any other value returns to
                // GrievanceDetailsFragment with no back stack entry.
                if(backControlCode==100) {
                    backControlCode=0;
                    if(HelperUtils.getMenuModel(getActivity()).containsKey(UUID.fromString("f4b40f40-17ca-4c95-a78c-effcf3181415"))){
                        // The return keeps the dashboard intent below from also being started.
                        getActivity().onBackPressed();
                        return;
                    }
                    Intent intent = new Intent(getActivity(),DashboardActivity.class);
                    startActivity(intent);
                }else {
                    showFragment(new GrievanceDetailsFragment(), "Grievance Entry", false);
                }
            }
        });


        nature_of_Grievance_entry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked name is looked up in NatureName_list, whose order matches
                // NatureId_list because both were filled in the same loop.
                NatureId = NatureId_list.get(NatureName_list.indexOf((String) adapterView.getItemAtPosition(i)));

                // Clears the error that a failed save put on the field.
                nature_of_Grievance_entry.setError(null);
            }
        });

        // Runs on every view creation. Until its reply reaches processFinish the id lists are null
        // and the dropdown has no adapter from this code.
        Common.getConnectionDirectDataFrag(GrievanceEntryFragment.this, "/Modules/Grievance/GrievanceApi/GetgrievanceType", false);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // A grant here opens nothing; the picker is reached only through checkPermissions on a
            // later tap.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        }
    }

    /**
     * Chooses a check by API level. On 33 and up it needs both media-read permissions, on 30 to 32
     * it needs all-files access from the Settings screen, and below 30 it needs
     * READ_EXTERNAL_STORAGE. In each case it goes straight to pickFile when access is already
     * held.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, REQUEST_PERMISSION_CODE);
            } else {
                pickFile();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For Android 11 and above
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                // The Settings screen returns to onActivityResult with code 3, which that method
                // does not act on, so the user has to tap upload again.
                startActivityForResult(intent, MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            } else {
                pickFile();
            }
        } else {
            // For Android 10 and below
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
            } else {
                pickFile();
            }
        }
    }

    private void pickFile() {
        // Opens the document picker for any MIME type with multiple selection allowed. Several
        // picks come back as ClipData, and a single pick may come back only through getData.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(Intent.createChooser(intent, "Select Files"), REQUEST_FILE_PICKER);
    }

    @Override
    public void processFinish(String url, int responsecode, String data) {
        // Runs before the URL is checked, so it is called for every reply, including ones for
        // neither known endpoint.
        Common.closeConnection(GrievanceEntryFragment.this.getContext());

        if (url.contains("/Modules/Grievance/GrievanceApi/GetgrievanceType")) {

            try {
                // The types reply is expected as an object whose data array holds objects with id
                // and text. A missing key throws before setAdapter, which leaves the dropdown
                // unchanged while the lists keep the entries read so far.
                JSONObject jsonObject = new JSONObject(data);
                JSONArray nature_of_grievanceDetail = jsonObject.getJSONArray("data");
                NatureId_list = new ArrayList<String>();
                NatureName_list = new ArrayList<String>();

                NatureId_list.clear();
                NatureName_list.clear();

                for (int i = 0; i < nature_of_grievanceDetail.length(); i++) {

                    JSONObject jsonObject1 = nature_of_grievanceDetail.getJSONObject(i);
                    String natureOfId = jsonObject1.getString("id");
                    String natureOfName = jsonObject1.getString("text");

                    NatureId_list.add(natureOfId);
                    NatureName_list.add(natureOfName);
                }

                // The adapter gets an array copy of the names. Later changes to NatureName_list do
                // not reach it, but the item click listener still looks picks up in that list.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, NatureName_list.toArray(new String[0]));
                nature_of_Grievance_entry.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Only a msg containing "Saved successfully" leaves the screen. Any other msg keeps the
        // form as it is and is shown in a toast, and a reply without "msg" shows a failure toast.
        if (url.contains("/Modules/Grievance/GrievanceApi/SaveGrievanceEntry?")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A reply without msg throws JSONException and ends in the failure toast.
                String sucess_msg = jsonObject.getString("msg");

                if (sucess_msg.contains("Saved successfully")) {

                    Toast.makeText(getContext(), sucess_msg, Toast.LENGTH_SHORT).show();
                    // Uses the three-argument showFragment with isBackFrag false, so back does not
                    // return to this form after a save.
                    showFragment(new GrievanceDetailsFragment(), "Grievance Entry", false);
                } else {

                    Toast.makeText(getContext(), sucess_msg, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Grievance could not be saved", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Replaces whatever is in mainContainer and, when a title is given, sets it as the breadcrumb
     * and action bar title. commitAllowingStateLoss lets the commit run after the activity state
     * is saved without throwing. Any exception, such as a null activity or action bar, is only
     * logged.
     */
    @Override
    public void showFragment(Fragment fragment, String title, boolean isBackFrag) {
        try {

            FragmentTransaction tr = getActivity().getSupportFragmentManager().beginTransaction();
            tr.replace(R.id.mainContainer, fragment);
            if (!StringUtil.isNullOrEmpty(title)) {
                tr.setBreadCrumbTitle(title);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            }
            if (isBackFrag) {
                tr.addToBackStack("fragment_" + fragment.getClass());
            }
            tr.commitAllowingStateLoss();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "Fragment Commit Failed", ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only file picker results with RESULT_OK and data are handled; canceled picks and other
        // request codes do nothing here.
        if (requestCode == REQUEST_FILE_PICKER && resultCode == Activity.RESULT_OK && data != null) {
            if (data != null) {

                // A multi-select result arrives as ClipData and is handled one item at a time, so
                // one failed or rejected file does not stop the rest.
                if (data.getClipData() != null) {

                    ClipData clipData = data.getClipData();
                    for (int i = 0; i < clipData.getItemCount(); i++) {

                        Uri fileUri = clipData.getItemAt(i).getUri();

                        // A file goes on only when Common.isFileSizeTwoMB returns true; otherwise
                        // the user gets a size toast and nothing is uploaded.
                        if (Common.isFileSizeTwoMB(getContext(),fileUri)){

                        // The content URI is copied to a temporary file first because the upload
                        // call takes a file path, not a URI.
                        File temporaryFile = Common.createTemporaryFileFromUri(requireActivity(), fileUri);
                        Helper h = new Helper();
                        String FileName = h.getFileNameFromUri(fileUri, getActivity());
                        if (temporaryFile != null) {
                            String absolutePath = temporaryFile.getAbsolutePath();
                            // The upload runs inside this call and returns its result as a string.
                            // That string is either a marker (NO-Path or Max-5) or the JSON reply
                            // from the server.
                            String FileUplaoadContent = uploadFile(absolutePath, FileName);

                            if(FileUplaoadContent=="NO-Path"){

                                Toast.makeText(SqliteLogger.context, "File Path Invalid", Toast.LENGTH_SHORT).show();

                            } else if (FileUplaoadContent=="Max-5") {

                                Toast.makeText(SqliteLogger.context, "Maximum 5 Files only allowed to upload", Toast.LENGTH_SHORT).show();
                            }else {

                                try {

                                    // Both names are read before either list is changed, so a
                                    // reply missing either key leaves both lists and the count as
                                    // they were. After five accepted files the count is 5, and the
                                    // next upload is turned away as Max-5.
                                    JSONObject responceObj = new JSONObject(FileUplaoadContent);
                                    String str_FileName = responceObj.getString("fileName");
                                    String actualfileName = responceObj.getString("actualfileName");

                                    FileName_list.add(str_FileName);
                                    ActualFileNameList.add(actualfileName);
                                    uploadCount++;
                                    UploadCountView.setText("Uploaded " + uploadCount + " file");
                                    UploadCountView.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    CrystalLog.e("", "Upload Attachment", e);
                                }
                            }
                            Log.d("GrievanceEntryFragment", "Created temporary file: " + temporaryFile.getAbsolutePath());
                        } else {
                            Log.e("GrievanceEntryFragment", "Failed to create temporary file from URI: " + fileUri.toString());
                        }


                    }else {

                            Toast.makeText(requireContext(), "File size should be below 2MP", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {

                    // Single selection path: the same steps as each ClipData item, using the URI
                    // from getData.
                    Uri fileUri = data.getData();

                    if (Common.isFileSizeTwoMB(getContext(),fileUri)){

                    File temporaryFile = Common.createTemporaryFileFromUri(requireActivity(), fileUri);
                    Helper h = new Helper();
                    String FileName = h.getFileNameFromUri(fileUri, getActivity());
                    if (temporaryFile != null) {
                        String absolutePath = temporaryFile.getAbsolutePath();
                        String FileUplaoadContent = uploadFile(absolutePath, FileName);

                        if(FileUplaoadContent=="NO-Path"){

                            Toast.makeText(SqliteLogger.context, "File Path Invalid", Toast.LENGTH_SHORT).show();

                        } else if (FileUplaoadContent=="Max-5") {

                            Toast.makeText(SqliteLogger.context, "Maximum 5 Files only allowed to upload", Toast.LENGTH_SHORT).show();
                        }else {

                            try {

                                JSONObject responceObj = new JSONObject(FileUplaoadContent);
                                String str_FileName = responceObj.getString("fileName");
                                String actualfileName = responceObj.getString("actualfileName");

                                FileName_list.add(str_FileName);
                                ActualFileNameList.add(actualfileName);
                                uploadCount++;
                                UploadCountView.setText("Uploaded " + uploadCount + " file");
                                UploadCountView.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                CrystalLog.e("", "Upload Attachment", e);
                            }
                        }
                            Log.d("GrievanceEntryFragment", "Created temporary file: " + temporaryFile.getAbsolutePath());
                    } else {
                            Log.e("GrievanceEntryFragment", "Failed to create temporary file from URI: " + fileUri.toString());
                    }
                }else {

                            Toast.makeText(requireContext(), "File size should be below 2MP", Toast.LENGTH_SHORT).show();

                        }
                }
            }
        }
    }

    /**
     * The limit check is 4 < uploadCount, so counts 0 through 4 are allowed to upload and the
     * fifth success brings the count to 5. Only the path is sent; the display name is read from
     * the reply.
     */
    private String uploadFile(String pathForMultipart, String attachName) {

        String save = "";

        if (4 < uploadCount) {

            String FailedFile = "Max-5";
            return FailedFile;

        } else {

            // Posts the file at the given path to the attachment endpoint and returns whatever
            // Common.UploadAttachments returns.
            save = Common.UploadAttachments(SqliteLogger.context, "GrievanceFragment", pathForMultipart, "/Modules/Grievance/GrievanceApi/AttachmentUpload");
            return save;
        }
    }

    /**
     * Two-argument variant. It does nothing if the activity is finishing, tags the fragment with
     * the title, records it in currentFragment, and adds a back stack entry only when withBack is
     * true. The action bar title is left unchanged.
     */
    public void showFragment(Fragment fragment, String title) {
        try {
            if (getActivity().isFinishing())
                return;
            FragmentTransaction tr = getActivity().getSupportFragmentManager().beginTransaction();
            tr.replace(R.id.mainContainer, fragment, title);
            currentFragment = fragment;
            if (!StringUtil.isNullOrEmpty(title)) {
                tr.setBreadCrumbTitle(title);
            }
            if (withBack)
                tr.addToBackStack("fragment_" + fragment.getClass() + "_0");
            tr.commitAllowingStateLoss();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "Fragment Commit Failed", ex);
        }
    }
}
