/*
 * Abstract base for screens that offer a set of child fragments through two horizontal menu strips
 * owned by the host activity. In onCreate, a subclass's buildList fills reportList and
 * subReportList with Item title and fragment pairs. onCreateView looks up and reveals the
 * activity's two RecyclerViews, and onViewCreated fills them with MenuAdapter instances and click
 * listeners. A tap, a selection event or showDefaultFragment goes to showItem, which swaps the
 * chosen fragment into this fragment's container through the child fragment manager. Each onResume
 * also posts an audit record for the page when a session exists, and progress dialogs are kept in
 * one shared field.
 */
package com.crystal.wallethr.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.util.RecyclerItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display a list of items for a
 * grouping of fragments
 *
 */
public abstract class SubMenuFragment extends Fragment implements AdapterView.OnItemSelectedListener
{
    /**
     * Pairs a menu title with the fragment shown for it; showItem reuses this same fragment
     * instance on every selection.
     */
    public class Item
    {
        public String title;
        public Fragment fragment;

        public Item(String title, Fragment fragment)
        {
            this.title = title;
            this.fragment = fragment;
        }

        public Fragment getFragment()
        {
            return fragment;
        }
    }

    /**
     * Adapter over reportList whose rows slide down into place as they are handed out.
     */
    private class ReportSelectionAdapter extends BaseAdapter
    {
        Context mContext;
        LayoutInflater inflater;

        public ReportSelectionAdapter(Context context)
        {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return reportList.size();
        }

        @Override
        public Item getItem(int position) {
            // Positions past the end give null instead of an exception.
            if (position < getCount())
            {
                return reportList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int positon, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.report_item, parent, false);
                TextView textView = (TextView) view.findViewById(R.id.report_title);
                textView.setText(reportList.get(positon).title);
                ImageView mImageView = (ImageView) view.findViewById(R.id.report_icon);
            }
            if (view != null) {
                // Moves the row from one parent height above down to its place. Lower rows start
                // earlier and run shorter: position 0 gets duration 600 and offset 550, and
                // position 2 gets duration 500 and offset 450, so a row at position p finishes at
                // 1200 − (2p+1)·50 ms.
                Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, -1,
                        Animation.RELATIVE_TO_PARENT, 0);
                in.setInterpolator(new AccelerateDecelerateInterpolator());
                in.setDuration(TOTAL_IN_ANIM - (positon * IN_ITEM_INTERVAL));
                in.setStartOffset(TOTAL_IN_ANIM - ((positon + 1) * IN_ITEM_INTERVAL));
                view.setAnimation(in);

                mAnimList.add(in);

            }
            return view;
        }
    }

    //Recycler
    public RecyclerView menuRecyclerView;
    public RecyclerView subMenuRecyclerView;

    public static final String TAG = "SubMenuFragment";

    /**
     * Base time in milliseconds for the row slide-in in getView; each row position takes
     * IN_ITEM_INTERVAL off both its duration and its start offset.
     */
    private static final int TOTAL_IN_ANIM = 600;

    private static final int IN_ITEM_INTERVAL = 50;

    /**
     * Replaced with a fresh list built from reportList on every getTitleList call.
     */
    protected ArrayList<String> titleList = new ArrayList<String>();
    protected ArrayList<Item> reportList;
    protected ArrayList<Item> subReportList;
    protected TextView mTitle;
    private ArrayList<Animation> mAnimList;
    private String CompanyName;

    protected ProgressDialog progressDialog;

    private Context mContext;
    /**
     * Epoch milliseconds of the last recorded fragment trigger, compared in triggerWithinPeriod;
     * it starts at 0.
     */
    private long lastFragmentTrigger=0;
    /**
     * Both listeners are kept so onDestroyView can remove exactly the ones added to the activity's
     * strips. Each is set only when its matching list was non-empty.
     */
    private RecyclerItemClickListener menuClickListener;
    private RecyclerItemClickListener subMenuClickListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity context, used for the layout managers and click listeners when the strips
        // are set up.
        this.mContext=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both lists are created before populateList runs, because the subclass's buildList fills
        // them.
        reportList = new ArrayList<Item>();
        subReportList = new ArrayList<Item>();

        mAnimList = new ArrayList<Animation>();

        populateList();

        setHasOptionsMenu(true);
    }

    /**
     * Subclasses add their Item entries to reportList and subReportList here. It runs from
     * onCreate after both lists are cleared.
     */
    protected abstract void buildList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The strips are looked up on the activity, not in this fragment's layout, so the
        // activity's layout must contain both ids.
        menuRecyclerView = getActivity().findViewById(R.id.menuRecyclerView);
        menuRecyclerView.setVisibility(View.VISIBLE);
        subMenuRecyclerView = getActivity().findViewById(R.id.subMenuRecyclerView);
        subMenuRecyclerView.setVisibility(View.VISIBLE);

        View view = inflater.inflate(R.layout.fragment_base, container, false);

        return view;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, View view, int position,
                               long id) {
        // The position indexes reportList directly, so it must come from a view whose items follow
        // reportList's order.
        showItem(reportList.get(position));

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void onResume() {
        super.onResume();

        // Reads the first stored company so it can be named in the audit log. If the table is
        // empty or the read fails, CompanyName keeps its earlier value, and if it was never set,
        // String.valueOf turns the null into the text "null".
        LoginService loginService = LoginService.getInstance();
        try {
            DataSetHelper<WalletDatabase> helper = WalletDatabase.getHelper(getActivity());


            TableHelper tableHelper = helper.getTableHelper(CompanyItemModel.class);
            List<CompanyItemModel> list = tableHelper.getList(null, null, null, null);
            if (list.size() > 0) {
                CompanyItemModel model = list.get(0);
                CompanyName = model.getCompanyName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The audit record is posted only while the login service holds session info, once per
        // resume.
        if (loginService.getSessionInfo() != null) {
            String currentPage = SubMenuFragment.TAG;
            String companyNamez = String.valueOf(CompanyName);
            String associateId = loginService.getUserCode();
            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(companyNamez);
            auditLogMobile.setAssociateId(associateId);
            auditLogMobile.setCurrentPage(currentPage);
            String time = (new Gson()).toJson(auditLogMobile);
            String menuUrl = "/Api/MobileAuditLog";
            Common.postConnection(getActivity(), menuUrl, time, false);
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Adapters are attached only after the view exists; the strips were already looked up in
        // onCreateView.
        setRecyclerAdapter();
        setSubRecyclerAdapter();

    }

    // The strip belongs to the activity: the listener goes with this fragment's view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        menuRecyclerView.removeOnItemTouchListener(menuClickListener);
        subMenuRecyclerView.removeOnItemTouchListener(subMenuClickListener);
    }

    /**
     * Does nothing when reportList is empty, which leaves the strip without an adapter and
     * menuClickListener unset. Tap positions map straight to reportList because getTitleList
     * copies the titles in the same order.
     */
    protected void setRecyclerAdapter() {

        //Menu list
        if (reportList.size() > 0) {
            MenuAdapter mAdapter = new MenuAdapter(getActivity());
            mAdapter.setData(getTitleList());

            if (menuRecyclerView != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

                menuRecyclerView.setLayoutManager(linearLayoutManager);
                menuRecyclerView.setAdapter(mAdapter);

                // The listener is stored in its field within the same expression, so onDestroyView
                // can remove it. Each view creation adds a fresh one.
                menuRecyclerView.addOnItemTouchListener(menuClickListener = new RecyclerItemClickListener(mContext, menuRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        showItem(reportList.get(position));
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));
            }


        }
    }

    /**
     * Works like setRecyclerAdapter, but for subReportList: the titles are gathered locally
     * instead of into titleList, and a tap position indexes subReportList.
     */
    protected void setSubRecyclerAdapter() {
        //SubMenu list

        if (subReportList.size() > 0) {
            MenuAdapter mAdapter = new MenuAdapter(getActivity());
            ArrayList<String> subTitles = new ArrayList<>();
            for (Item subItem : subReportList) {
                subTitles.add(subItem.title);
            }
            mAdapter.setData(subTitles);

            if (subMenuRecyclerView != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

                subMenuRecyclerView.setLayoutManager(linearLayoutManager);
                subMenuRecyclerView.setAdapter(mAdapter);
                subMenuRecyclerView.addOnItemTouchListener(subMenuClickListener = new RecyclerItemClickListener(mContext, menuRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        showItem(subReportList.get(position));

                    }
                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));
            }
        }


    }




    /**
     * Shows the first entry of reportList; with an empty list nothing is shown.
     */
    protected void showDefaultFragment() {

        if (reportList.size() > 0) {
            showItem(reportList.get(0));
        }

    }

    /**
     * Assigns a new list to titleList on each call, so earlier references to the field keep the
     * old contents.
     */
    protected ArrayList<String> getTitleList() {
        // initialize the list:
        titleList = new ArrayList<>();
        for (Item reportItem : reportList) {
            titleList.add(reportItem.title);
        }


        return titleList;
    }

    private static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> mDataList;
        private Context mContext;

        public MenuAdapter(Context context) {
            mContext = context;
        }

        /**
         * Keeps the caller's list itself, not a copy, and refreshes the whole strip. It must be
         * called before the RecyclerView asks for getItemCount, which reads this list.
         */
        public void setData(List<String> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
        private class MenuViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.text1);

            }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.hrecycler_item, parent, false);
            return new MenuViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((MenuViewHolder) holder).textView.setText(mDataList.get(position));
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Returning the position as the view type gives every position its own type, so
         * RecyclerView reuses a holder only for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


    }




    // pass fragment, title and also a boolean indicating if you want the fragment added to the back stack
    public void showFragment(Fragment fragment, String title, boolean addToBackStack)
    {
        try
        {
            // The swap and any back-stack entry belong to this fragment's child manager and its
            // own fragmentContainer, not the activity's manager.
            FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
            //the fragments used to replace the old one goes here
            mFragmentTransaction.replace(R.id.fragmentContainer, fragment);
            //this is the title of the fragment
            if (!StringUtil.isNullOrEmpty(title))
            {
                // A null or empty title leaves both the breadcrumb and mTitle unchanged.
                mFragmentTransaction.setBreadCrumbTitle(title);
                if (mTitle != null)
                {
                    mTitle.setText(title);
                }
            }
            if (addToBackStack)
            {
                // The entry name joins the prefix with Class.toString, for example "fragment_class
                // " followed by the full class name.
                mFragmentTransaction.addToBackStack("fragment_" + fragment.getClass());
            }
            // commitAllowingStateLoss avoids the exception a plain commit throws after state is
            // saved. Any other failure is logged and the swap is dropped.
            mFragmentTransaction.commitAllowingStateLoss();
        }
        catch (Exception e)
        {
            CrystalLog.e(TAG, "Fragment Commit Failed", e);
        }

    }

    protected void showItem(Item item)
    {
        // Menu selections never add an entry to the back stack.
        showFragment(item.getFragment(), item.title, false);
    }

    public ProgressDialog showProgress(String message)
    {
        return showProgress(message, null);
    }

    public ProgressDialog showProgress(String message, DialogInterface.OnCancelListener cancelListener)
    {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        FragmentActivity activity = getActivity();
        // When detached, no new dialog is made, and the previous, possibly dismissed, dialog or null
        // is returned.
        if (activity != null)
        {
            // The dialog is indeterminate and cancelable; with touch-outside cancel turned off,
            // only the back key cancels it.
            progressDialog = ProgressDialog.show(activity, null, message, true, true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (cancelListener != null && progressDialog != null) {
            progressDialog.setOnCancelListener(cancelListener);
        }
        return progressDialog;
    }

    public boolean hideProgress()
    {
        boolean result = false;
        if (progressDialog != null)
        {
            // Reports whether a dialog was showing, and clears the field in every case.
            result = progressDialog.isShowing();
            progressDialog.dismiss();
        }
        progressDialog = null;
        return result;
    }

    private void populateList() {
        // Clearing first means a repeat call rebuilds the lists instead of appending duplicate
        // entries.
        reportList.clear();
        subReportList.clear();


        buildList();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

    }

    private boolean triggerWithinPeriod(long triggerPeriod)
    {
        long currentTime = System.currentTimeMillis();
        long lastTriggered = currentTime - lastFragmentTrigger;
        // An elapsed time equal to the period still counts as within it. While lastFragmentTrigger
        // is at its initial 0, the elapsed value is the whole epoch millisecond count, so any
        // ordinary period gives false.
        if (lastTriggered <= triggerPeriod) {
            return true;
        } else {
            return false;
        }
    }
}
