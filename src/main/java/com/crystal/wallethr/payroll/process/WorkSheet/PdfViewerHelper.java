/*
 * Downloads a PDF from a path relative to the login service's base URL, sending the session values
 * as a Cookie header, saves it in the app cache and shows its first page as an image in a dialog.
 * fetchAndShowPdf enqueues an OkHttp GET whose callback runs off the UI thread, copies the body
 * into a cache file and posts showPdfInDialog back to the UI thread. That method shows the dialog
 * with a progress bar and starts LoadPdfTask, which opens the file in the background and renders
 * page 0 on the UI thread. The context must be an AppCompatActivity, since the callbacks cast it
 * to one to reach runOnUiThread.
 */
package com.crystal.wallethr.payroll.process.WorkSheet;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.web.LoginService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PdfViewerHelper {
    private Context context;
    /**
     * The path is appended to the base URL as it is, with no slash inserted between them.
     */
    private String pdfUrl ;

    public PdfViewerHelper(Context context, String pdfUrl) {
        this.context = context;
        this.pdfUrl = pdfUrl;
    }

    public void fetchAndShowPdf() {
        LoginService service = LoginService.getInstance();
        // Every occurrence of ":443" in the base URL string is removed, not only a trailing port.
        String baseUrl = service.getBaseURL().replace(":443", ""); // Remove :443
        String url = baseUrl + pdfUrl;

        // Session entries are joined in the map's iteration order as "k1=v1; k2=v2"; with no
        // session info the header is sent as an empty string.
        String cookieHeader = "";
        if (service.getSessionInfo() != null) {
            for (Map.Entry<String, String> entry : service.getSessionInfo().entrySet()) {
                if (!cookieHeader.isEmpty()) {
                    cookieHeader += "; ";
                }
                cookieHeader += entry.getKey() + "=" + entry.getValue();
            }
        }

        Log.d("PDFDownload", "Request URL: " + url);
        // Session cookies are credentials, so only their presence is logged
        Log.d("PDFDownload", "Cookies Sent: " + (cookieHeader.isEmpty() ? "none" : "[redacted]"));

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Cookie", cookieHeader)
                .get()
                .build();

        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, so any toast
        // or dialog must be posted to the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("PDFDownload", "Request failed: " + e.getMessage());
                ((AppCompatActivity) context).runOnUiThread(() ->
                        Toast.makeText(context, "Failed to fetch PDF!", Toast.LENGTH_SHORT).show()
                );
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.e("PDFDownload", "Response error: " + response.code());
                    // The error body is read in full into the log before the toast with the status
                    // code is posted.
                    Log.e("PDFDownload", "Response body: " + response.body().string());
                    ((AppCompatActivity) context).runOnUiThread(() ->
                            Toast.makeText(context, "Error fetching PDF: " + response.code(), Toast.LENGTH_SHORT).show()
                    );
                    return;
                }

                // A null body ends the download with only a log line and no toast.
                if (response.body() == null) {
                    Log.e("PDFDownload", "Empty response body");
                    return;
                }

                // The fixed file name means each download overwrites the previous one.
                File file = new File(context.getCacheDir(), "temp_pdf.pdf");
                try (InputStream inputStream = response.body().byteStream();
                     FileOutputStream outputStream = new FileOutputStream(file)) {
                    // The body is copied in 4096-byte chunks until read returns -1 at end of
                    // stream; try-with-resources closes both streams, and an IOException leaves
                    // onResponse before any dialog is shown.
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }

                Log.d("PDFDownload", "PDF saved successfully: " + file.getAbsolutePath());

                ((AppCompatActivity) context).runOnUiThread(() -> showPdfInDialog(file));
            }
        });
    }
    private void showPdfInDialog(File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null parent is passed because the dialog supplies the container for this view.
        View dialogView = inflater.inflate(R.layout.dialog_pdf_view, null);
        builder.setView(dialogView);

        ImageView pdfImageView = dialogView.findViewById(R.id.pdfImageView);
        ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);

        AlertDialog dialog = builder.create();
        // The dialog is shown before loading starts so its progress bar is visible while the PDF
        // is opened.
        dialog.show();

        new LoadPdfTask(file, pdfImageView, progressBar).execute();
    }

    /**
     * Being static, the task holds no reference to the helper, only the file and the two views it
     * updates.
     */
    private static class LoadPdfTask extends AsyncTask<Void, Void, PdfRenderer.Page> {
        private File pdfFile;
        private ImageView pdfImageView;
        private ProgressBar progressBar;
        /**
         * The renderer is a field because it is opened in doInBackground and has to stay open
         * until onPostExecute has rendered the page from it.
         */
        private PdfRenderer renderer;

        LoadPdfTask(File pdfFile, ImageView pdfImageView, ProgressBar progressBar) {
            this.pdfFile = pdfFile;
            this.pdfImageView = pdfImageView;
            this.progressBar = progressBar;
        }

        @Override
        protected PdfRenderer.Page doInBackground(Void... voids) {
            try {
                ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(parcelFileDescriptor);
                // Only the first page is opened and shown.
                return renderer.openPage(0);
            } catch (IOException e) {
                // Returning null on an IOException makes onPostExecute hide only the progress bar,
                // leaving the dialog with no image.
                CrystalLog.e("PDFRenderer", "Error loading PDF: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(PdfRenderer.Page page) {
            progressBar.setVisibility(View.GONE);
            if (page != null) {
                // The bitmap is one pixel per PDF point, e.g. a 595 by 842 point page gives a 595
                // by 842 bitmap of about 2 MB at 4 bytes per pixel.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                // Null clip and transform render the whole page scaled to fill the bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                pdfImageView.setImageBitmap(bitmap);
                // The page and renderer (which owns the file descriptor) are closed after
                // rendering, and the bitmap stays valid in the view.
                page.close();
                renderer.close();
            }
        }
    }
}
