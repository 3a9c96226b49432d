/*
 * Shows employee-portal cards (announcements, events, thoughts, polls, birthdays, new joiners,
 * promotions, service and wedding anniversaries) read from the local database, one category at a
 * time. The category comes from the "Title" argument or from a sub-menu entry, and the entries are
 * built from module-setting rows. When the screen resumes with the required permission, or when
 * refresh is tapped, a manual sync runs nine sync tasks behind a loading indicator, and the chosen
 * category is then reloaded. Swiping a card away, or confirming a long-press delete, removes it
 * from the shared list and saves a dismissed flag on its database row, chosen by the card's item
 * type id.
 */
package com.crystal.wallethr.eip.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.Util;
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
import com.crystal.wallethr.eip.provider.AllEipCardProvider;
import com.crystal.wallethr.eip.provider.AnnouncementProvider;
import com.crystal.wallethr.eip.provider.BirthdayProvider;
import com.crystal.wallethr.eip.provider.EventProvider;
import com.crystal.wallethr.eip.provider.NewJoineeProvider;
import com.crystal.wallethr.eip.provider.PollProvider;
import com.crystal.wallethr.eip.provider.PromotionsProvider;
import com.crystal.wallethr.eip.provider.ServiceAnniversaryProvider;
import com.crystal.wallethr.eip.provider.ThoughtsProvider;
import com.crystal.wallethr.eip.provider.WeddingAnniversaryProvider;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.ui.fragments.SubMenuFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EIPHomeFragment extends SubMenuFragment {

    public static final String TAG = "EIPHomeFragment";

    ListView mCardsListView;

    SwipeDismissListViewTouchListener mSwipeDismissTouchListener;
    /**
     * Static, so it is shared by every instance and replaced in each onCreate; the dismiss
     * handlers and selectCardCategory all call notifyDataSetChanged on it.
     */
    static CardsAdapter cardsAdapter;
    /**
     * The rows the adapter draws, also static. Every change to it must be followed by
     * cardsAdapter.notifyDataSetChanged(), otherwise the ListView holds a stale count.
     */
    static ArrayList<AbstractDashboardCard> mCardsListToShow;
    private List<CompanyItemModel> CompanyName;

    // Constants defining a category of EIP cards to be shown to user
    public static final String CARD_ALL = "All";
    public static final String CARD_ANNOUNCEMENT = "Announcement";
    public static final String CARD_EVENT = "Event";
    public static final String CARD_THOUGHTS = "Thoughts";
    public static final String CARD_POLLING = "Polling";
    public static final String CARD_BIRTHDAY = "Birthday";
    public static final String CARD_NEW_JOINEE = "New Joiner's";
    public static final String CARD_PROMOTION = "Promotion";
    public static final String CARD_SERVICE_ANNIVERSARY = "Service Anniversary";
    public static final String CARD_WEDDING_ANNIVERSARY = "Wedding Anniversary";
    /**
     * Category now on screen. It is set from the "Title" argument or by showItem, and loadData
     * reloads it after each sync.
     */
    private String title;
    
    /**
     * Swipe callbacks for the list, created together with the fragment so onCreateView can hand
     * them to SwipeDismissListViewTouchListener.
     */
    SwipeDismissListViewTouchListener.DismissCallbacks mDismissCallback = new SwipeDismissListViewTouchListener.DismissCallbacks() {

        @Override
        public boolean canDismiss(int position) {
            // Every row may be swiped away; no card type is exempt.
            return true;
        }

        @Override
        public void onDismiss(ListView listView, int[] reverseSortedPositions) {

            // Positions come in descending order, so each removal leaves the lower indexes still
            // pointing at the same rows. For {5, 2}, row 5 goes first and row 2 is then still at
            // index 2; going in ascending order would shift the old row 5 to index 4.
            for (int position : reverseSortedPositions) {
                AbstractDashboardCard eipCard = mCardsListToShow.remove(position);
                swipeDismissCardFromDB(eipCard);
            }
            // One refresh after the loop covers all removed rows.
            cardsAdapter.notifyDataSetChanged();
        }
    };


    // Delete card on long press
    private AdapterView.OnItemLongClickListener mCardItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        // Asks for confirmation before deleting; the deletion itself runs only from the positive
        // button.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            try {
                // Read outside the dialog so the click handler has a final reference. A position
                // past the list's end throws here and lands in the catch below.
                final AbstractDashboardCard pressedCard = mCardsListToShow.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.delete_card));
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the card captured at long-press time, so a reload while the
                        // dialog is open does not change which card is deleted.
                        mCardsListToShow.remove(pressedCard);
                        swipeDismissCardFromDB(pressedCard);
                        cardsAdapter.notifyDataSetChanged();
                    }
                });
                builder.show();
            } catch (Exception e) {
                CrystalLog.e(TAG, "Alert Dialog failed", e);
            }
            // Returning true consumes the long press, so the list does not also treat it as a
            // normal item click.
            return true;
        }
    };
    protected ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter and list are created here, before onCreateView attaches them, because
        // onCreateView and selectCardCategory both use them without a null check.
        super.onCreate(savedInstanceState);
        // Connect Adapter
        cardsAdapter = new CardsAdapter(getActivity());
        // Initialize cards list
        mCardsListToShow = new ArrayList<AbstractDashboardCard>();
        // Needed for onCreateOptionsMenu to be called, which adds the refresh action.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            title = getArguments().getString("Title");
            // Fills the list from the database at once, so cards show before any sync runs.
            selectCardCategory(title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.eip_list_layout, container, false);
        // Casts the inflated root, so the root of the eip_list_layout layout must be a ListView.
        mCardsListView = (ListView) view;
        mCardsListView.setDividerHeight(0);
        mCardsListView.setAdapter(cardsAdapter);
        // Card delete functionality
        mCardsListView.setOnItemLongClickListener(mCardItemLongClickListener);
        // Swipe Dismiss to delete Card
        mSwipeDismissTouchListener = new SwipeDismissListViewTouchListener(mCardsListView, mDismissCallback);
        // The same swipe listener instance serves as both the touch listener and the source of the
        // scroll listener, so touch and scroll events are handled together.
        mCardsListView.setOnTouchListener(mSwipeDismissTouchListener);
        mCardsListView.setOnScrollListener(mSwipeDismissTouchListener.makeScrollListener());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sync on every resume, but only when this permission check passes. Otherwise the list
        // keeps whatever onCreate or the last selection loaded.
        if (RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            populateData();
        }
    }

    protected void buildList() {
        // Rebuilds the sub-menu from nothing each time, so entries for modules turned off since
        // the last build disappear.
        reportList.clear();
        // Every module-setting row is read with no filter and turned into an id to value map. A
        // null result leaves the map empty, and then only "All" is offered.
        List<ApiModuleSettingModel> list = WalletDatabase.getHelper(getActivity()).getTableHelper(ApiModuleSettingModel.class).getList(null, null, null, null);
        HashMap<String, String> moduleSettings = new HashMap<String, String>();
        if(list != null){
            for (ApiModuleSettingModel Module : list) {
                moduleSettings.put(Module.getId(), Module.getValue());
            }
        }
        // "All" is always the first entry, whatever the settings say.
        reportList.add(new Item(CARD_ALL, null));
        if (isModuleEnabled(moduleSettings, "0e00871c84f24c00998b9d0e5917676b_Announcement_Enabled")) {
            reportList.add(new Item(CARD_ANNOUNCEMENT, null));
        } if (isModuleEnabled(moduleSettings, "0e00871c84f24c00998b9d0e5917676b_Event_Enabled")) {
            reportList.add(new Item(CARD_EVENT, null));
        } if (isModuleEnabled(moduleSettings, "0e00871c84f24c00998b9d0e5917676b_Polling_Enabled")) {
            reportList.add(new Item(CARD_POLLING, null));
        } if (isModuleEnabled(moduleSettings, "0e00871c84f24c00998b9d0e5917676b_Promotion_Enabled")) {
            reportList.add(new Item(CARD_PROMOTION, null));
        } if (isModuleEnabled(moduleSettings, "0e00871c84f24c00998b9d0e5917676b_Thoughts_Enabled")) {
            reportList.add(new Item(CARD_THOUGHTS, null));
        } if (isModuleEnabled(moduleSettings, "0e00871c84f24c00998b9d0e5917676b_NewJoinees_Enabled")) {
            reportList.add(new Item(CARD_NEW_JOINEE, null));
        } if (isModuleEnabled(moduleSettings, "0e00871c84f24c00998b9d0e5917676b_Birthday_Enabled")) {
            reportList.add(new Item(CARD_BIRTHDAY, null));
        } if (isModuleEnabled(moduleSettings, "0e00871c84f24c00998b9d0e5917676b_Service_Anniversary_Enabled")) {
            reportList.add(new Item(CARD_SERVICE_ANNIVERSARY, null));
        } if (isModuleEnabled(moduleSettings, "0e00871c84f24c00998b9d0e5917676b_Anniversary_Enabled")) {
            reportList.add(new Item(CARD_WEDDING_ANNIVERSARY, null));
        }
    }

    /**
     * True only when the key is present and its value, in lowercase, is "true". For example "TRUE"
     * enables the module, while "yes" or a missing key leaves it off.
     */
    private boolean isModuleEnabled(HashMap<String,String> moduleSettings, String settingToCheck) {
        if (moduleSettings.containsKey(settingToCheck)) {
            return moduleSettings.get(settingToCheck).toLowerCase().equals("true");
        }
        return false;
    }

    @Override
    protected void showItem(Item item) {
        // Saved so that the reload after a later sync stays on this category instead of going back
        // to the argument or to "All".
        title = item.title;
        selectCardCategory(item.title);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the refresh action that onOptionsItemSelected listens for.
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh starts the same sync as onResume. The call still goes on to the superclass, and
        // its result is returned.
        if (item.getItemId() == R.id.action_refresh) {
            onRefreshClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadData() {
        // Shows the category the screen was opened on or the user chose last, or "All" when none.
        selectCardCategory(title != null ? title : CARD_ALL);
    }

    private void populateData() {
        // populate data from server
        EIPApiDataService dataService = new EIPApiDataService(getActivity());
        Date latestSync = DateTimeHelper.getTodayDate(10);
        if (dataService.getAnnouncementLastSync() != null && latestSync.getTime() > dataService.getAnnouncementLastSync().getTime()) {
            latestSync =dataService.getAnnouncementLastSync();
        }
        if (dataService.getEventLastSync() != null && latestSync.getTime() > dataService.getEventLastSync().getTime()) {
            latestSync = dataService.getEventLastSync();
        }
        if (dataService.getThoughtsLastSync() != null && latestSync.getTime() > dataService.getThoughtsLastSync().getTime()) {
            latestSync = dataService.getThoughtsLastSync();
        }
        if(dataService.getBirthdayLastSync() != null && latestSync.getTime() > dataService.getBirthdayLastSync().getTime()){
            latestSync = dataService.getBirthdayLastSync();
        }
        if(dataService.getPollingLastSync() != null && latestSync.getTime() > dataService.getPollingLastSync().getTime()){
            latestSync = dataService.getPollingLastSync();
        }
        if(dataService.getNewJoineesLastSync() != null && latestSync.getTime() > dataService.getNewJoineesLastSync().getTime()){
            latestSync = dataService.getNewJoineesLastSync();
        }
        if(dataService.getPromotionLastSync() != null && latestSync.getTime() > dataService.getPromotionLastSync().getTime()){
            latestSync = dataService.getPromotionLastSync();
        }
        if(dataService.getServiceAnniversaryLastSync() != null && latestSync.getTime() > dataService.getServiceAnniversaryLastSync().getTime()){
            latestSync = dataService.getServiceAnniversaryLastSync();
        }
        if(dataService.getWeddingAnniversaryLastSync() != null && latestSync.getTime()>dataService.getWeddingAnniversaryLastSync().getTime()){
            latestSync = dataService.getWeddingAnniversaryLastSync();
        }
        // Whatever the dates above hold, a full manual sync always follows.
        onRefreshClicked();
    }

    private void onRefreshClicked() {
        // Uses getActivity() without a check, so this must only run while the fragment is
        // attached, as it is from onResume and from the menu.
        Context mContext = getActivity().getApplicationContext();
        // Anonymous ManualSync whose two callbacks close the loading indicator and then pass
        // control back to the fragment, which reloads the list.
        ManualSync sync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                Common.closeConnection(EIPHomeFragment.this.getContext());
                EIPHomeFragment.this.onSyncFailed();
            }

            @Override
            protected void syncCompleted() {
                Common.closeConnection(EIPHomeFragment.this.getContext());
                EIPHomeFragment.this.onSyncCompleted();
            }
        };
        // Each sync task gets the application context and this one ManualSync, so the completion
        // callback belongs to the whole batch of nine tasks.
        List<SyncTask> tasks = new ArrayList<>();

        // EIP module
        EIPApiDataService dataService = new EIPApiDataService(mContext);
        tasks.addAll(Arrays.asList(
                dataService.getAnnouncementSyncHelper().getSyncTask(mContext, sync, false),
                dataService.getEventSyncHelper().getSyncTask(mContext, sync, false),
                dataService.getThoughtsSyncHelper().getSyncTask(mContext, sync, false),
                dataService.getBirthdaySyncHelper().getSyncTask(mContext,sync,false),
                dataService.getPollingSyncHelper().getSyncTask(mContext,sync,false),
                dataService.getNewJoineesSyncHelper().getSyncTask(mContext,sync,false),
                dataService.getPromotionSyncHelper().getSyncTask(mContext,sync,false),
                dataService.getServiceAnniversarySyncHelper().getSyncTask(mContext,sync,false),
                dataService.getWeddingAnniversarySyncHelper().getSyncTask(mContext,sync,false)
        ));

        // The loading indicator is started before sync.start, so it is already showing when either
        // callback closes it.
        Common.startLoading(getContext());
        sync.start(tasks);
    }

    void onSyncCompleted() {
        // The sync can finish after the user has left the screen; with no activity, getContext and
        // the providers would have nothing to work with, so the callback does nothing.
        if (getActivity() == null) {
            return;
        }
        Common.closeConnection(getContext());
        // Re-reads the current category from the database, which now holds the synced rows.
        loadData();
    }

    void onSyncFailed() {
        FragmentActivity activity = getActivity();
        // Same detach guard as onSyncCompleted. getString below needs an attached fragment.
        if (activity == null) {
            return;
        }
        Common.closeConnection(getContext());
        Util.showToast(activity, getString(R.string.unable_to_refresh), 0);
        // A failed sync still reloads, so the user sees the cards already stored locally after the
        // error toast.
        loadData();
    }

    /**
     * Show cards depending upon the category selected by user
     */
    public void selectCardCategory(String selectedCategory) {
        // The list is cleared first, so a category name matching none of the constants below
        // leaves an empty list. Matching uses equals and is case sensitive.
        mCardsListToShow.clear();
        if (selectedCategory.equals(CARD_ALL)) {
            AllEipCardProvider allEipCardProvider = new AllEipCardProvider(getActivity());
            // The "All" view takes every card type from AllEipCardProvider; each other branch
            // reads a single provider's getDataFromDB.
            mCardsListToShow.addAll(allEipCardProvider.getAllEipCards());

        } else if (selectedCategory.equals(CARD_ANNOUNCEMENT)) {
            AnnouncementProvider myAnnouncementProvider = new AnnouncementProvider(getActivity());
            mCardsListToShow.addAll(myAnnouncementProvider.getDataFromDB());

        } else if (selectedCategory.equals(CARD_EVENT)) {
            EventProvider eventProvider = new EventProvider(getActivity());
            mCardsListToShow.addAll(eventProvider.getDataFromDB());

        } else if (selectedCategory.equals(CARD_THOUGHTS)) {
            ThoughtsProvider thoughtsProvider = new ThoughtsProvider(getActivity());
            mCardsListToShow.addAll(thoughtsProvider.getDataFromDB());

        } else if (selectedCategory.equals(CARD_POLLING)) {
            PollProvider pollProvider = new PollProvider(getActivity());
            mCardsListToShow.addAll(pollProvider.getDataFromDB());

        } else if (selectedCategory.equals(CARD_BIRTHDAY)) {
            BirthdayProvider birthdayProvider = new BirthdayProvider(getActivity());
            mCardsListToShow.addAll(birthdayProvider.getDataFromDB());

        } else if (selectedCategory.equals(CARD_NEW_JOINEE)) {
            NewJoineeProvider newJoineeProvider = new NewJoineeProvider(getActivity());
            mCardsListToShow.addAll(newJoineeProvider.getDataFromDB());

        } else if (selectedCategory.equals(CARD_PROMOTION)) {
            PromotionsProvider promotionsProvider = new PromotionsProvider(getActivity());
            mCardsListToShow.addAll(promotionsProvider.getDataFromDB());

        } else if (selectedCategory.equals(CARD_SERVICE_ANNIVERSARY)) {
            ServiceAnniversaryProvider serviceAnniversaryProvider = new ServiceAnniversaryProvider(getActivity());
            mCardsListToShow.addAll(serviceAnniversaryProvider.getDataFromDB());

        } else if (selectedCategory.equals(CARD_WEDDING_ANNIVERSARY)) {
            WeddingAnniversaryProvider weddingAnniversaryProvider = new WeddingAnniversaryProvider(getActivity());
            mCardsListToShow.addAll(weddingAnniversaryProvider.getDataFromDB());
        }

        // Called even when the view does not exist yet, as from onCreate; the adapter then just
        // has nothing to redraw.
        cardsAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the dismissed card as dismissed and saves it in the local database
     *
     */
    private void swipeDismissCardFromDB(AbstractDashboardCard card) {
        // The item type id selects the table; the instanceof checks below also require the
        // object's class to match, otherwise nothing is written.
        int cardItemType = card.getItemTypeId();
        FragmentActivity activity = getActivity();
        // Callers have already taken the card off the list, so when the fragment is detached the
        // card leaves the screen but its row is left unchanged.
        if (activity == null) {
            return;
        }
        try {
            // Type 0 pairs with ApiAnnouncement: the dismissed flag is set on the in-memory
            // object, and update then writes that whole object back to its row.
            if (cardItemType == 0) {
                if (card instanceof ApiAnnouncement) {
                    ApiAnnouncement announcement = (ApiAnnouncement) card;
                    announcement.setIsDismissed(true);
                    SQLiteDatabase db=null;
                    try {
                        TableHelper tableHelper = WalletDatabase.getHelper(activity).getTableHelper
                                (ApiAnnouncement.class);
                        db = tableHelper.getWritableDatabase();
                        tableHelper.update(db, announcement);
                        db.close();

                    } catch (Exception e) {
                        // Errors are logged and swallowed, and the list removal is not undone, so
                        // a failed write only shows in the log.
                        CrystalLog.e(TAG, "Announcement error");
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }

            } else if (cardItemType == 1) {
                // Type 1 pairs with ApiBirthdayEmployee, whose setter is setDismissed rather than
                // setIsDismissed.
                if (card instanceof ApiBirthdayEmployee) {
                    ApiBirthdayEmployee apiBirthdayEmployee = (ApiBirthdayEmployee) card;
                    apiBirthdayEmployee.setDismissed(true);
                    SQLiteDatabase db=null;
                    try {
                        TableHelper tableHelper = WalletDatabase.getHelper(activity).getTableHelper
                                (ApiBirthdayEmployee.class);
                        db = tableHelper.getWritableDatabase();
                        tableHelper.update(db, apiBirthdayEmployee);
                        db.close();

                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Birthday error");
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }

            } else if (cardItemType == 2) {
                // Type 2 pairs with ApiEvent and follows the same set-flag-then-update steps.
                if (card instanceof ApiEvent) {
                    ApiEvent apiEvent = (ApiEvent) card;
                    apiEvent.setIsDismissed(true);
                    SQLiteDatabase db=null;
                    try {
                        TableHelper tableHelper = WalletDatabase.getHelper(activity).getTableHelper
                                (ApiEvent.class);
                        db = tableHelper.getWritableDatabase();
                        tableHelper.update(db, apiEvent);
                        db.close();

                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Event error");
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }

            } else if (cardItemType == 3) {
                // Type 3 pairs with ApiNewJoineesEmployee, also using setDismissed.
                if (card instanceof ApiNewJoineesEmployee) {
                    ApiNewJoineesEmployee apiNewJoineesEmployee = (ApiNewJoineesEmployee) card;
                    apiNewJoineesEmployee.setDismissed(true);
                    SQLiteDatabase db=null;
                    try {
                        TableHelper tableHelper = WalletDatabase.getHelper(activity).getTableHelper
                                (ApiNewJoineesEmployee.class);
                        db = tableHelper.getWritableDatabase();
                        tableHelper.update(db, apiNewJoineesEmployee);
                        db.close();

                    } catch (Exception e) {
                        CrystalLog.e(TAG, "New Joinees error");
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }

            } else if (cardItemType == 4) {
                // Type 4 pairs with ApiPolling.
                if (card instanceof ApiPolling) {
                    ApiPolling apiPolling = (ApiPolling) card;
                    apiPolling.setIsDismissed(true);
                    SQLiteDatabase db=null;
                    try {
                        TableHelper tableHelper = WalletDatabase.getHelper(activity).getTableHelper
                                (ApiPolling.class);
                        db = tableHelper.getWritableDatabase();
                        tableHelper.update(db, apiPolling);
                        db.close();

                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Poll error");
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }

            } else if (cardItemType == 5) {
                // Type 5 pairs with ApiPromotionEmployee, using setDismissed.
                if (card instanceof ApiPromotionEmployee) {
                    ApiPromotionEmployee apiPromotionEmployee = (ApiPromotionEmployee) card;
                    apiPromotionEmployee.setDismissed(true);
                    SQLiteDatabase db=null;
                    try {
                        TableHelper tableHelper = WalletDatabase.getHelper(activity).getTableHelper
                                (ApiPromotionEmployee.class);
                        db = tableHelper.getWritableDatabase();
                        tableHelper.update(db, apiPromotionEmployee);
                        db.close();

                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Promotion error");
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }

            } else if (cardItemType == 6) {
                // Type 6 pairs with ApiServiceAnniversaryEmployee.
                if (card instanceof ApiServiceAnniversaryEmployee) {
                    ApiServiceAnniversaryEmployee apiServiceAnniversaryEmployee = (ApiServiceAnniversaryEmployee) card;
                    apiServiceAnniversaryEmployee.setIsDismissed(true);
                    SQLiteDatabase db=null;
                    try {
                        TableHelper tableHelper = WalletDatabase.getHelper(activity).getTableHelper
                                (ApiServiceAnniversaryEmployee.class);
                        db = tableHelper.getWritableDatabase();
                        tableHelper.update(db, apiServiceAnniversaryEmployee);
                        db.close();

                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Service anniversary error");
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }

            } else if (cardItemType == 7) {
                // Type 7 pairs with ApiThoughts.
                if (card instanceof ApiThoughts) {
                    ApiThoughts apiThoughts = (ApiThoughts) card;
                    apiThoughts.setIsDismissed(true);
                    SQLiteDatabase db=null;
                    try {
                        TableHelper tableHelper = WalletDatabase.getHelper(activity).getTableHelper
                                (ApiThoughts.class);
                        db = tableHelper.getWritableDatabase();
                        tableHelper.update(db, apiThoughts);
                        db.close();

                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Thoughts error");
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }

            } else if (cardItemType == 8) {
                // Type 8 pairs with ApiWeddingAnniversaryEmployee, the highest id, which matches
                // getViewTypeCount returning 9.
                if (card instanceof ApiWeddingAnniversaryEmployee) {
                    ApiWeddingAnniversaryEmployee apiWeddingAnniversaryEmployee = (ApiWeddingAnniversaryEmployee) card;
                    apiWeddingAnniversaryEmployee.setIsDismissed(true);
                    SQLiteDatabase db=null;
                    try {
                        TableHelper tableHelper = WalletDatabase.getHelper(activity).getTableHelper
                                (ApiWeddingAnniversaryEmployee.class);
                        db = tableHelper.getWritableDatabase();
                        tableHelper.update(db, apiWeddingAnniversaryEmployee);
                        db.close();

                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Wedding anniversary error");
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }
            }
        } catch (Exception e) {
            // The outer catch keeps a failure outside the per-type blocks from reaching the
            // dismiss callbacks.
            CrystalLog.e(TAG, "Swipe dismiss fail");
        }
    }

    /**
     * Adapter over the static card list. Each card builds its own row view, and its item type id
     * doubles as the ListView view type.
     */
    private class CardsAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public CardsAdapter(Context context) {
            // Built with getActivity() in onCreate, which is what lets getView cast this context
            // to Activity.
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Read live from the shared list, so the count is only current after
            // notifyDataSetChanged.
            return mCardsListToShow.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call asks the card for a new view and hands it a CardDismissal holding the
            // shared list, this adapter and the row's position.
            return mCardsListToShow.get(position).getView((Activity) mContext, new
                    CardDismissal(mCardsListToShow, cardsAdapter, position));
        }

        @Override
        public int getItemViewType(int position) {
            // ListView requires this to fall between 0 and getViewTypeCount() - 1, so every card's
            // item type id must be in 0 to 8.
            return mCardsListToShow.get(position).getItemTypeId();
        }

        @Override
        public int getViewTypeCount() {
            // Nine view types, one for each item type id 0 to 8 handled in swipeDismissCardFromDB.
            return 9;
        }
    }
}
