/*
 * Opens the team entry request screen for the subordinate tapped in the inherited list, passing
 * that associate's id, code and name.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.manager;

import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.timeattendance.ui.fragments.request.RequestEntryFragment;
import com.crystal.wallethr.ui.fragments.AbstractMySubordinatesListFragment;

public class MySubordinatesListRequestFragment extends AbstractMySubordinatesListFragment {
    @Override
    protected void onClick(ApiMySubordinate item) {
        // intValue() narrows the associate id to the int that createFragment takes.
        showFragment(RequestEntryFragment.createFragment(
                item.getAssociateId().intValue(),
                item.getAssociateCode(),item.getAssociateName()), "Team Entry", true);
    }
}
