/* Stand-in for the Realtime Database client's DataSnapshot: see FirebaseDatabase. */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** Keys that parse as 32-bit integers come first, by value, then the others as strings. */
    public Iterable<DataSnapshot> getChildren() {
        return !(value instanceof JsonObject) ? List.of() : ((JsonObject) value).entrySet().stream()
                .sorted(Comparator.comparing((Map.Entry<String, JsonElement> entry) -> asInteger(entry.getKey()),
                        Comparator.nullsLast(Comparator.naturalOrder())).thenComparing(Map.Entry::getKey))
                .map(entry -> new DataSnapshot(entry.getValue())).collect(Collectors.toList());
    }

    public <T> T getValue(Class<T> type) {
        return FirebaseDatabase.gson.fromJson(value, type);
    }

    private static Integer asInteger(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
