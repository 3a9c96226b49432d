/*
 * Handles queries the chatbot does not recognise: it replies Unknown request! and logs the query
 * text to the Firebase Realtime Database. Each entry holds the backend base URL, the user's
 * associate code, a local timestamp and the text. The associate code is read from the profile once
 * and kept in a field, so later calls on the same instance log without another profile request.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.CompanyDetails;
import com.crystal.wallethr.olms.services.ProfileService;
import com.crystal.wallethr.service.CoreAppLoginService;
import com.google.cloud.dialogflow.v2beta1.QueryResult;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class UnknownAction extends ChatBotContext {
   /**
    * This stays null until a profile request succeeds. After a failed request, entries are logged
    * with a null code.
    */
   private String associateCode=null;
   private Context context;
    private DatabaseReference databaseReference;

    public UnknownAction(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * When no code is cached, the query is logged from the profile callback, and otherwise it is
     * logged at once. The Unknown request! reply is posted on every call, whatever the profile
     * outcome.
     */
    @Override
    public void executeAction(String uuid, final QueryResult queryResult) {
// Write a message to the database
        databaseReference = FirebaseDatabase.getInstance().getReference();
        // The action itself is passed to the profile service, not the stored context.
        ProfileService profileService=new ProfileService(this);
        if (associateCode==null)
        profileService.getMyProfile(new RequestListener<ApiProfile>() {
            @Override
            public void onSuccess(String message, ApiProfile profile) {
                CompanyDetails companyInfo = profile.getCompanyInfo();
                associateCode=companyInfo.getAssociateCode();
                recordQuery(queryResult);
            }
            // The query is still logged after the maintenance-screen and cookie handling, so it is
            // recorded even when the profile cannot be read.
            @Override
            public void onError(String message, int responseCode) {
                if (responseCode == 503){
                    Intent i = new Intent(context, ServerUnderMaintenanceActivity.class);
                    startActivity(i);
                }

                if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || responseCode == 403) {
                    Common.NewCookie(context);

                }
                recordQuery(queryResult);
            }
        });
        else recordQuery(queryResult);


        ((ChatBotActivity)getBaseContext()).addAssistantText("Unknown request!");
    }

    /**
     * Nothing is written while databaseReference is null or the query text is empty. Each write
     * goes under a new random key made from a UUID with its hyphens removed.
     */
    private void recordQuery(QueryResult queryResult) {
        if (databaseReference != null) {
            if (!StringUtil.isNullOrEmpty(queryResult.getQueryText())) {
                // The timestamp uses the device's default time zone and locale, so logged times
                // are local.
                SimpleDateFormat dt1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                String mCurrentTime = dt1.format(new Date());

                Message message = new Message(CoreAppLoginService.getSingleton().getBaseURL(),associateCode,mCurrentTime,queryResult.getQueryText());
                databaseReference.child(UUID.randomUUID().toString().replaceAll("-","")).setValue(message);
            }
        }
    }

    /**
     * Firebase maps this object to a database value through its public getters.
     */
    public class Message{
       private String mUrl,mAssociateCode,mTime,mMsg;

        public Message(String mUrl,String mAssociateCode,String mTime,String mMsg) {
            this.mUrl=mUrl;
            this.mAssociateCode = mAssociateCode;
            this.mMsg = mMsg;
            this.mTime = mTime;
        }

        public String getmAssociateCode() {
            return mAssociateCode;
        }

        public void setmAssociateCode(String mAssociateCode) {
            this.mAssociateCode = mAssociateCode;
        }

        public String getmTime() {
            return mTime;
        }

        public void setmTime(String mTime) {
            this.mTime = mTime;
        }

        public String getmMsg() {
            return mMsg;
        }

        public void setmMsg(String mMsg) {
            this.mMsg = mMsg;
        }

        public String getmUrl() {
            return mUrl;
        }

        public void setmUrl(String mUrl) {
            this.mUrl = mUrl;
        }
    }
}
