/*
 * Builds and shows an AppCompat alert dialog for an activity, with a message, an optional title
 * and up to three buttons whose labels come from string resource ids through Common.getText. The
 * constructors set the text, setButton and setListener configure the buttons and callback, and
 * showAlert then builds the dialog. Button presses are translated from DialogInterface constants
 * into this class's own POSITIVE/NEGATIVE/NEUTRAL codes and passed to the listener.
 */
package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.R;

public class AlertView
{

    /**
     * These codes are what AlertViewListener.onClickListener receives; they are not
     * DialogInterface's BUTTON_* values, which showAlert maps onto them.
     */
    public static final int POSITIVE_BUTTON = 1;

    public static final int NEGATIVE_BUTTON = 2;

    public static final int NEUTRAL_BUTTON = 3;

    private Activity activity;

    private String title = "";

    private String message;

    /**
     * String resource ids for the button labels; 0, the field default, means that button is not
     * added.
     */
    private int positiveId;

    private int negativeId;

    private int neutralId;

    private AlertViewListener listener;

    public AlertView(Activity activity, int messageId)
    {
        this.activity = activity;
        title = Common.getText(activity, R.string.app_name);
        message = Common.getText(activity, messageId);
    }

    public AlertView(Activity activity, String msg)
    {
        this.activity = activity;
        message = msg;
        title = Common.getText(activity, R.string.app_name);
    }

    public AlertView(Activity activity, String title, String msg)
    {
        this.activity = activity;
        this.message = msg;
        this.title = title;
    }

    public void setButton(int positiveId, int negativeId, int neutralId)
    {
        this.positiveId = positiveId;
        this.negativeId = negativeId;
        this.neutralId = neutralId;
    }

    /**
     * The shorter overloads set only the first one or two ids; ids that are not passed keep their
     * earlier values, which start at 0.
     */
    public void setButton(int positiveId, int negativeId)
    {
        this.positiveId = positiveId;
        this.negativeId = negativeId;
    }

    public void setButton(int positiveId)
    {
        this.positiveId = positiveId;
    }

    public void setListener(AlertViewListener listener)
    {
        this.listener = listener;
    }

    public void showAlert()
    {
        showAlert(true);
    }

    /**
     * boolVal becomes the dialog's cancelable flag; the no-argument overload passes true.
     */
    public void showAlert(boolean boolVal)
    {

        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // Pressing the negative button arrives here as DialogInterface.BUTTON_NEGATIVE and
                // is forwarded as NEGATIVE_BUTTON (2); with no listener set, the press only closes
                // the dialog.
                switch (id)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (listener != null)
                        {
                            listener.onClickListener(POSITIVE_BUTTON);
                        }

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        if (listener != null)
                        {
                            listener.onClickListener(NEGATIVE_BUTTON);
                        }
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        if (listener != null)
                        {
                            listener.onClickListener(NEUTRAL_BUTTON);
                        }
                        break;
                }
            }
        };
        boolean cancelableMode = boolVal;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            builder.setCancelable(cancelableMode);

        // An empty title, possible through the three-argument constructor, skips setTitle, so the
        // dialog shows no title.
        if (title.length() > 0)
        {
            builder.setTitle(title);
        }

        builder.setMessage(message);

        // Each button is added only when its id is above zero; e.g. after setButton(okId) only the
        // positive button appears.
        if (neutralId > 0)
        {
            builder.setNeutralButton(Common.getText(activity, neutralId), buttonListener);
        }

        if (negativeId > 0)
        {
            builder.setNegativeButton(Common.getText(activity, negativeId), buttonListener);
        }

        if (positiveId > 0)
        {
            builder.setPositiveButton(Common.getText(activity, positiveId), buttonListener);

        }

            builder.show();
    }

}
