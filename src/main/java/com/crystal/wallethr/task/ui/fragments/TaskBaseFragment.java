/*
 * Shows a two-tab task screen: init fills the radio group with two buttons and builds reportList,
 * where each ReportItem holds the child fragment for one tab. Picking a button shows the list
 * entry whose index equals that button's id, so ids 0 and 1 must stay aligned with the order of
 * the adds. showItem hands the entry's fragment to showFragment, which swaps it into
 * eventContainer through the child fragment manager and commits.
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
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;

public class TaskBaseFragment extends BaseFragment {

  public static TaskBaseFragment newInstance() {
    TaskBaseFragment fragment = new TaskBaseFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Entry i is shown by the radio button whose id is i; rebuilt from scratch on every init.
   */
  protected ArrayList<Item> reportList;

  public TaskBaseFragment() {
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
    // Clears any children the inflated layout holds, so the group has only the two buttons added
    // below.
    radioGroup.removeAllViews();

    LinearLayout.LayoutParams rprms;
    int margin_left = 32;
    int margin_top = 10;
    // One params object is shared by both buttons: a fixed 100 pixel height, plus margins of 32
    // left and 10 top, which setMargins takes in pixels.
    rprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
    rprms.setMargins(margin_left, margin_top, 0, 0);


    RadioButton AddLeaveRadioButton =
         (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
    AddLeaveRadioButton.setLayoutParams(rprms);
    AddLeaveRadioButton.setText("Assign to Me");
    AddLeaveRadioButton.setId(0);
    // Checked before the listener exists, so no change event fires and the first fragment must be
    // shown by hand below.
    AddLeaveRadioButton.setChecked(true);
    reportList.add(new ReportItem("My Task","", new TaskAddMyTask()));

    radioGroup.addView(AddLeaveRadioButton);

     RadioButton LeaveDetailRadioButton =
         (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
    LeaveDetailRadioButton.setLayoutParams(rprms);
    LeaveDetailRadioButton.setText("Assign to Others");
    LeaveDetailRadioButton.setId(1);
    radioGroup.addView(LeaveDetailRadioButton);
    reportList.add(new ReportItem("My Other Task","", new TaskAddMyOtherTask()));
    showItem(reportList.get(0));

    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Button ids match the positions in reportList
        int radio_id = group.getCheckedRadioButtonId();
        // Tapping "Assign to Others" gives id 1, so reportList.get(1) is shown, the
        // TaskAddMyOtherTask entry.
        showItem(reportList.get(radio_id));
      }
    });
  }

  protected void showItem(Item report) {
    // An empty title skips the title branch in showFragment, and passing true puts every tab
    // switch on the back stack.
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
        // The tag reads like "fragment_class " followed by the fragment's full class name, because
        // String.valueOf on a Class adds the "class " prefix.
        ft.addToBackStack("fragment_" + String.valueOf(fragment.getClass()));
      }
      // Unlike commit, this does not throw once state has been saved, but the change can be lost
      // if the fragment is later restored.
      ft.commitAllowingStateLoss();
    } catch (Exception ex) {
      // Any failure, including the cast to AppCompatActivity or a null action bar, is only logged,
      // and the content stays as it was.
      CrystalLog.e("TaskFrag", "Fragment Commit Failed", ex);
    }
  }
}
