/*
 * Reads only the Editable flag from a conveyance JSON object; as a Boolean it is null, not false,
 * when the key is absent.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class ConveyanceExpenseDetail {
    public static final String $TYPE = AssociateConveyanceDetailsModel.$TYPE;

    @SerializedName("Editable")
    public Boolean Editable;
}
