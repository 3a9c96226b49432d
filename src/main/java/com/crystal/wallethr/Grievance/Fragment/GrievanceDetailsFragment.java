/*
 * Lists the signed-in employee's grievances and lets the user agree to, appeal or edit each one.
 * onCreateView asks Common for the grievance list, and processFinish handles three responses: the
 * list itself, the agree reply and the appeal reply. An empty list skips the screen and goes
 * straight to a new GrievanceEntryFragment. After a successful agree or appeal, the screen is
 * replaced by a fresh GrievanceDetailsFragment, which fetches the list again. Each row sets its
 * status colour and its icon visibility from flags in the model. Tapping a row stores the id in
 * the static GrievanceTimeLineFragment.grievanceId before showing the timeline.
 */
package com.crystal.wallethr.Grievance.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.Grievance.beans.GrievanceEntryModel;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.util.BaseFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseFragment provides the showFragment hook overridden below; URLConnectionListener routes
 * network results to processFinish.
 */
public class GrievanceDetailsFragment extends BaseFragment implements URLConnectionListener {

    RecyclerView mRecyclerView;
    GrievanceAdapterDetails mAdapter;
    LinearLayoutManager linearLayoutManager;
    List<GrievanceEntryModel> dataList;
    FloatingActionButton add_grievance;
    ProgressBar progressBar;
    /**
     * Empty tag shared by every CrystalLog call in this class.
     */
    private static final String TAG = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_grievance, container, false);
        // Starts empty so the list exists before the first response arrives.
        dataList = new ArrayList<>();
        mRecyclerView = inflate.findViewById(R.id.grievance_entry_list_recycler_view);
        add_grievance = inflate.findViewById(R.id.add_grievance_icon);


        // The indicator started here is closed at the top of processFinish. The agree and appeal
        // clicks start it again for their own requests.
        Common.startLoading(getContext());
        Common.getConnectionDirectDataFrag(this, "/Modules/Grievance/GrievanceApi/GetGrievanceData", false);

        // The add button opens the entry screen without a back stack entry, so Back does not
        // return to this list.
        add_grievance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new GrievanceEntryFragment(), "Grievance Entry", false);
            }
        });

        return inflate;
    }


    @Override
    public void processFinish(String url, int status, String responeCode) {
        // Runs for all three requests this fragment sends, so every reply clears the indicator.
        Common.closeConnection(getContext());
        if (url.contains("/Modules/Grievance/GrievanceApi/GetGrievanceData")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responeCode);
            } catch (JSONException exception) {
                CrystalLog.e(TAG, "GetGrievanceData parse failed", exception);
                return;
            }
            // A missing "data" key yields "", which Gson parses to null; the null check below then
            // gives an empty list.
            String jsonObj = jsonObject.optString("data");
            Type type = new TypeToken<List<GrievanceEntryModel>>() {
            }.getType();
            List<GrievanceEntryModel> catalogueModels = new Gson().fromJson(jsonObj, type);
            if (catalogueModels == null) {
                catalogueModels = new ArrayList<>();
            }
            dataList = new ArrayList<>();
            for (GrievanceEntryModel categoryType : catalogueModels) {
                dataList.add(categoryType);
            }

            // With no grievances the list is never shown. The static code is set first so that it
            // is already in place when the entry fragment is created. The return skips the adapter
            // setup.
            if (dataList.size() == 0) {
                GrievanceEntryFragment.backControlCode = 100;
                showFragment(new GrievanceEntryFragment(), "Grievance Entry", false);
                return;
            } else {
                // Gets the activity's support FragmentManager; the adapter's own showFragment
                // commits row navigation through it.
                mAdapter = new GrievanceAdapterDetails(getActivity(), dataList, getActivity().getSupportFragmentManager());
                LinearLayoutManager llm = new LinearLayoutManager(getContext());
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(llm);
                mRecyclerView.setAdapter(mAdapter);
            }
        }

        //Acceptedby Employee
        if (url.contains("/Modules/Grievance/GrievanceApi/AcceptedByEmploye?")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responeCode);
                // getString throws JSONException when "msg" is absent, which lands in the catch
                // below.
                String msg = jsonObject.getString("msg");

                // Only a message containing "Saved successfully" counts as success and triggers
                // the toast and the reload. Any other message produces nothing visible.
                if (msg.contains("Saved successfully")) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    showFragment(new GrievanceDetailsFragment(), "Grievance Entry", false);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each URL check is a separate if, so a reply is matched only against the endpoint text it
        // contains.
        if (url.contains("/Modules/Grievance/GrievanceApi/SaveAppealData?")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responeCode);
                String msg = jsonObject.getString("msg");

                // Success is detected by the substring "Sucessfully" exactly as written here. A
                // reply without it gives no toast and no reload.
                if (msg.contains("Sucessfully")) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    showFragment(new GrievanceDetailsFragment(), "Grievance Entry", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same transaction logic as the adapter's copy, but it uses the current activity's manager. If
     * getActivity() is null or the action bar is missing, the failure is logged instead of thrown.
     */
    @Override
    public void showFragment(Fragment fragment, String title, boolean addToBackStack) {
        try {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.mainContainer, fragment);
            if (!StringUtil.isNullOrEmpty(title)) {
                fragmentTransaction.setBreadCrumbTitle(title);
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                activity.getSupportActionBar().setTitle(title);
            }
            if (addToBackStack) {
                fragmentTransaction.addToBackStack("fragment_" + fragment.getClass());
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Fragment Commit Failed", e);
        }
    }

    /**
     * Renders each GrievanceEntryModel and wires the per-row actions. Its unqualified showFragment
     * calls resolve to its own method, not to the fragment's.
     */
    public class GrievanceAdapterDetails extends RecyclerView.Adapter<GrievanceAdapterDetails.MyViewHolder> {

        Context context;
        List<GrievanceEntryModel> GrievanceEntryModelResponse;
        private FragmentManager fragmentManager;

        public GrievanceAdapterDetails(Context context, List<GrievanceEntryModel> GrievanceEntryModelResponse, FragmentManager fragmentManager) {
            this.context = context;
            this.GrievanceEntryModelResponse = GrievanceEntryModelResponse;
            this.fragmentManager = fragmentManager;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grievance_plan_items, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * setBackgroundTintList on a View needs API 21.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            GrievanceEntryModel response = GrievanceEntryModelResponse.get(position);

            String Grievance_date = response.getGrievanceDate();
            // null, "" and the literal text "null" all count as no date and show the placeholder.
            if (Grievance_date != null && !Grievance_date.equals("") && !Grievance_date.equals("null")) {
                holder.Grievance_date.setText(simpledateformate(Grievance_date));
            } else {
                holder.Grievance_date.setText(" --- ");
            }
            holder.Grievance_id.setText(response.getGrievanceEntryid());
            holder.nature_of_Grievance.setText(response.getGrievanceNature());

            String resolved_by = response.getResolvedBy();
            if (resolved_by != null && !resolved_by.equals("") && !resolved_by.equals("null")) {
                holder.Resolved_by.setText(resolved_by);
            } else {
                holder.Resolved_by.setText(" --- ");
            }

            String statusID = response.getStringStatus();
            // Substring match: any status containing "Resolved" or "Agreed" is tinted green, and
            // every other status orange.
            if ((statusID.contains("Resolved")) || (statusID.contains("Agreed"))) {
                holder.status_view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#0F9D58")));
            } else {
                holder.status_view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFA726")));
            }

            // The agree icon needs a showAgree value containing "true" and a status that is not
            // exactly "Agreed". The next check also hides it when the status only contains
            // "Agreed". For example, showAgree "true" with status "Agreed by employee" passes here
            // but is hidden below.
            if ((response.getShowAgree().contains("true")) && (!statusID.equals("Agreed"))) {
                holder.agree.setVisibility(View.VISIBLE);
            } else {
                holder.agree.setVisibility(View.GONE);
            }

            if (statusID.contains("Agreed")){
                holder.agree.setVisibility(View.GONE);
            }

            // Edit and appeal visibility come straight from the model's boolean flags.
            if ((response.isEditable()))
                holder.edit.setVisibility(View.VISIBLE);
            else
                holder.edit.setVisibility(View.GONE);

            if ((response.getCanAppeal()))
                holder.appeal.setVisibility(View.VISIBLE);
            else
                holder.appeal.setVisibility(View.GONE);

            holder.status_view.setText(statusID);

            // A missing resolved date shows " -- ", which differs from the " --- " placeholder
            // used for the other fields.
            String Resolved_date = response.getReslovedDate();
            if (Resolved_date != null && !Resolved_date.equals("") && !Resolved_date.equals("null")) {
                holder.Resolved_date.setText(simpledateformate(Resolved_date));
            } else {
                holder.Resolved_date.setText(" -- ");
            }

            holder.Grievance_details.setText(response.getEmployeRemarks());

            holder.grievance_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The timeline screen takes its id from this static field, so it must be set
                    // before the fragment is shown. The back stack entry lets Back return to the
                    // list.
                    GrievanceTimeLineFragment.grievanceId = response.getGrievanceEntryid();
                    showFragment(new GrievanceTimeLineFragment(), "Grievance Entry", true);
                }
            });

            holder.appeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-cancelable dialog closes only through its cancel button or after a
                    // successful send.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setTitle("Appeal");
                    ViewGroup viewGroup = null;
                    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                    View view = layoutInflater.inflate(R.layout.grievance_alartdialog_box, viewGroup);
                    builder.setView(view);


                    TextInputEditText appeal_Text = view.findViewById(R.id.appeal_input);
                    TextView grievance_cancel_dialog = view.findViewById(R.id.grievance_cancel_dialog);
                    TextView grievance_save_dialog = view.findViewById(R.id.grievance_Save_dialog);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    grievance_cancel_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    grievance_save_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The remark is trimmed, so input made only of spaces counts as empty:
                            // the field shows an error and the dialog stays open.
                            String toString = appeal_Text.getText().toString().trim();

                            if (toString.isEmpty()) {
                                appeal_Text.setError("Empty");
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                String str = response.getGrievanceEntryid();
                                try {
                                    jsonObject.put("GrievanceID", str);
                                    jsonObject.put("Remarks", toString);
                                    Log.e("GrievanceAgreeSave", jsonObject.toString());
                                    Common.startLoading(getContext());
                                    // The dialog is dismissed once the request has been handed to
                                    // Common. The server's verdict arrives later in the
                                    // SaveAppealData branch of processFinish.
                                    Common.postConnectionDirectDataFrag(GrievanceDetailsFragment.this, "/Modules/Grievance/GrievanceApi/SaveAppealData?", jsonObject.toString());
                                    alertDialog.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });

            holder.agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the grievance id with the fixed StatusId 10; the reply is handled in
                    // the AcceptedByEmploye branch of processFinish.
                    JSONObject jsonObject = new JSONObject();
                    String str = response.getGrievanceEntryid();
                    try {
                        jsonObject.put("GrievanceID", str);
                        jsonObject.put("StatusId", 10);
                        Log.e("GrievanceAgreeSave", jsonObject.toString());
                        Common.startLoading(getContext());
                        Common.postConnectionDirectDataFrag(GrievanceDetailsFragment.this, "/Modules/Grievance/GrievanceApi/AcceptedByEmploye?", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // String.valueOf turns a null model field into the text "null", so the entry
                    // screen receives "null" rather than a missing key.
                    GrievanceEntryFragment fragment = new GrievanceEntryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("GrievanceId", String.valueOf(response.getGrievanceEntryid()));
                    bundle.putString("GrievanceDate", String.valueOf(response.getGrievanceDate()));
                    bundle.putString("NatureofGrievanceid", String.valueOf(response.getNatureofGrievanceid()));
                    bundle.putString("Remarks", String.valueOf(response.getEmployeRemarks()));
                    bundle.putString("Nature_of_grievance", String.valueOf(response.getGrievanceNature()));

                    fragment.setArguments(bundle);
                    showFragment(fragment, "Grievance Entry ", false);
                }
            });
        }


        @Override
        public int getItemCount() {
            return GrievanceEntryModelResponse.size();
        }


        /**
         * Holds the row views looked up once per inflated item, so binding does not search the
         * layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView Grievance_date, Grievance_id, nature_of_Grievance, Grievance_details, Resolved_by, Resolved_date;
            ImageView agree, appeal, edit;
            LinearLayout grievance_card;
            AppCompatTextView status_view;


            public MyViewHolder(View view) {
                super(view);
                Grievance_date = view.findViewById(R.id.Grievance_date);
                Grievance_id = view.findViewById(R.id.Grievance_id);
                nature_of_Grievance = view.findViewById(R.id.nature_of_Grievance);
                Grievance_details = view.findViewById(R.id.Grievance_details);
                Resolved_by = view.findViewById(R.id.Resolved_by);
                agree = view.findViewById(R.id.agree_grievance);
                appeal = view.findViewById(R.id.grievance_appeal_);
                edit = view.findViewById(R.id.grievance_Edit_ticket);
                Resolved_date = view.findViewById(R.id.Resolved_date);
                status_view = view.findViewById(R.id.status_view);
                grievance_card = view.findViewById(R.id.grievance_card);
            }
        }

        /**
         * Converts the server timestamp into an abbreviated month, day and year display using the
         * default locale. It returns null when parsing fails, after logging the parse message.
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
            } catch (ParseException e) {
                CrystalLog.v(TAG, "simpledateformate" + e.getMessage());
            }

            return str;
        }

        /**
         * Uses the FragmentManager given to the constructor, and casts the stored context to
         * AppCompatActivity to set the title. A failed cast or commit is logged and not thrown.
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
            } catch (Exception e) {
                CrystalLog.e(TAG, "Fragment Commit Failed", e);
            }
        }
    }
}
