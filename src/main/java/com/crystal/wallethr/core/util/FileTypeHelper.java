package com.crystal.wallethr.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

/**
 * The app's file root (downloads, attachments, dumps) and opening its files in other apps.
 */
public class FileTypeHelper {

    /**
     * The app's own folder on external storage, or its internal files folder when there is no
     * external storage; created when missing.
     */
    private static File getRoot(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null)
            root = context.getFilesDir();
        if (!root.exists())
            root.mkdirs();
        return root;
    }

    /**
     * A path below the root, e.g. "Attachments/a.pdf". Folders on the way are not created.
     */
    public static File getFileInRoot(Context context, String path) {
        return new File(getRoot(context), path);
    }

    /**
     * The MIME type for a file name or path from its extension; the any-type wildcard when unknown.
     */
    public static String getMimeType(String path) {
        String type = null;
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && dot < path.length() - 1) {
                String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            if (type == null)
                type = URLConnection.guessContentTypeFromName(path);
        }
        return type == null ? "*/*" : type;
    }

    /**
     * A view intent for the file, shared through the app's FileProvider
     * ("&lt;package&gt;.fileprovider") with read permission. Starting it throws
     * ActivityNotFoundException when no installed app shows that type.
     */
    public static Intent getIntentForFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
