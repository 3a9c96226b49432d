/*
 * Checks that opening the wallet database on a file left at an older schema version adds the newer
 * columns, and that insertOrUpdate replaces a matching row instead of adding one. The test first
 * builds a version 2 MyInfo table by hand from the column list TableSchema reports, then opens it
 * through WalletDatabase. Reading back a value stored in a version 3 column shows the upgrade
 * added it. A second table checks a server-given key that becomes the row's _id. Beans are built
 * from JSON through BeanFactory mappings, the same path server replies take.
 */
package com.crystal.wallethr.core.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.BeanFactory;
import com.crystal.wallethr.core.web.JsonParser;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TableHelperTest {

    /**
     * Registers the "$type" name with BeanFactory before parsing so JsonParser can map the object
     * to cls. The text is assembled as {"$type":type, fields}, so fields must be JSON members
     * without braces: bean("ApiMyInfo", ApiMyInfo.class, "\"AssociateId\":7") parses
     * {"$type":"ApiMyInfo","AssociateId":7}.
     */
    private static Object bean(String type, Class<?> cls, String fields) throws Exception {
        BeanFactory.getInstance().AddMapping(type, cls);
        return new JsonParser().getObject("{\"$type\":\"" + type + "\"," + fields + "}");
    }

    @Test
    public void upgradeAddsVersionedColumnAndUpsertsBySubIdAndId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A Wallet.db left at version 2: MyInfo without the columns of later versions (IMEI is 3).
        File file = context.getDatabasePath("Wallet.db");
        // openOrCreateDatabase opens a file path directly and needs its directory to exist, which
        // it may not before any database has been opened.
        file.getParentFile().mkdirs();
        // The columns come from TableSchema itself, filtered to version 2 or lower, so the table
        // matches what a version 2 install held. Later columns such as IMEI are left for the
        // upgrade to add.
        StringBuilder sql = new StringBuilder("CREATE TABLE MyInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (TableSchema.Column column : TableSchema.of(ApiMyInfo.class).columns)
            if (column.version <= 2)
                sql.append(", \"").append(column.name).append("\" ").append(column.kind.sqlType);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL(sql.append(")").toString());
        // The stored SQLite version is what the database helper compares with its own. The handle
        // is closed so the helper opens the file itself.
        old.setVersion(2);
        old.close();

        WalletDatabase db = WalletDatabase.getHelper(context);
        try {
            TableHelper<ApiMyInfo> myInfo = db.getTableHelper(ApiMyInfo.class);
            // insertOrUpdate returns the row's _id. Storing IMEI only works if the upgrade added
            // that column.
            int id = myInfo.insertOrUpdate(null, (ApiMyInfo) bean("ApiMyInfo", ApiMyInfo.class,
                    "\"AssociateId\":7,\"Department\":\"HR\",\"IMEI\":\"111\""));
            // Same AssociateId (the sub id): the row is updated, not added.
            int again = myInfo.insertOrUpdate(null, (ApiMyInfo) bean("ApiMyInfo", ApiMyInfo.class,
                    "\"AssociateId\":7,\"Department\":\"Payroll\",\"IMEI\":\"222\",\"Dob\":\"1990-03-04T00:00:00\""));
            // Equal ids mean the second call found the row by AssociateId and updated it.
            assertEquals(id, again);
            List<ApiMyInfo> rows = myInfo.getList("AssociateId = ?", new String[]{"7"}, null, null);
            assertEquals(1, rows.size());
            assertEquals("Payroll", rows.get(0).getDepartment());
            assertEquals("222", rows.get(0).getIMEI());
            // Dob arrives as ISO text. Reading the row back by _id must give the same Date the
            // parser produces, so date columns round-trip.
            assertEquals(DateTimeHelper.getISODate("1990-03-04T00:00:00"), myInfo.getItem(null, id).getDob());

            // A server key (IsID without autoincrement) is the _id that callers query.
            TableHelper<CompanyItemModel> company = db.getTableHelper(CompanyItemModel.class);
            // CompanyId is the key here. Both calls use 5, so the table ends with one row holding
            // the later name, and "_id = 5" finds it.
            company.insertOrUpdate(null, (CompanyItemModel) bean("CompanyItemModel", CompanyItemModel.class,
                    "\"CompanyId\":5,\"CompanyName\":\"Acme\""));
            company.insertOrUpdate(null, (CompanyItemModel) bean("CompanyItemModel", CompanyItemModel.class,
                    "\"CompanyId\":5,\"CompanyName\":\"Acme Ltd\""));
            List<CompanyItemModel> companies = company.getList("_id = 5", null, null, null);
            assertEquals(1, company.getList(null, null, null, null).size());
            assertEquals("Acme Ltd", companies.get(0).getCompanyName());
            assertEquals(Integer.valueOf(5), companies.get(0).getCompanyId());
        } finally {
            // The helper is closed even when an assertion fails.
            db.close();
        }
    }
}
