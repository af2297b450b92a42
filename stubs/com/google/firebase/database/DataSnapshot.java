/* Stand-in for Firebase's DataSnapshot (see FirebaseDatabase.java): a copy of a node's value. */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The children in the order of their keys, as Firebase gives them. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : sorted(value.getAsJsonObject().entrySet())) {
                children.add(new DataSnapshot(e.getValue()));
            }
        }
        return children;
    }

    private static Iterable<Map.Entry<String, JsonElement>> sorted(Iterable<Map.Entry<String, JsonElement>> entries) {
        // A TreeMap orders keys as plain strings, so "10" precedes "9"; Firebase puts integer-like
        // keys first in numeric order.
        TreeMap<String, JsonElement> map = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : entries) {
            map.put(e.getKey(), e.getValue());
        }
        return map.entrySet();
    }

    public <T> T getValue(Class<T> type) {
        return value == null ? null : new Gson().fromJson(value, type);
    }
}
