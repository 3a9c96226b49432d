/*
 * Connects form screens with local SQLite tables (through TableHelper) and with the server
 * (through FormWebService, EventFormWebService and ApiWebService), turning untyped server payloads
 * into typed results for RequestListener callbacks. Every server call wraps its inner listener in
 * RequestCompletedListenerWrapper built on the shared context. getMyDataInRange either answers
 * from the forms table or starts a server fetch, depending on the date window held by a
 * FromToDateSyncHelper. A clear-data date kept in default shared preferences controls when old
 * rows are deleted. Attachments live under an "Attachments/" folder in the app root, and the
 * download methods answer from that file when it already exists.
 */
package com.crystal.wallethr.Forms.Web;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crystal.wallethr.Forms.Fields.FieldViews.IDropDownRequestListener;
import com.crystal.wallethr.Forms.Fields.Model.ApiFormFieldsData;
import com.crystal.wallethr.Forms.Fields.Model.FormModel;
import com.crystal.wallethr.Forms.Fields.Model.FormsModel;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.FileResponseList;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.web.ApiWebService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Formservice {
    public static final String TAG=Formservice.class.getSimpleName();
    /**
     * Shared by every table helper, preference read and web service built here, and passed into
     * each RequestCompletedListenerWrapper.
     */
    private Context context;

    public Formservice(Context context) {
        this.context = context;
    }

    /**
     * A helper is resolved on each call, so callers can fetch one per operation instead of holding
     * it.
     */
    public TableHelper<FormsModel> getApiFormsDatabase() {
        return DataSetHelper.getTableHelper(this.context, WalletDatabase.class, FormsModel.class);
    }
    public TableHelper<ApiFormFieldsData> getApiFormFieldDataDatabase() {
        return DataSetHelper.getTableHelper(this.context, WalletDatabase.class, ApiFormFieldsData.class);
    }
    /**
     * Resolves to the same FormsModel table as getApiFormsDatabase.
     */
    public TableHelper<FormsModel> getSubordinatesAggregateDatabase() {
        return DataSetHelper.getTableHelper(this.context, WalletDatabase.class, FormsModel.class);
    }

    public EventFormWebService getWebService() {
        return new EventFormWebService(context);
    }

    /**
     * A missing preference gives 0L, the epoch, and getMyDataInRange treats a time of 0 as not yet
     * set.
     */
    public Date getMyClearDataDate() {
        return new Date(PreferenceManager.getDefaultSharedPreferences(this.context).getLong("SyncApiMyFormData_ClearDataDate", 0L));
    }

    public void setMyClearDataDate(Date date) {
        // commit() writes synchronously before returning; its boolean result is ignored.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putLong("SyncApiMyFormData_ClearDataDate", date.getTime()).commit();
    }

    public void resetMyClearDataDate() {
        // Stores whatever DateTimeHelper.getTodayDate(7) returns as the next clear-data date.
        setMyClearDataDate(DateTimeHelper.getTodayDate(7));
    }
    /**
     * Returns true when a server fetch was started and the listener will be called later, or false
     * when the listener was already answered from the table. Only fromDate goes to the server;
     * toDate only decides whether a fetch is needed.
     */
    public boolean getMyDataInRange(Date fromDate, Date toDate, RequestListener<List<FormsModel>> listener) {
        final FromToDateSyncHelper<FormsModel> syncHelper = getMySyncHelper();
        TableHelper<FormsModel> database = getApiFormsDatabase();
        // On first use, sets a clear-data date so the pruning check below compares against a real
        // value.
        if (getMyClearDataDate().getTime() == 0) {
            resetMyClearDataDate();
        }
        // A fetch happens whenever the request reaches outside the synced window at either end,
        // for example window [1000, 5000] and request [800, 2000], since 800 is before 1000.
        if (fromDate.before(syncHelper.getFromDate()) || toDate.after(syncHelper.getToDate())) {
            getMyFormsListFromServer(fromDate, listener, syncHelper, database);
            return true;
        }



        // Pruning runs only once the stored clear date has fallen before today, and
        // resetMyClearDataDate then pushes it forward again.
        if (getMyClearDataDate().before(DateTimeHelper.getTodayDate())) {
            Date clearDate = FormsModel.getDefaultFromDate();
            // Rows are deleted only when the default start is earlier than the requested start, so
            // the rows being asked for are never removed.
            if (clearDate.before(fromDate)) {
                database.delete(null, "date < ?", new String[]{Long.toString(clearDate.getTime())});
                // Moves the window start up to the clear date, so a later request for an earlier
                // range falls outside it and goes to the server.
                getMySyncHelper().setFromDate(clearDate);
            }
            resetMyClearDataDate();
        }
        // Both bounds are inclusive and are compared as epoch milliseconds.
        listener.onSuccess("", database.getList("date >= ? AND date <= ?", new String[]{Long.toString(fromDate.getTime()), Long.toString(toDate.getTime())}, null, null));
        return false;
    }

    public FromToDateSyncHelper<FormsModel> getMySyncHelper() {
        // The raw cast assumes the helper registered for FormsModel is a FromToDateSyncHelper; any
        // other type throws ClassCastException here.
        return (FromToDateSyncHelper) SyncHelper.getSyncHelper(this.context, FormsModel.class);
    }

    public void getMyFormListFromTable(RequestListener<List<FormsModel>> listener) {
        TableHelper<FormsModel> database = getApiFormsDatabase();
        try {
            // Excludes rows flagged IsDeleted; a read failure is logged and reported through
            // onError with code 200.
            listener.onSuccess("success", database.getList("IsDeleted = 0", null, null, null));
        } catch (Exception e) {
            CrystalLog.e("FormsModel", "Error", e);
            listener.onError("Could not fetch from database", 200);
        }
    }

    /**
     * Downloads forms starting at fromDate and merges them into the table in two passes, one that
     * can extend the window backwards and one that refreshes rows inside it. The caller's listener
     * then receives the full server list.
     */
    public void getMyFormsListFromServer(final Date fromDate, final RequestListener<List<FormsModel>> formsModelListener, final FromToDateSyncHelper<FormsModel> syncHelper, final TableHelper<FormsModel> database) {
        getWebService().GetFormsList(fromDate, new RequestCompletedListenerWrapper(this.context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse object) {

                // Assumes the sync payload is a list of FormsModel.
                List<FormsModel> resultList = (ArrayList)object.getData();
                Calendar calendar = Calendar.getInstance();
                // Tomorrow.
                calendar.add(Calendar.DATE, 1);
                Date oldFromDate = syncHelper.getFromDate();
                // Writes and extends the window only when the stored start is no later than
                // tomorrow and the request starts before it. Example: stored start day 10, request
                // day 5, tomorrow day 20, so both tests pass and the start becomes day 5.
                if (!calendar.getTime().before(syncHelper.getFromDate()) && fromDate.before(oldFromDate)) {
                    SQLiteDatabase db = null;
                    try {
                        db = database.getWritableDatabase();
                        for (FormsModel element : resultList) {
                            database.insertOrUpdate(db, element);
                        }
                        // Runs only after every row was written, so an insert failure leaves the
                        // window start unchanged and the range is fetched again next time.
                        syncHelper.setFromDate(fromDate);
                        if (db != null) {
                            db.close();
                        }
                    } catch (Exception ex) {
                        Log.e("MyFormData", "Error saving", ex);
                        if (db != null) {
                            db.close();
                        }
                    } catch (Throwable th) {
                        if (db != null) {
                            db.close();
                        }
                        throw th;
                    }
                }
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(fromDate);
                calendar2.add(Calendar.DATE, 1);
                Date oldToDate = syncHelper.getToDate();
                // Holds when fromDate plus one day is not after the stored end. Example: fromDate
                // day 3 and stored end day 10 gives day 4, so the rows are written. Both passes
                // can run, writing the same rows twice through insertOrUpdate.
                if (!calendar2.getTime().after(oldToDate)) {
                    SQLiteDatabase db2 = null;
                    try {
                        db2 = database.getWritableDatabase();
                        for (FormsModel element2 : resultList) {
                            database.insertOrUpdate(db2, element2);
                        }
                        if (db2 != null) {
                            db2.close();
                        }
                    } catch (Exception ex2) {
                        Log.e("MyFormData", "Error saving", ex2);
                        if (db2 != null) {
                            db2.close();
                        }
                    } catch (Throwable th2) {
                        if (db2 != null) {
                            db2.close();
                        }
                        throw th2;
                    }
                }
                // Resets after any successful response, whether or not either pass wrote rows.
                Formservice.this.resetMyClearDataDate();
                Log.d(TAG, "List size: " + resultList.size());
                // The listener receives the whole server list even when neither pass stored it.
                formsModelListener.onSuccess("", resultList);
            }

            @Override
            public void onError(String message, int statusCode) {
                formsModelListener.onError(message, statusCode);
            }
        }));
    }

    /**
     * draw is returned unchanged with each callback, so the listener can tell which request is
     * answering.
     */
    public void getDropDownDataFromServer(final int draw, String formName,String employeeGuid,int model,UUID formId,UUID itemId,UUID fieldId, final IDropDownRequestListener listener) {
        new FormWebService(context, LoginService.getInstance()).getFieldDataSelect2(formName, employeeGuid, model, formId, itemId, fieldId, new RequestCompletedListenerWrapper<>(context,

                new RequestListener<Object>() {
                    @Override
                    public void onSuccess(String message, Object o) {
                        ArrayList dropDownData = (ArrayList)o;

                        // When the response is null, neither onSuccess nor onError reaches the
                        // listener.
                        if (dropDownData != null) {
                            listener.onSuccess(draw,"", dropDownData);
                        }
                    }

                    @Override
                    public void onError(String message, int statusCode) {
                        listener.onError(draw, message, statusCode);
                    }

                }));
    }

    /**
     * Same draw-echo pattern as getDropDownDataFromServer, for attribute lookups by parent and
     * child id.
     */
    public void getAttributeDataFromServer(final int draw, String formName,String type,int parentId, int childerId, final IDropDownRequestListener listener) {
        new FormWebService(context, LoginService.getInstance()).getAttributeDataSelect2(formName, type,parentId,childerId, new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object o) {
                ArrayList dropDownData = (ArrayList)o;
                if (dropDownData != null) {
                    listener.onSuccess(draw, "", dropDownData);
                }
            }

            @Override
            public void onError(String message, int statusCode) {
                listener.onError(draw, message, statusCode);
            }
        }));
    }

    /**
     * Same pattern again, for form-type select data keyed by form, owner, item and field ids.
     */
    public void getFormTypeDataFromServer(final int draw, String formName,UUID formId,int query,UUID ownerid,UUID itemId,UUID fieldId,final IDropDownRequestListener listener) {
        new FormWebService(context, LoginService.getInstance()).getFormDataSelect2(formName,formId,query,ownerid,itemId,fieldId, new RequestCompletedListenerWrapper<>(context,

                new RequestListener<Object>() {
                    @Override
                    public void onSuccess(String message, Object o) {
                        ArrayList dropDownData = (ArrayList)o;

                        if (dropDownData != null) {
                            listener.onSuccess(draw,"", dropDownData);
                        }
                    }

                    @Override
                    public void onError(String message, int statusCode) {
                        listener.onError(draw, message, statusCode);
                    }

                }));
    }

    public void getMyFormFromTable(UUID formId, RequestListener<FormsModel> listener) {
        TableHelper<FormsModel> database = getApiFormsDatabase();
        try {
            // Takes the first matching row and does not filter on IsDeleted, unlike
            // getMyFormListFromTable.
            List<FormsModel> formsModelList = database.getList("FormId = ?", new String[]{formId.toString()}, null, null);
            if (formsModelList != null && formsModelList.size() > 0) {
                listener.onSuccess("", formsModelList.get(0));
            } else {
                // An empty or null result is reported as an error, still with status code 200.
                listener.onError("Form not found", 200);
            }
        } catch (Exception e) {
            CrystalLog.e("FormsModel", "Error", e);
            listener.onError("Could not fetch form from database", 200);
        }
    }

    public void getFormSavedDataFromServer(final UUID formId, UUID dataId, final RequestListener<FormModel> requestListener) {
        FormWebService webService = new FormWebService(context, LoginService.getInstance());
        webService.getFormSavedData(formId, dataId, new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object o) {
                // A null payload becomes an error, so onSuccess never receives null.
                if (o != null) {
                    FormModel data = (FormModel) o;
                    requestListener.onSuccess("", data);
                } else {
                    requestListener.onError("Failed to load form data", 200);
                }
            }

            @Override
            public void onError(String message, int statusCode) {
                requestListener.onError(message, statusCode);
            }
        }));
    }
    public void getApiFormFieldDataFromTable(RequestListener<List<ApiFormFieldsData>> listener) {
        TableHelper<ApiFormFieldsData> database = getApiFormFieldDataDatabase();
        try {
            // Null selection arguments read every row of the field-data table.
            List<ApiFormFieldsData> FormFieldsDataModel = database.getList(null, null, null, null);
            listener.onSuccess("", FormFieldsDataModel);
        } catch (Exception e) {
            CrystalLog.e("ApiFormFieldsDataModel", "Error", e);
            listener.onError("Could not fetech from database", 200);
        }
    }

    /**
     * Returns the handle produced by ApiWebService.getEmployees, and draw is passed back with
     * either callback.
     */
    public MethodCaller.MethodCallerController getEmployeesFromServer(final int draw, String supervisorId, int pageNo, int pageSize, final EmployeeRequestListener requestListener) {
        ApiWebService webService = new ApiWebService(context);
        String authenticationToken = "YOUR_AUTHENTICATION_TOKEN";
        return webService.getEmployees(supervisorId, pageNo, pageSize,authenticationToken, new RequestCompletedListenerWrapper<>(this.context,new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse data) {
                // Assumes the sync payload is a list of ApiEmployeeInfo.
                ArrayList<ApiEmployeeInfo> employeeInfoList = (ArrayList)data.getData();
                requestListener.onSuccess(draw, "", employeeInfoList);
            }

            @Override
            public void onError(String message, int statusCode) {
                requestListener.onError(draw, message, statusCode);
            }
        }));
    }

    public void saveFormToServer(UUID formId, FormModel formModel,
                                 final RequestListener<FormModel> listener) {
        FormWebService webService = new FormWebService(context, LoginService.getInstance());
        webService.saveFormToServer(formId, formModel, new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                // Unlike the other wrappers, this passes the server's message through instead of
                // an empty string.
                listener.onSuccess(message, (FormModel) data);
            }

            @Override
            public void onError(String message, int statusCode) {
                listener.onError(message, statusCode);
            }
        }));
    }

    /**
     * Uses the context argument instead of the field. Any exception during lookup yields an empty
     * list.
     */
    public List<ApiFormFieldsData> getFormFieldsData(Context context, UUID fieldid) {
        List<ApiFormFieldsData> data;

        try {
                     TableHelper<ApiFormFieldsData> database = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiFormFieldsData.class);
                     data = database.getList("FieldId = ?",new String[]{fieldid.toString()}, null, null);
                 } catch (Exception e) {
                     data = new ArrayList<>();
                 }
        return data;
    }

    /**
     * Callback for paged employee requests; draw carries the caller's request number back.
     */
    public interface EmployeeRequestListener {
        void onError(int draw, String message, int statusCode);

        void onSuccess(int draw, String message, List<ApiEmployeeInfo> list);
    }
    /**
     * Builds "Attachments/<formsid>/<fieldId>/<fileName>" and leaves out a segment whose id is
     * null; with both null the path is "Attachments/<fileName>". Returns false only when the
     * cached file answered synchronously. An exception while starting the download is logged, true
     * is returned, and the listener gets no callback.
     */
    public boolean DownloadFile1(final String fileName, UUID formsid, UUID fieldId, final RequestListener<File> listener) {
        try {

            StringBuilder path = new StringBuilder();
            if(formsid != null) {
                path.append(formsid.toString()).append("/");
            }
            if(fieldId != null) {
                path.append(fieldId.toString()).append("/");
            }
            final File file = FileTypeHelper.getFileInRoot(context, "Attachments/" + path + fileName);

            Log.e(TAG, "FormDataFromServer DownloadFile file "+file);

            // An existing local file answers at once without contacting the server.
            if (file.exists()) {
                listener.onSuccess("", file);
                return false;
            }

            new FormWebService(context, LoginService.getInstance()).downloadAttachment(fileName, formsid, fieldId, new RequestCompletedListenerWrapper<>(context,new RequestListener<FileResponseList>() {
                @Override
                public void onSuccess(String message, FileResponseList data) {

                    Log.e(TAG, "FormDataFromServer FormWebService data "+data);
                    Log.e(TAG, "FormDataFromServer FormWebService message "+message);
                    // The first file in the response is copied to the target path before the
                    // listener is told, so the file exists when onSuccess runs.
                    Util.copyFile(data.get(0), file);
                    listener.onSuccess("", file);
                }

                @Override
                public void onError(String message, int statusCode) {
                    Log.e(TAG, "FormDataFromServer FormWebService StatusCode "+statusCode);
                    Log.e(TAG, "FormDataFromServer FormWebService message "+message);
                    listener.onError(message, statusCode);
                }
            }));
        }catch (Exception e) {
            CrystalLog.e(TAG, "File Download Fail", e);
        }
        return true;
    }

    /**
     * Uses a flat "Attachments/<fileName>" path, so the same file name under different forms or
     * fields resolves to one local file. This differs from DownloadFile1. The return values and
     * the cached-file shortcut are the same as in DownloadFile1.
     */
    public boolean DownloadFile(final String fileName, UUID formsid, UUID fieldId, final RequestListener<File> listener) {
        try {
            final File file = FileTypeHelper.getFileInRoot(context, "Attachments/" + fileName);

            if (file.exists()) {
                listener.onSuccess("", file);
                return false;
            }

            new FormWebService(context, LoginService.getInstance()).downloadAttachment(fileName, formsid, fieldId, new RequestCompletedListenerWrapper<>(context,new RequestListener<FileResponseList>() {
                @Override
                public void onSuccess(String message, FileResponseList data) {
                    // Copies the first returned file to the cache path, then reports that path.
                    Util.copyFile(data.get(0), file);
                    listener.onSuccess("", file);
                }

                @Override
                public void onError(String message, int statusCode) {
                    listener.onError(message, statusCode);
                }
            }));
        }catch (Exception e) {
            CrystalLog.e(TAG, "File Download Fail", e);
        }
        return true;
    }

    /**
     * Always returns true. If starting the upload throws, the exception is logged and the listener
     * is never called. The payload is cast to Attachment.
     */
    public boolean UplaodFile(final String fileName, UUID formsid, UUID fieldId, final RequestListener<Attachment> listener) {
        try {
            new FormWebService(context, LoginService.getInstance()).uploadAttachmentFile(fileName, formsid, fieldId, new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
                @Override
                public void onSuccess(String message, Object data) {


                    listener.onSuccess("", (Attachment) data);
                }

                @Override
                public void onError(String message, int statusCode) {
                    listener.onError(message, statusCode);
                }
            }));
        }catch (Exception e) {
            CrystalLog.e(TAG, "File Upload Fail", e);
        }
        return true;
    }

    /**
     * Same contract as UplaodFile, but sends the file through the sketch/signature upload
     * endpoint.
     */
    public boolean UplaodSketchSignature(final String fileName, UUID formsid, UUID fieldId, final RequestListener<Attachment> listener) {
        try {
            new FormWebService(context, LoginService.getInstance()).uploadAttachmentSketchSignature(fileName, formsid, fieldId, new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
                @Override
                public void onSuccess(String message, Object data) {


                    listener.onSuccess("", (Attachment) data);
                }

                @Override
                public void onError(String message, int statusCode) {
                    listener.onError(message, statusCode);
                }
            }));
        }catch (Exception e) {
            CrystalLog.e(TAG, "File Upload Fail", e);
        }
        return true;
    }
}
