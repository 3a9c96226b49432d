/*
 * Binds the manager's grievance rows and opens the approval screen for a tapped row. Each bind
 * formats the filing date, shows the associate and grievance fields, and counts whole days between
 * the filing day and the adapter's creation time. It shows an "Appealed" badge only for status
 * 2000. The day count passes through convert, which reduces the timestamp to a "dd-MM-yyyy" day,
 * and then through calculateDaysCount, which measures against currentDate. A tap packs the row's
 * fields into a Bundle of strings for GrievanceManagerAprovelFragment and switches screens through
 * showFragment.
 */
package com.crystal.wallethr.Grievance.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.Grievance.Fragment.GrievanceManagerAprovelFragment;
import com.crystal.wallethr.Grievance.beans.ManagerModule;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ManagerGrievanceAdapter extends RecyclerView.Adapter<ManagerGrievanceAdapter.MyViewHolder> {
    Context context;
    List<ManagerModule> GrievanceEntryModelResponse;
    private SimpleDateFormat format;
    /**
     * Set once in the constructor, so every row's day count is measured from the same instant and
     * does not advance while the list stays on screen.
     */
    private Date currentDate;
    private FragmentManager fragmentManager;

    public ManagerGrievanceAdapter(Context context, List<ManagerModule> plan, FragmentManager fragmentManager) {
        this.context = context;
        this.GrievanceEntryModelResponse = plan;
        this.fragmentManager = fragmentManager;
        this.format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        currentDate = new Date();

    }

    @NonNull
    @Override
    public ManagerGrievanceAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_grievance_list, parent, false);
        return new ManagerGrievanceAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ManagerGrievanceAdapter.MyViewHolder holder, int position) {
        ManagerModule response = GrievanceEntryModelResponse.get(position);


//       set grievance date
        String grievanceDate = response.getGrievanceDate();
        // Empty and literal "null" values show " -- ", and unparseable values become null text.
        if (grievanceDate != null && !grievanceDate.equals("") && !grievanceDate.equals("null"))
            holder.Grievance_date.setText(simpledateformate(grievanceDate));
        else
            holder.Grievance_date.setText(" -- ");
        holder.Grievance_id.setText(response.getGrievanceId());
        holder.nature_of_Grievance.setText(response.getNatureOfGrievance());
        holder.name.setText(response.getAssociateName());
//        days since the grievance date
        String date = convert(response.getGrievanceDate());
        // Traced: a grievance filed at 23:00 two calendar days before an adapter created at 09:00
        // loses its time in convert. Midnight of the filing day to now is then 2 days 9 hours, so
        // the row shows "2 d". A null or unparseable date yields 0, as does a grievance filed the
        // same day, and both show " -- ".
        long v = calculateDaysCount(date);
        if (v == 0) {
            holder.days.setText(" -- ");
        } else {
            // v + " d" is string concatenation, so 3 becomes "3 d".
            holder.days.setText(String.valueOf(v + " d"));
        }

//        Status Appealed
        int statusId = response.getStatusId();
        // INVISIBLE rather than GONE keeps the badge's space in the layout. The explicit else also
        // resets recycled rows that showed the badge for an earlier item.
        if (statusId == 2000) {
            holder.view_status.setVisibility(View.VISIBLE);
            // set status
            holder.view_status.setText("Appealed");
        } else {
            holder.view_status.setVisibility(View.INVISIBLE);
        }
//       set details
        holder.Grievance_details.setText(response.getEmployeRemarks());
//       set code
        holder.code.setText(response.getAssociateCode());


        holder.grievance_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
//                open the approval screen with the grievance details
                GrievanceManagerAprovelFragment mFragment = new GrievanceManagerAprovelFragment();
                Bundle bundle = new Bundle();
                // Every value passes through String.valueOf, so numbers arrive as text and a null
                // object field arrives as the string "null". All values have to be read back as
                // strings.
                bundle.putString("Associate_Code", String.valueOf(response.getAssociateCode()));
                bundle.putString("Associate_Name", String.valueOf(response.getAssociateName()));
                bundle.putString("Associate_department", String.valueOf(response.getDepartment()));
                bundle.putString("Grievance_Id", String.valueOf(response.getGrievanceId()));
                bundle.putString("Grievance_Date", String.valueOf(response.getGrievanceDate()));
                bundle.putString("Nature_of_grievance", String.valueOf(response.getNatureOfGrievance()));
                bundle.putString("Details", String.valueOf(response.getEmployeRemarks()));
                bundle.putString("IsEnableForward", String.valueOf(response.getIsEnableForward()));
                bundle.putString("CurrentWorkflowLevelID", String.valueOf(response.getCurrentWorkflowLevelID()));
                mFragment.setArguments(bundle);
                // The title also goes to the toolbar, and the screen is added to the back stack,
                // so back returns to this list.
                showFragment(mFragment, "Manager Grievance", true);


            }
        });

    }

    @Override
    public int getItemCount() {
        return GrievanceEntryModelResponse.size();
    }

    //Convert date time
    private String simpledateformate(String LeavefromDate) {
        // Parses the leading "yyyy-MM-dd'T'HH:mm:ss" part of the server timestamp in the default
        // time zone and returns the abbreviated month, day and year. A ParseException is logged
        // and null is returned.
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

    //Convert date
    private String convert(String LeavefromDate) {
        // Returns only the day as "dd-MM-yyyy", dropping the time. Null input returns null at
        // once, and an unparseable value returns null after logging.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy");
        if (LeavefromDate == null) {
            return null;
        }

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
        TextView name, code, days;

        AppCompatTextView view_status;
        LinearLayout grievance_card;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            Grievance_date = itemView.findViewById(R.id.Grievance_date_manager);
            Grievance_id = itemView.findViewById(R.id.Grievance_id_manager);
            nature_of_Grievance = itemView.findViewById(R.id.nature_of_Grievance_manager);
            Grievance_details = itemView.findViewById(R.id.Grievance_details_manager);
            name = itemView.findViewById(R.id.Grievance_AssociateName);
            code = itemView.findViewById(R.id.Grievance_Associateid);
            days = itemView.findViewById(R.id.grievance_days);
            view_status = (AppCompatTextView) itemView.findViewById(R.id.status_view_manager);

            grievance_card = (LinearLayout) itemView.findViewById(R.id.grievance_card_manager);
        }
    }

    /**
     * Parses the day with Locale.ENGLISH and returns the whole days between its midnight and
     * currentDate. Math.abs makes a future date count the same as a past one. Any failure,
     * including the NullPointerException that parse throws for a null date, leaves the count at 0.
     */
    private long calculateDaysCount(String date) {
        String datePattern = "dd-MM-yyyy";
        SimpleDateFormat formatter = new SimpleDateFormat(datePattern, Locale.ENGLISH);
        Date pastDate = null;
        long dayCount = 0;
        try {
            pastDate = formatter.parse(date);


            long mills = Math.abs(currentDate.getTime() - pastDate.getTime());

            // TimeUnit.DAYS.convert truncates, so 47 hours gives 1.
            dayCount = TimeUnit.DAYS.convert(mills, TimeUnit.MILLISECONDS);
            System.out.println("The number of days between dates: " + dayCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayCount;
    }


    /**
     * Follows the same replace, title and back-stack steps as GrievanceAdapter. The fragment
     * replaces R.id.mainContainer, and a non-empty title also goes to the toolbar through the
     * AppCompatActivity cast. Any exception is logged and swallowed.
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
            if (isAddToBackstack) {
                // Add to back stack
                fragmentTransaction.addToBackStack("fragment_" + fragment.getClass());
            }

            // Allows the commit even after the activity has saved its state, accepting that the
            // change can be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            CrystalLog.e(DateTimeHelper.TAG, "Fragment Commit Failed", e);
        }
    }
}
