/*
 * Marks this class with a DataSet annotation named Ticketing.db at version 1 and holds four bean
 * classes in TABLES. getHelper passes this class to DataSetHelper.createDataSet and returns the
 * typed helper it gets back.
 */
package com.crystal.wallethr.ticketing.web;

import android.content.Context;

import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.annotations.DataSet;
import com.crystal.wallethr.ticketing.beans.ApiCategoryModel;
import com.crystal.wallethr.ticketing.beans.ApiMyTicketModel;
import com.crystal.wallethr.ticketing.beans.ApiSeverityModel;
import com.crystal.wallethr.ticketing.beans.ApiSubCategoryModel;

@DataSet(name = "Ticketing.db", version = 1)
public class TicketingDatabase {

    public static final Class<?>[] TABLES =
            new Class<?>[] {ApiCategoryModel.class,ApiSubCategoryModel.class, ApiSeverityModel.class, ApiMyTicketModel.class };

    /**
     * Each call asks DataSetHelper for a helper; nothing is cached in this class.
     */
    public static DataSetHelper<TicketingDatabase> getHelper(Context context) {
        return DataSetHelper.createDataSet(context, TicketingDatabase.class);
    }
}
