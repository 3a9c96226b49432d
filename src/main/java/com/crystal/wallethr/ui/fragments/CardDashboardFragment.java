/*
 * Shows the dashboard screen: four rows of cards, each a horizontal list, stacked in a vertical
 * RecyclerView, plus a floating menu of request shortcuts. When the view is created it hides
 * shortcut buttons whose menu ids are missing from the local database, attaches the swipe-dismiss
 * listener and starts an in-app update check. Each resume waits 500 ms, schedules geofences, then
 * refills the shared static card lists from provider factories; if the time-attendance setting
 * loads, the fragment also receives the attendance event types and rebuilds the floating menu from
 * them. A swiped card is flagged as dismissed and written back to the table for its bean class.
 * Update results come back through the InAppUpdateManager handler methods and, for the direct
 * update flow, through onActivityResult.
 */
package com.crystal.wallethr.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.dashboard.DashboardService;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.SwipeDismissListViewTouchListener;
import com.crystal.wallethr.eip.beans.cards.ApiAnnouncement;
import com.crystal.wallethr.eip.beans.cards.ApiBirthdayEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiEvent;
import com.crystal.wallethr.eip.beans.cards.ApiNewJoineesEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiPolling;
import com.crystal.wallethr.eip.beans.cards.ApiPromotionEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiServiceAnniversaryEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiThoughts;
import com.crystal.wallethr.eip.beans.cards.ApiWeddingAnniversaryEmployee;
import com.crystal.wallethr.geofence.GeofenceHelper;
import com.crystal.wallethr.inappupdater.Constants;
import com.crystal.wallethr.inappupdater.InAppUpdateManager;
import com.crystal.wallethr.inappupdater.InAppUpdateStatus;
import com.crystal.wallethr.olms.beans.ApiMyDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiMyHourlyOD;
import com.crystal.wallethr.olms.beans.ApiMyLeave;
import com.crystal.wallethr.olms.beans.ApiMyPermission;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.ui.fragments.request.MyRequestDatewiseOnDutyFragment;
import com.crystal.wallethr.olms.ui.fragments.request.MyRequestHourlyOnDutyFragment;
import com.crystal.wallethr.olms.ui.fragments.request.MyRequestLeaveFragment;
import com.crystal.wallethr.olms.ui.fragments.request.MyRequestPermissionFragment;
import com.crystal.wallethr.olms.ui.fragments.request.RegularizationFragment;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.ui.fragments.request.RequestEntryFragment;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class CardDashboardFragment extends BaseFragment implements View.OnClickListener, RequestListener<List<ApiAttendanceEventType>>, InAppUpdateManager.InAppUpdateHandler {

    /**
     * Request code handed to InAppUpdateManager in checkForAppUpdate. onActivityResult does not
     * check it; it checks APP_UPDATE_REQUEST_CODE.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 1001;
    /**
     * Rebuilt by checkForAppUpdate each time the view is created. This fragment is its handler, so
     * its results arrive in onInAppUpdateError and onInAppUpdateStatus.
     */
    private InAppUpdateManager inAppUpdateManager;
    /**
     * Created lazily by loadData and set back to null after dismissal, so a refresh shows at most
     * one dialog from this fragment at a time.
     */
    ProgressDialog mProgressDialog;
    public static final String TAG = "CardDashboardFragment";
    /**
     * Default-preferences key that saveTOEmployeeId writes once and getToEmployeeId reads back.
     */
    public static final String TO_EMPLOYEE_ID = "TOEmployeeId";
    /**
     * Static, so every instance of this fragment shares it. The swipe-dismiss callback refreshes
     * it, and recallAdapterChanged skips the refresh while it is null.
     */
    public static CardsAdapter cardsAdapter;
    public static HorizontalAdapter horizontalAdapter;
    /**
     * The card rows in display order, rebuilt on each loadData and handed by reference to the
     * vertical adapter. onCreate replaces all five static lists with new instances, so a new
     * fragment instance starts with empty rows.
     */
    public static ArrayList<List<AbstractDashboardCard>> cardsToShowList;
    /**
     * Row 0 of cardsToShowList. It is also the list the swipe-dismiss callback removes positions
     * from.
     */
    public static ArrayList<AbstractDashboardCard> mCardsListToShow;
    /**
     * Rows 1, 2 and 3 of cardsToShowList, in this declaration order; loadData fills each from its
     * own provider.
     */
    public static ArrayList<AbstractDashboardCard> mSubCardsListToShow;
    public static ArrayList<AbstractDashboardCard> mMyRequestsListToShow;
    public static ArrayList<AbstractDashboardCard> mMyApprovalsListToShow;

    RecyclerView recyclerView;
    public FloatingActionMenu fabMenu;
    RelativeLayout parentlayout;
    FloatingActionButton leaveFab, regularization;
    FloatingActionButton permissionFab;
    FloatingActionButton hourlyODFab;
    FloatingActionButton datewiseODFab;

    /**
     * The card_list ListView; onViewCreated gives it the swipe-dismiss touch and scroll listeners.
     * The card rows themselves are shown in recyclerView.
     */
    ListView mCardsListView;
    SwipeDismissListViewTouchListener mSwipeDismissTouchListener;
    /**
     * Any position may be dismissed. onDismiss receives the positions sorted from high to low.
     */
    SwipeDismissListViewTouchListener.DismissCallbacks mDismissCallback =
            new SwipeDismissListViewTouchListener.DismissCallbacks() {
                @Override
                public boolean canDismiss(int position) {
                    return true;
                }

                @Override
                public void onDismiss(ListView listView, int[] reverseSortedPositions) {
		            // Removing from the highest index down keeps the lower indices valid. For
		            // positions [5, 2], removing 5 first leaves the card at 2 in place; removing 2
		            // first would shift the card at 5 down to 4.
		            for (int position : reverseSortedPositions) {
		                AbstractDashboardCard removedItem = mCardsListToShow.remove(position);

		                // The in-memory removal stands even if the database write fails, because
		                // swipeDismissCardFromDB only logs its errors.
		                swipeDismissCardFromDB(removedItem);
		            }

		            cardsAdapter.notifyDataSetChanged();
                }
            };
    /**
     * Preference key under which startAppUpdate records System.currentTimeMillis() just before it
     * launches an update flow.
     */
    private static final String PREF_LAST_APP_UPDATE_CHECKED_AT="pref_LastAppUpdateCheckedAt";
    ApiService apiService;

    /**
     * Fetches attendance event types. Results are delivered to this fragment's onSuccess and
     * onError, because it passes itself as the RequestListener.
     */
    AttendanceEventService attendanceEventService;

    /**
     * Returns -1 until an id is stored; the dashboard stores the user's id when it shows their profile.
     */
    public static int getToEmployeeId(Context context) {
        // Reads the same default shared preferences that saveTOEmployeeId writes to.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(TO_EMPLOYEE_ID, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu would not run for this fragment, and the
        // activity's menu items would stay visible.
        setHasOptionsMenu(true);
        attendanceEventService=new AttendanceEventService(getActivity());
        apiService = new ApiService(getActivity());
        // The lists are replaced rather than cleared, so an adapter built by an earlier instance
        // keeps its old lists. loadData fills the new ones later.
        cardsToShowList = new ArrayList<>();
        mCardsListToShow = new ArrayList<>();
        mSubCardsListToShow = new ArrayList<>();
        mMyRequestsListToShow = new ArrayList<>();
        mMyApprovalsListToShow = new ArrayList<>();
        // Runs before any view exists. It writes only when the key is absent, so later calls never
        // overwrite the first stored id.
        saveTOEmployeeId();
    }

    @Override
    public void showFragment(Fragment fragment, String title, boolean addToBackStack) {
        // Delegates unchanged to BaseFragment. onClick and the generated event-type buttons open
        // their screens through it with addToBackStack true.
        super.showFragment(fragment, title, addToBackStack);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.dashboard_list_item, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCardsListView = (ListView) view.findViewById(R.id.card_list);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        leaveFab = (FloatingActionButton) view.findViewById(R.id.leaveFab);
        permissionFab = (FloatingActionButton) view.findViewById(R.id.permissionFab);
        hourlyODFab = (FloatingActionButton) view.findViewById(R.id.hourlyODFab);
        datewiseODFab = (FloatingActionButton) view.findViewById(R.id.datewiseODFab);
        regularization = (FloatingActionButton) view.findViewById(R.id.regularization);
        fabMenu = (FloatingActionMenu) view.findViewById(R.id.fab_menu);
        parentlayout = (RelativeLayout) view.findViewById(R.id.parentlayout);
        // Every ApiMenuModel row is read and indexed by id. Only the presence of a key is used
        // below; the stored names are never read.
        List<ApiMenuModel> apiMenuModels = WalletDatabase.getHelper(getActivity()).getTableHelper(ApiMenuModel.class).getList(null, null, null, null);
        HashMap<UUID, String> allMenuModels = new HashMap<>();
        for (ApiMenuModel apiMenuModel : apiMenuModels) {
            allMenuModels.put(apiMenuModel.getId(), apiMenuModel.getName());
        }
        // Three fixed menu ids. Each one controls whether its own shortcut buttons are visible.
        UUID leave = UUID.fromString("499722e8-dbfa-4e7b-b0ff-d908482fc1da");
        UUID od = UUID.fromString("44bb7c9c-4cdc-4a8b-a1ae-123957035dab");
        UUID permission = UUID.fromString("440db41f-d433-48d8-863e-01bb581a8485");
        // The whole menu is hidden only when none of the three ids exists. For example, with only
        // the permission id present, fabMenu stays visible and shows permissionFab and
        // regularization, whose visibility is never changed here.
        if (!allMenuModels.containsKey(leave) && !allMenuModels.containsKey(od) && !allMenuModels.containsKey(permission)) {
            fabMenu.setVisibility(View.GONE);
        }
        if (!allMenuModels.containsKey(leave)) {
            leaveFab.setVisibility(View.GONE);
        } else {
            leaveFab.setVisibility(View.VISIBLE);
        }
        // A single id controls both OD buttons together.
        if (!allMenuModels.containsKey(od)) {
            hourlyODFab.setVisibility(View.GONE);
            datewiseODFab.setVisibility(View.GONE);
        } else {
            hourlyODFab.setVisibility(View.VISIBLE);
            datewiseODFab.setVisibility(View.VISIBLE);
        }
        if (!allMenuModels.containsKey(permission)) {
            permissionFab.setVisibility(View.GONE);
        } else {
            permissionFab.setVisibility(View.VISIBLE);
        }
        // Swipe gestures are tracked on mCardsListView. Touch and scroll events both go to the
        // same listener object, so the scroll state it sees matches the touches it handles.
        mSwipeDismissTouchListener = new SwipeDismissListViewTouchListener(mCardsListView, mDismissCallback);
        mCardsListView.setOnTouchListener(mSwipeDismissTouchListener);
        mCardsListView.setOnScrollListener(mSwipeDismissTouchListener.makeScrollListener());
        fabMenu.setClosedOnTouchOutside(true);
        // All five XML buttons share this fragment's onClick, which branches on the view id.
        leaveFab.setOnClickListener(this);
        permissionFab.setOnClickListener(this);
        hourlyODFab.setOnClickListener(this);
        datewiseODFab.setOnClickListener(this);
        regularization.setOnClickListener(this);
        // The update check runs every time the view is created. The host activity must be a
        // DashboardActivity, because checkForAppUpdate casts it to that type.
        checkForAppUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("CardDashobarod", "OnResume called for geofence");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.dashboard));
        // The Handler is created on the main thread here, so the delayed work also runs on the
        // main thread. It does three things in order: schedule geofences, rebuild the card rows,
        // then optionally load event types.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadGeoFences(getActivity());

                loadData();

                // populateData runs only when apiService.loadTimeAttendanceSetting() returns true.
                // Otherwise the floating menu keeps the buttons set up in onViewCreated.
                if (apiService.loadTimeAttendanceSetting()) {
                    populateData();
                }
            }
        }, 500);
    }

    private void populateData() {
        // Calls with compress false; loadEventTypeData passes the flag on to the service
        // unchanged.
        loadEventTypeData(false);
    }

    private void loadEventTypeData(boolean compress) {
        // This fragment is the listener, so the reply rebuilds the floating menu in onSuccess or
        // is logged in onError.
        attendanceEventService.getEventTypeData(compress, this);
    }

    private void loadVirtualPunchSettings() {
        // Makes a new TimeLogService on each call and asks it to refresh the virtual punch setting
        // from the server.
        new TimeLogService(getActivity()).updateVirtualPunchSettingFromServer();
    }

    private void loadData() {
        Activity activity = getActivity();
        // A dialog is created only when none is showing and the fragment is attached. It can be
        // cancelled with back or by touching outside it.
        if (mProgressDialog == null && activity != null) {
            mProgressDialog = ProgressDialog.show(activity, null, getString(R.string.refreshing), true, true);
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
        // All lists are emptied and refilled from the provider factories, and the rows are rebuilt
        // in a fixed order. Row 0 is mCardsListToShow, row 1 is mSubCardsListToShow, row 2 is
        // mMyRequestsListToShow and row 3 is mMyApprovalsListToShow.
        mCardsListToShow.clear();
        mSubCardsListToShow.clear();
        mMyRequestsListToShow.clear();
        mMyApprovalsListToShow.clear();
        cardsToShowList.clear();
        // Rows 0, 2 and 3 come from getAllCards with different provider factory names. Row 1 comes
        // from getSubordinateCards.
        mCardsListToShow.addAll(DashboardService.getAllCards(activity, ".dashboard.DashboardProviderFactory"));
        mSubCardsListToShow.addAll(DashboardService.getSubordinateCards(activity));
        mMyRequestsListToShow.addAll(DashboardService.getAllCards(activity, ".dashboard.MyRequestsDashboardProviderFactory"));
        mMyApprovalsListToShow.addAll(DashboardService.getAllCards(activity, ".dashboard.MyApprovalsDashboardProviderFactory"));

        cardsToShowList.add(mCardsListToShow);
        cardsToShowList.add(mSubCardsListToShow);
        cardsToShowList.add(mMyRequestsListToShow);
        cardsToShowList.add(mMyApprovalsListToShow);
        // Each load builds a new VerticalAdapter and a new layout manager instead of refreshing
        // the old ones. That resets both the scroll position and the row holders.
        VerticalAdapter verticalAdapter = new VerticalAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        verticalAdapter.setData(cardsToShowList);
        recyclerView.setAdapter(verticalAdapter);

        // The lists are filled synchronously above, so the dialog is closed in the same call.
        // Resetting it to null lets the next loadData create a fresh one.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch opens one request screen on the back stack under a fixed English title.
        if (id == R.id.leaveFab) {
            Fragment leaveFragment = new MyRequestLeaveFragment();
            String leaveTitle = "Leave Request";
            showFragment(leaveFragment, leaveTitle, true);
        } else if (id == R.id.permissionFab) {
            Fragment permissionFragment = new MyRequestPermissionFragment();
            String permissionTitle = "Permission Request";
            showFragment(permissionFragment, permissionTitle, true);
        } else if (id == R.id.hourlyODFab) {
            Fragment hourlyOnDutyFragment = new MyRequestHourlyOnDutyFragment();
            String hourlyODTitle = "Hourly OD Request";
            showFragment(hourlyOnDutyFragment, hourlyODTitle, true);
        } else if (id == R.id.datewiseODFab) {
            Fragment datewiseOnDutyFragment = new MyRequestDatewiseOnDutyFragment();
            String datewiseODTitle = "Datewise OD Request";
            showFragment(datewiseOnDutyFragment, datewiseODTitle, true);
        } else if (id == R.id.regularization) {
            // A regularization request needs the employee id. With no MyInfo row, or a null id,
            // the click does nothing.
            ApiMyInfo myInfo = getEmployeeInfo(getActivity());
            if (myInfo == null || myInfo.getEmployeeId() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // The arguments are today's date, formatted with DateTimeHelper.DATE_FORMAT, under
            // "date" and the id under "EmployeeId".
            bundle.putString("date", DateTimeHelper.DATE_FORMAT.format(DateTimeHelper.getTodayDate()));
            bundle.putInt("EmployeeId", myInfo.getEmployeeId());
            Fragment regularizationFragment = new RegularizationFragment();
            regularizationFragment.setArguments(bundle);
            String regularizationTitle = "Regularization";
            showFragment(regularizationFragment, regularizationTitle, true);
        }
    }

    /**
     * Chooses a branch by getItemTypeId, then also requires the matching bean class. It sets the
     * dismissed flag on the object and updates its row through a writable database. A type with no
     * branch (9, 10, or above 14), or a type whose class does not match, changes nothing.
     */
    private void swipeDismissCardFromDB(AbstractDashboardCard card) {
        int cardItemType = card.getItemTypeId();

        SQLiteDatabase db = null;
        DataSetHelper<WalletDatabase> dataSetHelper = null;
        Activity activity = getActivity();
        // When the fragment is detached, neither the object nor its row is flagged, even though
        // the caller has already removed the card from the list.
        if (activity == null) {
            return;
        }

        try {
            // For example, type 11 on an ApiMyLeave sets isDismissed and updates the ApiMyLeave
            // table. Type 11 on any other class is skipped silently.
            if (cardItemType == 11) {
                if (card instanceof ApiMyLeave) {
                    ApiMyLeave myLeave = (ApiMyLeave) card;
                    myLeave.setIsDismissed(true);

                    try {
                        dataSetHelper = WalletDatabase.getHelper(activity);
                        TableHelper<ApiMyLeave> tableHelper = dataSetHelper
                                .getTableHelper(ApiMyLeave.class);

                        db = tableHelper.getWritableDatabase();

                        // update receives the already flagged object, so the stored row carries
                        // the dismissed state.
                        tableHelper.update(db, myLeave);
                        db.close();
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "MyLeave error");
                    } finally {
                        // The finally block closes db whether update succeeded or threw. Only one
                        // branch runs per call, so the shared db variable refers to that branch's
                        // database.
                        if (db != null) {
                            db.close();
                        }
                    }
                }
            } else if (cardItemType == 12) {
                // Types 12 to 14 repeat the type 11 pattern for permission, date-wise OD and
                // hourly OD requests.
                if (card instanceof ApiMyPermission) {
                    ApiMyPermission myPermission = (ApiMyPermission) card;
                    myPermission.setIsDismissed(true);

                    try {
                        dataSetHelper = WalletDatabase.getHelper(activity);
                        TableHelper<ApiMyPermission> tableHelper = dataSetHelper
                                .getTableHelper(ApiMyPermission.class);

                        db = tableHelper.getWritableDatabase();

                        tableHelper.update(db, myPermission);
                        db.close();
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "MyPermission error");
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
            } else if (cardItemType == 13) {
                if (card instanceof ApiMyDateWiseOD) {
                    ApiMyDateWiseOD myDatewiseOD = (ApiMyDateWiseOD) card;
                    myDatewiseOD.setIsDismissed(true);

                    try {
                        dataSetHelper = WalletDatabase.getHelper(activity);
                        TableHelper<ApiMyDateWiseOD> tableHelper = dataSetHelper
                                .getTableHelper(ApiMyDateWiseOD.class);

                        db = tableHelper.getWritableDatabase();

                        tableHelper.update(db, myDatewiseOD);
                        db.close();
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "MyDatewiseOD error");
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
            } else if (cardItemType == 14) {
                if (card instanceof ApiMyHourlyOD) {
                    ApiMyHourlyOD myHourlyOD = (ApiMyHourlyOD) card;
                    myHourlyOD.setIsDismissed(true);

                    try {
                        dataSetHelper = WalletDatabase.getHelper(activity);
                        TableHelper<ApiMyHourlyOD> tableHelper = dataSetHelper
                                .getTableHelper(ApiMyHourlyOD.class);

                        db = tableHelper.getWritableDatabase();

                        tableHelper.update(db, myHourlyOD);
                        db.close();
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "MyHourlyOD error");
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
            } else if (cardItemType == 0) {
                // Types 0 to 8 cover the community cards. Each repeats the same flag-then-update
                // steps against its own table.
                if (card instanceof ApiAnnouncement) {
                    ApiAnnouncement announcement = (ApiAnnouncement) card;
                    announcement.setIsDismissed(true);

                    try {
                        dataSetHelper = WalletDatabase.getHelper(activity);
                        TableHelper<ApiAnnouncement> tableHelper = dataSetHelper
                                .getTableHelper(ApiAnnouncement.class);

                        db = tableHelper.getWritableDatabase();

                        tableHelper.update(db, announcement);
                        db.close();
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Announcement error");
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
            } else if (cardItemType == 1) {
                if (card instanceof ApiBirthdayEmployee) {
                    ApiBirthdayEmployee birthdayEmp = (ApiBirthdayEmployee) card;
                    // ApiBirthdayEmployee, ApiNewJoineesEmployee and ApiPromotionEmployee expose
                    // setDismissed instead of setIsDismissed. The flag is set the same way before
                    // the update.
                    birthdayEmp.setDismissed(true);

                    try {
                        dataSetHelper = WalletDatabase.getHelper(activity);
                        TableHelper<ApiBirthdayEmployee> tableHelper = dataSetHelper
                                .getTableHelper(ApiBirthdayEmployee.class);

                        db = tableHelper.getWritableDatabase();

                        tableHelper.update(db, birthdayEmp);
                        db.close();
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Birthday error");
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
            } else if (cardItemType == 2) {
                if (card instanceof ApiEvent) {
                    ApiEvent event = (ApiEvent) card;
                    event.setIsDismissed(true);

                    try {
                        dataSetHelper = WalletDatabase.getHelper(activity);
                        TableHelper<ApiEvent> tableHelper = dataSetHelper
                                .getTableHelper(ApiEvent.class);

                        db = tableHelper.getWritableDatabase();

                        tableHelper.update(db, event);
                        db.close();
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Event error");
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
            } else if (cardItemType == 3) {
                if (card instanceof ApiNewJoineesEmployee) {
                    ApiNewJoineesEmployee newjoineesEmp = (ApiNewJoineesEmployee) card;
                    newjoineesEmp.setDismissed(true);

                    try {
                        dataSetHelper = WalletDatabase.getHelper(activity);
                        TableHelper<ApiNewJoineesEmployee> tableHelper = dataSetHelper
                                .getTableHelper(ApiNewJoineesEmployee.class);

                        db = tableHelper.getWritableDatabase();

                        tableHelper.update(db, newjoineesEmp);
                        db.close();
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "New Joinees error");
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
            } else if (cardItemType == 4) {
                if (card instanceof ApiPolling) {
                    ApiPolling poll = (ApiPolling) card;
                    poll.setIsDismissed(true);

                    try {
                        dataSetHelper = WalletDatabase.getHelper(activity);
                        TableHelper<ApiPolling> tableHelper = dataSetHelper
                                .getTableHelper(ApiPolling.class);

                        db = tableHelper.getWritableDatabase();

                        tableHelper.update(db, poll);
                        db.close();
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Poll error");
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
            } else if (cardItemType == 5) {
                if (card instanceof ApiPromotionEmployee) {
                    ApiPromotionEmployee promotionEmp = (ApiPromotionEmployee) card;
                    promotionEmp.setDismissed(true);

                    try {
                        dataSetHelper = WalletDatabase.getHelper(activity);
                        TableHelper<ApiPromotionEmployee> tableHelper = dataSetHelper
                                .getTableHelper(ApiPromotionEmployee.class);

                        db = tableHelper.getWritableDatabase();

                        tableHelper.update(db, promotionEmp);
                        db.close();
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Promotion error");
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
            } else if (cardItemType == 6) {
                if (card instanceof ApiServiceAnniversaryEmployee) {
                    ApiServiceAnniversaryEmployee serviceAnniversaryEmp = (ApiServiceAnniversaryEmployee) card;
                    serviceAnniversaryEmp.setIsDismissed(true);

                    try {
                        dataSetHelper = WalletDatabase.getHelper(activity);
                        TableHelper<ApiServiceAnniversaryEmployee> tableHelper = dataSetHelper
                                .getTableHelper(ApiServiceAnniversaryEmployee.class);

                        db = tableHelper.getWritableDatabase();

                        tableHelper.update(db, serviceAnniversaryEmp);
                        db.close();
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Service anniversary error");
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
            } else if (cardItemType == 7) {
                if (card instanceof ApiThoughts) {
                    ApiThoughts thought = (ApiThoughts) card;
                    thought.setIsDismissed(true);

                    try {
                        dataSetHelper = WalletDatabase.getHelper(activity);
                        TableHelper<ApiThoughts> tableHelper = dataSetHelper
                                .getTableHelper(ApiThoughts.class);

                        db = tableHelper.getWritableDatabase();

                        tableHelper.update(db, thought);
                        db.close();
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Thoughts error");
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
            } else if (cardItemType == 8) {
                if (card instanceof ApiWeddingAnniversaryEmployee) {
                    ApiWeddingAnniversaryEmployee anniversaryEmp = (ApiWeddingAnniversaryEmployee) card;
                    anniversaryEmp.setIsDismissed(true);

                    try {
                        dataSetHelper = WalletDatabase.getHelper(activity);
                        TableHelper<ApiWeddingAnniversaryEmployee> tableHelper = dataSetHelper
                                .getTableHelper(ApiWeddingAnniversaryEmployee.class);

                        db = tableHelper.getWritableDatabase();

                        tableHelper.update(db, anniversaryEmp);
                        db.close();
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Wedding anniversary error");
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Catches failures outside the inner try blocks, such as from the dismiss setters. It
            // only logs them.
            CrystalLog.e(TAG, "Swipe dismiss fail");
        }
    }

    private void saveTOEmployeeId() {
        // The preferences come from getContext(), while the employee record is looked up through
        // getActivity().
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (!sharedPreferences.contains(TO_EMPLOYEE_ID)) {
            ApiMyInfo myInfo = getEmployeeInfo(getActivity());
            if (myInfo != null && myInfo.getEmployeeId() != null) {
                // apply() writes to disk asynchronously. The in-memory preference is visible to
                // getToEmployeeId immediately.
                sharedPreferences.edit().putInt(TO_EMPLOYEE_ID, myInfo.getEmployeeId()).apply();
            }
        }
    }

    /**
     * Returns the first ApiMyInfo row. It returns null when the list is null or empty, or when any
     * step throws. The helper is closed in finally, so callers get a bean with no open database
     * behind it.
     */
    private ApiMyInfo getEmployeeInfo(final Context context) {
        DataSetHelper<WalletDatabase> dataSetHelper = null;
        ApiMyInfo myInfo = null;
        try {
            dataSetHelper = WalletDatabase.getHelper(context);
            List<ApiMyInfo> myInfoList = dataSetHelper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (myInfoList != null && myInfoList.size() >= 1) {
                myInfo = myInfoList.get(0);
            }

        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (dataSetHelper != null) {
                dataSetHelper.close();
            }
        }
        return myInfo;
    }

    private void loadGeoFences(Context context) {
        // The false flag is passed through to GeofenceHelper unchanged.
        GeofenceHelper.scheduleGeofenceJobService(context, false);
    }

    /**
     * Posts the refresh onto the UI thread, so it can be called from a background thread. It does
     * nothing while the fragment is detached or cardsAdapter is null.
     */
    private void recallAdapterChanged() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cardsAdapter != null) {
                        cardsAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Request code passed to startUpdateFlowForResult. It is the only code onActivityResult
     * checks.
     */
    private static final int APP_UPDATE_REQUEST_CODE = 6001;
    /**
     * Stage 1: check for App Update asynchronously.
     */
    private void checkForAppUpdate() {
        // Builds a new manager in immediate mode. resumeUpdates(true) also resumes an update that
        // had stalled.
        inAppUpdateManager = InAppUpdateManager.Builder((DashboardActivity) getActivity(), REQ_CODE_VERSION_UPDATE)
                .resumeUpdates(true) // Resume the update, if the update was stalled.
                .handler(this)
                .mode(Constants.UpdateMode.IMMEDIATE);
        // The check runs asynchronously; its outcome reaches onInAppUpdateStatus or
        // onInAppUpdateError.
        inAppUpdateManager.checkForAppUpdate();
    }

    private void requestForAppUpdateIfAvailable() {

        // Queries Play Core directly, apart from inAppUpdateManager. onActivityResult is its only
        // caller.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(getActivity());
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // An immediate flow starts only when an update is available and the immediate type
                // is allowed. The install-status checks below run independently, so one callback
                // can start a flow and also show a toast.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    // Request the update.
                    startAppUpdate(appUpdateManager, appUpdateInfo);
                }
                // installStatus has a single value, so at most one of these three toasts appears
                // per callback.
                if (appUpdateInfo.installStatus() == InstallStatus.PENDING) {
                    Toast.makeText(getActivity(), "Pending", Toast.LENGTH_LONG).show();

                }
                if (appUpdateInfo.installStatus() == InstallStatus.CANCELED) {
                    Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_LONG).show();

                }
                if (appUpdateInfo.installStatus() == InstallStatus.FAILED) {
                    Toast.makeText(getActivity(), "Failed", Toast.LENGTH_LONG).show();

                }
            }
        });
    }
    //Request the update
    private void startAppUpdate(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        try {
            // The timestamp is stored before the flow starts, so it is recorded even when
            // startUpdateFlowForResult throws SendIntentException, which is only printed.
            PreferenceHelper.setPreference(getContext(), PREF_LAST_APP_UPDATE_CHECKED_AT, System.currentTimeMillis());
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    getActivity(),
                    APP_UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the update flow's request code is checked; every other code is passed to super
        // only.
        if (requestCode == APP_UPDATE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultCode != Activity.RESULT_OK) {
                    CrystalLog.d(TAG, "App Update flow failed! Result code: " + resultCode);
                    // If the update is cancelled or fails,
                    // you can request to start the update again.
                    requestForAppUpdateIfAvailable();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (resultCode != Activity.RESULT_CANCELED) {
                    Toast.makeText(getActivity(), "RESULT_CANCELED" + resultCode, Toast.LENGTH_LONG).show();
                }
            }

        }
    }
    // Hide all menu items.
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu != null) {
            // Clearing on every prepare means the activity's items never appear while this
            // fragment is shown.
            menu.clear();
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public void onSuccess(String tag, List<ApiAttendanceEventType> resultData) {
        // The menu buttons are cleared before the new ones are added, so repeated loads do not add
        // duplicates.
        fabMenu.removeAllMenuButtons();
        fabMenu.setVisibility(resultData.isEmpty() ? View.GONE : View.VISIBLE);
        for (ApiAttendanceEventType eventType : resultData) {
            fabMenu.addMenuButton(getFloatingActionButton(eventType.getCategoryName(), eventType.getCategoryId(), R.drawable.ic_add));
        }
    }

    @Override
    public void onError(String tag, int errorMessage) {
        // Only the error code is logged; the floating menu is left as it is.
        CrystalLog.e("onError", String.valueOf(errorMessage));
    }
    private FloatingActionButton getFloatingActionButton(String description, final String categoryId, int imageRes) {
        // Makes a mini button labelled with the category name and tagged with the category id.
        FloatingActionButton floatingActionButton = new FloatingActionButton(getActivity());
        floatingActionButton.setButtonSize(FloatingActionButton.SIZE_MINI);
        floatingActionButton.setImageResource(imageRes);
        floatingActionButton.setLabelText(description);
        floatingActionButton.setTag(categoryId);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty category id makes the button do nothing.
                if (StringUtil.isNullOrEmpty(categoryId))
                    return;
                // Otherwise it opens a RequestEntryFragment for that category, on the back stack,
                // titled "My Request".
                Fragment fragment = RequestEntryFragment.createFragment(categoryId);
                CardDashboardFragment.this.showFragment(fragment, "My Request", true);
            }
        });
        return floatingActionButton;
    }

    /**
     * One row per card list. Each holder creates its own horizontal RecyclerView and
     * HorizontalAdapter once, and binding only swaps in that row's list.
     */
    private static class VerticalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Activity mContext;
        private ArrayList<List<AbstractDashboardCard>> mDataList;

        class VerticalListViewHolder extends RecyclerView.ViewHolder {
            private RecyclerView recyclerView;
            HorizontalAdapter horizontalAdapter;

            public VerticalListViewHolder(View itemView) {
                super(itemView);
                recyclerView = itemView.findViewById(R.id.horizontalView);
                // The horizontal layout manager and adapter are set up once per holder, in the
                // constructor, not on every bind.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                horizontalAdapter = new HorizontalAdapter(mContext);
                recyclerView.setAdapter(horizontalAdapter);
            }
        }


        public VerticalAdapter(Activity context) {
            mContext = context;
        }

        public void setData(ArrayList<List<AbstractDashboardCard>> dataList) {
            // Stores the reference, not a copy. Changes made later to the outer list show up on
            // the next notify or bind.
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_horizontal_list_item, parent, false);
            return new VerticalListViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VerticalListViewHolder horizontalListViewHolder = (VerticalListViewHolder) holder;
            List<AbstractDashboardCard> list = mDataList.get(position);
            // The row's list is handed over by reference, so a dismissal that edits it is seen by
            // this row's adapter.
            horizontalListViewHolder.horizontalAdapter.setData(list);

        }

        @Override
        public int getItemCount() {
            // loadData calls setData before setAdapter, so mDataList is set before the
            // RecyclerView first asks for the count.
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type equals the position, so a holder is only ever reused for the same row.
            // With four rows there are four types.
            return position;
        }
    }

    /**
     * A BaseAdapter over the same list of card rows. getView inflates a new row layout on every
     * call, ignores convertView and binds no data.
     */
    public static class CardsAdapter extends BaseAdapter {
        ArrayList<List<AbstractDashboardCard>> mCardsToShowList;
        private Context mContext;
        CardsAdapter(Context context, ArrayList<List<AbstractDashboardCard>> myCardsToShowList) {
            mContext = context;
            mCardsToShowList = myCardsToShowList;
        }

        @Override
        public int getCount() {
            return mCardsToShowList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCardsToShowList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position itself.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dashboard_horizontal_list_item, parent, false);
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // One view type per row, mirroring the position-based types of the RecyclerView
            // adapters.
            return mCardsToShowList.size();
        }
    }

    /**
     * Holds the cards of one row. Each bind asks the card itself for its view, passing a
     * CardDismissal that lets the card act on this row's list.
     */
    private static class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Activity mContext;
        private List<AbstractDashboardCard> mDataList;

        class HorizontalListViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llContainer;

            public HorizontalListViewHolder(View itemView) {
                super(itemView);
                llContainer = itemView.findViewById(R.id.llContainer);
            }
        }

        public HorizontalAdapter(Activity context) {
            mContext = context;
        }

        public void setData(List<AbstractDashboardCard> dataList) {
            // Stores the reference and refreshes every item; no diffing is done.
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the activity held by the adapter rather than the parent's context.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.dashboard_item_container, parent, false);
            return new HorizontalListViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HorizontalListViewHolder horizontalListViewHolder = (HorizontalListViewHolder) holder;
            AbstractDashboardCard card = mDataList.get(position);
            // A rebound holder still holds its earlier card's view: it is emptied first. The
            // CardDismissal receives this adapter's backing list and the card's position.
            horizontalListViewHolder.llContainer.removeAllViews();
            horizontalListViewHolder.llContainer.addView(card.getView(mContext, new CardDismissal(mDataList, null, position)));
        }

        @Override
        public int getItemCount() {
            // The row's length equals its list's size, so an empty list gives an empty row.
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position-based types again, so a holder is only rebound to the same index in this
            // row.
            return position;
        }

    }
    @Override
    public void onInAppUpdateError(int code, Throwable error) {
    }
    @Override
    public void onInAppUpdateStatus(InAppUpdateStatus inAppUpdateStatus) {
        // Compares the installed version code with the one reported as available. For example,
        // installed 40 and available 42 opens the store details page for this package; 42 and 42
        // does nothing.
        if (Helper.getVersionCode(getActivity()) < inAppUpdateStatus.availableVersionCode()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + Helper.getPackageName(getActivity())));
            startActivity(intent);
        }
    }
}
