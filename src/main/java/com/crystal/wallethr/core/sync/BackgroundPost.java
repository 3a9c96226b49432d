/*
 * Stores outgoing web-service calls as rows in a local database and replays them one at a time.
 * submitPost serializes the payload, saves the row and, when asked and a network is available,
 * either starts a shared run or adds the post to the run already going. A new run loads every
 * stored post as a SyncTask and queues them, and nextSync hands the head of the queue to a shared
 * SynchronizationThread. Each task calls doPost, which invokes the named service method and
 * deletes the row only when the server reports success. The static manualSync field holds the run
 * and is guarded by the BackgroundPost class lock.
 */
package com.crystal.wallethr.core.sync;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.crystal.wallethr.core.db.DatabaseHelper;
import com.crystal.wallethr.core.db.annotations.Database;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.util.ClassHelper;
import com.crystal.wallethr.core.web.BaseWebService;
import com.crystal.wallethr.core.web.JsonStringContent;
import com.crystal.wallethr.core.web.NetworkHelper;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.SynchronizationThread;
import com.crystal.wallethr.core.web.WebService;
import com.crystal.wallethr.core.web.WebServiceObject;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

@Database(name="BackgroundPost.db", autoIncrementID = true)
@Module(moduleId = "",defaultSync = true)
public class BackgroundPost implements WebServiceObject {

	/**
	 * Starts at -1 until submitPost stores the id returned by insertOrUpdate.
	 */
	@IsID
	@SerializedName("ID")
	public long ID = -1;
	
	@SerializedName("Service")
	public String ServiceClass;
	
	@SerializedName("Method")
	public String Method;
	
	@SerializedName("Data")
	public String Data;

	@SerializedName("Identifier")
	public String Identifier;

	/**
	 * Resolves the stored class name; any failure, such as an unknown name, yields null instead of
	 * throwing.
	 */
	public Class<? extends BaseWebService> getServiceClass() {
		try{
			return (Class<? extends BaseWebService>) ClassHelper.getClass(ServiceClass);
		}catch(Exception ex){}
		return null;
	}

	
	/**
	 * Unlike getServiceClass, a failed instantiation is rethrown as an unchecked RuntimeException,
	 * so doPost stops at once on a bad class name.
	 */
	public BaseWebService getService( Context context) {
		try {
			return (BaseWebService) ClassHelper.getObject(ServiceClass,context);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	
	public static DatabaseHelper<BackgroundPost> getDatabaseHelper(Context context) {		
		return new DatabaseHelper<BackgroundPost>(context, BackgroundPost.class);
	}

	/**
	 * Builds one task per stored row, all sharing manualSync as controller. A database error is
	 * swallowed, so the caller gets an empty or partly filled list, and the helper is closed
	 * either way.
	 */
	public static ArrayList<SyncTask> getSyncTasks(Context context, ISyncController manualSync){
		ArrayList<SyncTask> tasks = new ArrayList<>();
		DatabaseHelper<BackgroundPost> db = null;
		try {
			db = getDatabaseHelper(context);
			List<BackgroundPost> postList = db.getList(null, null, null,null);
			for (BackgroundPost post: postList){
				tasks.add(new SyncTask(context,manualSync,post));
			}
		}catch (Exception ex){
		}
		finally {
			if(db!=null)db.close();
		}
		return tasks;
	}

	/**
	 * One run shared by every post; null means no run is active. It is read and written under the
	 * BackgroundPost class lock.
	 */
	@NonDatabaseField
	private static ManualSync manualSync;

	/**
	 * Sends this post and reports the outcome to listener; the row is removed only when the server
	 * reports success.
	 */
	public void doPost(Context context,SyncListener listener){
		// A row that is no longer stored, for example one already sent and deleted by an earlier
		// task, counts as done without a request.
		if(!isPostExist(context,this)) {
			listener.onSyncCompleted();
			return;
		}
		final SyncListener syncListener = listener;
		RequestCompletedListener requestCompletedListener = new RequestCompletedListener() {

			@Override
			public void onRequestCompleted(int requestCode, int resultCode, Object response, Header[] headers) {

				String resultString = WebService.getErrorMessage(context, resultCode);
				CrystalLog.v("Post", "Request Completed");
				CrystalLog.v("Post", "Data ------ " + Data);
				CrystalLog.v("Post", "Method ------ " + Method);
				CrystalLog.v("Post", "Service Class ------ " + ServiceClass);
				CrystalLog.v("Post", "StatusCode-----" + resultCode);
				CrystalLog.v("Post", resultString);
				if (response != null)
					CrystalLog.v("Post", "Response ------ " + response);

				// A 200 whose body is exactly this error text (case ignored) still counts as a
				// failure, so the row stays for a later run.
				if (resultCode==200 && response!=null && response instanceof String && ((String) response).equalsIgnoreCase("An error occured while processing request")){
					String responseString = (String)response;
					syncListener.onSyncFailed(200,responseString);
				}else if (resultCode == 200 && resultString.equalsIgnoreCase("Successful") ||  resultCode == 302) {
					DatabaseHelper<BackgroundPost> db = null;
					try {
						db = getDatabaseHelper(context);
						// Deleting by ID is what marks the post as sent; a delete error is
						// swallowed and completion is still reported.
						db.delete(ID);
					}catch (Exception ex){

					}
					finally {
						if(db!=null)db.close();
					}
					syncListener.onSyncCompleted();

				} else {
					syncListener.onSyncFailed(resultCode, resultString);
				}

			}
		};
		BaseWebService service = getService(context);
		try{
			// Preferred path: a public method with this name taking (String,
			// RequestCompletedListener) receives the raw Data string. getMethod throws when no
			// such method exists, and any exception here falls through to callMethod below.
			Method method = service.getClass().getMethod(this.Method,String.class,RequestCompletedListener.class);
			if (method!=null){
				method.invoke(service,Data,requestCompletedListener);
				return;
			}
		}catch (Exception ignored){

		}
		CrystalLog.d("Background Job is submitting data: ", new JsonStringContent(Data).toString());
		// Fallback sends Data wrapped as JSON content through the generic callMethod.
		service.callMethod(this.Method, 0, new JsonStringContent(Data), true, requestCompletedListener);

	}

	/**
	 * Any database error reports the post as absent, which makes doPost finish without sending.
	 */
	private static boolean isPostExist(Context context,BackgroundPost post){
		DatabaseHelper<BackgroundPost> db = null;
		try{
			db = getDatabaseHelper(context);
			return db.exist(null,post);
		}catch (Exception ex){
		}finally {
			if(db!=null)db.close();
		}
		return false;
	}

	/**
	 * The row is saved before startSyncNow so that a fresh run, which loads rows from the
	 * database, includes it. Database errors are rethrown unchecked.
	 */
	public static int submitPost(Context context,BackgroundPost post,boolean sync){
		DatabaseHelper<BackgroundPost> db = null;
		int id = 0;
		try {
			db = getDatabaseHelper(context);
			id = db.insertOrUpdate(null,post);
			post.ID = id;
			// The application context is passed so the shared run does not keep hold of a caller's
			// shorter-lived context.
			if(sync && NetworkHelper.isNetworkAvailable(context))startSyncNow(context.getApplicationContext(),post);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}finally {
			if (db!=null)db.close();
		}
		return id;
	}

	/**
	 * static synchronized takes the BackgroundPost class lock, the same lock the callbacks and
	 * nextSync use, so creating, extending and clearing manualSync never interleave.
	 */
	private static synchronized void startSyncNow(Context context,BackgroundPost post){
		if(manualSync==null){ //Start an new Sync, as there is no sync running in background
			manualSync = new ManualSync(context) {
				@Override
				protected void syncFailed() {
					// A failed run is dropped with its queue; the unsent rows stay stored, and the
					// next new run reloads all of them.
					synchronized (BackgroundPost.class) { manualSync=null; }
				}

				@Override
				protected void syncCompleted() {
					synchronized (BackgroundPost.class) {
						// Tasks added while the run was finishing are picked up here instead of
						// starting a second run; only an empty queue ends the run.
						if (syncQueue.isEmpty()) manualSync=null; else nextSync();
					}
				}

				@Override
				public void addAllTask(List<com.crystal.wallethr.core.sync.SyncTask> syncTask) {

				}
			};
			List<SyncTask> syncTaskList = new ArrayList<>();
			// The new post is already in the database, so this load covers it along with any
			// earlier unsent rows.
			syncTaskList.addAll(getSyncTasks(context,manualSync));
			manualSync.start(syncTaskList);
		}else{
			// Add this task to the running manual sync queue, so jobs run sequentially.
			manualSync.syncQueue.add(new SyncTask(manualSync,manualSync,post));
		}
	}

	/**
	 * Convenience overload that always requests an immediate sync.
	 */
	public static  int submitPost(Context context, Class<? extends BaseWebService> serviceClass, String method, String identifier, Object data) throws JSONException {
		return submitPost(context,serviceClass, method, identifier, data,true);
	}

	/**
	 * The payload is serialized once here, so every retry sends the same Data text; Service keeps
	 * the fully qualified class name so getService can rebuild the service later.
	 */
	public static  int submitPost(Context context, Class<? extends BaseWebService> serviceClass, String method, String identifier, Object data,boolean sync) throws JSONException {
		BackgroundPost post =  new BackgroundPost();
		post.ServiceClass = serviceClass.getName();
		post.Method = method;
		post.Identifier = identifier;
		post.Data = WebService.serializeWebServiceObject(data);
		return submitPost(context, post, sync);
	}

	/**
	 * Looks up by primary key; the helper is closed even if getItem throws.
	 */
	public static BackgroundPost getPost(Context context,int postId) {		
		DatabaseHelper<BackgroundPost> db = getDatabaseHelper(context);
		try {
			return db.getItem(null, postId);
		} finally {
			db.close();
		}
	}
	
	/**
	 * Finds a post by its Identifier column, passing the value as a bound parameter.
	 */
	public static BackgroundPost getPost(Context context,String identifier) {		
		DatabaseHelper<BackgroundPost> db = getDatabaseHelper(context);
		try {
			return db.getItem(null, "Identifier = ?",new String[]{identifier} ,null);
		} finally {
			db.close();
		}
	}

	/**
	 * Queue runner private to this class; unlike the public ManualSync it keeps no progress counts
	 * and polls the queue under the BackgroundPost class lock.
	 */
	private static abstract  class  ManualSync extends ContextWrapper implements  ISyncController{

		protected static final String TAG = "ManualSync";
		/**
		 * One executor shared by every instance of this class.
		 */
		protected static SynchronizationThread syncExecutor = SynchronizationThread.connect();
		protected LinkedList<SyncTask> syncQueue = new LinkedList<>();

		public ManualSync(Context base) {
			super(base);
		}

		public void start(List<SyncTask> arrayList){
			for (SyncTask syncTask: arrayList) {
				syncQueue.add(syncTask);
			}
			nextSync();
		}

		@Override
		public void stopSync() {
			// Failure is reported on the UI thread, so syncFailed runs there and not on the worker
			// thread.
			WebService.runOnUIThread(new Runnable() {
				@Override
				public void run() {
					syncFailed();
				}
			});

		}

		@Override
		public void nextSync() {
			synchronized (BackgroundPost.class) {
			// An empty queue ends this step; syncCompleted is posted to the UI thread and decides
			// whether to end the run or continue.
			if (syncQueue.size() > 0) {
				SyncTask syncTask = syncQueue.poll();
				Log.v(TAG, "SyncTask " + syncTask.toString() + " submitted to ThreadPool");
				syncExecutor.submit(syncTask);
			}
			else {
				WebService.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						syncCompleted();
					}
				});

			}
			}
		}

		protected abstract void syncFailed();
		protected abstract void syncCompleted();
	}

	public static class SyncTask extends com.crystal.wallethr.core.sync.SyncTask{

		private BackgroundPost post;
		public SyncTask(Context context, ISyncController syncController,BackgroundPost post) {
			super(context, syncController, false);
			this.post = post;
		}

		@Override
		public boolean doSync() {
			// doPost returns before the request finishes; the outcome arrives later through this
			// task's SyncListener callbacks, since the task passes itself as listener.
			post.doPost(getContext(),this);
			return true;
		}

		@Override
		public String getSyncID() {
			// Every post task reports the same sync id.
			return "Post";
		}

		@Override
		public long getSyncAgainIn() {
			return 1000;
		}
	}
}
