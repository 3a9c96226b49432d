/*
 * Builds the help dialog for login problems: the help layout with an OK button that dismisses it
 * and a neutral button that collects the app's logs and mails them to a support address, adding
 * the CC addresses ApiService supplies.
 */
package com.crystal.wallethr.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.LogUtil;
import com.crystal.wallethr.service.ApiService;

public class LoginHelpDialogFragment extends DialogFragment {
    View rootView;
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context kept here is the one the neutral button later passes to the log mailer.
        this.mContext = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No parent is given because the dialog's container does not exist yet; the builder
        // attaches the view when the dialog is created.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_help, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);
        builder.setTitle(getString(R.string.help));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(R.string.send_logs_btn_label, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.copyLogsAndSendMail(mContext, "Error Log", "Login problem", "support@helpdesk.example", new ApiService(getActivity()).getCCMails());
            }
        });

        return builder.create();
    }
}
