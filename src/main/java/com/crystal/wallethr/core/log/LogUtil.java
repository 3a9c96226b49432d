/*
 * Zips the app's private data folder into a timestamped file, then either emails it with device
 * details or unpacks such a zip back into that folder. copyLogsAndSendMail calls copyLogsToSDCard
 * first, then appends company, user, package and build details to the body. It starts a compose
 * intent only when a zip was made. restoreDump reverses copyLogsToSDCard by extracting a named zip
 * from the same root folder.
 */
package com.crystal.wallethr.core.log;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.SendUtil;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ZipUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    /**
     * Timestamp pattern for dump file names, with fields joined by underscores and spaces instead
     * of slashes or colons.
     */
    public static final SimpleDateFormat GENERATOR = new SimpleDateFormat(
            "dd_MM_yyy hh_mm a", Locale.US);

    public static void copyLogsAndSendMail(Context context, String subject,
                                           String body, String destEMail, String copyDestEMail) {
        // A null result here, from a failed zip, means that no mail is composed at all.
        File dumpFile = copyLogsToSDCard(context);

        // Get the company name from preferences
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(
                context).getString("BaseUrl", "");

        // Get the username from preferences
        String user = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "Username", "");

        // Stays null if the package lookup fails; the body then reads "App Version: null".
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Should never happen
            e.printStackTrace();
        }

        String version = null;
        if (pInfo != null) {
            version = pInfo.versionName;
        }

        String newBody = body;

        // Each identity line is added only when its value is non-empty; a missing preference falls
        // back to the empty default and is skipped.
        if (!StringUtil.isNullOrEmpty(baseUrl)) {
            newBody += "<br/><br/>" + "Company" + ": " + baseUrl;
        }
        if (!StringUtil.isNullOrEmpty(user)) {
            newBody += "<br/>" + "User" + ": " + user;
        }

        if (!StringUtil.isNullOrEmpty(context.getPackageName())) {
            newBody += "<br/>" + "Package" + ": " + context.getPackageName();
        }

        newBody += "<br/><br/>Debug-infos:";
        newBody += "\n OS Version: " + System.getProperty("os.version") + "("
                + android.os.Build.VERSION.INCREMENTAL + ")";
        newBody += "\n OS API Level: " + android.os.Build.VERSION.RELEASE + "("
                + android.os.Build.VERSION.SDK_INT + ")";
        newBody += "\n Device: " + android.os.Build.DEVICE;
        newBody += "\n App Version: " + version;
        newBody += "\n Model (and Product): " + android.os.Build.MODEL + " ("
                + android.os.Build.PRODUCT + ")";

        if (dumpFile != null) {
            Intent intentEmail = null;

            // With a CC address the overload taking a CC array is used. A blank destEMail becomes
            // a null recipient array rather than an empty address.
            if (destEMail != null && copyDestEMail != null) {
                intentEmail = SendUtil
                        .composeMail(context, newBody, destEMail
                                .trim().length() == 0 ? null
                                : new String[]{destEMail},
                                new String[]{copyDestEMail},
                                new File[]{dumpFile}, subject);
            } else if (destEMail != null) {
                // With no CC, only the recipient and the attachment are passed; when destEMail is
                // null, no intent is built.
                intentEmail = SendUtil.composeMail(context,
                        newBody, destEMail.trim().length() == 0 ? null
                                : new String[]{destEMail},
                        new File[]{dumpFile}, subject);
            }

            if (intentEmail != null) {
                // Needed because the caller passes a plain Context, and Android requires a new
                // task to start an activity from a context that is not an Activity.
                intentEmail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentEmail);
            }
        }
    }

    public static File copyLogsToSDCard(Context context) {
        // The parent of the files directory is the app's whole private data folder, so sibling
        // folders go into the zip too; "lib" and "cache" are passed to ZipUtil alongside it.
        File srcFolder = context.getFilesDir().getParentFile();

        File dumpFile = FileTypeHelper.getFileInRoot(
                context, "Dump_" + GENERATOR.format(new Date())
                        + ".zip");

        try {
            ZipUtil.zip(srcFolder, dumpFile, new String[]{"lib", "cache"});
        } catch (Exception e) {
            Log.e("CopyLog", "Error" + e.getMessage());
            Util.showToast(context, "Unable to create Zip",
                    Toast.LENGTH_SHORT);
            // On failure the user sees a toast and the caller gets null.
            return null;
        }

        return dumpFile;
    }

    public static void restoreDump(Context context, String dumpName, boolean deleteDumpAfter){
        // Extracts into the same folder that copyLogsToSDCard zips.
        File destDir = context.getFilesDir().getParentFile();
        File dumpFile = FileTypeHelper.getFileInRoot(
                context, dumpName);

        try {
            // A missing dump is ignored. The dump is deleted only after an extraction that did not
            // throw, and only when deleteDumpAfter is set.
            if (dumpFile.exists()) {
                ZipUtil.unzip(destDir, dumpFile);
                if(deleteDumpAfter) {
                    dumpFile.delete();
                }
            }
        } catch (Exception e) {
            Log.e("CopyLog", "Error", e);
            Util.showToast(context, "Unable to create Zip",
                    Toast.LENGTH_SHORT);
        }
    }
}
