/*
 * Reads ticket categories from the local ticketing database and hands them to a RequestListener on
 * the calling thread. getCategoryFromTable opens a readable database from the table helper, drops
 * deleted rows and rows not included in the filter, optionally narrows the result by name, and
 * closes the database in every path.
 */
package com.crystal.wallethr.ticketing.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.ticketing.beans.ApiCategoryModel;
import com.crystal.wallethr.ticketing.web.SettingsWebService;
import com.crystal.wallethr.ticketing.web.TicketingDatabase;

import java.util.Date;
import java.util.List;

public class CategoryService {
    private Context context;

    public static final String TAG = "SeverityService";

    public CategoryService(Context context) {
        this.context = context;
    }

    public TableHelper<ApiCategoryModel> getApiSeverityFromDatabase(){
        return DataSetHelper.getTableHelper(context, TicketingDatabase.class, ApiCategoryModel.class);
    }

    public SettingsWebService getWebService(){
        return new SettingsWebService(context);
    }



    /**
     * With search text "net" the bound argument becomes "%net%", so a name such as "Network"
     * matches wherever the text appears; without search text every non-deleted, filter-included
     * row is returned. Any exception raised inside the try, including one thrown from the
     * listener's onSuccess, is logged and turned into onError with code 200.
     */
    public void getCategoryFromTable(Date lastSync, String searchText, final RequestListener<List<ApiCategoryModel>> requestListener){
        TableHelper tableHelper = getApiSeverityFromDatabase();
        SQLiteDatabase db = null;
        try {
            db = tableHelper.getReadableDatabase();

            List<ApiCategoryModel> categoryList = null;
            if (!StringUtil.isNullOrEmpty(searchText)) {
                // The search text is bound as an argument so quotes in it cannot alter the query
                categoryList = (List<ApiCategoryModel>) tableHelper.getList(db, "CategoryName like ? and IsDeleted = 0 and IncludedInFilter = 1 ", new String[]{"%" + searchText + "%"}, null, null);
            }
            else {
                categoryList = (List<ApiCategoryModel>) tableHelper.getList(db, " IsDeleted = 0 and IncludedInFilter = 1 ", null, null, null);
            }
            requestListener.onSuccess("",categoryList);
        } catch (Exception ex) {
            CrystalLog.e("CAtegory","Error",ex);

            requestListener.onError("Could not fetech from database",200);

        } finally {
            if (db != null)
                db.close();
        }
    }

} /*ENd of class*/
