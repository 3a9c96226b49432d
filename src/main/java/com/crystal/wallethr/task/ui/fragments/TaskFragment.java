/*
 * Shows the same two-tab switcher as TaskBaseFragment: "Assign to Me" and "Assign to Others" radio
 * buttons, each mapped by id to a ReportItem whose fragment is swapped into eventContainer. After
 * the tabs are built, init reads the static DashboardActivity._ACTION_THREE. If it names one of
 * the two tabs, that tab is selected and the field is reset to an empty string, so the request is
 * used only once. init must register the change listener before that check, because selecting the
 * second tab relies on the listener to show its fragment.
 */
package com.crystal.wallethr.task.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;

public class TaskFragment extends BaseFragment {

  public static TaskFragment newInstance() {
    TaskFragment fragment = new TaskFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Position in this list equals the id of the radio button that selects it: 0 for TaskAssignToMe,
   * 1 for TaskAssignToOthers.
   */
  protected ArrayList<Item> reportList;

  public TaskFragment() {
    // Required empty public constructor
  }
  public RadioGroup radioGroup;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_task, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    init(view);
  }

  public void init(View view) {
    reportList = new ArrayList<Item>();

    radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
    // Drops any children from the inflated layout so only the two buttons below end up in the
    // group.
    radioGroup.removeAllViews();

    LinearLayout.LayoutParams rprms;
    int margin_left = 32;
    int margin_top = 10;
    // Buttons size to their content here, and the margins are 32 left and 10 top in pixels, shared
    // by both buttons through this one object.
    rprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    rprms.setMargins(margin_left, margin_top, 0, 0);

    RadioButton AddLeaveRadioButton =
         (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
    AddLeaveRadioButton.setLayoutParams(rprms);
    AddLeaveRadioButton.setText("Assign to Me");
    AddLeaveRadioButton.setId(0);
    // Checked before being added and before any listener exists, so no event fires and the first
    // tab's fragment is shown explicitly below.
    AddLeaveRadioButton.setChecked(true);
    reportList.add(new ReportItem("My Task", new TaskAssignToMe()));
    radioGroup.addView(AddLeaveRadioButton);
    RadioButton LeaveDetailRadioButton =
         (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
    LeaveDetailRadioButton.setLayoutParams(rprms);
    LeaveDetailRadioButton.setText("Assign to Others");
    LeaveDetailRadioButton.setId(1);
    radioGroup.addView(LeaveDetailRadioButton);
    reportList.add(new ReportItem("My OtherTask", new TaskAssignToOthers()));
    showItem(reportList.get(0));

    // Attached after the initial setup, so it reacts only to later changes, including the check(1)
    // call further down.
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Button ids match the positions in reportList
        int radio_id = group.getCheckedRadioButtonId();
        // The checked id doubles as the list index, so id 1 shows the TaskAssignToOthers fragment.
        showItem(reportList.get(radio_id));
      }
    });
    // Open the tab requested by a pending dashboard action, then consume it
    if ("com.crystal.wallethr.action.ASSIGN_TO_ME".equals(DashboardActivity._ACTION_THREE)) {
      // Button 0 is already checked, and RadioGroup.check ignores the id that is already checked,
      // so the listener will not fire and the first fragment is shown directly.
      showItem(reportList.get(0));
      radioGroup.check(0);
      // Clearing the static field stops a later view creation from acting on the same dashboard
      // request again; any other value is left untouched.
      DashboardActivity._ACTION_THREE="";
    } else if ("com.crystal.wallethr.action.ASSIGN_TO_OTHERS".equals(DashboardActivity._ACTION_THREE)) {
      // Moving the check from 0 to 1 fires the listener, which shows reportList.get(1), so no
      // explicit showItem is needed here.
      radioGroup.check(1);
      DashboardActivity._ACTION_THREE="";
    }
  }

  protected void showItem(Item report) {
    // Passes an empty title, so the action bar title stays as it is, and true, so each switch is
    // pushed on the back stack.
    this.showFragment(report.getFragment(), "", true);
  }

  @Override
  public void showFragment(Fragment fragment, String title, boolean add_to_backstack) {
    try {
      FragmentManager fm = getChildFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.replace(R.id.eventContainer, fragment);
      if (!StringUtil.isNullOrEmpty(title)) {
        ft.setBreadCrumbTitle(title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
      }
      if (add_to_backstack == true) {
        ft.addToBackStack("fragment_" + String.valueOf(fragment.getClass()));
      }
      // Allows the commit even after state has been saved, at the cost of losing it on a restore.
      ft.commitAllowingStateLoss();
    } catch (Exception ex) {
      // Failures, such as a failed cast or a null action bar, are only logged, and the visible tab
      // content stays unchanged.
      CrystalLog.e("TaskFrag", "Fragment Commit Failed", ex);
    }
  }
}
