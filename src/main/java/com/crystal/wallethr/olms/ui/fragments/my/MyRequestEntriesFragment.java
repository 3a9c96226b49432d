/*
 * Shows a two-column grid of request categories and opens a list of requests for the one that is
 * tapped. Each onResume rebuilds listItems from five hard-coded entries through addMenu.
 * setRecyclerAdapter then attaches a new MenuAdapter over that same list, plus a touch listener
 * that maps the tapped position back into listItems. showItem passes the item's id to
 * MyRequestEntriesListFragment.create and its title to showFragment. The ids used here must
 * therefore match, ignoring case, the names that fragment's getAllRequests compares against.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyRequestEntriesFragment extends BaseFragment {

    static final String TAG = "MyRequestEntriesFragment";
    RecyclerView menuRecyclerView;
    private RecyclerItemClickListener itemClickListener;
    ProgressBar progressBar;
    /**
     * The adapter draws from this list and a tap at position n reads entry n from it, so both must
     * see the same contents.
     */
    public List<Item> listItems;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; addMenu clears and refills this list rather than
        // replacing it.
        listItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.activity_menu_list, container,
                false);

        this.menuRecyclerView = (RecyclerView)mainView.findViewById(R.id.menuRV);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The title and the grid are reset on every resume, including on return from a list
        // screen.
        setTitle("My Requests");
        addMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button is routed to the activity's back handling, and the event still falls
        // through to the superclass result.
        if (item.getItemId() == android.R.id.home){
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setRecyclerAdapter(){
        // With an empty list no adapter or listener is set up; addMenu always fills five entries
        // before calling this, so the branch runs on each resume.
        if (listItems.size() > 0) {
            MenuAdapter adapter = new MenuAdapter(this.getActivity());
            adapter.setData(this.listItems);

            menuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            menuRecyclerView.setAdapter(adapter);

            // This method runs on every resume, so the previous listener is detached first;
            // otherwise listeners would pile up and one tap would reach each of them.
            if (itemClickListener != null) {
                menuRecyclerView.removeOnItemTouchListener(itemClickListener);
            }
            menuRecyclerView.addOnItemTouchListener(
                    itemClickListener = new RecyclerItemClickListener(getActivity(), menuRecyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
                        @Override public void onItemClick(View view, int position) {
                            // position indexes listItems directly, which lines up because the
                            // adapter was handed this same list.
                            MyRequestEntriesFragment.this.showItem(MyRequestEntriesFragment.this.listItems.get(position));
                        }

                        @Override public void onLongItemClick(View view, int position) {
                        }
                    })
            );
        }
    }


    private void addMenu() {
        // Clearing first stops repeated resumes from appending duplicates; without it a second
        // resume would leave ten entries.
        listItems.clear();
        listItems.add(new ReportItem("Leave", "Leave"));
        listItems.add(new ReportItem("Permission", "Permission"));
        listItems.add(new ReportItem("Datewise OnDuty", "Datewise Onduty"));
        listItems.add(new ReportItem("Hourly OnDuty", "Hourly Onduty"));
        listItems.add(new ReportItem("Field Punch", "Field Punch"));
        setRecyclerAdapter();
    }

    protected void showItem(Item item){
        this.showFragment(MyRequestEntriesListFragment.create(item.id), item.title, true);
    }

    /**
     * Keeps a reference to the caller's list, not a copy. setData must run before the adapter is
     * attached, because getItemCount reads mDataList without a null check.
     */
    private static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        private List<BaseFragment.Item> mDataList;

        public MenuAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setData(List<BaseFragment.Item> mDataList) {
            this.mDataList = mDataList;
            notifyDataSetChanged();

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView ;
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            itemView = mInflater.inflate(R.layout.dashboard_item, parent, false);
            return new MenuViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(
                RecyclerView.ViewHolder holder,
                int position) {

            MenuViewHolder viewHolder = (MenuViewHolder)holder;
            viewHolder.textView.setText(mDataList.get(position).title);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives each row its own type, so RecyclerView
            // only reuses a holder for the same position.
            return position;
        }

        private class MenuViewHolder extends RecyclerView.ViewHolder {
            private AppCompatImageView  imageView;
            private AppCompatTextView textView;
            public MenuViewHolder(View itemView) {
                super(itemView);
                imageView       = (AppCompatImageView) itemView.findViewById(R.id.icon);
                textView        = (AppCompatTextView) itemView.findViewById(R.id.name);
            }
        }
    }
}
