/*
 * Base fragment that gathers shared helpers for the app's screens: toasts and action bar titles,
 * swapping fragments into the main container, one tracked progress dialog, inline progress bars,
 * and radio buttons built from a layout. It also holds app-wide string keys and menu identifiers
 * as static fields, plus a static menu list that every instance shares. The progress dialog is the
 * only per-instance state. showProgressDialog replaces any dialog already showing, and
 * hideProgressDialog dismisses it and clears it, so calls are meant to come in show/hide pairs.
 * Item and ReportItem pair a title with an id, a code or a fragment.
 */
package com.crystal.wallethr.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.ui.model._MenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BaseFragment extends Fragment implements Serializable {

    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Static and mutable, so every fragment reads and writes the same list for the life of the
     * process.
     */
    public static List<_MenuItem> menuItems = new ArrayList<>();
    public static String ASSOCIATE_ID = "AssociateId";
    public static String ASSOCIATE_CODE = "AssociateCode";
    public static String ASSOCIATE_NAME = "AssociateName";
    public static String Appraisal = "Appraisal";

    public static final String DATEWISE_ONDUTY = "Datewise Onduty";
    public static final String HOURLY_ONDUTY = "Hourly Onduty";
    public static final String EVENTS = "Events";
    public static final String FIELD_PUNCH = "Field Punch";
    public static final String LEAVE = "Leave";
    public static final String PERMISSION = "Permission";
    public static final String REGULARIZATION = "Regularization";
    public static final String SHIFT = "Shift";
    public static final String EXCESS_TIME = "ExcessTime";
    public static final String EVENT_CHANGE = "Event Change";
    /**
     * Fixed menu identifiers, parsed once when the class loads. A malformed string here would make
     * class initialization fail.
     */
    public static UUID leaveMenu = UUID.fromString("499722e8-dbfa-4e7b-b0ff-d908482fc1da");
    public static UUID ODMenu = UUID.fromString("44bb7c9c-4cdc-4a8b-a1ae-123957035dab");
    public static UUID permissionMenu = UUID.fromString("440db41f-d433-48d8-863e-01bb581a8485");


    public static final String REQUEST_ID = "REQUEST_ID";
    public static final String APPROVAL_ID = "APPROVAL_ID";
    /**
     * Holds at most one dialog at a time. It is null after hideProgressDialog.
     */
    protected ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing when the context is null, instead of throwing.
     */
    public void showToast(Context mContext, String msg) {
        if (mContext != null)
            Util.showToast(mContext, msg, Toast.LENGTH_LONG);
    }

    public RadioButton getRadioButton(String msg, int id) {
        // Inflated with no parent, so the layout's root parameters are dropped. The lines below
        // therefore set them explicitly: wrap-content width, a fixed height of 100 pixels and 16
        // pixel margins on each side, all in raw pixels rather than dp.
        RadioButton rdbtn = (RadioButton) LayoutInflater.from(getActivity()).inflate(
                R.layout.event_radiobutton, null);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, 100);
        params1.setMargins(16, 16, 16, 16);
        rdbtn.setLayoutParams(params1);
        rdbtn.setText(msg);
        // The caller's id becomes the view id, which a RadioGroup reports as the checked id, so
        // ids should be unique within one group.
        rdbtn.setId(id);
        return rdbtn;
    }

    public void setTitle(String title) {
        // Assumes the host is an AppCompatActivity. A null or empty title leaves the current
        // action bar title unchanged.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null
                && !StringUtil.isNullOrEmpty(title))
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    public void showFragment(Fragment fragment, String title, boolean shouldAddToBackStack) {
        try {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Replace removes whatever fragment is in mainContainer before adding the new one.
            fragmentTransaction.replace(R.id.mainContainer, fragment);
            if (!StringUtil.isNullOrEmpty(title)) {
                fragmentTransaction.setBreadCrumbTitle(title);
                setTitle(title);
            }
            if (shouldAddToBackStack) {
                // The back stack name uses Class.toString, so for a class Foo in package com.x the
                // name is "fragment_class com.x.Foo".
                fragmentTransaction.addToBackStack("fragment_" + fragment.getClass());
            }
            // Commits even after the activity has saved its state, instead of throwing
            // IllegalStateException, so the change can be lost when the activity is recreated.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure, such as having no attached activity, is only logged, and the fragment
            // is not shown.
            CrystalLog.e(TAG, "Fragment Commit Failed", e);
        }
    }


    public ProgressDialog showProgressDialog(String message) {
        return showProgressDialog(message, null);
    }

    public ProgressDialog showProgressDialog(String message, final DialogInterface.OnCancelListener onCancelListner) {
        // Dismissing the previous dialog keeps only one on screen and keeps the field from losing
        // track of a visible dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The dialog is indeterminate and cancelable, so the back key cancels it and fires the
            // listener. The next line stops a touch outside from cancelling it.
            progressDialog = ProgressDialog.show(activity, null, message, true, true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // With no activity, no new dialog is made and the field keeps its previous value, so the
        // returned reference may be null or an already dismissed dialog.
        if (onCancelListner != null && progressDialog != null) {
            progressDialog.setOnCancelListener(onCancelListner);
        }
        return progressDialog;
    }

    /**
     * Returns true only if a dialog existed and was visible at the time of the call. The field is
     * cleared in either case.
     */
    public boolean hideProgressDialog() {
        boolean showingBuffer = false;
        if (progressDialog != null) {
            showingBuffer = progressDialog.isShowing();
            progressDialog.dismiss();
        }
        progressDialog = null;
        return showingBuffer;
    }

    public void showProgressBar(ProgressBar progressBar) {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar(ProgressBar progressBar) {
        // GONE rather than INVISIBLE, so the bar frees its space in the layout.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    public void navigateToActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Plain holder for menu or report entries. Each constructor sets only some of the fields, and
     * the rest stay null.
     */
    public static class Item implements Serializable {
        public String title;
        public String id;
        public String code;
        public Fragment _Fragment;

        public Item(String title, String id, Fragment fragment) {
            this.title = title;
            this.id = id;
            _Fragment = fragment;
        }

        public Item(String title, String id) {
            this.title = title;
            this.id = id;
        }

        public Item(String title, Fragment fragment, String code) {
            this.title = title;
            this.code = code;
            _Fragment = fragment;
        }

        public Item(String title, Fragment fragment) {
            this.title = title;
            _Fragment = fragment;
        }

        public Fragment getFragment() {
            return _Fragment;
        }
    }

    /**
     * An inner class, not a static one, so each instance needs an enclosing BaseFragment, for
     * example fragment.new ReportItem(...). It adds no fields or behavior to Item.
     */
    public class ReportItem extends Item implements Serializable {
        public ReportItem(String title, String id, Fragment fragment) {
            super(title, id, fragment);
        }

        public ReportItem(String title, Fragment fragment, String code) {
            super(title, fragment, code);
        }

        public ReportItem(String title, String id) {
            super(title, id);
        }

        public ReportItem(String title, Fragment fragment) {
            super(title, fragment);
        }
    }
}
