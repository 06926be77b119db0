/*
 * Reads and writes the app's private preferences file, storing objects as JSON text under string
 * keys. Its mapper is shared with the HTTP client, so stored objects and backend replies follow
 * the same JSON rules.
 */
package com.selmerex.internal.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.inject.Inject;

/**
 * SharedPreferences with objects stored as JSON.
 */
public class PreferenceWrapper {

    /**
     * Ignoring unknown properties lets JSON with extra keys still map onto the DTOs, whether it
     * comes from the backend or from preferences.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final SharedPreferences preferences;

    @Inject
    public PreferenceWrapper(Context context) {
        preferences = context.getSharedPreferences("selmerex", Context.MODE_PRIVATE);
    }

    public boolean getBool(String key) {
        return getBool(key, false);
    }

    public boolean getBool(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBool(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * An unset key reads as -1.
     */
    public int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Null when the key is unset or its JSON does not fit the class.
     */
    public <T> T getObject(String key, Class<T> type) {
        String json = getString(key);
        try {
            return json == null ? null : MAPPER.readValue(json, type);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A null value is stored as the JSON text null, which getObject reads back as null; a value
     * Jackson cannot write fails with IllegalArgumentException.
     */
    public void putObject(String key, Object value) {
        try {
            putString(key, MAPPER.writeValueAsString(value));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
