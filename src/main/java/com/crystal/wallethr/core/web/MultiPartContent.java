/*
 * Holds form fields and file paths for a multipart upload and renders them as either an Apache
 * HttpEntity or an OkHttp RequestBody. Both renderings add every text field first, then one file
 * part for each entry of Files, whose value is read as a local path. fileNames is matched to Files
 * by index and is used only by the OkHttp body.
 */
package com.crystal.wallethr.core.web;

import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultiPartContent implements IRequestContent {


    public static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");
    public static final String TAG = "MultiPartContent";

    /**
     * Text fields: each name becomes a part name and each value becomes that part's string
     * content.
     */
    private final List<NameValuePair> Data;
    /**
     * Each value is a local file path, and each name is the form part name under which that file
     * is sent.
     */
    private final List<NameValuePair> Files;
    /**
     * Optional names sent for the files, aligned with Files by index; the list may be null or
     * shorter than Files.
     */
    private final List<String> fileNames;

    public MultiPartContent(List<NameValuePair> Data, List<NameValuePair> Files, List<String> fileNames) {
        this.Data = Data;
        this.Files = Files;
        this.fileNames = fileNames;
    }


    @Override
    public HttpEntity getEntity() {
        MultipartEntity builder  = new org.apache.http.entity.mime.MultipartEntity();
        for (NameValuePair pair : Data) {
            try {
                builder.addPart(pair.getName(), new StringBody(pair.getValue()));
            } catch (UnsupportedEncodingException e) {
                // A field whose encoding is unsupported is dropped after its trace is printed, and
                // building continues with the next field.
                e.printStackTrace();
            }
        }
        for (NameValuePair pair : Files) {
            File file = new File(pair.getValue());
            // FileBody sends the file under its own on-disk name; fileNames is not consulted on
            // this path.
            builder.addPart(pair.getName(), new FileBody(file));
        }
        return builder;
    }

    @Override
    public List<NameValuePair> getHeaders() {
        // Returns null rather than an empty list, so callers must check for null before reading
        // headers.
        return null;
    }

    @Override
    public RequestBody getRequestBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        CrystalLog.v("HttpPost","Multipart file");
        for (NameValuePair pair : Data) {
            // Every field name and value is written to the verbose log.
            CrystalLog.v("HttpPost",pair.getName() + " " + pair.getValue());
            builder.addFormDataPart(pair.getName(), pair.getValue());
        }
        for (int index = 0; index < Files.size(); index++) {
            NameValuePair pair = Files.get(index);
            File file = new File(pair.getValue());
            CrystalLog.v("HttpPost","File: " + pair.getName());
            // Use the supplied file name when present, otherwise fall back to the part name
            final String fileName;
            // With three files and fileNames ["a.pdf", ""], file 0 is sent as a.pdf. File 1 falls
            // back to its part name because its entry is empty, and file 2 falls back because the
            // list is too short.
            if(fileNames != null && fileNames.size() > index && !StringUtil.isNullOrEmpty(fileNames.get(index)))
                fileName = fileNames.get(index);
            else
                fileName = pair.getName();
            // Every file is sent as application/octet-stream, whatever its real type; OkHttp reads
            // the file when the body is written, not here.
            builder.addFormDataPart(pair.getName(), fileName, RequestBody.create(MEDIA_TYPE_FILE, file));
        }
        RequestBody requestBody = builder.build();
        return requestBody;
    }
}
