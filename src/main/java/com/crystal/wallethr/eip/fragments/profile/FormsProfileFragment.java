/*
 * Shows an associate's profile forms as an expandable list, fetching rights and form data from the
 * server in two steps. onCreateView reads the first locally stored ApiMyInfo row and requests the
 * form settings. processFinish turns each settings section's children into FormRightsModel
 * entries, then requests the form data, which it filters against those rights into
 * FormsProfileModel rows for the inner adapter. formRightsModelList and the
 * FormViewable/FormEditable flags are shared between the response handler and the adapter's
 * binding, so the settings response must be handled before the data response. Each row lists its
 * saved records as read-only label/value pairs and opens NewFormEntryFragment or
 * EditFormEntryFragment through showFragment.
 */
package com.crystal.wallethr.eip.fragments.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.util.Animations;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormsProfileFragment extends Fragment implements URLConnectionListener {
    public static final String TAG = FormsProfileFragment.class.getSimpleName();
    /**
     * Argument key under which create stores the ApiProfile.
     */
    private static final String PROFILE = "AssociateProfile";

    /**
     * Holds one expandable row per viewable form; its adapter is attached only after the form data
     * response arrives.
     */
    RecyclerView form_load_container;
    private View view;
    private ApiProfile mProfile = null;
    private List<FormsProfileModel> formsProfileModelList;
    private List<FormsRecordProfileModel> formsRecordProfileModelList;

    FormProfileAdapter formProfileAdapter;

    /**
     * Per-form rights (title, viewable, editable) built from the settings response. They are used
     * both to filter the data response and, during binding, to decide each row's edit visibility.
     */
    List<FormRightsModel> formRightsModelList;
    /**
     * Overwritten by each top-level settings section, so after the loop it holds the last
     * section's Editable value. Binding shows edit controls only when this and the form's own
     * editable right are both true.
     */
    Boolean FormEditable = false;
    /**
     * Likewise overwritten per settings section; each section with Viewable true fires its own
     * form data request.
     */
    Boolean FormViewable = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_forms, container, false);
        form_load_container = view.findViewById(R.id.form_load_container);

        // The lists are created fresh on every view creation, so a recreated view starts with no
        // forms or rights until the responses arrive.
        formsProfileModelList = new ArrayList<>();
        formsRecordProfileModelList = new ArrayList<>();
        formRightsModelList = new ArrayList<>();
        formsRecordProfileModelList.clear();

        // The AssociateId of the first stored ApiMyInfo row keys both the settings request and the
        // later data request.
        ApiMyInfo apiMyInfo = getEmployeeInfo();
        Common.closeConnection(getContext());
        // The settings request goes first because the data response is filtered by the rights it
        // yields.
        Common.getConnectionDirectDataFrag(this, "/Modules/CoreHR/ApiAssociateMasterForm/ReadAssociateMasterFormSettings?AssociateId=" + apiMyInfo.getAssociateId(), false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Requests the company-wide form list by CompanyId through getConnectionFragment rather than
     * getConnectionDirectDataFrag.
     */
    private void loadFormFromDB() {
        ApiMyInfo apiMyInfo = getEmployeeInfo();
        Common.getConnectionFragment(this, "/Api/ReadAssociateMasterForm?CompanyId=" + apiMyInfo.getCompanyId(), false);
    }

    /**
     * Opens the WalletDatabase helper and reads every ApiMyInfo row with no filter or order. It
     * returns the first row, or null when the table is empty or the read throws. The helper is
     * closed in finally on both paths.
     */
    private ApiMyInfo getEmployeeInfo() {
        ApiMyInfo apiMyInfo = null;
        DataSetHelper<WalletDatabase> helper = null;
        try {
            helper = WalletDatabase.getHelper(getActivity());

            List<ApiMyInfo> myInfo = helper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (myInfo != null && myInfo.size() >= 1) {
                apiMyInfo = myInfo.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (helper != null)
                helper.close();
        }
        return apiMyInfo;
    }

    /**
     * Callback for every request made through Common with this fragment as listener. Only HTTP 200
     * bodies are parsed, dispatched by URL substring. A 503 opens ServerUnderMaintenanceActivity,
     * a 403 calls Common.NewCookie, and any other code is ignored. Since the settings branch
     * issues the data request, the usual order is the settings response first, then the data
     * response.
     */
    @Override
    public void processFinish(String url, int httpCode, String output) {
        if (httpCode == 200) {

            Common.closeConnection(getContext());

            // Data response: the data key holds a JSON array of forms, each with FormName, FormId,
            // Records and Fields.
            if (url.contains("/Modules/CoreHR/ApiAssociateMasterForm/ReadAssociateMasterFormData?")) {
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    String FormData = jsonObject.getString("data");

                    // Cleared first, so each repeated data response (one is sent per viewable
                    // settings section) replaces the forms rather than appending to them.
                    formsProfileModelList.clear();
                    JSONArray jsonArray = new JSONArray(FormData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);

                        String Formname = jsonObject1.getString("FormName");
                        String Formid = jsonObject1.getString("FormId");
                        String RecordData = jsonObject1.getString("Records");
                        String FieldData = jsonObject1.getString("Fields");

                        // Records and Fields are reparsed from their string form into JSONArray
                        // objects, which the model keeps and the adapter reads.
                        JSONArray recordsArr = new JSONArray(jsonObject1.getString("Records"));
                        for (int j = 0; j < recordsArr.length(); j++) {
                            final JSONObject jsonObject3 = (JSONObject) recordsArr.get(j);
                            String FormData1 = jsonObject3.getString("FormData");
                        }

                        JSONArray fieldsArry = new JSONArray(jsonObject1.getString("Fields"));



                        // List only Viewable Sections
                        for (int a=0;a< formRightsModelList.size();a++)
                        {
                            // A form is added once for each rights entry with the same title and
                            // Viewable true. A form with no matching viewable right is dropped,
                            // and one matched by two such entries appears twice. Example: rights
                            // [Education viewable, Skills not viewable] and forms Education and
                            // Skills give a single Education row.
                            if (Formname.equals(formRightsModelList.get(a).getFormname()) && formRightsModelList.get(a).getViewable())
                            {
                                FormsProfileModel formsProfileModel = new FormsProfileModel();
                                formsProfileModel.setFormName(Formname);
                                formsProfileModel.setFormId(Formid);
                                formsProfileModel.setRecords(recordsArr);
                                formsProfileModel.setFields(fieldsArry);

                                formsProfileModelList.add(formsProfileModel);
                            }
                        }

                    }

                    // A new adapter is built on every data response, replacing any earlier one,
                    // and it holds formsProfileModelList by reference.
                    formProfileAdapter = new FormProfileAdapter(getActivity(), formsProfileModelList);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    form_load_container.setHasFixedSize(true);
                    form_load_container.setLayoutManager(mLayoutManager);
                    form_load_container.setAdapter(formProfileAdapter);

                } catch (Exception e) {
                    // A parsing failure is logged and the recycler keeps its previous adapter, if
                    // any.
                    CrystalLog.e("ReadAssociateMasterFormData ProcessFinish error", e.getMessage());
                }
            }
            // Settings response: data holds an array of sections, each with its own
            // Viewable/Editable/Mandatory/Approval flags and a children array of per-form rights.
            if (url.contains("/Modules/CoreHR/ApiAssociateMasterForm/ReadAssociateMasterFormSettings?"))
            {
                try {
                    // Rights are rebuilt from scratch on every settings response.
                    formRightsModelList.clear();
                    JSONObject jsonObject = new JSONObject(output);
                    String ReadAssociateMasterFormSetting = jsonObject.getString("data");
                    JSONArray dataArray = new JSONArray(ReadAssociateMasterFormSetting);
                    for (int i = 0; i < dataArray.length(); i++)
                    {
                        final JSONObject jsonObject1 = (JSONObject) dataArray.get(i);
                        String TabFieldName = jsonObject1.getString("TabFieldName");
                        // Section flags go into the shared fields, so a later section overwrites
                        // an earlier one. Mandatory and Approval are read, so their absence
                        // throws, but they are not kept.
                        FormViewable = jsonObject1.getBoolean("Viewable");
                        FormEditable = jsonObject1.getBoolean("Editable");
                        Boolean Mandatory = jsonObject1.getBoolean("Mandatory");
                        Boolean Approval = jsonObject1.getBoolean("Approval");
                        String children = jsonObject1.getString("children");

                        // Each child becomes one FormRightsModel keyed by its title, which must
                        // equal a form's FormName for that form to be shown.
                        JSONArray childrenArray = new JSONArray(children);
                        for (int j = 0; j < childrenArray.length(); j++)
                        {
                            final JSONObject jsonObject2 = (JSONObject) childrenArray.get(j);
                            FormRightsModel formRightsModel = new FormRightsModel();
                            String formname = jsonObject2.getString("title");
                            Boolean viewable = jsonObject2.getBoolean("Viewable");
                            Boolean editable = jsonObject2.getBoolean("Editable");

                            formRightsModel.setFormname(formname);
                            formRightsModel.setViewable(viewable);
                            formRightsModel.setEditable(editable);

                            formRightsModelList.add(formRightsModel);
                        }

                        // Runs once per section, so three viewable sections send three data
                        // requests, each response rebuilding the list. A non-viewable section
                        // shows a toast instead.
                        if (FormViewable)
                        {
                            ApiMyInfo apiMyInfo = getEmployeeInfo();
                            Common.startLoading(getContext());
                            Common.getConnectionDirectDataFrag(this, "/Modules/CoreHR/ApiAssociateMasterForm/ReadAssociateMasterFormData?AssociateId=" +apiMyInfo.getAssociateId() , false);
                        }
                        else
                        {
                            Toast.makeText(getContext(), "You are Not Authorize to access",Toast.LENGTH_SHORT).show();
                        }




                    }

                } catch (Exception e) {
                    CrystalLog.d(TAG, "ReadAssociateMasterFormSettings Process Finish  ->" + e.getMessage());
                }
            }
        }
        if (httpCode == 503) {
            Intent i = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
            startActivity(i);
        }
        // Only Common.NewCookie is called here; the failed request is not retried in this class.
        if (httpCode == 403) {
            Common.NewCookie(getActivity());
        }
    }

    /**
     * Replaces the eventContainer content with the given fragment. A non-empty title is set both
     * as the breadcrumb and as the action bar title. When requested, the back stack entry is named
     * from the fragment's class. commitAllowingStateLoss lets the commit run even after the
     * activity saved its state. Any exception, such as a missing activity or action bar, is logged
     * instead of thrown.
     */
    public void showFragment(Fragment fragment, @Nullable String fragmentTitle, boolean addToBackStack) {
        try {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.eventContainer, fragment);

            if (!StringUtil.isNullOrEmpty(fragmentTitle)) {
                ft.setBreadCrumbTitle(fragmentTitle);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(fragmentTitle);
            }

            if (addToBackStack) {
                ft.addToBackStack("fragment_" + fragment.getClass());
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Fragment Commit Failed", e);
        }
    }

    /**
     * Adapter for the form rows. It reads the fragment's formRightsModelList and FormEditable at
     * bind time, so rights must be loaded before binding, and clickedPosition tracks the single
     * expanded row.
     */
    class FormProfileAdapter extends RecyclerView.Adapter<FormProfileAdapter.MyViewHolder> {
        private Context mcontext;
        List<FormsProfileModel> formsProfileModelList;


        /**
         * Adapter position of the only expanded row, or -1 when all rows are collapsed.
         */
        private int clickedPosition = -1;

        /**
         * Position that was expanded before the latest click; it is rebound so that it collapses.
         */
        private int previousClickedPosition = -1;

        private SparseBooleanArray childVisibilityArray = new SparseBooleanArray();

        /**
         * Leaves mcontext and the list unset.
         */
        public FormProfileAdapter() {
        }

        public FormProfileAdapter(Context mcontext, List<FormsProfileModel> formsProfileModelList) {
            this.mcontext = mcontext;
            this.formsProfileModelList = formsProfileModelList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.form_profile_adapter, parent, false);

            return new MyViewHolder(view);
        }

        @SuppressLint("ResourceType")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            // Binding runs inside one try block, so a JSON error in any field or record stops the
            // rest of this row's setup and is only logged.
            final FormsProfileModel model = formsProfileModelList.get(position);
            try {
                holder.Formname.setText(model.getFormName());


                // The whole row setup repeats for each rights entry whose title equals the form
                // name. A row with no matching entry keeps whatever view state its layout or an
                // earlier binding of the recycled holder left.
                for (int k=0;k<formRightsModelList.size();k++)
                {
                    if(model.getFormName().equals(formRightsModelList.get(k).getFormname()))
                    {
                        holder.mainlinearlayout.setVisibility(View.VISIBLE);

                        // Only the clicked section stays expanded
                        if (position == clickedPosition) {
                            holder.lay_form_child.setVisibility(View.VISIBLE);
                        } else {
                            holder.lay_form_child.setVisibility(View.GONE);
                        }

                        // Add-new opens NewFormEntryFragment with the form's fields as a JSON
                        // string plus its name and id, without adding a back stack entry.
                        holder.add_newentry_form.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                NewFormEntryFragment fragment = new NewFormEntryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("FieldArray", String.valueOf(model.getFields()));
                                bundle.putString("FormName", model.getFormName());
                                bundle.putString("Formid",model.getFormId());

                                fragment.setArguments(bundle);
                                showFragment(fragment, "Forms", false);
                            }
                        });

                        // No-op watcher attached to each field label.
                        TextWatcher tw = new TextWatcher() {
                            public void afterTextChanged(Editable s) {
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }
                        };


                        // Three parallel lists indexed alike: entry i of each comes from field i,
                        // so a FieldId match at index i yields LongNameList entry i as the label.
                        List<String> ShortNameList = new ArrayList<>();
                        ShortNameList.clear();
                        List<String> LongNameList = new ArrayList<>();
                        LongNameList.clear();
                        List<String> FormId = new ArrayList<>();
                        FormId.clear();
                        for (int a = 0; a<model.getFields().length(); a++)
                        {
                            final JSONObject jsonObject1 = (JSONObject) model.getFields().get(a);
                            String ShortName = jsonObject1.getString("ShortName");
                            String LongName = jsonObject1.getString("LongName");
                            String fieldId = jsonObject1.getString("FieldId");

                            ShortNameList.add(ShortName);
                            LongNameList.add(LongName);
                            FormId.add(fieldId);
                        }

                        FormsRecordProfileModel formsRecordProfileModel = new FormsRecordProfileModel();
                        // Cleared before adding records, so a recycled holder or a repeated match
                        // does not stack old records; with several matching rights entries, only
                        // the last pass's records remain.
                        holder.form_container.removeAllViews();

                        for (int b = 0; b<model.getRecords().length(); b++)
                        {
                            final JSONObject jsonObject2 = (JSONObject) model.getRecords().get(b);
                            String FormData = jsonObject2.getString("FormData");
                            String DataId = jsonObject2.getString("DataId");
                            // Each record's FormData is itself a JSON array of entries carrying a
                            // FieldId and a DisplayValue.
                            JSONArray formdataArr = new JSONArray(FormData);
                            final View formRecordListView = LayoutInflater.from(getContext()).inflate(R.layout.form_record_list, holder.form_container,false);


                            // Starts at index 1, so the first FormData entry is never shown.
                            // Example: a FormData of three entries yields two label/value pairs.
                            for (int c = 1; c<formdataArr.length(); c++)
                            {
                                final JSONObject jsonObject3 = (JSONObject) formdataArr.get(c);

                                TextView ShortNameTv = new TextView(getContext());
                                ShortNameTv.addTextChangedListener(tw);
                                // Scans all fields for a matching FieldId. If several match, the
                                // last one's LongName wins; with none, the label stays empty.
                                for (int i = 0; i<FormId.size(); i++)
                                {
                                    if(FormId.get(i).equals(jsonObject3.getString("FieldId")))
                                    {
                                        String longname = LongNameList.get(i);
                                        ShortNameTv.setText(longname);
                                    }
                                }

                                LinearLayout Form_field_Container = formRecordListView.findViewById(R.id.form_fields_container);
                                Form_field_Container.addView(ShortNameTv);
                                Form_field_Container.addView(editText(jsonObject3.getString("DisplayValue")));
                                //To remove View if Have a Parent
                                if (Form_field_Container.getParent() != null)
                                {
                                    ((LinearLayout)Form_field_Container.getParent()).removeView(Form_field_Container);
                                }
                                holder.form_container.addView(formRecordListView);

                                TextView EditEntry = formRecordListView.findViewById(R.id.edit_form_button);
                                // The underline flag is OR'd onto the label's current paint flags,
                                // so the edit link keeps those flags and is also underlined.
                                EditEntry.setPaintFlags(ShortNameTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                                    // Edit controls need both the fragment-wide FormEditable and
                                    // this form's own editable right; if either is false, the add
                                    // button and the edit link are hidden. Because this sits
                                    // inside the record loop, a form with no shown record entries
                                    // never sets the add button's visibility here.
                                    if (FormEditable) {
                                        if (formRightsModelList.get(k).getEditable()) {
                                            holder.add_newentry_form.setVisibility(View.VISIBLE);
                                            EditEntry.setVisibility(View.VISIBLE);
                                        } else {
                                            holder.add_newentry_form.setVisibility(View.GONE);
                                            EditEntry.setVisibility(View.GONE);
                                        }
                                    } else {
                                        holder.add_newentry_form.setVisibility(View.GONE);
                                        EditEntry.setVisibility(View.GONE);
                                    }


                                // Edit opens EditFormEntryFragment with this record's DataId as
                                // RowId and its raw FormData, the form's full Records array as
                                // FieldValues, and the fields, name and id, without a back stack
                                // entry. DataId and FormData are captured per record, so each link
                                // edits its own record.
                                EditEntry.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        EditFormEntryFragment fragment = new EditFormEntryFragment();
                                        Bundle bundle = new Bundle();
                                        String FieldId = String.valueOf(model.getRecords());
                                        bundle.putString("FieldArray", String.valueOf(model.getFields()));
                                        bundle.putString("RowId", DataId);
                                        bundle.putString("FieldValues", FieldId);
                                        bundle.putString("FormName", model.getFormName());
                                        bundle.putString("FormData", FormData);
                                        bundle.putString("Formid",model.getFormId());

                                        fragment.setArguments(bundle);
                                        showFragment(fragment, "Forms", false);
                                    }
                                });
                            }
                        }


                        // Toggles this row. Collapsing hides it and clears clickedPosition;
                        // expanding records the tapped position and rebinds both the old and new
                        // expanded rows.
                        holder.mainlinearlayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Collapsing hides the child and clears clickedPosition, so a
                                // later rebind of this row keeps it collapsed.
                                if (holder.lay_form_child.getVisibility() == View.VISIBLE){
                                    holder.lay_form_child.setVisibility(View.GONE);
                                    clickedPosition = -1;

                                    Animations.toggleArrow(holder.iv_arrow_form, false);

                                }else{
                                    Animations.toggleArrow(holder.iv_arrow_form, true);

                                    // Record the current clicked position and update the previous clicked position.
                                    int position = holder.getAdapterPosition();
                                    // Either branch sets the same state and notifications.
                                    // Example: with row 0 open, a tap on row 2 sets
                                    // previousClickedPosition to 0 and clickedPosition to 2, and
                                    // rebinding collapses row 0 and expands row 2. From the fully
                                    // collapsed state, the previous position is -1.
                                    // getAdapterPosition is read at tap time, so it reflects the
                                    // row's current place.
                                    if (position != clickedPosition) {
                                        // Different position clicked.
                                        previousClickedPosition = clickedPosition;
                                        clickedPosition = position;

                                        // Notify the adapter to update the previously clicked position.
                                        notifyItemChanged(previousClickedPosition);
                                        // Notify the adapter to update the newly clicked position.
                                        notifyItemChanged(clickedPosition);

                                        Animations.toggleArrow(holder.iv_arrow_form, true);
                                    } else {
                                        // Same position clicked.
                                        previousClickedPosition = clickedPosition;
                                        clickedPosition = position;

                                        // Notify the adapter to update the previously clicked position.
                                        notifyItemChanged(previousClickedPosition);
                                        // Notify the adapter to update the newly clicked position.
                                        notifyItemChanged(clickedPosition);

                                        Animations.toggleArrow(holder.iv_arrow_form, true);
                                    }
                                }
                            }
                        });
                    }
                }

            } catch (Exception e) {
                CrystalLog.e("FormProfileAdapter error -> ", e.getMessage());
            }
        }


        @Override
        public int getItemCount() {
            return formsProfileModelList.size();
        }

        /**
         * Holds the row's views and registers itself as the item's click listener, whose onClick
         * does nothing. It starts with the child collapsed, so only binding can expand it.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView Formname;
            LinearLayout form_container,mainlinearlayout;
            public LinearLayout lay_form_child;
            ImageView iv_arrow_form;
            Button add_newentry_form;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                Formname = itemView.findViewById(R.id.formname);
                form_container = itemView.findViewById(R.id.form_field_container);
                mainlinearlayout = itemView.findViewById(R.id.mainlinearlayout);
                lay_form_child = itemView.findViewById(R.id.lay_form_child);
                iv_arrow_form = itemView.findViewById(R.id.iv_arrow_form);
                add_newentry_form = itemView.findViewById(R.id.add_newentry_form);

                itemView.setOnClickListener(this);
                closeAllLayouts();
            }

            private void closeAllLayouts() {
                // Collapse this item's child layout.
                lay_form_child.setVisibility(View.GONE);
            }

            /**
             * Expands the child only when this position is the recorded clickedPosition; it never
             * collapses it.
             */
            private void openLayoutForPosition(int position) {
                // Open the LinearLayout for the clicked position.
                if (position == clickedPosition) {
                    lay_form_child.setVisibility(View.VISIBLE);
                }
            }

            public void closeAllLinearLayouts() {
                FormProfileAdapter adapter = new FormProfileAdapter();
                for (int i = 0; i < formsProfileModelList.size(); i++) {
                    adapter.childVisibilityArray.put(i, false);
                }
            }

            @Override
            public void onClick(View view) {
            }
        }
    }

    /**
     * Builds a value box for one field with the given text, a drawable background, and padding in
     * pixels (left 10, top 15, right 15, bottom 10). It is not focusable, so the value cannot be
     * focused for typing.
     */
    private EditText editText(String valueName){
        EditText editText = new EditText(getContext());
        editText.setBackgroundResource(R.drawable.edittext_drawable);
        editText.setText(valueName);
        editText.setPadding(10,15,15,10);
        editText.setFocusable(false);
        return editText;
    }

    /**
     * Factory that stores the profile as a Serializable argument under PROFILE.
     */
    public static FormsProfileFragment create(ApiProfile profile) {
        FormsProfileFragment fragment = new FormsProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PROFILE, profile);
        fragment.setArguments(bundle);
        return fragment;
    }

}
