/*
 * Performs one POST for a WebService request and reports the outcome through complete. run checks
 * connectivity, then builds the request from the content, extra headers and cookies. It executes
 * the request synchronously on the calling thread and keeps the call in a volatile field, so that
 * cancel from another thread can abort it. The reply is routed by content type: text or JSON goes
 * to parseAndComplete, a successful binary body goes to a cache file, and anything else reports
 * only the status. Network exceptions map to WebService status codes, and once cancelled is set,
 * complete reports REQUEST_CANCELLED whatever the status.
 */
package com.crystal.wallethr.core.web;

import android.content.Context;

import com.crystal.wallethr.core.log.CrystalLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;

/**
 * Posts the request content to the URL over OkHttp. A JSON reply is turned into beans on the
 * WebService thread (by its "$type" names, through the BeanFactory); any other reply to a
 * successful call is saved to a file in the cache folder and delivered as a FileResponseList.
 * The listener is called on the UI thread, or inline when the request runs on the
 * SynchronizationThread.
 */
public class HttpPostRequest extends RequestBase {
    private static final String TAG = "HttpPost";
    private static final String DOWNLOAD_FOLDER = "downloads";

    /**
     * A single static client serves every request, so OkHttp shares its connection pool between
     * them. Reads and writes get 120 s each, against a 30 s connect.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    /**
     * Written in run and read by cancel, possibly on another thread; volatile makes the latest
     * call visible there.
     */
    private volatile Call call;

    public HttpPostRequest(Context context, int method, String url, IRequestContent content,
                           RequestCompletedListener listener) {
        super(context, method, url, content, listener);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Read once into a local, so a change of call between the null check and cancel cannot
        // slip in.
        Call current = call;
        if (current != null)
            current.cancel();
    }

    @Override
    public void run() {
        // Without a network nothing is sent, and the listener gets REQUEST_NO_NETWORK.
        if (!NetworkHelper.isNetworkAvailable(context)) {
            complete(WebService.REQUEST_NO_NETWORK, null, null);
            return;
        }

        Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            // A malformed base address cannot name a host.
            CrystalLog.e(TAG, "Invalid url: " + url, e);
            complete(WebService.REQUEST_HTTP_UNKNOWN_HOST, null, null);
            return;
        } catch (IllegalStateException e) {
            // The request data could not be serialized, so nothing is sent.
            CrystalLog.e(TAG, "Invalid request data: " + url, e);
            complete(WebService.REQUEST_HTTP_ERROR, null, null);
            return;
        }

        CrystalLog.v(TAG, "Request: " + url);
        Response response = null;
        try {
            call = CLIENT.newCall(request);
            // cancel may have run before call was assigned. Cancelling here makes execute fail
            // with an IOException, which the catch below reports as REQUEST_CANCELLED.
            if (cancelled)
                call.cancel();
            response = call.execute();

            int status = response.code();
            // Converted to the Apache header type that the listener receives.
            Header[] headers = toHeaders(response);
            CrystalLog.v(TAG, "Response: " + status + " " + url);

            ResponseBody body = response.body();
            if (body == null) {
                complete(WebService.REQUEST_HTTP_RESPONSE_NULL, null, headers);
                return;
            }

            // Text and JSON bodies, including error replies, are read fully into memory and parsed
            // whatever the status, so a JSON error body still reaches the listener.
            if (isText(body.contentType())) {
                parseAndComplete(status, body.bytes(), headers);
            } else if (status == WebService.REQUEST_SUCCESSFUL) {
                FileResponseList files = new FileResponseList();
                // A successful binary body is streamed to disk rather than into memory; the list
                // holds that one file.
                files.add(saveToFile(body.byteStream(), getFileName(response)));
                complete(status, files, headers);
            } else {
                // A binary body on a non-success status is dropped; only the status and headers
                // are reported.
                complete(status, null, headers);
            }
        } catch (UnknownHostException e) {
            CrystalLog.e(TAG, "Unknown host: " + url, e);
            complete(WebService.REQUEST_HTTP_UNKNOWN_HOST, null, null);
        } catch (ConnectException e) {
            CrystalLog.e(TAG, "Connection refused: " + url, e);
            complete(WebService.REQUEST_CONNECTION_REFUSED, null, null);
        } catch (SocketTimeoutException e) {
            CrystalLog.e(TAG, "Timed out: " + url, e);
            // A connect, read or write timeout is reported as the host being unavailable.
            complete(WebService.REQUEST_HOST_NOT_AVAILABLE, null, null);
        } catch (IOException e) {
            // OkHttp signals a cancelled call by throwing an IOException, so the flag is what
            // separates a cancel from a real failure.
            if (cancelled) {
                complete(WebService.REQUEST_CANCELLED, null, null);
            } else {
                CrystalLog.e(TAG, "Request failed: " + url, e);
                complete(WebService.REQUEST_HTTP_ERROR, null, null);
            }
        } finally {
            // Closing releases the connection. It is safe for parsing because body.bytes() has
            // already copied the body before the parse runs on another thread.
            if (response != null)
                response.close();
        }
    }

    /**
     * Request.Builder.url throws IllegalArgumentException for a URL that OkHttp cannot parse; run
     * maps that to REQUEST_HTTP_UNKNOWN_HOST.
     */
    private Request buildRequest() {
        RequestBody body = content == null ? null : content.getRequestBody();
        // OkHttp requires a body for POST, so content without one posts an empty JSON object.
        if (body == null)
            body = RequestBody.create(JsonRequestContent.MEDIA_TYPE_JSON, "{}");

        // header() replaces any earlier value, so User-Agent is set once. The extra headers use
        // addHeader and may repeat a name.
        Request.Builder builder = new Request.Builder()
                .url(url)
                .header("User-Agent", WebService.USER_AGENT)
                .post(body);

        List<NameValuePair> extraHeaders = content == null ? null : content.getHeaders();
        if (extraHeaders != null) {
            for (NameValuePair pair : extraHeaders)
                builder.addHeader(pair.getName(), pair.getValue());
        }

        if (cookies != null && cookies.size() > 0) {
            // Joins all cookies into one header in the map's iteration order; e.g. {sid=a1,
            // lang=en} gives "sid=a1; lang=en".
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                if (cookie.length() > 0)
                    cookie.append("; ");
                cookie.append(entry.getKey()).append('=').append(entry.getValue());
            }
            builder.header("Cookie", cookie.toString());
        }
        return builder.build();
    }

    /**
     * Parses on the WebService thread, one reply at a time, then reports. A body that is not the
     * JSON the beans read leaves the content null, so the caller sees an unusable reply.
     */
    private void parseAndComplete(final int status, final byte[] bytes, final Header[] headers) {
        WebServiceRunner runner = new WebServiceRunner() {
            @Override
            public void run() {
                Object result = null;
                // An empty body is not parsed and is reported with null content.
                if (bytes.length > 0) {
                    try {
                        result = getObject(new ByteArrayInputStream(bytes));
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Unable to parse the response of " + url, e);
                    }
                }
                complete(status, result, headers);
            }
        };
        // On the sync thread the parse runs inline, so the whole exchange stays on that thread;
        // elsewhere it is queued on the WebService executor.
        if (SynchronizationThread.isCurrentThread())
            runner.run();
        else
            WebService.connect(context).submit(runner);
    }

    private void complete(final int status, final Object result, final Header[] headers) {
        // Checked at report time, so a request cancelled while its reply was being parsed still
        // reports REQUEST_CANCELLED, along with whatever result was produced.
        final int reported = cancelled ? WebService.REQUEST_CANCELLED : status;
        if (SynchronizationThread.isCurrentThread()) {
            listener.onRequestCompleted(requestCode, reported, result, headers);
            return;
        }
        WebService.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                listener.onRequestCompleted(requestCode, reported, result, headers);
            }
        });
    }

    private static boolean isText(MediaType type) {
        // A reply with no Content-Type is treated as text and parsed.
        if (type == null)
            return true;
        // e.g. text/html, application/json and application/vnd.api+json count as text;
        // application/pdf does not.
        return "text".equalsIgnoreCase(type.type()) || type.subtype().toLowerCase().contains("json");
    }

    private static Header[] toHeaders(Response response) {
        okhttp3.Headers headers = response.headers();
        // Each header line is copied in order, so repeated names such as Set-Cookie stay separate
        // entries.
        Header[] result = new Header[headers.size()];
        for (int i = 0; i < headers.size(); i++)
            result[i] = new BasicHeader(headers.name(i), headers.value(i));
        return result;
    }

    /**
     * The name from Content-Disposition, else the last segment of the URL path.
     */
    private static String getFileName(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            for (String part : disposition.split(";")) {
                String p = part.trim();
                // e.g. attachment; filename="report 1.pdf" yields report 1.pdf. The prefix match
                // ignores case, and quotes are removed.
                if (p.toLowerCase().startsWith("filename=")) {
                    String name = p.substring("filename=".length()).replace("\"", "").trim();
                    if (name.length() > 0)
                        return new File(name).getName();
                }
            }
        }
        // e.g. /api/export/ ends in an empty segment, so the name falls back to "file".
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return last.length() > 0 ? last : "file";
    }

    private File saveToFile(InputStream in, String name) throws IOException {
        File folder = new File(context.getCacheDir(), DOWNLOAD_FOLDER);
        if (!folder.exists() && !folder.mkdirs())
            throw new IOException("Unable to create " + folder);
        // createTempFile puts a unique part between "download" and the suffix, so two downloads
        // with the same name never overwrite each other; e.g. a.pdf becomes
        // download<digits>_a.pdf.
        File file = File.createTempFile("download", "_" + name, folder);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        } finally {
            // The file stream is closed even when a read or write fails. The input stream is left
            // to the response, which run closes.
            out.close();
        }
        return file;
    }
}
