/* Stand-in for Firebase's DatabaseReference (see FirebaseDatabase.java): one path in the tree. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {

    static class Listening {
        final String path;
        final ValueEventListener listener;

        Listening(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Keys are not checked here, whereas Firebase throws for paths holding '.', '#', '$', '[' or
     * ']'.
     */
    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path + "/" + child);
    }

    /** Stores the value at this path, in place of what was there, and tells the listeners. */
    public void setValue(Object value) {
        synchronized (database) {
            String[] keys = path.split("/");
            JsonObject node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                if (!node.has(keys[i]) || !node.get(keys[i]).isJsonObject()) {
                    node.add(keys[i], new JsonObject());
                }
                node = node.getAsJsonObject(keys[i]);
            }
            // A null value is stored as a JSON null here, whereas Firebase's setValue(null)
            // deletes the node; Firebase's setValue also returns a Task, this one nothing.
            node.add(keys[keys.length - 1], new Gson().toJsonTree(value));
            for (Listening l : database.listeners) {
                if (path.equals(l.path) || path.startsWith(l.path + "/") || l.path.startsWith(path + "/")) {
                    tell(l);
                }
            }
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            Listening l = new Listening(path, listener);
            database.listeners.add(l);
            tell(l);
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listeners.removeIf(l -> l.listener == listener);
        }
    }

    private void tell(Listening l) {
        DataSnapshot snapshot = new DataSnapshot(value(l.path));
        new Handler(Looper.getMainLooper()).post(() -> l.listener.onDataChange(snapshot));
    }

    private JsonElement value(String at) {
        JsonElement node = database.root;
        for (String key : at.split("/")) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node == null ? null : node.deepCopy();
    }
}
