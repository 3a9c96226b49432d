/*
 * Builds the "More" screen: a vertical list whose first row shows a profile summary and whose
 * other rows open feature fragments or an activity. onCreate fixes the entries, choosing the
 * approval entries by the time-attendance setting. An entry with a UUID is shown and responds only
 * if that UUID is among the ApiMenuModel rows stored in the local database. getMenuMap rebuilds
 * that lookup from the database on each call. A tap either replaces the main container with the
 * entry's fragment through showFragment or starts the activity named by the entry's class name.
 */
package com.crystal.wallethr.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.views.AssociateImageView;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.CompanyDetails;
import com.crystal.wallethr.eip.fragments.EIPHomeFragment;
import com.crystal.wallethr.eip.fragments.EIPMagazineFragment;
import com.crystal.wallethr.eip.fragments.EIPPFFragment;
import com.crystal.wallethr.eip.fragments.EIPPayslipTaxFragment;
import com.crystal.wallethr.eip.fragments.EIPPoliciesFragment;
import com.crystal.wallethr.eip.fragments.profile.LoadProfileFragment;
import com.crystal.wallethr.olms.services.ProfileService;
import com.crystal.wallethr.olms.ui.fragments.manager.MyApprovalFragment;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.timeattendance.ui.fragments.manager.AttendanceApprovalFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyEventBalanceFragment;
import com.crystal.wallethr.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MoreMenuFragment extends Fragment {
    public static final String TAG = "MoreMenuFragment";
    protected ProgressDialog progressDialog;
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * The order of this list is the order of rows on screen; the adapter and the tap handler both
     * read it by position.
     */
    private List<Menu> menuList;
    private String moduleId;
    private boolean loadTimeAttendanceSetting;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation, so a changed setting takes effect only when the fragment is
        // created again.
        this.loadTimeAttendanceSetting = new ApiService(this.mContext).loadTimeAttendanceSetting();
        if (this.loadTimeAttendanceSetting) {
            moduleId = "ff1c1a44-2cf6-4335-9c76-4c9fea003a8e";
        } else {
            moduleId = "e4e5b55d-9734-4a01-9e93-534f94994e5d";
        }
        menuList = new ArrayList<>();
        // viewType 0 selects the profile row layout and 1 the menu row layout; only this first
        // entry uses 0.
        menuList.add(new Menu(0, "Profile", UUID.fromString("e97e2334-8170-41af-9011-d495191840f5"), R.drawable.ic_person, new LoadProfileFragment()));
        // With the setting off there is one approval entry backed by MyApprovalFragment; with it
        // on there are two entries, AttendanceApprovalFragment and MyEventBalanceFragment, each
        // with its own UUID.
        if (!loadTimeAttendanceSetting) {
            menuList.add(new Menu(1, "Approvals", UUID.fromString("9E905801-956B-49DB-A8E0-7F47D216E010"), R.drawable.ic_approvals, new MyApprovalFragment()));
        } else {
            menuList.add(new Menu(1, "Approvals", UUID.fromString("319570ae-4ef0-4838-b3b1-225249d65c60"), R.drawable.ic_approvals, new AttendanceApprovalFragment()));
            menuList.add(new Menu(1, "Event Balance", UUID.fromString("a644fd15-afd5-4a6e-82df-5fb4ab58e868"), R.drawable.ic_event_balance, new MyEventBalanceFragment()));
        }
        // A null UUID makes the entry always visible and clickable, because both the bind and the
        // tap checks skip null UUIDs.
        menuList.add(new Menu(1, "Events", null, R.drawable.ic_events, new EIPHomeFragment()));
        menuList.add(new Menu(1, "Payslip", UUID.fromString("cbac74b8-70ec-4117-a117-3a55333e054e"), R.drawable.ic_money, new EIPPayslipTaxFragment()));
        menuList.add(new Menu(1, "PF Details", UUID.fromString("3370e6e9-6962-4299-89b0-43944238050e"), R.drawable.ic_savings, new EIPPFFragment()));
        menuList.add(new Menu(1, "Policy", UUID.fromString("3218a329-713a-4838-b8dc-bcb2d7a5f193"), R.drawable.ic_policy, new EIPPoliciesFragment()));
        menuList.add(new Menu(1, "Magazine", UUID.fromString("b4b11063-7dea-4f39-8e87-94b00d4a039f"), R.drawable.ic_magazine, new EIPMagazineFragment()));
        // This entry carries a class name instead of a fragment, so tapping it starts an activity.
        menuList.add(new Menu(1, "Settings", null, R.drawable.ic_settings, "com.crystal.wallethr.ui.activities.SettingsActivity"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        MenuAdapter menuAdapter = new MenuAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter receives the same list instance as menuList, so the two always agree.
        menuAdapter.setData(menuList);
        recyclerView.setAdapter(menuAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Menu menu = menuList.get(position);
                // Rows whose UUID is missing are also hidden at bind time, but the profile row is
                // never hidden, so this check is what blocks taps on it when its UUID is absent.
                if (menu.uuid != null && !getMenuMap().containsKey(menu.uuid)) {
                    return;
                }

                // className is null for entries built with a fragment, so instanceof is false for
                // them and true only for the class-name entry.
                if (!(menu.className instanceof String)) {
                    showFragment(menu.fragment, menu.name, true);
                } else {
                    // The class is resolved inside the package of mContext.
                    Intent intent = new Intent().setClassName(mContext, menu.className);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Reads every ApiMenuModel row, since all filter arguments are null, and keys it by id; it
     * runs on every tap and every bind, so each of those queries the database.
     */
    public HashMap<UUID, String> getMenuMap() {
        List menus = WalletDatabase.getHelper(mContext).getTableHelper(ApiMenuModel.class).getList(null, null, null, null);
        HashMap<UUID, String> hashMap = new HashMap<UUID, String>();
        for (ApiMenuModel menu : (List<ApiMenuModel>) menus) {
            hashMap.put(menu.getId(), menu.getName());
        }
        return hashMap;
    }

    /**
     * Replaces whatever is in mainContainer with the fragment; a non-empty title also sets the
     * breadcrumb and the action bar title, which needs an AppCompatActivity host.
     */
    public void showFragment(Fragment fragment, String title, boolean addToBackStack) {
        try {

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.mainContainer, fragment);
            if (!StringUtil.isNullOrEmpty(title)) {
                transaction.setBreadCrumbTitle(title);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            }
            // The back-stack entry is named after the fragment's class, so Back returns to this
            // menu.
            if (addToBackStack)
                transaction.addToBackStack("fragment_"
                        + fragment.getClass());
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, at the cost of losing it if that state is restored; any exception, such
            // as a null activity, is logged and not rethrown.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Fragment Commit Failed", e);
        }
    }

    /**
     * Exactly one of fragment and className is set, depending on which constructor built the
     * entry; the fragment instance is created once and reused on every tap.
     */
    class Menu {
        private int viewType;
        private int icon;
        private UUID uuid;
        private String name;
        private String className;
        private Fragment fragment;

        public Menu(int viewType, String name, UUID uuid, int iconName, Fragment fragment) {
            this.fragment = fragment;
            this.icon = iconName;
            this.name = name;
            this.viewType = viewType;
            this.uuid = uuid;

        }

        public Menu(int viewType, String name, UUID uuid, int iconName, String className) {
            this.className = className;
            this.icon = iconName;
            this.name = name;
            this.viewType = viewType;
            this.uuid = uuid;

        }
    }


    /**
     * getItemCount reads mMenuList while type and bind read menuList; after setData both refer to
     * the same list.
     */
    private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Menu> mMenuList;
        private Context mContext;

        public MenuAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setData(List<Menu> mMenuList) {
            this.mMenuList = mMenuList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The entries only ever use types 0 and 1.
            switch (viewType) {
                case 0:
                    View view = LayoutInflater.from(mContext).inflate(R.layout.profile_item, parent, false);
                    return new ProfileViewHolder(view);
                case 1:
                    view = LayoutInflater.from(mContext).inflate(R.layout.more_menu_item, parent, false);
                    return new MenuListViewHolder(view);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            return menuList.get(position).viewType;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            Menu menu = menuList.get(position);
            switch (menu.viewType) {
                case 0:
                    final ProfileViewHolder profileHolder = (ProfileViewHolder) holder;
                    // The profile is requested again on every bind, and only when the profile UUID
                    // is in the table; otherwise the row keeps its layout defaults.
                    if (getMenuMap().containsKey(menu.uuid)) {

                        ProfileService profileService = new ProfileService(mContext);
                        profileService.getMyProfile(new RequestListener<ApiProfile>() {
                            @Override
                            public void onSuccess(String message, ApiProfile data) {

                                // Each field is written only when its value is non-empty, so empty
                                // values leave whatever the view already shows.
                                CompanyDetails mMyProfile = data.getCompanyInfo();
                                if (!StringUtil.isNullOrEmpty(mMyProfile.getAssociateName())) {
                                    profileHolder.name.setText(mMyProfile.getAssociateName());
                                }
                                // Shows "code, designation" when both are present, otherwise
                                // whichever one exists. For example, "E102, Analyst".
                                if (!StringUtil.isNullOrEmpty(mMyProfile.getAssociateCode()) &&
                                        !StringUtil.isNullOrEmpty(mMyProfile.getDesignation())) {
                                    profileHolder.code.setText(mMyProfile.getAssociateCode() + ", " + mMyProfile.getDesignation());
                                } else if (!StringUtil.isNullOrEmpty(mMyProfile.getAssociateCode())) {
                                    profileHolder.code.setText(mMyProfile.getAssociateCode());
                                } else if (!StringUtil.isNullOrEmpty(mMyProfile.getDesignation())) {
                                    profileHolder.code.setText(mMyProfile.getDesignation());
                                }
                                // The designation is also shown in its own view, separately from
                                // the combined code line.
                                if (!StringUtil.isNullOrEmpty(mMyProfile.getDesignation())) {
                                    profileHolder.designation.setText(mMyProfile.getDesignation());
                                }
                                // The photo is loaded from the associate code when there is one;
                                // otherwise the default image is shown.
                                if (!StringUtil.isNullOrEmpty(mMyProfile.getAssociateCode())) {
                                    profileHolder.photo.setAssociateCode(mMyProfile.getAssociateCode());
                                } else {
                                    profileHolder.photo.setImageResource(R.drawable.default_profile_image);
                                }
                            }

                            // An error leaves the profile row as it was.
                            @Override
                            public void onError(String message, int statusCode) {

                            }
                        });

                    }
                    break;
                case 1:

                    final MenuListViewHolder viewHolder = (MenuListViewHolder) holder;
                    // An entry whose UUID is not in the table is collapsed and hidden.
                    if (menu.uuid == null || getMenuMap().containsKey(menu.uuid)) {
                        viewHolder.itemView.setVisibility(View.VISIBLE);
                        // The height is restored from rowHeight because a reused holder may have
                        // been collapsed to zero for another position.
                        viewHolder.itemView.getLayoutParams().height = viewHolder.rowHeight;
                        viewHolder.menuIcon.setImageResource(menu.icon);
                        viewHolder.menuName.setText(menu.name);
                    } else {
                        // Both visibility and height are changed, and the visible branch undoes
                        // both, since holders move between rows.
                        viewHolder.itemView.setVisibility(View.GONE);
                        viewHolder.itemView.getLayoutParams().height = 0;
                    }
                    break;
            }


        }

        @Override
        public int getItemCount() {
            return mMenuList.size();
        }

        private class ProfileViewHolder extends RecyclerView.ViewHolder {

            TextView name;
            TextView code;
            TextView designation;
            AssociateImageView photo;

            public ProfileViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                code = (TextView) itemView.findViewById(R.id.empNo);
                designation = (TextView) itemView.findViewById(R.id.designation);
                photo = (AssociateImageView) itemView.findViewById(R.id.photo);
            }
        }

        private class MenuListViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout contentLayout;
            private AppCompatImageView menuIcon;
            private AppCompatTextView menuName;
            private int rowHeight;

            public MenuListViewHolder(View itemView) {
                super(itemView);
                // The layout's declared height is recorded before any bind changes it, so that
                // collapsed rows can later be restored to it.
                this.rowHeight = itemView.getLayoutParams().height;
                this.contentLayout = (RelativeLayout) itemView.findViewById(R.id.contentLayout);
                this.menuIcon = (AppCompatImageView) itemView.findViewById(R.id.menuIcon);
                this.menuName = (AppCompatTextView) itemView.findViewById(R.id.menuName);
            }
        }
    }


}
