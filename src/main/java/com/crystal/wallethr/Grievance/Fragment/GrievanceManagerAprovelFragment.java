/*
 * Shows one grievance to a manager and lets them forward it or mark it resolved with remarks. The
 * grievance fields come from fragment arguments and fill the screen. The transaction timeline is
 * requested at view creation and filled into a collapsible list. Forward and resolve both post the
 * same save call with a different status code. processFinish handles both server replies, telling
 * them apart by URL, and returns to the manager list after a successful save.
 */
package com.crystal.wallethr.Grievance.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.Grievance.adapter.GrievanceTimeLineAdapter;
import com.crystal.wallethr.Grievance.beans.TransactionList;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.util.Animations;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rey.material.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every save and read reply arrives through processFinish, so both flows share one callback and
 * tell the replies apart by URL.
 */
public class GrievanceManagerAprovelFragment extends Fragment implements URLConnectionListener {
    TextView AssociateCode;
    TextView AssociateName;
    TextView Grievance_Id;
    TextView Grievance_Date;
    TextView Nature_of_grievance;
    TextView department;
    TextView details;
    TextInputEditText remarkes;
    ImageView view_;
    ImageView forward;
    ImageView arrow;
    ImageView cancel;
    LinearLayout layout;
    RecyclerView mRecyclerView;
    GrievanceTimeLineAdapter mAdapter;
    List<TransactionList> dataList;
    ImageView resolved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_grievance_manager_aprovel, container, false);


        AssociateCode = root.findViewById(R.id.grievance_M__associate_code);
        AssociateName = root.findViewById(R.id.grievance_M_associate_name);
        Grievance_Id = root.findViewById(R.id.manager_aprove_grievance_id);
        Grievance_Date = root.findViewById(R.id.manager_aprove_grievance_Date);
        Nature_of_grievance = root.findViewById(R.id.manager_aprove_nature_of_grievance);
        remarkes = root.findViewById(R.id.manager_Approvel_remarkes);
        department = root.findViewById(R.id.manager_aprove_Department);
        view_ = root.findViewById(R.id.grievance_forward_image_view);
        forward = root.findViewById(R.id.grievance_forward_image);
        arrow = root.findViewById(R.id.recyclerview_manager_timeLine_arrow);
        layout = root.findViewById(R.id.time_line_view);
        cancel = root.findViewById(R.id.grievance_back_image);
        resolved = root.findViewById(R.id.grievance_Resolved_image);
        details = root.findViewById(R.id.manager_grievance_aprove_details);
        mRecyclerView = root.findViewById(R.id.grievance_manager_time_line);


        // These reads assume arguments were set with all of these keys; the values are captured by
        // the click listeners below.
        String grievance_code = getArguments().getString("Associate_Code");
        String grievance_Aname = getArguments().getString("Associate_Name");
        String depart = getArguments().getString("Associate_department");
        String grievance_id = getArguments().getString("Grievance_Id");
        String GrievanceDate = getArguments().getString("Grievance_Date");
        String GrievanceNature = getArguments().getString("Nature_of_grievance");
        String grievanceDetails = getArguments().getString("Details");
        String forword_ = getArguments().getString("IsEnableForward");
        String workFlowLevelID = getArguments().getString("CurrentWorkflowLevelID");

        AssociateCode.setText(grievance_code);
        AssociateName.setText(grievance_Aname);
        Grievance_Id.setText(grievance_id);
        Grievance_Date.setText(simpledateformate(GrievanceDate));
        Nature_of_grievance.setText(GrievanceNature);
        details.setText(grievanceDetails);
        department.setText(depart);
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remarks are trimmed, so input that is only whitespace counts as empty and gets
                // an inline error instead of a request.
                String remar = remarkes.getText().toString().trim();
                if (remar.isEmpty() || remar.equals("")) {
                    remarkes.setError("Empty");
                } else {
                    // The forward button sends status 3000; the resolve button below sends 4000
                    // through the same method.
                    SaveORForwardMethod(workFlowLevelID, remar, grievance_id, 3000);
                }
            }
        });

        // Only the three listed spellings of true show the forward button; any other value hides
        // it.
        if (forword_.equals("true") || forword_.equals("True") || forword_.equals("TRUE")) {
            forward.setVisibility(View.VISIBLE);
        } else {
            forward.setVisibility(View.GONE);
        }


        view_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrievanceAttachmentView grievanceAttachmentView = new GrievanceAttachmentView();
                Bundle args = new Bundle();
                args.putString("GrievanceId", grievance_id);
                grievanceAttachmentView.setArguments(args);
                // The attachment screen goes on the back stack, so Back returns to this approval
                // screen.
                showFragment(grievanceAttachmentView, "Manager Grievance", true);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back to the list is a replace without the back stack, so Back will not
                // return here.
                showFragment(new ManagerGrievanceDetailsFragment(), "Manager Grievance", false);
            }
        });

        resolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remar = remarkes.getText().toString().trim();
                if (remar.isEmpty() || remar.equals("")) {
                    remarkes.setError("Empty");
                } else {
                    SaveORForwardMethod(workFlowLevelID, remar, grievance_id, 4000);
                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the timeline and rotates the arrow to match the new visibility.
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                    Animations.toggleArrow(arrow, false);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(arrow, true);
                }
            }
        });
        // The timeline is requested as soon as the view is built; its reply fills mRecyclerView in
        // processFinish.
        Common.getConnectionDirectDataFrag(this, "/Modules/Grievance/GrievanceApi/ReadTransaction?Grievanceid=" + grievance_id, false);

        return root;
    }

    /**
     * Turns a server timestamp in the yyyy-MM-dd'T'HH:mm:ss form into MMM dd, yyyy text in the
     * default locale. A parse failure is logged and returns null. parse reads from the start of
     * the string, so text after the seconds is ignored.
     */
    private String simpledateformate(String date_) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd, yyyy");
        String formattedDate = null;
        try {
            Date parsedDate = sdf1.parse(date_);
            formattedDate = sdf2.format(parsedDate);
            System.out.println(parsedDate);
        } catch (ParseException e) {
            CrystalLog.v(DateTimeHelper.TAG, "simpledateformate" + e.getMessage());
        }
        return formattedDate;
    }

    private void SaveORForwardMethod(String CurrentWorkflowLevelID, String remarks, String GrievanceId, int StatusId) {
        JSONObject details = new JSONObject();
        try {
            details.put("CurrentWorkflowLevelID", CurrentWorkflowLevelID);
            details.put("ForwardDetails", remarks);
            details.put("GrievanceId", GrievanceId);
            details.put("StatusId", StatusId);

            Log.e("GrievanceEntrySave", details.toString());
            // The loading indicator started here is closed at the top of processFinish.
            Common.startLoading(getContext());
            Common.postConnectionDirectDataFrag(GrievanceManagerAprovelFragment.this, "/Modules/Grievance/GrievanceApi/SaveManagerRecords?", details.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processFinish(String Url, int statusCode, String response) {
        // Closed for every reply, including the timeline read, before either branch runs.
        Common.closeConnection(getContext());
        if (Url.contains("/Modules/Grievance/GrievanceApi/SaveManagerRecords?")) {
            try {

                JSONObject object = new JSONObject(response);
                String msg = object.getString("msg");
                // Only a message containing "Saved successfully" shows a toast and navigates; any
                // other message leaves the screen as it is with no feedback.
                if (msg.contains("Saved successfully")){
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    showFragment(new ManagerGrievanceDetailsFragment(), "Manager Grievance", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Reached when the reply is not JSON or has no "msg" key.
                Toast.makeText(getContext(), "Unable to save. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
        if (Url.contains("/Modules/Grievance/GrievanceApi/ReadTransaction?")) {
            try {
                JSONObject object = new JSONObject(response);
                // optString followed by a new parse accepts "data" either as a nested object or as
                // a string holding JSON.
                String dataJson = object.optString("data");
                JSONObject object1 = new JSONObject(dataJson);
                Gson gson = new Gson();
                String TransactionList = object1.optString("TransactionList");
                // A TypeToken keeps the generic list type that Gson needs; a missing key yields an
                // empty string, which Gson maps to null.
                java.lang.reflect.Type type_ = new TypeToken<List<TransactionList>>() {
                }.getType();
                List<TransactionList> List_ = gson.fromJson(TransactionList, type_);
                dataList = new ArrayList<>();

                if (List_ != null) {
                    for (TransactionList subscription : List_) {
                        dataList.add(subscription);
                    }
                }

                mAdapter = new GrievanceTimeLineAdapter(getActivity(), dataList);
                LinearLayoutManager mLayoutManger = new LinearLayoutManager(getContext());
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(mLayoutManger);
                mRecyclerView.setAdapter(mAdapter);
            } catch (JSONException e) {
            }
        }

    }

    /**
     * Replaces the main container and, when a title is given, sets both the breadcrumb and the
     * action bar title. commitAllowingStateLoss lets a commit triggered by a late network reply go
     * through after state is saved; other failures are logged.
     */
    public void showFragment(final Fragment fragment, final String title, boolean addToBackStack) {
        try {
            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
            tx.replace(R.id.mainContainer, fragment);
            if (!StringUtil.isNullOrEmpty(title)) {
                tx.setBreadCrumbTitle(title);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            }
            if (addToBackStack) {
                tx.addToBackStack("fragment_" + fragment.getClass());
            }
            tx.commitAllowingStateLoss();
        } catch (Exception e) {
            CrystalLog.e(DateTimeHelper.TAG, "Fragment Commit Failed", e);
        }
    }
}
