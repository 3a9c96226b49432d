/*
 * Hosts a two-tab switcher. init builds radio buttons in code and pairs each with a child fragment
 * in reportList, and showFragment swaps the picked fragment into eventContainer. The radio ids 0
 * and 1 double as indexes into reportList, so a checked change maps straight to a fragment. The
 * entry screen is shown first, and each later switch replaces the container's fragment and goes
 * onto the child back stack.
 */
package com.crystal.wallethr.timesheet.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;

public class TimeSheetFragment extends BaseFragment {

    public RadioGroup radioGroup;

    protected ArrayList<BaseFragment.Item> reportList;

    public static TimeSheetFragment newInstance() {
        TimeSheetFragment fragment = new TimeSheetFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
      init(view);
    }


    public void init(View view){
        reportList = new ArrayList<Item>();
        radioGroup = view.findViewById(R.id.radioGroup);
        // Cleared first, so another init on a new view does not duplicate buttons; reportList is
        // likewise replaced by a new list.
        radioGroup.removeAllViews();

        // Custom Radio Button
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by both buttons: a 32 px left margin and a 10 px top margin.
        layoutParams.setMargins(32, 10, 0, 0);

        RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        radioButton.setLayoutParams(layoutParams);
        radioButton.setText("TimeSheet Entry");
        radioButton.setId(0);
        // Checked before the listener is attached, so showItem is called directly below rather
        // than through the listener.
        radioButton.setChecked(true);


        // Index 0 must match the id set on this button, because the listener indexes reportList by
        // the checked id.
        reportList.add(new ReportItem("TimeSheet Entry", new DailyTimeSheetEntry()));

        radioGroup.addView(radioButton);
        RadioButton myTasks = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        myTasks.setLayoutParams(layoutParams);
        myTasks.setText("My Tasks");
        myTasks.setId(1);
        reportList.add(new ReportItem("My Tasks", new MyTasksFragment()));
        radioGroup.addView(myTasks);
        showItem(reportList.get(0));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is used as the list index: id 1 shows the MyTasksFragment created
                // in init. The same fragment instances are reused on every switch.
                int id = radioGroup.getCheckedRadioButtonId();
                showItem(reportList.get(id));
            }
        });
    }

    protected void showItem(Item item) {
        // The empty label skips the title branch in showFragment, and every switch is added to the
        // back stack.
        showFragment(item.getFragment(), "", true);
    }


    @SuppressWarnings("deprecation")
    @Override
    public void showFragment(Fragment fragment, String fragmentLabel, boolean toAddInBackstack) {
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.eventContainer, fragment);
            if (!StringUtil.isNullOrEmpty(fragmentLabel)) {
                ft.setBreadCrumbTitle(fragmentLabel);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(fragmentLabel);
            }
            // The back stack name comes from the fragment's class, so repeated switches to one tab
            // share a name.
            if (toAddInBackstack) {
                ft.addToBackStack("fragment_" + fragment.getClass());
            }
            // Commits even after state is saved, so the change may be lost on restore; any failure
            // here is only logged.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            CrystalLog.e("TaskFrag", "Fragment Commit Failed", e);
        }
    }

}
