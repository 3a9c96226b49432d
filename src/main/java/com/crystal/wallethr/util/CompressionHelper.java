/*
 * Converts strings to gzip-compressed Base64 text and back, so the result can travel as plain
 * text. Null or empty input, and IO failures, all give null.
 */
package com.crystal.wallethr.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.android.gms.common.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressionHelper {

    /*
     *
     * compress the string
     * @param string
     * @return compressed string
     * */
    public static String compress(String string) {
        if ((string == null) || (string.length() == 0)) {
            return null;
        }

        try {
            // The initial buffer size is only a hint, and the stream grows as needed.
            ByteArrayOutputStream out = new ByteArrayOutputStream(string.length());
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(string.getBytes());
            // Closing the gzip stream writes its trailer. Reading the buffer before this would
            // give truncated data.
            gzip.close();
            // NO_WRAP keeps the output on one line, and decompress decodes with the same flag.
            byte[] compressed = Base64.encode(out.toByteArray(), Base64.NO_WRAP);
            out.close();
            return new String(compressed);
        } catch (IOException e) {
            return null;
        }
    }

/*
 *
 * decompress the string
 * @param compressed
 * @return decompressed string
 * */
    public static String decompress(String compressed) {
        if ((compressed == null) || (compressed.length() == 0)) {
            return null;
        }

        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is not caught
            // here. A payload that is not gzip fails in the stream constructor with an IOException
            // and returns null.
            byte[] gZipByteArray = Base64.decode(compressed.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            ByteArrayInputStream is = new ByteArrayInputStream(gZipByteArray);
            GZIPInputStream gZipInputStream = new GZIPInputStream(is);
            byte[] buffer = IOUtils.toByteArray(gZipInputStream);
            String decompress = new String(buffer, StandardCharsets.UTF_8);

            return decompress;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void compress(Bitmap.CompressFormat compressFormat, int i, FileOutputStream fileOutputStream) {
    }
}
