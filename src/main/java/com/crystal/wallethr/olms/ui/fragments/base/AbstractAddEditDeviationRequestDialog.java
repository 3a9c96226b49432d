/*
 * A base for request dialogs that wraps a Context; its showDialog has an empty body, and the
 * nested DeviationRequestDialog ignores both constructor arguments and passes a null base.
 */
package com.crystal.wallethr.olms.ui.fragments.base;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.olms.beans.IAggregateData;

public class AbstractAddEditDeviationRequestDialog extends ContextWrapper {
    public AbstractAddEditDeviationRequestDialog(Context base) {
        super(base);
    }

    public void showDialog(AbstractAggregateDataFragment fragment) {

    }

    public static class DeviationRequestDialog extends AbstractAddEditDeviationRequestDialog {
        public DeviationRequestDialog(FragmentActivity fragmentActivity, IAggregateData bean) {
            super(null);
        }
    }
}
