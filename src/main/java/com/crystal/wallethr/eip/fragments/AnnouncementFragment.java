/*
 * Fetches nine kinds of dashboard cards through EIPApiDataService, stores each response in its own
 * database table, reads the cards back through per-kind providers, and shows them in a
 * RecyclerView. onViewCreated resets the static card list and adapter, then onRefreshClicked fires
 * every request without waiting for any of them. Each success callback replaces its table by
 * deleting every row and inserting each received item, appends that provider's cards to
 * mCardsListToShow, and calls notifyDataSetChanged on the adapter. Error callbacks call a Common
 * close method, open ServerUnderMaintenanceActivity on a 503 status (and on 504 for promotions),
 * and call Common.NewCookie on a 403 status or the forbidden message. onResume sets the title and
 * posts an audit record built from the first CompanyItemModel row and the logged-in user code.
 */
package com.crystal.wallethr.eip.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginListener;
import com.crystal.wallethr.core.web.LoginService;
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
import com.crystal.wallethr.util.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementFragment extends BaseFragment {

    private static final String TAG = "AnnouncementFragment";

    RecyclerView mRecyclerView;
    /**
     * Static, so it is shared by every instance of this fragment; each onViewCreated replaces it,
     * and callbacks read the field when they run, so they notify whichever adapter was set last.
     */
    static CardsAdapter cardsAdapter;
    /**
     * Static list created in onCreate, cleared in onViewCreated and loadData, and handed by
     * reference to the adapter, so a callback's addAll shows up once that adapter is notified.
     */
    static ArrayList<AbstractDashboardCard> mCardsListToShow;

    /**
     * Set once in onCreate from getActivity; the callbacks, the providers and the adapter all use
     * this same Activity.
     */
    private Activity mContext;
    private AllEipCardProvider allCards;
    private LoginService loginService;

    ApiAnnouncement announcement = new ApiAnnouncement();

    public String AuditLogMobile;

    /**
     * Filled in onResume from the first CompanyItemModel row; it stays null when the table is
     * empty or the read throws.
     */
    private String CompanyName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // allCards is read only by loadData, which rebuilds the list from every card kind at once.
        allCards = new AllEipCardProvider(mContext);
        // A new instance replaces the static list here, so a callback still running for an earlier
        // instance appends to this new list.
        mCardsListToShow = new ArrayList<>();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_announcement, container, false);
        mRecyclerView = view.findViewById(R.id.menuRV);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started once here; each of the nine success and error callbacks later calls
        // Common.closeConnection or Common.C_closeConnection.
        Common.startLoading(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A fresh adapter is made for every new view, and it replaces the static one that the
        // callbacks notify.
        cardsAdapter = new CardsAdapter(mContext);
        // A view built again without onCreate fetches every category afresh, so the cards shown
        // before are dropped first.
        mCardsListToShow.clear();
        // setData stores this very list, not a copy, so later appends to mCardsListToShow reach
        // the adapter. It must run before setAdapter, because getItemCount reads mDataList.
        cardsAdapter.setData(mCardsListToShow);
        mRecyclerView.setAdapter(cardsAdapter);
        // Nine category requests start back to back. Each callback appends only its own cards to
        // the shared list, so card order follows the order the callbacks run in, not the order of
        // these calls.
        onRefreshClicked();

    }

    /**
     * Runs on every resume, so an audit record is posted each time the screen comes back, not just
     * once.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitle("Announcement");
        //----------------------Audit_Trail_Mobile------------------------------------
        LoginService loginService = LoginService.getInstance();
        try {
            DataSetHelper<WalletDatabase> mhelper = WalletDatabase.getHelper(getActivity());

            // Only the first row returned is used; if getList throws, or returns null and size()
            // throws, the catch below leaves CompanyName as it was.
            List roles = mhelper.getTableHelper(CompanyItemModel.class).getList(null, null, null, null);
            if (roles.size() > 0) {

                CompanyName = ((CompanyItemModel) roles.get(0)).getCompanyName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No audit record is sent without session info, so a logged-out user triggers no post.
        if (loginService.getSessionInfo() != null) {
            String associateId = loginService.getUserCode();
            // String.valueOf turns a null CompanyName into the text "null", so the audit record
            // always carries some string.
            String _CompanyName_ = String.valueOf(CompanyName);

            AuditLogMobile audit_trail = new AuditLogMobile();

            audit_trail.setCompanyName(_CompanyName_);
            audit_trail.setAssociateId(associateId);
            // The page is recorded as the TAG value "AnnouncementFragment".
            audit_trail.setCurrentPage(TAG);
            // Gson serialises the filled AuditLogMobile into the JSON body posted to
            // /Api/MobileAuditLog.
            String json_mobile = new Gson().toJson(audit_trail);
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", json_mobile, false);

        }
    }

    /**
     * Each of the nine methods builds its own EIPApiDataService and registers its own listener, so
     * a failure in one kind doesn't stop the others.
     */
    private void onRefreshClicked() {
        Announcements();
        Events();
        Polling();
        Thoughts();
        Birthday();
        WeddingAnniversary();
        ServiceAnniversary();
        NewJoiners();
        Promotion();
    }

    /**
     * Each kind's method in this class follows the same pattern: request, then on success save,
     * read back, append and notify; on error close, route by status, then renew via NewCookie.
     */
    private void Promotion() {
        EIPApiDataService dataService = new EIPApiDataService(getContext());
        dataService.getPromotion(new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String messsage, SyncResponse response) {
                // Unchecked cast: getData is assumed to hold ApiPromotionEmployee items for this
                // request. A list of any other type fails only later, when the items are used.
                List<ApiPromotionEmployee> data = (List<ApiPromotionEmployee>) response.getData();
                // Saving first means the provider reads only this response's rows, because the
                // save empties the table before inserting.
                savePromotionList(data);
                // Appends to the list, never replaces it, so promotion cards land after whatever
                // kinds answered earlier.
                mCardsListToShow.addAll(new PromotionsProvider(mContext).getDataFromDB());
                cardsAdapter.notifyDataSetChanged();
                Common.closeConnection(mContext);
            }

            @Override
            public void onError(String messsage, int status) {
                Common.closeConnection(mContext);
                // This handler treats 504 as maintenance too; the other eight open the maintenance
                // screen only on 503.
                if (status == 503 || status == 504){
                    Intent Service = new Intent(mContext, ServerUnderMaintenanceActivity.class);
                    mContext.startActivity(Service);
                }

                // A 403 status or the forbidden message leads to Common.NewCookie.
                if ((isAdded() && messsage.equals(getString(R.string.REQUEST_FORBIDDEN))) || status == 403) {
                    // Example: a 403 while the fragment is detached skips getString, since
                    // isAdded() is false, but status == 403 is still true, so NewCookie runs.
                    Common.NewCookie(mContext);
                }
            }


        });
    }

    /**
     * New joiners follow the same steps, reading their cards back through NewJoineeProvider.
     */
    private void NewJoiners() {
        EIPApiDataService dataService = new EIPApiDataService(getContext());
        dataService.getNewJoiners(new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String messsage, SyncResponse response) {
                List<ApiNewJoineesEmployee> data = (List<ApiNewJoineesEmployee>) response.getData();
                saveNewJoineesList(data);
                mCardsListToShow.addAll(new NewJoineeProvider(mContext).getDataFromDB());
                cardsAdapter.notifyDataSetChanged();
                Common.closeConnection(mContext);
            }

            @Override
            public void onError(String messsage, int status) {
                // Closing comes before the status checks, so it runs even when the maintenance
                // screen is opened next.
                Common.closeConnection(mContext);

                if(status==503){
                    Intent Service = new Intent(mContext, ServerUnderMaintenanceActivity.class);
                    mContext.startActivity(Service);
                }

                // isAdded() is checked before getString because getString needs the fragment to be
                // attached to a context.
                if ((isAdded() && messsage.equals(getString(R.string.REQUEST_FORBIDDEN))) || status == 403) {
                    Common.NewCookie(mContext);

                }
            }


        });
    }

    /**
     * Service anniversaries close with Common.C_closeConnection, as birthdays and wedding
     * anniversaries do, where the other kinds use Common.closeConnection.
     */
    private void ServiceAnniversary() {
        EIPApiDataService dataService = new EIPApiDataService(getContext());
        dataService.getServiceAnniversary(new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String messsage, SyncResponse response) {
                List<ApiServiceAnniversaryEmployee> data = (List<ApiServiceAnniversaryEmployee>) response.getData();
                saveServiceAnniversaryList(data);
                // ServiceAnniversaryProvider reads the table that saveServiceAnniversaryList has
                // just rewritten.
                mCardsListToShow.addAll(new ServiceAnniversaryProvider(mContext).getDataFromDB());
                cardsAdapter.notifyDataSetChanged();
                Common.C_closeConnection(mContext);
            }

            @Override
            public void onError(String messsage, int status) {
                Common.C_closeConnection(mContext);
                if(status==503){
                    Intent Service = new Intent(mContext, ServerUnderMaintenanceActivity.class);
                    mContext.startActivity(Service);
                }

                if ((isAdded() && messsage.equals(getString(R.string.REQUEST_FORBIDDEN))) || status == 403) {
                    Common.NewCookie(mContext);

                }
            }


        });
    }

    /**
     * Wedding anniversaries are saved, read back through WeddingAnniversaryProvider and appended,
     * in the same order as the other kinds.
     */
    private void WeddingAnniversary() {
        EIPApiDataService dataService = new EIPApiDataService(getContext());
        dataService.getWeddingAnniversary(new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String messsage, SyncResponse response) {
                List<ApiWeddingAnniversaryEmployee> data = (List<ApiWeddingAnniversaryEmployee>) response.getData();
                saveWeddingAnniversaryList(data);
                mCardsListToShow.addAll(new WeddingAnniversaryProvider(mContext).getDataFromDB());
                cardsAdapter.notifyDataSetChanged();
                Common.C_closeConnection(mContext);
            }

            @Override
            public void onError(String messsage, int status) {
                // As in the other handlers, the error message is used only for the forbidden
                // comparison below.
                Common.C_closeConnection(mContext);
                if(status==503){
                    Intent Service = new Intent(mContext, ServerUnderMaintenanceActivity.class);
                    mContext.startActivity(Service);
                }

                if ((isAdded() && messsage.equals(getString(R.string.REQUEST_FORBIDDEN))) || status == 403) {
                    Common.NewCookie(mContext);

                }
            }


        });
    }

    /**
     * Returns the first ApiMyInfo row, or null when the table is empty or the read throws; the
     * helper is closed in finally either way.
     */
    private ApiMyInfo getEmployeeInfo() {
        ApiMyInfo employeeInfo = null;
        DataSetHelper<WalletDatabase> db = null;
        try {
            db = WalletDatabase.getHelper(getContext());
            List list = db.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            // Guards against both a null list and an empty one before get(0).
            if (list != null && list.size() >= 1) {
                employeeInfo = (ApiMyInfo) list.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return employeeInfo;
    }

    /**
     * Birthdays are fetched, saved into the CardApiBirthDay table and shown through
     * BirthdayProvider.
     */
    private void Birthday() {
        EIPApiDataService dataService = new EIPApiDataService(getContext());
        dataService.getBirthday(new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String messsage, SyncResponse response) {
                List<ApiBirthdayEmployee> data = (List<ApiBirthdayEmployee>) response.getData();
                saveBirthdaysList(data);
                // Cards come from the database, not straight from the response, so they match what
                // the provider reads elsewhere.
                mCardsListToShow.addAll(new BirthdayProvider(mContext).getDataFromDB());
                cardsAdapter.notifyDataSetChanged();
                Common.C_closeConnection(mContext);
            }

            @Override
            public void onError(String messsage, int status) {
                Common.C_closeConnection(mContext);
                if(status==503){
                    Intent Service = new Intent(mContext, ServerUnderMaintenanceActivity.class);
                    mContext.startActivity(Service);
                }
                // The 403 and forbidden-message check matches every other handler in this class.
                if ((isAdded() && messsage.equals(getString(R.string.REQUEST_FORBIDDEN))) || status == 403) {
                    Common.NewCookie(mContext);

                }
            }


        });
    }

    /**
     * Announcements are requested first in onRefreshClicked, but their cards appear first only if
     * this callback runs first.
     */
    private void Announcements() {
        EIPApiDataService dataService = new EIPApiDataService(getContext());
        dataService.getAnnouncements(new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String messsage, SyncResponse response) {
                List<ApiAnnouncement> data = (List<ApiAnnouncement>) response.getData();
                // Replaces the CardApiAnnouncement table with this response before
                // AnnouncementProvider reads it back.
                saveAnnouncementsList(data);
                new ApiAnnouncement();
                mCardsListToShow.addAll(new AnnouncementProvider(mContext).getDataFromDB());
                // notifyDataSetChanged redraws every row, since only a block at the end of the
                // list changed but the adapter is told nothing finer.
                cardsAdapter.notifyDataSetChanged();
                Common.closeConnection(mContext);
            }

            @Override
            public void onError(String messsage, int status) {
                Common.closeConnection(mContext);

                if(status==503){
                    Intent Service = new Intent(mContext, ServerUnderMaintenanceActivity.class);
                    mContext.startActivity(Service);
                }

                if ((isAdded() && messsage.equals(getString(R.string.REQUEST_FORBIDDEN))) || status == 403) {
                    Common.NewCookie(mContext);

                }
            }


        });
    }

    /**
     * Events follow the same request, save, read back, append and notify order.
     */
    private void Events() {
        EIPApiDataService dataService = new EIPApiDataService(getContext());
        dataService.getEvents(new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String messsage, SyncResponse response) {
                // An empty response still empties the CardApiEvent table, so the provider then
                // returns only what it builds from an empty table.
                List<ApiEvent> data = (List<ApiEvent>) response.getData();
                saveEventsList(data);
                mCardsListToShow.addAll(new EventProvider(mContext).getDataFromDB());
                cardsAdapter.notifyDataSetChanged();
                Common.closeConnection(mContext);
            }

            @Override
            public void onError(String messsage, int status) {
                Common.closeConnection(mContext);
                if(status==503){
                    Intent Service = new Intent(mContext, ServerUnderMaintenanceActivity.class);
                    mContext.startActivity(Service);
                }

                if ((isAdded() && messsage.equals(getString(R.string.REQUEST_FORBIDDEN))) || status == 403) {
                    Common.NewCookie(mContext);

                }
            }


        });
    }

    /**
     * Thoughts are saved into CardApiThoughts and read back through ThoughtsProvider.
     */
    private void Thoughts() {
        EIPApiDataService dataService = new EIPApiDataService(getContext());
        dataService.getThoughts(new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String messsage, SyncResponse response) {
                List<ApiThoughts> data = (List<ApiThoughts>) response.getData();
                saveThoughtsList(data);
                mCardsListToShow.addAll(new ThoughtsProvider(mContext).getDataFromDB());
                cardsAdapter.notifyDataSetChanged();
                Common.closeConnection(mContext);
            }

            @Override
            public void onError(String messsage, int status) {
                // Closed through Common.closeConnection, like announcements, events, polls, new
                // joiners and promotions.
                Common.closeConnection(mContext);
                if(status==503){
                    Intent Service = new Intent(mContext, ServerUnderMaintenanceActivity.class);
                    mContext.startActivity(Service);
                }

                if ((isAdded() && messsage.equals(getString(R.string.REQUEST_FORBIDDEN))) || status == 403) {
                    Common.NewCookie(mContext);

                }
            }


        });
    }

    /**
     * Polls are saved into CardApiPolling and read back through PollProvider.
     */
    private void Polling() {
        EIPApiDataService dataService = new EIPApiDataService(getContext());
        dataService.getPolling(new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String messsage, SyncResponse response) {
                List<ApiPolling> data = (List<ApiPolling>) response.getData();
                savePollingList(data);
                // Poll cards go to the end of the shared list, after every kind that answered
                // before.
                mCardsListToShow.addAll(new PollProvider(mContext).getDataFromDB());
                cardsAdapter.notifyDataSetChanged();
                Common.closeConnection(mContext);
            }

            @Override
            public void onError(String messsage, int status) {
                Common.closeConnection(mContext);
                if(status==503){
                    Intent Service = new Intent(mContext, ServerUnderMaintenanceActivity.class);
                    mContext.startActivity(Service);
                }
                if ((isAdded() && messsage.equals(getString(R.string.REQUEST_FORBIDDEN))) || status == 403) {
                    Common.NewCookie(mContext);

                }
            }
        });
    }

    /**
     * Closes through Common, then rebuilds the list in place through loadData, keeping the same
     * list reference the adapter holds.
     */
    void onSyncCompleted() {
        Common.closeConnection(getContext());
        loadData();
    }

    void onSyncFailed() {
        // Returns early when no Activity was captured, since the toast and getString below need
        // one.
        if(mContext==null){
            return;
        }
        Common.closeConnection(getContext());
        // Shows the unable_to_refresh text for a short duration through Util.showToast.
        Util.showToast(mContext, getString(R.string.unable_to_refresh), Toast.LENGTH_SHORT);
    }

    /**
     * Wraps each AbstractDashboardCard's own view in a dashboard_item_container row; the card
     * builds its view on each bind.
     */
    private class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<AbstractDashboardCard> mDataList;
        private Activity mContext;

        public CardsAdapter(Activity mContext) {
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dashboard_item_container, parent, false);
            return new CardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A non-recyclable holder is never put back in the pool, so a container that already
            // holds one card's view is never bound to another card.
            holder.setIsRecyclable(false);
            AbstractDashboardCard card = mDataList.get(position);
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            // A view is added on every bind. CardDismissal receives the shared list and this
            // position so the card can act on its own entry.
            cardViewHolder.llContainer.addView(card.getView(mContext, new CardDismissal(mDataList, null, position)));
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Removes from the same list the fragment appends to, then tells the adapter which
         * position went, so later items shift up by one.
         */
        public void removeItem(int adapterPosition) {
            mDataList.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
        }

        /**
         * Returns the live list, not a copy, so changes through it change what the adapter shows.
         */
        public List<AbstractDashboardCard> getData() {
            return mDataList;
        }

        /**
         * Holds the reference only; replacing the list here does not notify the adapter by itself.
         */
        public void setData(List<AbstractDashboardCard> listData) {
            this.mDataList = listData;
        }

        // Each position gets its own view type so card views are never shared between items
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        private class CardViewHolder extends RecyclerView.ViewHolder {
            /**
             * The row layout's container into which onBindViewHolder adds the card's view.
             */
            LinearLayout llContainer;

            public CardViewHolder(View itemView) {
                super(itemView);
                llContainer = itemView.findViewById(R.id.llContainer);
            }
        }
    }

    /**
     * Empties a table by name: delete with a null where clause removes every row. A failure is
     * logged under the table name and swallowed, so the caller's insert loop still runs.
     */
    private void DeleteTableDatas(SQLiteDatabase database, String TableName) {
        try {
            database.delete(TableName, null, null);
        } catch (Exception e) {
            Log.e(TableName + " Delete Error", e.getMessage());
        }

    }

    /**
     * Replaces stored announcements: empties CardApiAnnouncement, then passes each item to
     * insertOrUpdate. A null list makes the loop throw, which is logged while finally still closes
     * the connections.
     */
    private void saveAnnouncementsList(List<ApiAnnouncement> listAnnouncement) {
        DataSetHelper<WalletDatabase> db = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            db = WalletDatabase.getHelper(getActivity());
            TableHelper table = db.getTableHelper(ApiAnnouncement.class);
            sqLiteDatabase = db.getWritableDatabase();
            // The literal names the table to empty; if it differs from the table that
            // ApiAnnouncement rows go to, rows from older responses are kept.
            String TableVal = "CardApiAnnouncement";
            DeleteTableDatas(sqLiteDatabase, TableVal);
            for (ApiAnnouncement announcement : listAnnouncement) {
                table.insertOrUpdate(sqLiteDatabase, announcement);
            }
        } catch (Exception ex) {
            Log.e("Announcements in table", ex.getMessage());
        } finally {
            // Both the SQLiteDatabase and the helper are closed here, so each save opens and
            // closes its own connection before the provider reads.
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Same replace pattern for events, keyed on the CardApiEvent table.
     */
    private void saveEventsList(List<ApiEvent> listEvent) {
        DataSetHelper<WalletDatabase> db = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            db = WalletDatabase.getHelper(getActivity());
            TableHelper table = db.getTableHelper(ApiEvent.class);
            sqLiteDatabase = db.getWritableDatabase();
            String TableVal = "CardApiEvent";
            DeleteTableDatas(sqLiteDatabase, TableVal);
            // Each event goes through insertOrUpdate with the same writable database that the
            // delete used.
            for (ApiEvent events : listEvent) {
                table.insertOrUpdate(sqLiteDatabase, events);
            }
        } catch (Exception ex) {
            Log.e("Events in table", ex.getMessage());
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Same replace pattern for thoughts, emptying CardApiThoughts first.
     */
    private void saveThoughtsList(List<ApiThoughts> listThoughts) {
        DataSetHelper<WalletDatabase> db = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            db = WalletDatabase.getHelper(getActivity());
            TableHelper table = db.getTableHelper(ApiThoughts.class);
            sqLiteDatabase = db.getWritableDatabase();
            String TableVal = "CardApiThoughts";
            DeleteTableDatas(sqLiteDatabase, TableVal);
            for (ApiThoughts thoughts : listThoughts) {
                table.insertOrUpdate(sqLiteDatabase, thoughts);
            }
        } catch (Exception ex) {
            Log.e("Thoughts in table", ex.getMessage());
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Same replace pattern for polls, emptying CardApiPolling first.
     */
    private void savePollingList(List<ApiPolling> listPolling) {
        DataSetHelper<WalletDatabase> db = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            db = WalletDatabase.getHelper(getActivity());
            TableHelper table = db.getTableHelper(ApiPolling.class);
            sqLiteDatabase = db.getWritableDatabase();
            String TableVal = "CardApiPolling";
            DeleteTableDatas(sqLiteDatabase, TableVal);
            // Example: a response of two polls leads to one delete and then two insertOrUpdate
            // calls on the same connection.
            for (ApiPolling polling : listPolling) {
                table.insertOrUpdate(sqLiteDatabase, polling);
            }
        } catch (Exception ex) {
            Log.e("Polling in table", ex.getMessage());
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Same replace pattern for birthdays, emptying the table named CardApiBirthDay first.
     */
    private void saveBirthdaysList(List<ApiBirthdayEmployee> listBirthday) {
        DataSetHelper<WalletDatabase> db = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            db = WalletDatabase.getHelper(getActivity());
            TableHelper table = db.getTableHelper(ApiBirthdayEmployee.class);
            sqLiteDatabase = db.getWritableDatabase();
            String TableVal = "CardApiBirthDay";
            DeleteTableDatas(sqLiteDatabase, TableVal);
            for (ApiBirthdayEmployee birthday : listBirthday) {
                table.insertOrUpdate(sqLiteDatabase, birthday);
            }
        } catch (Exception ex) {
            Log.e("Birthday in table", ex.getMessage());
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Same replace pattern for service anniversaries, emptying CardApiServiceAnniversary first.
     */
    private void saveServiceAnniversaryList(List<ApiServiceAnniversaryEmployee> list) {
        DataSetHelper<WalletDatabase> db = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            db = WalletDatabase.getHelper(getActivity());
            TableHelper table = db.getTableHelper(ApiServiceAnniversaryEmployee.class);
            sqLiteDatabase = db.getWritableDatabase();
            String TableVal = "CardApiServiceAnniversary";
            DeleteTableDatas(sqLiteDatabase, TableVal);
            for (ApiServiceAnniversaryEmployee AListn : list) {
                table.insertOrUpdate(sqLiteDatabase, AListn);
            }
        } catch (Exception ex) {
            Log.e("Service in table", ex.getMessage());
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Same replace pattern for wedding anniversaries, emptying CardApiWeddingAnniversary first.
     */
    private void saveWeddingAnniversaryList(List<ApiWeddingAnniversaryEmployee> list) {
        DataSetHelper<WalletDatabase> db = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            db = WalletDatabase.getHelper(getActivity());
            TableHelper table = db.getTableHelper(ApiWeddingAnniversaryEmployee.class);
            sqLiteDatabase = db.getWritableDatabase();
            String TableVal = "CardApiWeddingAnniversary";
            DeleteTableDatas(sqLiteDatabase, TableVal);
            for (ApiWeddingAnniversaryEmployee AListn : list) {
                table.insertOrUpdate(sqLiteDatabase, AListn);
            }
        } catch (Exception ex) {
            Log.e("Wedding in table", ex.getMessage());
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Same replace pattern for new joiners, emptying CardApiNewJoinees first.
     */
    private void saveNewJoineesList(List<ApiNewJoineesEmployee> list) {
        DataSetHelper<WalletDatabase> db = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            db = WalletDatabase.getHelper(getActivity());
            TableHelper table = db.getTableHelper(ApiNewJoineesEmployee.class);
            sqLiteDatabase = db.getWritableDatabase();
            String TableVal = "CardApiNewJoinees";
            DeleteTableDatas(sqLiteDatabase, TableVal);
            for (ApiNewJoineesEmployee AListn : list) {
                table.insertOrUpdate(sqLiteDatabase, AListn);
            }
        } catch (Exception ex) {
            Log.e("NewJoinees in table", ex.getMessage());
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Same replace pattern for promotions, emptying CardApiPromotion first.
     */
    private void savePromotionList(List<ApiPromotionEmployee> list) {
        DataSetHelper<WalletDatabase> db = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            db = WalletDatabase.getHelper(getActivity());
            TableHelper table = db.getTableHelper(ApiPromotionEmployee.class);
            sqLiteDatabase = db.getWritableDatabase();
            String TableVal = "CardApiPromotion";
            // An error in the delete is swallowed inside DeleteTableDatas, so inserts still
            // follow; an error in an insert ends the loop at that item.
            DeleteTableDatas(sqLiteDatabase, TableVal);
            for (ApiPromotionEmployee AListn : list) {
                table.insertOrUpdate(sqLiteDatabase, AListn);
            }
        } catch (Exception ex) {
            Log.e("Promotion in table", ex.getMessage());
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Clears and refills the shared list in place, so the adapter keeps the same reference. Unlike
     * the per-kind callbacks, it takes every kind at once from AllEipCardProvider.
     */
    private void loadData() {
        mCardsListToShow.clear();
        mCardsListToShow.addAll(allCards.getAllEipCards());
    }

    /**
     * Calls LoginService.autoLogin with a listener whose success and failure callbacks both do
     * nothing, so neither result is acted on here.
     */
    private void MobileAuditLog(String CompanyName, String AuthToken, String currentPage) {
        LoginService.getInstance().autoLogin(new LoginListener() {
            @Override
            public void onLoginComplete(String s, String s1) {

            }

            @Override
            public void onLoginFailed(String s, int i) {

            }
        });
    }
}
