/*
 * Hosts a tabbed approval screen: init builds a RadioGroup with a button for each approval view
 * the menu model allows, keeps a parallel reportList of items that hold the fragments, and shows
 * the selected item's fragment in the eventContainer child slot. Every selection goes through
 * showItem into showFragment, which replaces the child fragment. A pending dashboard action can
 * preselect the HR tab once, after which that action is cleared.
 */
package com.crystal.wallethr.exit.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class ExitApproval extends BaseFragment {
    protected ArrayList<Item> reportList;
    public RadioGroup radioGroup;

    public static ExitApproval newInstance() {
        ExitApproval fragment = new ExitApproval();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ExitApproval() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

@Override
public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                         @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_exit_approval, container, false);
    return view;
}

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }


    public void init(View view){

        reportList = new ArrayList<>();
        radioGroup = view.findViewById(R.id.radioGroup);
        // Empties the group, including any buttons the layout may define, so its children are
        // exactly the ones added below and stay in step with reportList.
        radioGroup.removeAllViews();

        final HashMap<UUID, String> itemModel = HelperUtils.getMenuModel(getActivity());

        LinearLayout.LayoutParams rprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so these offsets are not scaled by screen density; the same
        // params object is given to both buttons.
        rprms.setMargins(32, 10, 0, 0);

        // Each radio button's position in the group matches its index in reportList
        if (itemModel.containsKey(UUID.fromString("b624a2ea-195f-4534-8ce6-0f24a0e8ae99"))) {
            RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
            rb.setLayoutParams(rprms);
            rb.setText("Manager Approval");
            // Fixed ids 0 and 1 let the dashboard branch below find the HR button with
            // findViewById(1) whether or not the manager button exists.
            rb.setId(0);
            rb.setChecked(true);
            reportList.add(new ReportItem("Manager Approval", new ExitManagerApproval()));
            radioGroup.addView(rb);
        }

        if (itemModel.containsKey(UUID.fromString("d518196e-bd4c-4033-9079-61758c57af54"))) {
            RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton,null);
            rb.setLayoutParams(rprms);
            rb.setText("HR Approval");
            rb.setId(1);
            radioGroup.addView(rb);
            reportList.add(new ReportItem("HR Approval", new ExitHrApproval()));
        }

        itemModel.containsKey(UUID.fromString("d9ba40cb-60fc-433c-a832-c07dbb0c2c81"));
        // Shows the first available tab at once: with both keys present that is Manager Approval,
        // with only the HR key it is HR Approval.
        showItem(reportList.get(0));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The checked button's position in the group is used as the index into reportList.
                int id= group.indexOfChild(group.findViewById(checkedId));
                showItem(reportList.get(id));
            }
        });
        // When the dashboard left the exit action pending and the HR button exists, the HR item is
        // shown and its button checked; HR is added last, so it is the last reportList entry, and
        // check(1) fires the listener, which maps to that same entry. The action is reset even
        // when no HR button exists.
        if("com.crystal.wallethr.action.EXIT".equals(DashboardActivity._ACTION_THREE)){
            if (radioGroup.findViewById(1) != null) {
                showItem(reportList.get(reportList.size() - 1));
                radioGroup.check(1);
            }
            DashboardActivity._ACTION_THREE = "";

        }
    }

    protected void showItem(Item item) {
        // Passes an empty title, so this path never sets the breadcrumb or action bar title, and
        // always adds the swap to the back stack.
        showFragment(item.getFragment(), "", true);
    }

    @Override
    public void showFragment(Fragment fragment, String title, boolean addToBackStack) {

        try {
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.replace(R.id.eventContainer, fragment);
            if (!StringUtil.isNullOrEmpty(title)) {
                t.setBreadCrumbTitle(title);
                AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
                compatActivity.getSupportActionBar().setTitle(title);
            }
            if (addToBackStack) {
                // The entry name uses the Class toString form, e.g. "fragment_class
                // com.crystal.wallethr.exit.ui.fragments.ExitHrApproval".
                t.addToBackStack("fragment_" + fragment.getClass());
            }
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state, accepting that it may be lost on restore; any exception here is only
            // logged.
            t.commitAllowingStateLoss();
        } catch (Exception e) {
            CrystalLog.e("ExitFrag", "Fragment Commit Failed" , e );
        }
    }


}
