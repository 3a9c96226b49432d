/*
 * Only stores the Context given to its constructor, in mContext.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.service;

import android.content.Context;

public class FragmentService {

    Context mContext;

    public FragmentService(Context context) {
        mContext = context;
    }

}
