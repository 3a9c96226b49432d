/*
 * Downloads a file from the static pdfUrl with OkHttp, sending the login session's entries as a
 * Cookie header. It shows the file in a PDFView, or as a bitmap in an ImageView when isPdf is
 * false. Callers must set pdfUrl and isPdf before the activity is created, because onCreate reads
 * them once; a null pdfUrl leaves both views empty. The request runs asynchronously, so each view
 * update is posted back to the main thread. A 404 shows a toast and triggers back navigation;
 * other failures are only logged.
 */
package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.web.LoginService;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PdfViewerActivity extends AppCompatActivity {

    private PDFView pdfView;
    private ImageView imageView;
    /**
     * These fields are static, so they are shared across instances and keep their values after the
     * activity finishes until they are reassigned.
     */
    public static String pdfUrl;
    public static boolean isPdf;
    private static final String TAG = "PdfViewerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);


        pdfView = findViewById(R.id.pdfView);
        imageView = findViewById(R.id.imageView);

     try{
         if(pdfUrl != null){
             LoginService myapp = LoginService.getInstance();
             String cookie= "";
             // Without session info the cookie stays empty, and only the fixed attributes appended
             // below are sent.
             if(myapp.getSessionInfo()!= null) {
                 Map<String, String> map = new HashMap<>();
                 map = myapp.getSessionInfo();

                 // i marks the first entry, which starts the string, and later entries are
                 // appended. For example, entries a→1 and b→2 give "a=1;b=2;", in the map's
                 // iteration order.
                 int i=0;

                 // Build the cookie header from the session info entries
                 for (String mapKey: map.keySet()){

                     String mapValue = map.get(mapKey);

                     if(i==0) {
                         cookie = mapKey +"="+mapValue+";";
                     }
                     else {
                         cookie +=mapKey+"="+mapValue+";";
                     }
                     i+=1;


                 }
             }

             // Fixed path and expiry attributes are appended after the entries, all within the one
             // Cookie header value.
             cookie+="; Path=/; Expires=Sat, 01 Jun 2024 11:59:51 GMT;";

             OkHttpClient client = new OkHttpClient();
             Request request = new Request.Builder()
                     .url(pdfUrl)
                     .header("Cookie", cookie) // Add headers here
                     .build();
             // enqueue returns at once; the callbacks below run later on an OkHttp background
             // thread.
             client.newCall(request)
                     .enqueue(new Callback() {

                         @Override
                         public void onFailure(Call call, IOException error) {

                             Log.e("onFailure", error.getMessage());

                         }

                         @Override
                         public void onResponse(Call call, Response response) throws IOException {

                             if (response.isSuccessful()) {
                                 // The whole body is read into memory before display; bytes is
                                 // final so that the Runnables below can capture it.
                                 final byte[] bytes = response.body().bytes();

                                 if(isPdf)
                                 {
                                     runOnUiThread(new Runnable() {
                                         @Override
                                         public void run() {
                                             pdfView.fromBytes(bytes)
                                                     .load();
                                         }
                                     });
                                 }
                                 else{
                                     runOnUiThread(new Runnable() {
                                         @Override
                                         public void run() {
                                             // decodeByteArray returns null for data it cannot
                                             // decode, and in that case the ImageView is left
                                             // unchanged.
                                             Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                             // Check if bitmap is null before setting it to the ImageView
                                             if (bitmap != null) {
                                                 imageView.setImageBitmap(bitmap);
                                             }
                                         }
                                     });
                                 }

                             } else {
                                 Log.e("Unsuccessful", response.toString());
                                 response.close();
                                 // Only a 404 gets user feedback; other unsuccessful codes are
                                 // logged and the views stay empty.
                                 if (response.code() == 404) {
                                     new Handler(Looper.getMainLooper()).post(new Runnable() {
                                         @Override
                                         public void run() {
                                             // Handle the "File Not Found" scenario on the main thread
                                             Toast.makeText(PdfViewerActivity.this, "File Not Found", Toast.LENGTH_SHORT).show();
                                             onBackPressed();
                                         }
                                     });
                                 }
                             }
                         }
                     }

                     );
         }}
     catch (Exception ex){
         // Only exceptions thrown while building or enqueuing the request are caught here; errors
         // inside the callbacks happen later on another thread.
         Log.e("Handle exceptions",ex.getMessage());
     }


}
}
