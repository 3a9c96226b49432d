/*
 * When the query's action equals EIP.Documents, ignoring case, fetches the user's profile,
 * downloads every document it lists and shows the files as one chat message. The associate code
 * from the profile's company info is passed with each download. Each download answers through its
 * own callback, and a shared countdown decides when the collected list goes to the chat adapter.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;

import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.Document;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.olms.services.ProfileService;
import com.google.cloud.dialogflow.v2beta1.QueryResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EIPDocumentsAction extends ChatBotContext {

    private Context context;
    private EIPApiDataService service;
    /**
     * Collects the downloaded files across callbacks; it is not cleared between calls on the same
     * instance.
     */
    private List<File> fileList = new ArrayList<>();

    public EIPDocumentsAction(Context baseContext) {
        super(baseContext);
        this.context = baseContext;
    }

    @Override
    public void executeAction(String sessionId, QueryResult queryResult) {
        service = new EIPApiDataService(context);
        // A null result or any other action does nothing.
        if (queryResult != null && queryResult.getAction().equalsIgnoreCase("EIP.Documents")) {
            new ProfileService(context).getMyProfile(new RequestListener<ApiProfile>() {
                @Override
                public void onSuccess(String result, ApiProfile resultObj) {
                    List<Document> documentsList = resultObj.getDocuments().getDocumentsList();
                    if (documentsList.size() != 0) {
                        // The files are shown once every download has answered.
                        final int[] waiting = {documentsList.size()};
                        for (Document document :
                                documentsList) {
                            service.DownloadDocument(resultObj.getCompanyInfo().getAssociateCode(), document.getDocumentFile(), new RequestListener<File>() {
                                @Override
                                public void onSuccess(String result, File resultObj) {
                                    fileList.add(resultObj);
                                    if (--waiting[0] == 0) ((ChatBotActivity) context).mAdapter.addFileMsg(fileList);
                                }

                                @Override
                                public void onError(String message, int errorCode) {
                                    // A failed download still counts down, so one error cannot
                                    // hold back the others; if all fail, an empty list is passed.
                                    if (--waiting[0] == 0) ((ChatBotActivity) context).mAdapter.addFileMsg(fileList);
                                }
                            });
                        }
                    } else {
                        ((ChatBotActivity) context).addAssistantText("No documents has been ");
                    }
                }

                @Override
                public void onError(String message, int errorCode) {

                }
            });
        }
    }
}
