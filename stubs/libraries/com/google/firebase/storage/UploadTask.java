// Stand-in for Firebase Storage's UploadTask (not served by any registry): copies a Uri's content into FirebaseStorage's folder and tells its listeners on the main thread.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {

    private static final int CHUNK = 8192;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private boolean finished;
    private TaskSnapshot result;
    private Exception failure;

    public static class TaskSnapshot {

        private final long transferred;
        private final long total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }

    UploadTask(final FirebaseStorage storage, final String path, final Uri source) {
        // The whole copy runs on the main thread in one posted step, while Firebase uploads on a
        // background thread and only calls listeners on the main thread.
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(storage.folder(), path, source);
                } catch (IOException | RuntimeException e) {
                    failure = e;
                }
                finished = true;
                if (failure == null)
                    for (OnSuccessListener<? super TaskSnapshot> listener : successListeners)
                        listener.onSuccess(result);
                else
                    for (OnFailureListener listener : failureListeners)
                        listener.onFailure(failure);
            }
        });
    }

    private void copy(File folder, String path, Uri source) throws IOException {
        InputStream in = FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(source);
        if (in == null)
            throw new FileNotFoundException("Cannot open " + source);
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[CHUNK];
            int n;
            while ((n = in.read(buffer)) != -1)
                content.write(buffer, 0, n);
        } finally {
            in.close();
        }
        byte[] bytes = content.toByteArray();
        File target = new File(folder, path);
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs())
            throw new IOException("Cannot make " + parent);
        OutputStream out = new FileOutputStream(target);
        try {
            for (int done = 0; done < bytes.length; ) {
                int n = Math.min(CHUNK, bytes.length - done);
                out.write(bytes, done, n);
                done += n;
                TaskSnapshot progress = new TaskSnapshot(done, bytes.length);
                for (OnProgressListener<? super TaskSnapshot> listener : progressListeners)
                    listener.onProgress(progress);
            }
        } finally {
            out.close();
        }
        result = new TaskSnapshot(bytes.length, bytes.length);
    }

    /** Listeners added after the upload finished are called at once, on the main thread. */
    public UploadTask addOnSuccessListener(final OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        if (finished && failure == null)
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        return this;
    }

    public UploadTask addOnFailureListener(final OnFailureListener listener) {
        failureListeners.add(listener);
        if (finished && failure != null)
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(failure);
                }
            });
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }
}
