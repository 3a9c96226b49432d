/*
 * Shows the attachments of one grievance and opens a tapped attachment in the PDF viewer.
 * onCreateView reads the grievance id from the fragment arguments, shows the loading indicator and
 * asks Common to fetch the attachment list. Common then calls back processFinish with the raw
 * response text. That method parses the "data" array with Gson, switches between the empty view
 * and the list, and installs the adapter. Each row keeps its file name; a tap builds the view URL
 * from it and stores it in the static PdfViewerActivity.pdfUrl before starting that activity.
 */
package com.crystal.wallethr.Grievance.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PdfViewerActivity;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.LoginService;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.rey.material.widget.ImageView;
import com.rey.material.widget.LinearLayout;
import com.rey.material.widget.TextView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements URLConnectionListener so that Common can hand the finished request back to
 * processFinish on this instance.
 */
public class GrievanceAttachmentView extends Fragment implements URLConnectionListener {

    /**
     * Rebuilt on every attachment response; the adapter created afterwards keeps a reference to
     * this same list.
     */
    List<AttachmentMode> dataList;
    AttachmentAdapter mAdapter;
    RecyclerView mRecyclerView;
    /**
     * Put into the query string as raw text, with no encoding.
     */
    String grievanceId;
    LinearLayout Data_NotFound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_grievance_attachment_view, container, false);
        mRecyclerView = inflate.findViewById(R.id.grievanceAttachment_recycler);
        Data_NotFound = inflate.findViewById(R.id.view_data_not_found);

        Bundle bundle = this.getArguments();
        // Callers must pass arguments with a "GrievanceId" key. If the key is missing, getString
        // gives null, and string concatenation then puts the text "null" into the query.
        grievanceId = bundle.getString("GrievanceId");

        // The loading indicator started here is closed at the top of processFinish.
        Common.startLoading(getContext());
        Common.getConnectionDirectDataFrag(this, "/Modules/Grievance/GrievanceApi/GetAttachment?Grievanceid=" + grievanceId, false);

        return inflate;
    }

    @Override
    public void processFinish(String url, int status, String responeCode) {

        // The indicator is closed before any parsing, so the early return on bad JSON still clears
        // it.
        Common.closeConnection(getContext());
        // Handles only the attachment request; a callback for any other URL leaves the screen
        // unchanged.
        if (url.contains("/Modules/Grievance/GrievanceApi/GetAttachment?")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responeCode);
            } catch (JSONException exception) {
                // On malformed JSON the inflated layout stays as it is, with no adapter and no
                // visibility change.
                return;
            }
            // optString returns "" when there is no "data" key, and Gson parses empty text to
            // null. The next line turns that into an empty list, so the loop never sees null.
            String jsonObj = jsonObject.optString("data");
            Type type = new TypeToken<List<AttachmentMode>>() {
            }.getType();
            List<AttachmentMode> catalogueModels = new Gson().fromJson(jsonObj, type);
            if (catalogueModels == null) catalogueModels = new ArrayList<>();
            dataList = new ArrayList<>();
            for (AttachmentMode categoryType : catalogueModels) {
                dataList.add(categoryType);
            }


            // An empty result, such as "data": [], shows the not-found view and hides the list.
            if (dataList.size() == 0) {
                Data_NotFound.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                Data_NotFound.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            // Visibility is switched before this check, so a fragment no longer attached to an
            // activity still shows the right empty state but gets no adapter.
            if (getActivity() == null) return;
            mAdapter = new AttachmentAdapter(getActivity(), dataList, getActivity().getSupportFragmentManager());
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(llm);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Binds each AttachmentMode to a row with its file name, an optional PDF icon and a click
     * target that opens the viewer.
     */
    private class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.MyViewHolder> {
        Context context;
        List<AttachmentMode> GrievanceEntryModelResponse;
        private FragmentManager fragmentManager;

        public AttachmentAdapter(Context context, List<AttachmentMode> GrievanceEntryModelResponse, FragmentManager fragmentManager) {
            this.context = context;
            this.GrievanceEntryModelResponse = GrievanceEntryModelResponse;
            this.fragmentManager = fragmentManager;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grievance_attachments_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Only fileName is used for display and for the URL; actualfileName is never read
            // here.
            String fileName = GrievanceEntryModelResponse.get(position).getFileName();
            holder.title.setText(fileName);

            // Matches on substring in three casings. For example, "Report.PDF" shows the icon,
            // "scan.png" hides it, and "report.pDf" hides it.
            if((fileName.contains(".pdf"))||(fileName.contains(".PDF"))||(fileName.contains(".Pdf"))){
                holder.type.setVisibility(View.VISIBLE);
            }else {
                holder.type.setVisibility(View.GONE);
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ":443" is stripped from the base URL. The file name is appended encoded,
                    // EmployeeEntryId is left empty and tempFile is false.
                    String pdfurl = LoginService.getInstance().getBaseURL().replace(":443", "") + "/Modules/Grievance/GrievanceEntry/ViewAttachment?fileName=" + Uri.encode(fileName) + "&EmployeeEntryId=&tempFile=false";
                    // The viewer reads its address from this static field, because the Intent
                    // below carries no extras. The field must therefore be set before
                    // startActivity.
                    PdfViewerActivity.pdfUrl = String.valueOf(Uri.parse(pdfurl));
                    Intent intent = new Intent(getActivity(), PdfViewerActivity.class);
                    getActivity().startActivity(intent);
                }
            });


        }


        @Override
        public int getItemCount() {
            return GrievanceEntryModelResponse.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView type;
            LinearLayout layout;

            public MyViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.grievance_attachment_title);
                type = view.findViewById(R.id.grievance_attachment_image);
                layout = view.findViewById(R.id.griavence_attachment_click);
            }
        }

        /**
         * Turns a timestamp such as year-month-day'T'hour:minute:second into an abbreviated month
         * name, then the day and the year, using the default locale. It returns null when the text
         * does not parse.
         */
        private String simpledateformate(String date) {
            String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
            String outputPattern = "MMM dd, yyyy";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            Date date_ = null;
            String str = null;
            try {
                date_ = inputFormat.parse(date);
                str = outputFormat.format(date_);
                System.out.println(date_);
            } catch (ParseException ex) {
            }
            return str;
        }

        /**
         * Replaces the content of mainContainer with the given fragment. A non-empty title is also
         * set as the breadcrumb and the action bar title. commitAllowingStateLoss lets the commit
         * go through even after the activity has saved its state. Any exception, such as a context
         * that is not an AppCompatActivity, is swallowed.
         */
        public void showFragment(Fragment fragment, String title, boolean addToBackStack) {
            try {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.mainContainer, fragment);
                if (!StringUtil.isNullOrEmpty(title)) {
                    fragmentTransaction.setBreadCrumbTitle(title);
                    AppCompatActivity activity = (AppCompatActivity) context;
                    activity.getSupportActionBar().setTitle(title);
                }
                if (addToBackStack) {
                    fragmentTransaction.addToBackStack("fragment_" + fragment.getClass());
                }
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception ex) {
            }
        }


    }

    /**
     * Gson model for one entry of the "data" array; the two fields map to the JSON keys
     * "actualfileName" and "fileName".
     */
    private class AttachmentMode {

        @SerializedName("actualfileName")
        public String actualfileName;
        @SerializedName("fileName")
        public String fileName;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getActualfileName() {
            return actualfileName;
        }

        public void setActualfileName(String actualfileName) {
            this.actualfileName = actualfileName;
        }
    }
}
