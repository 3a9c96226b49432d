/*
 * Shows the Grievance menu as a two-column grid of cards and opens the screen behind whichever
 * card is tapped. Each onResume rebuilds listItems from the user's menu model through addMenu, and
 * setRecyclerAdapter then binds that same list to a fresh MenuAdapter and touch listener. Taps go
 * to showItem, which picks a fragment by item name; the TimeSheet case first waits for a server
 * settings call. syncFromServer can refresh attendance event types and rebuild the menu when it
 * finishes, and getEvents reads those event types from the local database.
 */
package com.crystal.wallethr.Grievance.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.IEventType;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.ui.fragments.request.MyEventsFragment;
import com.crystal.wallethr.timeattendance.utils.Utils;
import com.crystal.wallethr.timesheet.beans.ISettings;
import com.crystal.wallethr.timesheet.service.ApiTimeSheetEntryService;
import com.crystal.wallethr.timesheet.ui.fragments.DailyTimeSheetEntry;
import com.crystal.wallethr.timesheet.ui.fragments.WeeklyTimeSheetEntry;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.model._MenuItem;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class GrievanceFragment extends BaseFragment {

    /**
     * Rebuilt on every addMenu call; the adapter and the click listener both read this same list,
     * so a position always maps to the card shown there.
     */
    public List<_MenuItem> listItems;
    private List<IEventType> attendanceEventTypes;

    RecyclerView menuRecyclerView;
    ProgressBar progressBar;
    private AttendanceEventService attendanceEventService;
    private RecyclerItemClickListener itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listItems = new ArrayList<>();
        attendanceEventTypes = new ArrayList<>();
        // Created once per fragment; syncFromServer relies on it for the event-type sync task.
        attendanceEventService = new AttendanceEventService(getActivity());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_menu_list, container, false);
        menuRecyclerView = (RecyclerView) view.findViewById(R.id.menuRV);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("Grievance");
        // Rebuilding here means menu permissions are checked again each time the screen comes back
        // into view.
        addMenu();

    }

    private void syncFromServer() {
        // The anonymous subclass sends the sync outcome back into this fragment: success rebuilds
        // the menu, failure shows a toast.
        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                onSyncFailed();
            }

            @Override
            protected void syncCompleted() {
                onSyncCompleted();
            }
        };

        List<SyncTask> tasks = new ArrayList<>();

        // Only one task is queued, the attendance event-type sync; the false flag is passed
        // through to the helper unchanged.
        tasks.addAll(Arrays.asList(
                attendanceEventService.getEventTypeSyncHelper().getSyncTask(getActivity(), manualSync, false)));
        manualSync.start(tasks);
    }

    private void onSyncCompleted() {
        addMenu();
    }

    private void onSyncFailed() {
        showToast(getActivity(), getString(R.string.unable_to_refresh));
    }

    private TableHelper<ApiAttendanceEventType> getTable() {
        return WalletDatabase.getHelper(getActivity()).getTableHelper(ApiAttendanceEventType.class);
    }

    /**
     * A new adapter and grid manager are installed on every call; nothing happens if the view has
     * not been created yet.
     */
    protected void setRecyclerAdapter() {
        MenuAdapter adapter = new MenuAdapter(getActivity());
        adapter.setData(listItems);
        if (menuRecyclerView != null) {
            menuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            menuRecyclerView.setAdapter(adapter);
            // After a 50 ms delay, checks a static action flag on DashboardActivity; the sixth
            // card (index 5) opens only when at least six items exist.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("com.crystal.wallethr.action.EXIT".equals(DashboardActivity._ACTION) && listItems.size() > 5) {
                        showItem(listItems.get(5));
                    }

                    // The flag is always cleared, whether or not a card opened, so the same action
                    // is not replayed on the next resume.
                    DashboardActivity._ACTION = "";
                }

            }, 50);

            // Removing the previous listener keeps repeated onResume calls from stacking
            // listeners, which would open a screen once per stacked listener on a single tap.
            if (itemClickListener != null) {
                menuRecyclerView.removeOnItemTouchListener(itemClickListener);
            }
            menuRecyclerView.addOnItemTouchListener(
                    itemClickListener = new RecyclerItemClickListener(getActivity(), menuRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            showItem(listItems.get(position));
                        }

                        @Override
                        public void onLongItemClick(View view, int position) {

                        }
                    })
            );
        }

    }

    /**
     * Clears the list first so rebuilding never duplicates cards. A card is added only when its
     * module key is in the menu model, in a fixed order: entry, then manager.
     */
    private void addMenu() {
        listItems.clear();
        HashMap<UUID, String> menuModel = HelperUtils.getMenuModel(getActivity());
        Utils.getModulesMap(getActivity());

        if (menuModel.containsKey(UUID.fromString("99d8a4c4-bb56-4727-bb9c-2214b78d9056"))) {
            listItems.add(new _MenuItem("Grievance Entry", R.drawable.grievance_entry_vector, new GrievanceDetailsFragment()));
        }
        if (menuModel.containsKey(UUID.fromString("f4b40f40-17ca-4c95-a78c-effcf3181415"))) {
            listItems.add(new _MenuItem("Manager Grievance", R.drawable.grievance_manager_vector, new ManagerGrievanceDetailsFragment()));
        }


        setRecyclerAdapter();
    }

    /**
     * Returns event types for one category that are applicable, not deleted and allowed to be
     * added, sorted by event name. The field is replaced by the query result, so the list cleared
     * above is no longer held.
     */
    public List<IEventType> getEvents(String attendanceCategoryId) {
        attendanceEventTypes.clear();

        List<ApiAttendanceEventType> events = DataSetHelper.getTableHelper(getActivity(),
                WalletDatabase.class, ApiAttendanceEventType.class).getList(
                "CategoryId = ? AND IsApplicable = 1 AND IsDeleted = 0 AND AllowAdd = 1", new String[]{attendanceCategoryId},
                "EventName ASC", null);
        attendanceEventTypes = (List) events;
        return attendanceEventTypes;
    }


    /**
     * Names are compared ignoring case. "TimeSheet" and "Events" get special handling; every other
     * item, including both grievance cards, opens its own stored fragment.
     */
    protected void showItem(final _MenuItem item) {
        if (item.name.equalsIgnoreCase("TimeSheet")) {
            ApiTimeSheetEntryService obj = new ApiTimeSheetEntryService(getActivity());
            obj.GetTimeSheetSettings(new RequestListener<SuccessJsonDataModel>() {

                @Override
                public void onSuccess(String responseTag, SuccessJsonDataModel response) {
                    ISettings responseData = (ISettings) response.getData();
                    // Null settings open nothing. Otherwise "Daily" in any case opens the daily
                    // entry screen and every other value opens the weekly one.
                    if (responseData != null)
                        if (responseData.getEntryType().equalsIgnoreCase("Daily"))
                            showFragment(new DailyTimeSheetEntry(), item.name, true);
                        else
                            showFragment(new WeeklyTimeSheetEntry(), item.name, true);
                }


                @Override
                public void onError(String responseTag, int statusCode) {
                    // isAdded() is checked before getString because resources need an attached
                    // fragment; a 403 status alone is also enough to call Common.NewCookie.
                    if ((isAdded() && responseTag.equals(getString(R.string.REQUEST_FORBIDDEN))) || statusCode == 403) {
                        Common.NewCookie(getContext());
                    }

                }
            });
        } else if (item.name.equalsIgnoreCase("Events"))
            showFragment(MyEventsFragment.create(), item.name, true);
        else
            showFragment(item.getFragment(), item.name, true);
    }


    /**
     * Holds the caller's list reference, not a copy, so changes to listItems show up after the
     * next notify.
     */
    private static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        private List<_MenuItem> mDataList;

        public MenuAdapter(Context context) {
            mContext = context;
        }

        /**
         * Must run before the adapter is attached, because getItemCount reads mDataList without a
         * null check.
         */
        public void setData(List<_MenuItem> data) {
            mDataList = data;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ela_new_card_design, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MenuViewHolder vHolder = (MenuViewHolder) holder;

            _MenuItem currentItem = mDataList.get(position);
            vHolder.imageView.setImageResource(currentItem.icon);
            vHolder.textView.setText(currentItem.name);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type.
            return position;
        }

        private class MenuViewHolder extends RecyclerView.ViewHolder {

            private AppCompatImageView imageView;
            private AppCompatTextView textView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                imageView = (AppCompatImageView) itemView.findViewById(R.id.icon);
                textView = (AppCompatTextView) itemView.findViewById(R.id.name);
            }
        }
    }
}
