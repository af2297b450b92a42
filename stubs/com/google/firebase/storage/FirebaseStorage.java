/*
 * Stand-in for Firebase Storage (com.google.firebase.storage), which no registry here serves: the
 * files are kept in the app's files folder, under storage/, and a file's address is its file URI.
 * Only what the chat calls.
 */
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;
    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            try {
                // the application, as Firebase's own start-up provider would hand it over
                Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                instance = new FirebaseStorage(new File(app.getFilesDir(), "storage"));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }
}
