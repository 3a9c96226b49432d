package com.crystal.wallethr.core.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.crystal.wallethr.core.R;
import com.crystal.wallethr.core.log.CrystalLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton worker thread with its own Looper. It runs WebServiceRunner tasks one at a time, in
 * posting order.
 */
public class WebService extends Thread {
    public static final String USER_AGENT = "wallethrmobile";
    /**
     * Positive values are HTTP status codes. Negative values are local failure codes, so the two
     * sets never collide.
     */
    public static final int REQUEST_SUCCESSFUL = 200;
    public static final int REQUEST_HTTP_ERROR = -5;
    public static final int REQUEST_FORBIDDEN = 403;

    public static final int REQUEST_CONNECTION_REFUSED = -1;
    public static final int REQUEST_NO_NETWORK = -2;
    public static final int REQUEST_HOST_NOT_AVAILABLE = -3;
    public static final int REQUEST_HTTP_RESPONSE_NULL = -4;
    public static final int REQUEST_HTTP_UNKNOWN_HOST = -6;
    public static final int REQUEST_HTTP_LOGIN_FAILED = -7;
    public static final int REQUEST_HTTP_SERVER_ERROR = -8;
    public static final int REQUEST_CANCELLED = -9;
    private static final String WEB_SERVICE = "WebService";
    private static volatile WebService webService;
    private static final Handler UIHandler = new Handler(Looper.getMainLooper()); // Static handler for UI thread
    private Handler handler;

    /**
     * Constructs a new WebService instance with the provided context.
     *
     * @param context the application context
     */
    private WebService(Context context) {
    }

    /**
     * Connects to the singleton instance of WebService.
     * Starts the thread if it hasn't already started.
     *
     * @param context the application context
     * @return the singleton instance of WebService
     */
    public static synchronized WebService connect(Context context) {
        // The context is used only on the first call and is not kept.
        if (webService == null) {
            webService = new WebService(context);
            webService.start();
            waitForHandlerInit(webService);
        }
        return webService;
    }

    /**
     * Returns the singleton instance of WebService if it has been initialized.
     * Throws an exception if not initialized.
     *
     * @return the singleton instance of WebService
     */
    public static WebService connect() {
        // Throws until connect(Context) has succeeded once.
        if (webService == null) {
            throw new IllegalStateException("Required Context at First Time");
        }
        return webService;
    }

    /**
     * Waits for the handler of the WebService to be initialized.
     *
     * @param instance the WebService instance
     */
    private static void waitForHandlerInit(WebService instance) {
        long startTime = System.currentTimeMillis();
        // Polls every 100 ms for up to 5 s while run() creates the handler. The caller blocks
        // throughout.
        while ((instance.handler == null || !instance.isAlive()) && (System.currentTimeMillis() - startTime < 5000)) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        // The started instance stays in webService, so later connect calls return it without
        // waiting again.
        if (instance.handler == null) {
            throw new IllegalStateException("WebService handler initialization timed out.");
        }
    }

    /**
     * Posts a runnable to be executed on the UI thread.
     *
     * @param runnable the runnable to be executed on the UI thread
     */
    public static void runOnUIThread(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Serializes a web service object to a JSON string.
     *
     * @param obj the object to be serialized
     * @return the JSON string representation of the object
     * @throws JSONException if an error occurs during serialization
     */
    public static String serializeWebServiceObject(Object obj) throws JSONException {
        JsonBuilder jsonBuilder = new JsonBuilder();
        // JsonString text is parsed and written back out. Text that is not a JSON object throws
        // JSONException, and the whitespace of the result is normalized.
        if (obj instanceof JsonString) {
            JSONObject jsonObject = new JSONObject(((JsonString) obj).JSON);
            return jsonObject.toString();
        } else if (obj instanceof JsonWebObject) {
            // JsonWebObject relies on its own toString for the JSON form.
            return obj.toString();
        } else if (obj instanceof JSONObject || obj instanceof JSONArray) {
            return (obj.toString());
        } else {
            // Everything else is serialized through JsonBuilder.
            return jsonBuilder.toJson(obj);
        }
    }

    /**
     * Retrieves a preference value based on the provided type.
     *
     * @param context the application context
     * @param prefKey the preference key
     * @param type    the type of the preference value
     * @return the preference value
     */
    public static Object getPreference(Context context, String prefKey, Class<?> type) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The type must be the boxed class; int.class, for example, falls through to null. A
        // missing key gives null for String and 0 or false for the others. A key stored as another
        // type makes SharedPreferences throw ClassCastException.
        if (type.equals(String.class)) {
            return sharedPreferences.getString(prefKey, null);
        } else if (type.equals(Integer.class)) {
            return sharedPreferences.getInt(prefKey, 0);
        } else if (type.equals(Long.class)) {
            return sharedPreferences.getLong(prefKey, 0);
        } else if (type.equals(Boolean.class)) {
            return sharedPreferences.getBoolean(prefKey, false);
        } else if (type.equals(Float.class)) {
            return sharedPreferences.getFloat(prefKey, 0);
        } else {
            return null;
        }
    }

    /**
     * Retrieves an error message based on the status code.
     *
     * @param context    the application context
     * @param statusCode the HTTP status code
     * @return the error message associated with the status code
     */
    public static String getErrorMessage(Context context, int statusCode) {
        switch (statusCode) {
            case REQUEST_SUCCESSFUL:
                return context.getString(R.string.REQUEST_SUCCESSFUL);

            case REQUEST_FORBIDDEN:
                return context.getString(R.string.REQUEST_FORBIDDEN);

            // 404 shares the host-unavailable message.
            case 404:
                return context.getString(R.string.REQUEST_HOST_NOT_AVAILABLE);

            case REQUEST_CONNECTION_REFUSED:
                return context.getString(R.string.REQUEST_CONNECTION_REFUSED);

            case REQUEST_NO_NETWORK:
                return context.getString(R.string.REQUEST_NO_NETWORK);

            case REQUEST_HOST_NOT_AVAILABLE:
                return context.getString(R.string.REQUEST_HOST_NOT_AVAILABLE);

            case REQUEST_HTTP_RESPONSE_NULL:
                return context.getString(R.string.REQUEST_HTTP_RESPONSE_NULL);

            case REQUEST_HTTP_UNKNOWN_HOST:
                return context.getString(R.string.REQUEST_HTTP_UNKNOWN_HOST);

            case REQUEST_HTTP_ERROR:
                return context.getString(R.string.REQUEST_HTTP_ERROR);

            case REQUEST_HTTP_LOGIN_FAILED:
                return context.getString(R.string.REQUEST_HTTP_LOGIN_FAILED);

            case REQUEST_HTTP_SERVER_ERROR:
                return context.getString(R.string.REQUEST_HTTP_ERROR);

            // Unlisted codes, including other HTTP errors such as 500, get the generic HTTP error
            // message.
            default:
                return context.getString(R.string.REQUEST_HTTP_ERROR);
        }
    }

    /**
     * Starts the WebService with a Handler-based Looper.
     */
    @Override
    public void run() {
        setName("WebServiceEngine");
        Looper.prepare();
        handler = new Handler(Looper.myLooper());
        try {
            // A throwable escaping a task is logged and ends the loop. Later posts then go to a
            // stopped looper, and submit logs nothing.
            Looper.loop();
        } catch (Throwable throwable) {
            CrystalLog.e(WEB_SERVICE, "Looper crashed", throwable);
        }
    }

    /**
     * Submits a WebServiceRunner to the WebService for execution.
     *
     * @param webServiceRunner the task to be executed on the WebService
     */
    public void submit(WebServiceRunner webServiceRunner) {
        // Tasks submitted before the handler exists are dropped, with only a log. After a
        // successful connect(Context), the handler is always set.
        if (handler != null) {
            handler.post(webServiceRunner);
        } else {
            CrystalLog.e(WEB_SERVICE, "Handler is null. Cannot submit task.");
        }
    }
}
