/*
 * Runs a download-only sync. sync posts a request that carries the stored sync date to the
 * configured web method, and onRequestCompleted writes the returned page to the local database
 * inside a transaction. When the response reports more data, it posts again with the newly saved
 * date, so pages are fetched one after another. The listener saved by sync gets the completed or
 * failed report.
 */
package com.crystal.wallethr.core.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.WebService;
import com.crystal.wallethr.core.web.WebServiceArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class SyncServiceHelper<T> implements ISyncServiceHelper<T>, RequestCompletedListener
{
	protected SyncHelper<T> syncHelper;
	private SyncListener listener;

	public SyncServiceHelper(SyncHelper<T> helper)
	{
		this.syncHelper = helper;
	}

	@Override
	public void sync(SyncListener listener)
	{
		this.listener = listener;

		// Request ID is 0. The listener field is replaced on every call, including the follow-up
		// page requests.
		syncHelper.getService().callMethod(syncHelper.getSyncMethod(), 0, new JsonRequestContent(syncHelper.createRequest()), syncHelper.isSecure(), this);
	}

	@Override
	public void onRequestCompleted(int requestID, int statusCode, Object response, Header[] headers)
	{
		String errorMessage = WebService.getErrorMessage(getContext(), statusCode);

		// An error body wins over the status code and is reported with REQUEST_HTTP_ERROR instead
		// of the HTTP status.
		if (response instanceof ErrorJsonModel)
		{
			listener.onSyncFailed(WebService.REQUEST_HTTP_ERROR, ((ErrorJsonModel) response).getMessage());
			return ;
		}

		// 401 to 404 are reported as completed, so the task schedules its next run instead of
		// stopping. If the listener throws, control falls through to the failure report at the
		// end.
		if (statusCode == 401 || statusCode == 402 || statusCode == 403 || statusCode == 404)
		{
			try
			{

                listener.onSyncCompleted();
				CrystalLog.v("Sync", "Skipped : " + statusCode + " status code.");
				return;
			}
			catch (Exception e)
			{
                CrystalLog.v("Sync", "Failed", e);

			}
		}

		if (statusCode == 200 && response != null)
		{
			try
			{
				// More data pending on the server: request the next page
				if (storeData(response, headers))
				{
					// storeData has already saved the new sync date, so this request asks for the
					// next page.
					sync(listener);
					return;
				}
				listener.onSyncCompleted();
				return;
			}
			catch (Exception e)
			{
				// A storage error falls through to onSyncFailed with status 200 and its generic
				// message.
				CrystalLog.v("Sync", "Failed", e);
			}
		}

		listener.onSyncFailed(statusCode, errorMessage);
	}

	/**
	 * Any error gives an empty list; the helper is closed either way.
	 */
	public List<T> getList(String where, String[] params, String orderBy, String limit)
    {

        IDatabaseHelper<T> dbHelper = null;
        try
        {
            dbHelper = syncHelper.getDatabaseHelper();
            return dbHelper.getList(where, params, orderBy, limit);
        }
        catch (Exception e)
        {

        }
        finally
        {
            if (dbHelper != null)
                dbHelper.close();
        }
        return new ArrayList<>();

	}

	public Context getContext()
	{
		return this.syncHelper.getContext();
	}

	protected boolean storeData(Object data, Header[] headers) 
		{

		if (data == null)
		{
			throw new IllegalStateException("No data found in Response");
		}


		// A body that is not a SyncResponse stores nothing and counts as the last page.
		if (!(data instanceof SyncResponse))
			return false;

		SyncResponse response = (SyncResponse) data;

		WebServiceArray<T> responseData = (WebServiceArray<T>) response.getData();

		Date date = response.getSyncDate();
        // A missing date is stored as the epoch, so the next request starts from the beginning.
        if (date == null)
            date = new Date(0);

		// The static lock in IDatabaseHelper serializes these writes across all helpers.
		synchronized (IDatabaseHelper.lock)
		{
			IDatabaseHelper<T> dbHelper = null;
			SQLiteDatabase db = null;

			try 
			{
				dbHelper = syncHelper.getDatabaseHelper();

				if (dbHelper != null) 
				{
					db = dbHelper.getWritableDatabase();
					dbHelper.beginTransaction(db);


					for (T item : responseData)
					{
						dbHelper.insertOrUpdate(db, item);
					}

					dbHelper.commitTransaction(db);
					// The date is saved only after the commit; if an insert throws, the date is
					// not advanced and the same page is asked for next time.
					syncHelper.setSyncDate(date);
                    syncHelper.onSync(dbHelper, db, data, headers);

					for (T item : responseData)
						dbHelper.recycle(item);
				}
			}
			catch (Exception e) {

				CrystalLog.e("SyncServiceHelper", "Exception: ", e);
				throw new IllegalStateException(e);
			}
			finally 
			{
				// Ends the transaction and closes both the database and the helper even when
				// storing fails.
				if (db != null) 
				{
					if (dbHelper != null)
						dbHelper.endTransaction(db);
					db.close();
				}
				if (dbHelper != null)
					dbHelper.close();
			}

		}



		return response.isHasMore();
	}

	protected void onBeforeSave(Context context, IDatabaseHelper<T> dbHelper, SQLiteDatabase db, T item) {
		
	}

	protected void onChanged(Context context, IDatabaseHelper<T> dbHelper, SQLiteDatabase db, T item) {
		
	}

}
