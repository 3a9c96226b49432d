// Stand-in for Firebase Realtime Database (not served by any registry): keeps the data tree in memory for this process, no network.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The root of the tree: keys to values, where a value is a String, Number, Boolean, List or a nested Map. */
    final Map<String, Object> root = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** A reference to the node at a slash-separated path from the root. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
