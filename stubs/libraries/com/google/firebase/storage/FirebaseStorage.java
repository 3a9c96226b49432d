// Stand-in for Firebase Storage (not served by any registry): stores objects as files in the app's own files folder, no network.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null)
            instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /**
     * The folder that holds the stored objects, in the default FirebaseApp's files folder. Throws
     * IllegalStateException when no default FirebaseApp was initialized; uploads report that as
     * their failure.
     */
    File folder() {
        return new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase-storage");
    }
}
