package com.crystal.wallethr.timeattendance.beans.regularization;

import com.crystal.wallethr.Forms.Fields.Model.Select2Item;

/**
 * Gson model for one regularization method option from the RegularizationMethodSelect2Data JSON:
 * a select2 row (id and text) under the server's own type name.
 */
public class ApiRegularizeMethodSelect2Data extends Select2Item {
    public static final String $TYPE = "Select2Item`1";
}
