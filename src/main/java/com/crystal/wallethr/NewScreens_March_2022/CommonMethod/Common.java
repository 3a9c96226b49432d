/*
 * Gathers static helpers used across the app's screens. One shared loading dialog sits in a static
 * field: startLoading shows it, and the close methods dismiss it either at once or after a fixed
 * delay. The rest covers input filters and checks, conversion between the API's
 * "yyyy-MM-dd'T'HH:mm:ss" timestamps and display text, device and app details, dialogs, and
 * wrappers that start URLConnection-family tasks. Every network wrapper follows the same order:
 * build the task, gate on isConnection, call the task's startLoading, then execute with the
 * request path. UploadAttachments and postMobileAuditLog read the session and base URL from the
 * LoginService singleton; the audit log is posted through postConnection.
 */
package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.NewScreens_March_2022.PasscodeActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.web.LoginService;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Common {
    /**
     * Holds the single app-wide loading dialog, and null means none is held. startLoading reuses a
     * non-null instance, so a dialog built for one context stays tied to it until a close method
     * dismisses it and sets the field back to null.
     */
    public static Dialog loadDialog;

    /**
     * Only starts PasscodeActivity from the given context; no other state is touched.
     */
    public static void NewCookie(Context context)
    {
        Intent pass_intent=new Intent(context, PasscodeActivity.class);
        context.startActivity(pass_intent);
    }

    /**
     * Checks only the shape of the base URL and sends no request. The result is true when the base
     * URL, with ":443" removed, is non-empty and passes both URLUtil.isValidUrl and
     * Patterns.WEB_URL. Any exception returns the flag as it stood, which is false unless one of
     * the assignments below has already run.
     */
    @SuppressLint("NewApi")
    public static boolean isServerReachable() {

        boolean isServerRun = false;
        try {

            String urlString = LoginService.getInstance().getBaseURL().replace(":443", "");
            if (!urlString.equals("")) {
                // Replaces the calling thread's StrictMode policy with permitAll. The change lasts
                // on that thread after this method returns.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                try {
                    // Check if the URL is well formed
                    new URL(urlString);
                    if (URLUtil.isValidUrl(urlString) && Patterns.WEB_URL.matcher(urlString).matches()) {
                        isServerRun = true;
                    }

                } catch (MalformedURLException e) {
                    // A malformed URL is still treated as reachable
                    isServerRun = true;
                }
            }
            return isServerRun;
        } catch (Exception e) {
            return isServerRun;
        }
    }

    /**
     * Keeps the first occurrence of each element in its original order, comparing with equals
     * through contains, so the cost grows with the square of the size. For example, [a, b, a, c]
     * gives [a, b, c]. The input list is left unchanged.
     */
    public static <T> ArrayList<T> removeDuplicates(ArrayList<T> items) {
        ArrayList<T> uniqueProductList = new ArrayList<T>();
        for (T item : items) {
            if (!uniqueProductList.contains(item))
                uniqueProductList.add(item);
        }
        return uniqueProductList;
    }

    /**
     * Inflates a fresh loading view on every call and sets it as the content of the shared dialog,
     * creating the dialog only when none is held. setCancelable(false) stops back presses from
     * dismissing it, so only a close method ends it.
     */
    static public void startLoading(Context ctx) {
        LayoutInflater vi = LayoutInflater.from(ctx);
        View loadView = vi.inflate(R.layout.custom_loading_screen, null);
        if (loadDialog == null) {
            loadDialog = new Dialog(ctx, R.style.DialogTheme);
        }
        loadDialog.setContentView(loadView);
        loadDialog.show();
        loadDialog.setCancelable(false);
    }

    /**
     * Dismisses the shared dialog at once and clears the field, so the next startLoading builds a
     * new dialog for its own context.
     */
    static public void closeConnection(Context ctx) {
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

    /**
     * Posts the dismissal 2000 ms later on a Handler bound to the calling thread's Looper, so the
     * caller must be on a Looper thread such as the main thread. The runnable reads the static
     * field only when it runs, so it dismisses whatever dialog is held at that moment.
     */
    static public void A_closeConnection(Context ctx) {
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }
            }
        };

        Handler pdCanceller = new Handler();
        pdCanceller.removeCallbacks(progressRunnable);
        pdCanceller.postDelayed(progressRunnable, 2000);
    }

    /**
     * Same delayed dismissal as A_closeConnection, but it waits 6000 ms.
     */
    static public void B_closeConnection(Context ctx) {
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }
            }
        };

        Handler pdCanceller = new Handler();
        pdCanceller.removeCallbacks(progressRunnable);
        pdCanceller.postDelayed(progressRunnable, 6000);
    }

    /**
     * Same delayed dismissal as A_closeConnection, but it waits 5000 ms.
     */
    static public void C_closeConnection(Context ctx) {
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }
            }
        };

        Handler pdCanceller = new Handler();
        pdCanceller.removeCallbacks(progressRunnable);
        pdCanceller.postDelayed(progressRunnable, 5000);
    }

    /**
     * Returns true at the first item found as a substring of inputStr. An empty array gives false,
     * and an empty-string item matches any input.
     */
    public  static boolean stringContainsItemFromList(String inputStr, String[] items) {
        for (int i = 0; i < items.length; i++) {
            if (inputStr.contains(items[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires at least one digit, one uppercase ASCII letter, one of @#$%^&+=!, no whitespace and
     * a length of four or more. For example, "Ab1@" matches but "ab1@" fails for lack of an
     * uppercase letter. The pattern is compiled again on each call.
     */
    public static boolean isValidPassword(String password) {
        String pattern = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=!])(?=\\S+$).{4,}$";
        final Pattern VALID_PASSWORD_REGEX = Pattern.compile(pattern);
        Matcher matcher = VALID_PASSWORD_REGEX.matcher(password);
        return matcher.matches();
    }

    /**
     * When the model starts with the manufacturer string (the comparison is case-sensitive), only
     * the model is returned, with each word capitalized. Otherwise the capitalized manufacturer is
     * joined to the raw model, so manufacturer "acme" and model "X1" give "Acme X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizes(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    // Capitalizes the first letter of each whitespace-separated word
    public static String capitalizes(String s) {
        // Null or empty input is returned as it is.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder result = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : chars) {
            // Only a letter consumes the flag, and only whitespace sets it again. A leading digit
            // therefore passes the flag on, so "4g modem" becomes "4G Modem". Letters after the
            // first are never lowercased.
            if (capitalizeNext && Character.isLetter(c)) {
                result.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Gives the same result as stringContainsItemFromList, using a stream that stops at the first
     * match.
     */
    static public boolean stringContainsItemFromList_N(String inputStr, String[] items) {
        return Arrays.stream(items).anyMatch(inputStr::contains);
    }

    public static Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                try (InputStream inputStream = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rewrites every run of ASCII letters as an uppercase first letter followed by lowercase
     * letters and keeps all other characters. For example, "hELLO-wORLD" becomes "Hello-World" and
     * "x1y" becomes "X1Y". A null argument throws from matcher.
     */
    static public String capitalize(String str) {
        StringBuffer res = new StringBuffer();
        Pattern pattern = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            matcher.appendReplacement(res, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }
        return matcher.appendTail(res).toString();
    }

    /**
     * Formats the current instant in the device's default time zone and locale, using a 24-hour
     * clock.
     */
    public static String getCurrentTimeStamp(){
        String CurrentTime = "";

        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date today = new Date();
        CurrentTime = dateFormat.format(today);
        return CurrentTime;
    }

    /**
     * After the second replaceAll only digits and dots remain, so "1,234.50" becomes "1234.50". A
     * minus sign is removed too, so "-5" becomes "5".
     */
    public static String removeCurrencyFormat(String current) {
        String userInput = "";
        userInput = current.toString().replaceAll("[\u20B9, ]", "").replace(" ", "");
        userInput = userInput.replaceAll("[^\\d.]", "");
        userInput = userInput.replaceAll("[\\s+]", "")
                .toString();
        return userInput;
    }

    /**
     * Throws StringIndexOutOfBoundsException on an empty string.
     */
    public static String removeFirstChar(String userInput) {
        return userInput.substring(1);
    }

    /**
     * Drops the last three characters, so "12.00" becomes "12". Input shorter than three
     * characters throws StringIndexOutOfBoundsException.
     */
    public static String removeLastChar(String userInput) {
        return userInput.substring(0, userInput.length() - 3);
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the context's ContentResolver.
     */
    public static String deviceId(Context ctx)
    {
        String deviceID="";
        deviceID= Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return deviceID;
    }

    /**
     * Returns the platform API level as text, for example "33".
     */
    public static String deviceOS_Version(Context ctx)
    {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Returns the manifest versionName, or "" when the package lookup fails.
     */
    public static String appVersion(Context ctx)
    {
        String appVersion = "";
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Shows one toast naming the active transport. Wi-Fi is tested first, then mobile, and
     * otherwise the toast reports that there is no network.
     */
    public static void CheckInternetConnectStatus(Context ctx)
    {
        ConnectivityManager connectivityManager= (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiInfo.isConnectedOrConnecting()) {
            Toast.makeText(ctx, "Wifi", Toast.LENGTH_LONG).show();
        }else if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
            Toast.makeText(ctx, "Mobile", Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(ctx, "No Network ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * setFilters replaces the whole filter array, so any filters set earlier, such as a length
     * limit, no longer apply. An insertion is kept only when every character is an ASCII letter or
     * a space. Otherwise the whole insertion is discarded, so pasting "ab1" inserts nothing.
     */
    public static void setAlphabetFilters(final EditText et){
        et.setFilters(new InputFilter[]{ new InputFilter() {
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {
                // Deletions reach the filter with an empty source and must pass through unchanged.
                if(src.equals("")){ // for backspace
                    return src;
                }
                if(src.toString().matches("[a-zA-Z ]+")){
                    return src;
                }
                return "";
            }
        }
        });
    }

    /**
     * Same letters-and-spaces filter as the EditText overload; it is chosen when the argument's
     * static type is TextInputEditText.
     */
    public static void setAlphabetFilters(final TextInputEditText et) {
        et.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {
                if (src.equals("")) { // for backspace
                    return src;
                }
                if (src.toString().matches("[a-zA-Z ]+")) {
                    return src;
                }
                return "";
            }
        }
        });
    }

    /**
     * Uses the focused view's window token. When nothing has focus the call does nothing, because
     * no token is available.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Fragment version of the activity overload. It does nothing when the fragment is detached or
     * no view has focus.
     */
    public static void hideSoftKeyboard(Fragment thisFrag) {
        if (thisFrag.getActivity() != null && thisFrag.getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) thisFrag.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(thisFrag.getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Loads the drawable with no theme, through the Resources.getDrawable(int, Theme) overload
     * that needs API 21 or later.
     */
    public static Drawable getDrawable(Context context, int resource) {
        Drawable drawable = context.getResources().getDrawable(resource, null);
        return drawable;
    }

    /**
     * Uses ContextCompat on API 23 and later and the older Resources.getColor(int) below that.
     */
    public static final int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            @SuppressWarnings("deprecation")
            int color_ = context.getResources().getColor(id);
            return color_;
        }
    }

    /**
     * Accepts a local part of word characters, dots and hyphens, then "@", then one or more labels
     * that each end in a dot, then a final part of at least two letters. Matching ignores case. A
     * "+" in the local part fails the match.
     */
    public static boolean isEmailValid(String email) {
        String regExpn =
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);

        if (matcher.matches())
            return true;
        else
            return false;
    }

    public static String getText(Context context, int text_id) {
        return context.getResources().getString(text_id);
    }

    /**
     * Shows the loading dialog by default.
     */
    static public void getConnection(Activity ctx, String reqURL) {
        getConnection(ctx, reqURL, true);
    }
    /**
     * When isConnection returns false, nothing runs and no loading dialog appears. Unlike
     * postConnection, a null activity is not checked here.
     */
    static public void getConnection(Activity ctx, String reqURL, boolean loadingEnable) {
        Log.d("Common", "check Activity " + reqURL);
        URLConnection urlConnection = new URLConnection(ctx, loadingEnable);
        if (urlConnection.isConnection()) {
            urlConnection.startLoading();
            urlConnection.execute(reqURL);
        }
    }

    static public void postConnection(Activity ctx, String reqURL, String send) {
        postConnection(ctx, reqURL, send, true);
    }
    /**
     * A null activity makes the call a no-op. The body in send goes to the URLConnection
     * constructor, and reqURL goes to execute.
     */
    static public void postConnection(Activity ctx, String reqURL, String send, boolean loadingEnable) {
        if (ctx != null) {
            URLConnection urlConnection = new URLConnection(ctx, send, loadingEnable);
            if (urlConnection.isConnection()) {
                urlConnection.startLoading();
                urlConnection.execute(reqURL);
            }
        }
    }

    /**
     * Fragment version with the loading dialog enabled by default.
     */
    static public void getConnectionFragment(Fragment ctx, String reqURL) {
        getConnectionFragment(ctx, reqURL, true);
    }

    /**
     * Uses the same construct, check, load and execute sequence as getConnection, built on
     * URLConnectionFragment.
     */
    static public void getConnectionFragment(Fragment ctx, String reqURL, boolean laodingEnable) {
        Log.d("Common", "check Fragment " + reqURL);
        URLConnectionFragment urlConnection = new URLConnectionFragment(ctx, laodingEnable);
        if (urlConnection.isConnection()) {
            urlConnection.startLoading();
            urlConnection.execute(reqURL);
        }
    }

    static public void postConnectionFragment(Fragment ctx, String reqURL, String send) {
        postConnectionFragment(ctx, reqURL, send, true);
    }

    /**
     * A null fragment makes the call a no-op; the send body goes to the task's constructor.
     */
    static public void postConnectionFragment(Fragment ctx, String reqURL, String send, boolean loadingEnable) {
        if (ctx != null) {
            URLConnectionFragment urlConnection = new URLConnectionFragment(ctx, send, loadingEnable);
            if (urlConnection.isConnection()) {
                urlConnection.startLoading();
                urlConnection.execute(reqURL);
            }
        }
    }

    /**
     * Uses URLConnectionDirectData with the same gate-then-execute sequence as the other wrappers.
     */
    static public void getConnectionDirectData(Activity ctx, String reqURL, boolean loadingEnable) {
        Log.d("Common", "check Fragment " + reqURL);
        URLConnectionDirectData urlConnection = new URLConnectionDirectData(ctx, loadingEnable);
        if (urlConnection.isConnection()) {
            urlConnection.startLoading();
            urlConnection.execute(reqURL);
        }
    }

    /**
     * Same as getConnectionDirectData, but also passes the Customize string to the task's
     * constructor.
     */
    static public void CustomizedGetConnectionDirectData(Activity ctx, String reqURL, boolean loadingEnable,String Customize) {
        Log.d("Common", "check Fragment " + reqURL);
        URLConnectionDirectData urlConnection = new URLConnectionDirectData(ctx, loadingEnable,Customize);
        if (urlConnection.isConnection()) {
            urlConnection.startLoading();
            urlConnection.execute(reqURL);
        }
    }
    static public void postConnectionDirectData(Activity ctx, String reqURL, String send) {
        postConnectionDirectData(ctx, reqURL, send, true);
    }

    /**
     * A null activity makes the call a no-op; otherwise it follows the usual gate-then-execute
     * order.
     */
    static public void postConnectionDirectData(Activity ctx, String reqURL, String send, boolean loadingEnable) {
        if (ctx != null) {
            URLConnectionDirectData urlConnection = new URLConnectionDirectData(ctx, send, loadingEnable);
            if (urlConnection.isConnection()) {
                urlConnection.startLoading();
                urlConnection.execute(reqURL);
            }
        }
    }

    /**
     * POST variant that passes both the body and the Customize string to URLConnectionDirectData.
     */
    static public void CustomizationPostConnectionDirectData(Activity ctx, String reqURL, String send, boolean loadingEnable, String Customize) {
        if (ctx != null) {
            URLConnectionDirectData urlConnection = new URLConnectionDirectData(ctx, send, loadingEnable, Customize);
            if (urlConnection.isConnection()) {
                urlConnection.startLoading();
                urlConnection.execute(reqURL);
            }
        }
    }

    /**
     * Fragment DirectData GET with the loading dialog enabled by default.
     */
    static public void getConnectionDirectDataFrag(Fragment ctx, String reqURL) {
        getConnectionDirectDataFrag(ctx, reqURL, true);
    }

    /**
     * Follows the same sequence with URLConnectionDirectDataFrag.
     */
    static public void getConnectionDirectDataFrag(Fragment ctx, String reqURL, boolean loadingEnable) {
        Log.d("Common", "check Fragment " + reqURL);
        URLConnectionDirectDataFrag urlConnection = new URLConnectionDirectDataFrag(ctx, loadingEnable);
        if (urlConnection.isConnection()) {
            urlConnection.startLoading();
            urlConnection.execute(reqURL);
        }
    }

    /**
     * Passes the Customize string to URLConnectionDirectDataFrag in addition to the loading flag.
     */
    static public void CustomizeGetConnectionDirectDataFrag(Fragment ctx, String reqURL, boolean loadingEnable,String Customize) {
        Log.d("Common", "check Fragment " + reqURL);
        URLConnectionDirectDataFrag urlConnection = new URLConnectionDirectDataFrag(ctx, loadingEnable,Customize);
        if (urlConnection.isConnection()) {
            urlConnection.startLoading();
            urlConnection.execute(reqURL);
        }
    }

    static public void postConnectionDirectDataFrag(Fragment ctx, String reqURL, String send) {
        postConnectionDirectDataFrag(ctx, reqURL, send, true);
    }

    /**
     * A null fragment makes the call a no-op.
     */
    static public void postConnectionDirectDataFrag(Fragment ctx, String reqURL, String send, boolean loadingEnable) {
        if (ctx != null) {
            URLConnectionDirectDataFrag urlConnection = new URLConnectionDirectDataFrag(ctx, send, loadingEnable);
            if (urlConnection.isConnection()) {
                urlConnection.startLoading();
                urlConnection.execute(reqURL);
            }
        }
    }

    /**
     * POST variant with the Customize string, and a null fragment makes it a no-op.
     */
    static public void CustomizedpostConnectionDirectDataFrag(Fragment ctx, String reqURL, String send, boolean loadingEnable,String Customize) {
        if (ctx != null) {
            URLConnectionDirectDataFrag urlConnection = new URLConnectionDirectDataFrag(ctx, send, loadingEnable,Customize);
            if (urlConnection.isConnection()) {
                urlConnection.startLoading();
                urlConnection.execute(reqURL);
            }
        }
    }

    /**
     * Turns off hint animation around setText so the floating hint jumps straight to its final
     * place instead of animating. layoutId must name a TextInputLayout in the activity's views, or
     * the cast or the calls on the result fail.
     */
    static public void updateText(Activity ctx, EditText editText, String text, int layoutId) {
        TextInputLayout tempLay = (TextInputLayout) ctx.findViewById(layoutId);
        tempLay.setHintAnimationEnabled(false);
        editText.setText(text);
        tempLay.setHintAnimationEnabled(true);
    }

    /**
     * Appends "key":"value" with a trailing comma, and the value is written as it is. The caller
     * supplies the surrounding braces and handles the final comma.
     */
    static public StringBuilder appendJson(StringBuilder sb, String key, String value) {
        return sb.append("\"").append(key).append("\":").append("\"").append(value).append("\",");
    }

    /**
     * Writes the number without quotes, so appendJson(sb, "id", 5) appends "id":5, to the builder.
     */
    static public StringBuilder appendJson(StringBuilder sb, String key, int value) {
        return sb.append("\"").append(key).append("\":").append(value).append(",");
    }

    // Copies the content behind the uri into a temporary file in the app cache
    public static File createTemporaryFileFromUri(Activity ctx, Uri uri) {
        // The file is assigned inside the resource declaration so the catch block can delete a
        // partly written copy and return null. On success the caller owns the new temp file in the
        // cache directory.
        File file = null;
        ContentResolver contentResolver = ctx.getContentResolver();
        try (InputStream inputStream = contentResolver.openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(file = File.createTempFile("tempFile", null, ctx.getCacheDir()))) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            // The copy stops when read returns 0 or -1.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            Log.e("GrievanceEntryFragment", "Error creating temporary file: " + e.getMessage(), e);
            if (file != null) {
                file.delete();
                file = null;
            }
        }
        return file;
    }

    // Do a final verification that the file size is not greater than 2 mb.
    public static boolean isFileSizeTwoMB(Context context, Uri uri) {
        // The size comes from the OpenableColumns.SIZE column. A null or empty cursor, or a
        // missing column, leaves fileSize at 0, and the method then returns true.
        long fileSize = 0;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            if (sizeIndex != -1) {
                fileSize = cursor.getLong(sizeIndex);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

// Check if file size is 2 megabytes or less
        long maxSizeBytes = 2 * 1024 * 1024;
        if (fileSize <= maxSizeBytes) {
            return true;
        }
        return false;
    }

    /**
     * Sends the file at path as one multipart POST on the calling thread, so a
     * network-on-main-thread check applies unless the thread's policy allows it. Return values:
     * the response body on HTTP 200, "" for any other status, "Failed" after any exception, and
     * "NO-Path" for a null path.
     */
    public static String UploadAttachments(Context context, String tag, String path, String MobileUrl) {
        if (path != null) {
            String result = "";
            try {
                LoginService login = LoginService.getInstance();
                String cookieHeader = "";
                if (login.getSessionInfo() != null) {
                    Map<String, String> sessionInfo = LoginService.getInstance().getSessionInfo();
                    // Joins the session entries in the map's iteration order, so two entries give
                    // "k1=v1; k2=v2". n marks the first entry, which gets no leading separator.
                    int n = 0;
                    for (Map.Entry<String, String> entry : sessionInfo.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();

                        if (n == 0) {
                            cookieHeader = key + "=" + value;
                        } else {
                            cookieHeader += "; " + key + "=" + value;
                        }
                        n++;
                    }
                }

                // The body is a boundary line "--*****", the part headers, a blank line, the file
                // bytes, a CRLF and finally the closing "--*****--".
                final String boundary = "*****";
                final String crlf = "\r\n";
                final String twoHyphens = "--";
                File imageFile = new File(path);
                // MobileUrl is appended directly to the base with ":443" removed, so it must
                // supply any separator the base lacks.
                String baseURL = LoginService.getInstance().getBaseURL().replace(":443", "");
                URL url = new URL(baseURL + MobileUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                connection.setRequestProperty("Cookie", cookieHeader);

                DataOutputStream request = new DataOutputStream(connection.getOutputStream());

                request.writeBytes(twoHyphens + boundary + crlf);
                request.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + imageFile.getName() + "\"" + crlf);
                // The part's content type is guessed from the file name's extension.
                request.writeBytes("Content-Type: " + HttpURLConnection.guessContentTypeFromName(imageFile.getName()) + crlf);
                request.writeBytes(crlf);

                InputStream inputStream = new FileInputStream(imageFile);
                try {
                    byte[] buffer = new byte[4096];
                    int bytesRead = -1;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        request.write(buffer, 0, bytesRead);
                    }

                    request.writeBytes(crlf);
                    request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);
                    request.flush();
                    request.close();
                    // getResponseCode waits for the server's reply to the body closed above.
                    int status = connection.getResponseCode();

                    if (status == HttpURLConnection.HTTP_OK) {
                        // Obtain response stream
                        InputStream stream = connection.getInputStream();
                        result = streamToString(stream);
                    }
                } finally {
                    // Closes the file and disconnects whether the upload succeeded or threw.
                    inputStream.close();

                    connection.disconnect();
                }
                return result;
            } catch (Exception e) {
                CrystalLog.e(tag, "Upload Attachments", e);
                return "Failed";
            }

        } else {
            return "NO-Path";
        }
    }


    /**
     * Concatenates lines with their line breaks removed, so "a\nb" becomes "ab". A read error
     * prints the message and returns the text read so far, and a null stream gives "".
     */
    private static String streamToString(InputStream inputStream) {
        String text = "";
        String line;
        BufferedReader matchReader;
        if (inputStream != null) {
            matchReader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                while ((line = matchReader.readLine()) != null) {
                    text += line;
                }
                matchReader.close();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            return text;
        }
        return text;
    }

    public static String DateConvertApiToApp(String inputdate) {
        /**date conversion
         * @param inputdate is in api format
         * @return date only when the time is midnight, otherwise date with time
         */

        String date = "Invalid Date";
        // All three formats use the default locale and time zone. parse(String) ignores text after
        // the seconds, so a value with such a suffix still parses but fails the midnight test. It
        // then prints with a time, which is "12:00 AM" for a midnight value.
        final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        final SimpleDateFormat outputFormat_date = new SimpleDateFormat("MMM dd, yyyy");
        final SimpleDateFormat outputFormat_datetime = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
        Date dOld = null;
        try {
            dOld = inputFormat.parse(inputdate);
            if (dOld != null) {
                // A value ending in "T00:00:00" prints as the date alone. A value ending in
                // "T14:30:00" prints the date followed by "02:30 PM".
                if (inputdate.endsWith("T00:00:00")) {
                    date = outputFormat_date.format(dOld);
                } else {
                    date = outputFormat_datetime.format(dOld);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String TimeConvertApiToApp(String inputdate) {
        /**time conversion
         * @param inputdate is in api format
         * @return time without date
         */

        String time = "";
        try {
            // LocalDateTime.parse needs the whole string to match the pattern, so fractional
            // seconds or an offset cause a failure and the method returns "". For example,
            // "T14:05:00" gives "02:05 PM".
            DateTimeFormatter inputFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
            LocalDateTime dateTime = LocalDateTime.parse(inputdate, inputFormat);
            DateTimeFormatter outputFormat_time = DateTimeFormatter.ofPattern("hh:mm a");
            time = dateTime.format(outputFormat_time);
        } catch (Exception e) {
            Log.d("", "time crossed" + e.getMessage());
        }
        return time;
    }

    public static String dateTostring(Date date) {
        // Uses the default locale, so the month abbreviation follows the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Reverses dateTostring under the same locale. Text that does not parse returns null.
     */
    public static Date stringToDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String MonthYearConvertApiToApp(String inputdate) {
        /**month and year conversion
         * @param inputdate is in api format
         * @return month and year only
         */

        String monthyear = "";
        DateTimeFormatter outputFormat_time;
        try {
            // Uses the same strict parse as TimeConvertApiToApp and outputs a pattern such as
            // "Mar, 2024" style month and year. Any failure returns "".
            DateTimeFormatter inputFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
            LocalDateTime dateTime = LocalDateTime.parse(inputdate, inputFormat);
            outputFormat_time = DateTimeFormatter.ofPattern("MMM, yyyy");
            monthyear = dateTime.format(outputFormat_time);
        } catch (Exception e) {
            Log.d("", "month year" + e.getMessage());
        }
        return monthyear;
    }
    /**
     * The OK button only dismisses the dialog. The context must be able to host a window, such as
     * an Activity.
     */
    public static void showMessageDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // User clicked OK button
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * "No" closes the dialog through the builder's default handling. The Yes button's listener is
     * replaced after show, so the callback receives the button view and the dialog closes only
     * after the callback has run. Any exception is logged and no dialog appears.
     */
    public static void requestAlertDialog(Context context, String message, View.OnClickListener mPositiveButtonClickListener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(message);
            builder.setNegativeButton("No", null);
            builder.setPositiveButton("Yes", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.show();
            //To prevent user to click outside alertdailog
            dialog.setCanceledOnTouchOutside(false);

            //It is used to assign action to yes button
            Button btnOne = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // This must follow builder.show(), because getButton returns null until the dialog has
            // been created.
            btnOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPositiveButtonClickListener != null) {
                        mPositiveButtonClickListener.onClick(view);
                    }
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            CrystalLog.e("requestAlertDialog", "Alert Dialog failed", e);
        }
    }

    /**
     * Takes the company name from the first stored CompanyItemModel row, or "" when the table is
     * empty or the read fails. It posts an AuditLogMobile as JSON only while a session exists, and
     * any exception is logged.
     */
    public static void postMobileAuditLog(Activity activity, String current_page) {
        try {
            LoginService login = LoginService.getInstance();
            String company_name = "";
            try {
                List<CompanyItemModel> getCompanyCode = WalletDatabase.getHelper(activity).getTableHelper(CompanyItemModel.class).getList(null, null, null, null);
                if (getCompanyCode.size() > 0) {
                    company_name = getCompanyCode.get(0).getCompanyName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (login.getSessionInfo() != null){
                String AssociateCode = login.getUserCode();
                String CompanyDBName = String.valueOf(company_name);
                AuditLogMobile auditLogMobile = new AuditLogMobile();
                auditLogMobile.setCompanyName(CompanyDBName);
                auditLogMobile.setAssociateId(AssociateCode);
                auditLogMobile.setCurrentPage(current_page);
                // The loading dialog is disabled so this background log never shows or replaces
                // the shared loading dialog.
                postConnection(activity, "/Api/MobileAuditLog", new Gson().toJson(auditLogMobile), false);
            }
        } catch (Exception e) {
            CrystalLog.e("requestAlertDialog", "Alert Dialog failed", e);
        }
    }
}
