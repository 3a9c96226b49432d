/*
 * Binds grievance entries to card rows and opens the timeline screen when a card is tapped.
 * onBindViewHolder formats both dates, tints the status label, shows or hides the agree icon and
 * attaches the click listeners. MyViewHolder looks up the row views once and remembers the label's
 * original tint, so recycled rows can get it back. A tap stores the entry id in the static
 * GrievanceTimeLineFragment.grievanceId field and then calls showFragment, so the id is handed
 * over through that shared field rather than through fragment arguments.
 */
package com.crystal.wallethr.Grievance.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.Grievance.Fragment.GrievanceTimeLineFragment;
import com.crystal.wallethr.Grievance.beans.GrievanceEntryModel;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GrievanceAdapter extends RecyclerView.Adapter<GrievanceAdapter.MyViewHolder> {
    Context context;
    List<GrievanceEntryModel> GrievanceEntryModelResponse;
    /**
     * This manager must own the container R.id.mainContainer that showFragment replaces.
     */
    private FragmentManager fragmentManager;

    /**
     * showFragment casts context to AppCompatActivity to set the toolbar title. With any other
     * Context the cast throws inside that method's try block, and the screen change is not
     * committed.
     */
    public GrievanceAdapter(Context context, List<GrievanceEntryModel> plan, FragmentManager fragmentManager) {
        this.context = context;
        this.GrievanceEntryModelResponse = plan;
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public GrievanceAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grievance_plan_items, parent, false);
        return new GrievanceAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GrievanceAdapter.MyViewHolder holder, int position) {
        GrievanceEntryModel response = GrievanceEntryModelResponse.get(position);


//       set grievance date
        String grievanceDate = response.getGrievanceDate();
        // Empty text and the literal string "null" both show " -- ". Any other value goes to
        // simpledateformate, and if it fails to parse, the null it returns is set as the text.
        if (grievanceDate != null && !grievanceDate.equals("") && !grievanceDate.equals("null"))
            holder.Grievance_date.setText(simpledateformate(grievanceDate));
        else
            holder.Grievance_date.setText(" -- ");

//        Grievance Entry ID
        holder.Grievance_id.setText(response.getGrievanceEntryid());
//        Nature of Grievance
        holder.nature_of_Grievance.setText(response.getGrievanceNature());
//        Resolved By
        holder.Resolved_by.setText(response.getResolvedBy());
//        if Resolved Color change Green


        String stringStatus = response.getStringStatus();
        // Because contains is used, any status text holding "Resolved" turns green. The else
        // branch restores the tint saved in the holder; without it, a recycled row would keep the
        // green from an earlier item.
        if (stringStatus.contains("Resolved"))
            holder.status_view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#0F9D58")));
        else
            holder.status_view.setBackgroundTintList(holder.defaultStatusTint);
//        show button Agree update status
        if (response.getShowAgree().contains("true"))
            holder.agree.setVisibility(View.VISIBLE);
        else
            holder.agree.setVisibility(View.GONE);
//        status
        holder.status_view.setText(stringStatus);

//       resolved date
        String reslovedDate = response.getReslovedDate();
        // Uses the same empty and "null" handling as the grievance date.
        if (reslovedDate != null && !reslovedDate.equals("") && !reslovedDate.equals("null"))
            holder.Resolved_date.setText(simpledateformate(reslovedDate));
        else
            holder.Resolved_date.setText(" -- ");


        //        Grievance_details
        holder.Grievance_details.setText(response.getEmployeRemarks());


        // Listeners are set again on every bind so that each one captures the response for the
        // row's current position.
        holder.grievance_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
//                send grievance id to the time line
                GrievanceTimeLineFragment.grievanceId=(response.getGrievanceEntryid());
                                    showFragment(new GrievanceTimeLineFragment(), "Time Line", true);

            }
        });

        // agree approval
        holder.agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return GrievanceEntryModelResponse.size();
    }

    //Convert date time
    private String simpledateformate(String LeavefromDate) {
        // Reads a timestamp in the "yyyy-MM-dd'T'HH:mm:ss" pattern in the default time zone and
        // returns the abbreviated month, day and year in the default locale. parse(String) only
        // needs the text to begin with that pattern, so trailing fractional seconds are ignored. A
        // ParseException is logged and null is returned.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("MMM dd, yyyy");

        Date oneWayTripDate = null;
        String str = null;
        try {
            oneWayTripDate = input.parse(LeavefromDate);                 // parse input
            str = output.format(oneWayTripDate);    // format output
            System.out.println(oneWayTripDate);
        } catch (ParseException e) {
            CrystalLog.v(DateTimeHelper.TAG, "simpledateformate" +
                    e.getMessage());
        }
        return str;
    }

    // View holder
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView Grievance_date, Grievance_id, nature_of_Grievance, Grievance_details;
        TextView Resolved_by, Resolved_date;
        ImageView agree;
        LinearLayout grievance_card;
        AppCompatTextView status_view;
        /**
         * Captured in the constructor before any bind changes the tint, so it holds the layout's
         * own value.
         */
        ColorStateList defaultStatusTint;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            Grievance_date = itemView.findViewById(R.id.Grievance_date);
            Grievance_id = itemView.findViewById(R.id.Grievance_id);
            nature_of_Grievance = itemView.findViewById(R.id.nature_of_Grievance);
            Grievance_details = itemView.findViewById(R.id.Grievance_details);
            Resolved_by = itemView.findViewById(R.id.Resolved_by);
            agree = itemView.findViewById(R.id.agree_grievance);

            Resolved_date = itemView.findViewById(R.id.Resolved_date);
            status_view = (AppCompatTextView) itemView.findViewById(R.id.status_view);
            defaultStatusTint = status_view.getBackgroundTintList();

            grievance_card = (LinearLayout) itemView.findViewById(R.id.grievance_card);
        }
    }


    /**
     * Replaces whatever fragment sits in R.id.mainContainer. A non-empty title becomes both the
     * breadcrumb and the toolbar title. Any exception, including one from a missing action bar, is
     * logged and swallowed, so callers get no signal of failure.
     */
    public void showFragment(Fragment fragment, String breadCrumbTitle, boolean isAddToBackstack) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.mainContainer, fragment);
            if (!StringUtil.isNullOrEmpty(breadCrumbTitle)) {
                fragmentTransaction.setBreadCrumbTitle(breadCrumbTitle);
                // Set toolbar title
                ((AppCompatActivity) context).getSupportActionBar().setTitle(breadCrumbTitle);
            }
            // The back-stack name is built from Class.toString, for example "fragment_class
            // com.crystal.wallethr.Grievance.Fragment.GrievanceTimeLineFragment".
            if (isAddToBackstack) {
                // Add to back stack
                fragmentTransaction.addToBackStack("fragment_" + fragment.getClass());
            }

            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state, but the change may then be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            CrystalLog.e(DateTimeHelper.TAG, "Fragment Commit Failed", e);
        }
    }
}
