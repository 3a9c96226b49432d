/*
 * Declares the local travel data set, named TravelDB.db at version 1, and gives access to a helper
 * for it.
 */
package com.crystal.wallethr.travel.beans;

import android.content.Context;

import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.annotations.DataSet;

@DataSet(name = "TravelDB.db",version = 1)
public class TravelDatabase {
    /**
     * Table classes for this data set; TravelPlanSetting is the only one listed.
     */
    public static final Class<?>[] TABLES = {TravelPlanSetting.class};

    /**
     * Returns whatever DataSetHelper.createDataSet builds for the given context and this annotated
     * class.
     */
    public static DataSetHelper<TravelDatabase> getHelper(final Context context){
        return DataSetHelper.createDataSet(context, TravelDatabase.class);
    }

}
