/*
 * Converts dp to pixels and turns Android Uris into file-system paths. getPath first rewrites
 * document Uris from the external storage, downloads and media providers. It then reads the _data
 * column for content Uris, returns the path of file Uris, and returns null in other cases.
 */
package com.crystal.wallethr.Forms.Fields;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.net.URISyntaxException;

public class FileHelper {

    /**
     * Scales by the logical density over the 160 dpi baseline. Example: 10 dp at density 2 gives
     * round(10 * 2) = 20 px.
     */
    public static int dpToPx(Context context,int dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     */
    public static String getPath(final Context context, final Uri uri) throws URISyntaxException {

        Uri resultUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        try {
            if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
                if (isExternalStorageDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    // The document id is split at the colon and only the part after it is used.
                    // For example, "primary:Download/a.pdf" becomes the external storage directory
                    // plus "/Download/a.pdf". An id without a colon throws, and the outer catch
                    // returns uri.getPath().
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else if (isDownloadsDocument(uri)) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    // The id must parse as a long. A non-numeric id throws, and the outer catch
                    // returns the path of the original uri, because resultUri has not been
                    // replaced yet.
                    resultUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } else if (isMediaDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    // The part before the colon picks the media collection, and the part after it
                    // becomes the _id filter. An unknown type keeps the document uri but still
                    // applies the filter.
                    final String type = split[0];
                    if ("image".equals(type)) {
                        resultUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        resultUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        resultUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    selection = "_id=?";
                    selectionArgs = new String[] { split[1] };
                }
            }
            if ("content".equalsIgnoreCase(resultUri.getScheme())) {
                String[] projection = { MediaStore.Images.Media.DATA };
                Cursor cursor=null;

                try {
                    // Any failure here is swallowed, such as a null cursor, a missing column or an
                    // empty result. In that case control falls through to return null, and the
                    // cursor is closed either way.
                    cursor = context.getContentResolver().query(resultUri, projection, selection, selectionArgs, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if(cursor.moveToFirst()){
                        return cursor.getString(column_index);
                    }
                }catch (Exception e){
                }finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            } else if ("file".equalsIgnoreCase(resultUri.getScheme())) {
                return resultUri.getPath();
            }
        }catch (Exception e){
            // resultUri may already have been rewritten at this point, so the path returned can
            // belong to the rewritten uri.
            return resultUri.getPath();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
