/*
 * Sends ticket-raising, attachment and raiser-comment requests for the RaiseTicket service of the
 * HelpDesk module through the inherited callMethod. raiseTicket and putRaisersComment serialize a
 * bean with JsonBuilder and nest it under model. uploadAttachment builds a multipart body from a
 * file path, and downloadAttachment posts a save name and ticket id; each result reaches the
 * caller only through the supplied listener.
 */
package com.crystal.wallethr.ticketing.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.MultiPartContent;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.ticketing.beans.ApiRaiseTicketConversation;
import com.crystal.wallethr.ticketing.beans.RaiseTicketModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RaiseTicketWebService extends ModuleWebService {

    public static final String SERVICE_NAME = "RaiseTicket";

    public static final String MODULE_NAME = "HelpDesk";

    public static final String METHOD_UPLOAD_ATTACHMENT= "AttachmentUpload";

    public static  final String METHOD_ADD_EDIT_TICKET = "Index";

    public static final String METHOD_DOWNLOAD_ATTACHMENT = "ViewAttachment";

    public static final String METHOD_PUT_RAISER_COMMENT ="RequestChatDetails";


    /**
     * Uses the shared LoginService instance unless the other constructor is given one.
     */
    public RaiseTicketWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public RaiseTicketWebService(Context context, LoginService loginService) {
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

    public void raiseTicket(RaiseTicketModel raiseTicketModel, RequestCompletedListener requestCompletedListener) {

        JSONObject jobject = new JSONObject();
        try {
            // Serializing with JsonBuilder and parsing the text back yields a nested JSONObject
            // under model. If parsing throws, the object stays empty and the request is still
            // sent.
            jobject.put("model", new JSONObject(new JsonBuilder().getJson(
                    raiseTicketModel).toString()));

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        callMethod(METHOD_ADD_EDIT_TICKET, 1,
                new JsonRequestContent(jobject), true,
                requestCompletedListener);
    }


        public void uploadAttachment(String paramName, String path, RequestCompletedListener requestCompletedListener) {
            // Three lists feed MultiPartContent: paramNameValue is passed with no entries,
            // queryString gets the path under the key file, and paramFileNameValue gets paramName.
            List<NameValuePair> paramNameValue = new ArrayList<NameValuePair>();
            List<String> paramFileNameValue = new ArrayList<String>();
            List<NameValuePair> queryString = new ArrayList<NameValuePair>();
            try {
                queryString.add(new BasicNameValuePair("file", path));
                paramFileNameValue.add(paramName);
            }catch (Exception ex) {
            }
            // This call and downloadAttachment pass 0 as the second callMethod argument, where
            // raiseTicket and putRaisersComment pass 1.
            callMethod(METHOD_UPLOAD_ATTACHMENT,
                    0, new MultiPartContent(paramNameValue,
                            queryString, paramFileNameValue), true, requestCompletedListener);
        }

        /*Downloads the attachment file, API METHOD NAME ViewAttachment*/

        public void downloadAttachment(String SaveName, UUID TicketID,RequestCompletedListener requestListener) {

            JSONObject object = new JSONObject();
            try {
                object.put("SaveName", SaveName);
                // A null TicketID is sent as an empty string rather than dropped, so the TicketId
                // key is always present; a non-null id goes as its standard hyphenated UUID text.
                object.put("TicketId", TicketID == null ? "" : TicketID.toString());

            } catch (Exception ex) {

            }
            callMethod(METHOD_DOWNLOAD_ATTACHMENT, 0,
                    new JsonRequestContent(object), true, requestListener);

        }

        /*Method Name- RequestChatDetails*/

    public void putRaisersComment(ApiRaiseTicketConversation ApiRaiseTicket, RequestCompletedListener requestCompletedListener) {

        JSONObject jobject = new JSONObject();
        try {
            // Applies the same bean-to-nested-object step as raiseTicket to the conversation bean
            // under the model key.
            jobject.put("model", new JSONObject(new JsonBuilder().getJson(ApiRaiseTicket).toString()));

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        callMethod(METHOD_PUT_RAISER_COMMENT, 1,
                new JsonRequestContent(jobject), true,
                requestCompletedListener);
    }

    }
