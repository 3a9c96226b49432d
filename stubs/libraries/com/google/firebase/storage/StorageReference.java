// Stand-in for Firebase Storage's StorageReference (not served by any registry): a path to an object kept by FirebaseStorage.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Copies the content at uri to this path; the copy starts on the main thread once the caller's code has run. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(storage, path, uri);
    }

    /** A file Uri of the stored object, or a failure when nothing is stored at this path. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> result = new TaskCompletionSource<>();
        try {
            File file = new File(storage.folder(), path);
            if (file.isFile())
                result.setResult(Uri.fromFile(file));
            else
                result.setException(new FileNotFoundException("Nothing is stored at " + path));
        } catch (IllegalStateException e) {
            result.setException(e);
        }
        return result.getTask();
    }
}
