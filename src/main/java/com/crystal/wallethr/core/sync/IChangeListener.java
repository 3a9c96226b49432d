/*
 * Two callbacks, each given the context, a database helper for X and the open SQLiteDatabase.
 */
package com.crystal.wallethr.core.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.wallethr.core.db.IDatabaseHelper;

public interface IChangeListener<X> {

	void onBeforeSave(Context context, IDatabaseHelper<X> helper, SQLiteDatabase db);

	void onChanged(Context context, IDatabaseHelper<X> helper,SQLiteDatabase db);

}
