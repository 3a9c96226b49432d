/*
 * Builds requests for the Form service of the FieldTrac module and passes each one, with the
 * caller's listener, to the inherited callMethod. The select2 lookups, saved-data fetch, save and
 * attachment download put their arguments into a JSONObject wrapped in JsonRequestContent. The two
 * upload methods build a MultiPartContent instead: FormId and DataId go in as text values, and the
 * file path goes in as a pair named "file". Every method returns void and keeps no state of its
 * own, so results arrive only through the listener given to callMethod.
 */
package com.crystal.wallethr.Forms.Web;

import android.content.Context;

import com.crystal.wallethr.Forms.Fields.Model.FormModel;
import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.MultiPartContent;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FormWebService extends ModuleWebService {

    public static final String SERVICE_NAME = "Form";
    public static final String MODULE_NAME = "FieldTrac";

    public static final String METHOD_FIELD_DATA = "GetFieldDataSelect2";
    public static final String METHOD_ATTRIBUTE_DATA = "GetAttributeDataSelect2";
    public static final String METHOD_FORM_DATA = "GetFormDataSelect2";
    /**
     * Both save constants hold "Index", so either name reaches the same endpoint. saveFormToServer
     * uses the _INDEX one.
     */
    public static final String METHOD_SAVE_FORM_TO_SERVER = "Index";
    public static final String METHOD_SAVE_FORM_TO_SERVER_INDEX = "Index";
    public static final String METHOD_GET_FORM_SAVED_DATA_FROM_SERVER = "GetData";
    public static final String METHOD_UPLOAD_ATTACHMENTS = "UploadAttachments";
    public static final String METHOD_VIEW_ATTACHMENTS = "ViewAttachment";
    /**
     * Holds the same value as METHOD_UPLOAD_ATTACHMENTS, so file and sketch/signature uploads go
     * to one endpoint.
     */
    public static final String METHOD_UPLOAD_ATTACHMENTS_SKETCH_SIGNATURE = "UploadAttachments";

    public FormWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public FormWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Sends a paged select2 search, with text q, a string id and a page number, for one field's
     * options. DependencyFieldId and DependencyFieldDataId carry the value of the field this one
     * depends on. org.json removes a key when put with a null value, so a null q, id or UUID
     * leaves that key out of the body.
     */
    public void getFieldDataSelect2(String q, String id, int page, UUID FieldId,
                                    UUID DependencyFieldId, UUID DependencyFieldDataId,
                                    RequestCompletedListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("q", q);
            data.put("id", id);
            data.put("page", page);
            data.put("FieldId", FieldId);
            data.put("DependencyFieldId", DependencyFieldId);
            data.put("DependencyFieldDataId", DependencyFieldDataId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callMethod(METHOD_FIELD_DATA, 1, new JsonRequestContent(data), true, listener);
    }

    public void getAttributeDataSelect2(String q, String id, int page, int AttributeId,
                                        RequestCompletedListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("q", q);
            data.put("id", id);
            data.put("page", page);
            data.put("AttributeId", AttributeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callMethod(METHOD_ATTRIBUTE_DATA, 1, new JsonRequestContent(data), true, listener);
    }

    /**
     * Unlike getFieldDataSelect2, id is a UUID here. A null id, FormId, ParentFormId or FieldId is
     * dropped from the body in the same way.
     */
    public void getFormDataSelect2(String q, UUID id, int page, UUID FormId,
                                   UUID ParentFormId, UUID FieldId, RequestCompletedListener listener) {

        JSONObject data = new JSONObject();
        try {
            data.put("q", q);
            data.put("id", id);
            data.put("page", page);
            data.put("FormId", FormId);
            data.put("ParentFormId", ParentFormId);
            data.put("FieldId", FieldId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callMethod(METHOD_FORM_DATA, 1, new JsonRequestContent(data), true, listener);
    }

    public void getFormSavedData(UUID FormId, UUID DataId, RequestCompletedListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("FormId", FormId);
            // The DataId parameter goes out under the key "EntryId", while the attachment methods
            // send it as "DataId".
            data.put("EntryId", DataId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callMethod(METHOD_GET_FORM_SAVED_DATA_FROM_SERVER, 1, new JsonRequestContent(data), true, listener);

    }

    public void saveFormToServer(UUID id, FormModel mFormModel, RequestCompletedListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
            // JsonBuilder's output is reparsed through its toString so that "model" nests as a
            // JSON object rather than a quoted string. If the reparse throws, "id" is already set
            // and the request still goes out without "model".
            data.put("model", new JSONObject(new JsonBuilder().getJson(mFormModel).toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callMethod(METHOD_SAVE_FORM_TO_SERVER_INDEX, 1, new JsonRequestContent(data), true, listener);

    }

    /**
     * Any exception while filling the body is swallowed, and the request is still sent with
     * whatever keys were added.
     */
    public void downloadAttachment(String name, UUID FormId, UUID DataId, RequestCompletedListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("FileName", name);
            data.put("FormId", FormId);
            data.put("DataId", DataId);
        } catch (Exception e) {

        }
        this.callMethod(METHOD_VIEW_ATTACHMENTS, 0, new JsonRequestContent(data), true, listener);
    }

    public void uploadAttachmentFile(String FilePath, UUID formId, UUID dataId, RequestCompletedListener listener) {
        List<NameValuePair> values = new ArrayList<>();
        List<NameValuePair> files = new ArrayList<>();

        try {
            // Null ids become empty strings, unlike the JSON methods, where a null drops the key.
            // The form always receives both FormId and DataId.
            String formIdString = formId == null ? "" : formId.toString();
            String dataIdString = dataId == null ? "" : dataId.toString();
            values.add(new BasicNameValuePair("FormId", formIdString));
            values.add(new BasicNameValuePair("DataId", dataIdString));
            // Only the path string is passed; MultiPartContent is given it as the "file" entry,
            // with null as its third argument.
            files.add(new BasicNameValuePair("file", FilePath));
        } catch (Exception e) {

        }
        this.callMethod(METHOD_UPLOAD_ATTACHMENTS, 0, new MultiPartContent(values, files, null), true, listener);
    }

    /**
     * Builds the same multipart body as uploadAttachmentFile and sends it to the same method name.
     */
    public void uploadAttachmentSketchSignature(String filePath, UUID formId, UUID dataId, RequestCompletedListener listener) {
        List<NameValuePair> values = new ArrayList<>();
        List<NameValuePair> files = new ArrayList<>();

        try {
            String formIdString = formId == null ? "" : formId.toString();
            String dataIdString = dataId == null ? "" : dataId.toString();
            values.add(new BasicNameValuePair("FormId", formIdString));
            values.add(new BasicNameValuePair("DataId", dataIdString));
            files.add(new BasicNameValuePair("file", filePath));
        } catch (Exception e) {

        }
        this.callMethod(METHOD_UPLOAD_ATTACHMENTS_SKETCH_SIGNATURE, 0, new MultiPartContent(values, files, null), true, listener);

    }
}
