/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which no registry here
 * serves: the store kept in this process, a tree of JSON nodes. A listener hears the node's value
 * at once and again after each change at or below it, on the main thread. Only what the app calls.
 */
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    final JsonObject root = new JsonObject();
    final java.util.List<DatabaseReference.Listening> listeners = new java.util.ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
