package com.crystal.wallethr.NewClass_17_08_2022;

import android.content.Context;

import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.MultiPartContent;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the photo taken for a field punch. The server stores the file and answers with a
 * "PunchAttachmentModel" (FileName, SaveName), which the punch then carries.
 */
public class PhotoWebService extends ModuleWebService {

    public static final String MODULE_NAME = "TimeAttendance";
    public static final String SERVICE_NAME = "ApiFieldPunch";
    public static final String METHOD_UPLOAD_PHOTO = "PunchPhotoUpload";

    public PhotoWebService(Context context) {
        super(context, LoginService.getInstance());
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
     * Multipart upload: the name under "FileName" and the file at filePath under part "file".
     */
    public void uploadAttachment(String fileName, String filePath, RequestCompletedListener callback) {
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        List<NameValuePair> files = new ArrayList<NameValuePair>();
        List<String> fileNames = new ArrayList<String>();
        data.add(new BasicNameValuePair("FileName", fileName));
        files.add(new BasicNameValuePair("file", filePath));
        fileNames.add(fileName);
        callMethod(METHOD_UPLOAD_PHOTO, 0, new MultiPartContent(data, files, fileNames), true, callback);
    }
}
