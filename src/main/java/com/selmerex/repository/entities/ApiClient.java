/*
 * Sends one JSON request per call to the backend base URL plus a path and maps the reply into a
 * type or a list. The four package helpers fix the method and target type and all go through call,
 * which attaches a Bearer token, writes any body and reads the reply. Each repository makes its
 * own client, but all read the token from the shared preferences under TOKEN.
 */
package com.selmerex.repository.entities;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JavaType;
import com.selmerex.R;
import com.selmerex.exception.APIException;
import com.selmerex.internal.update.PreferenceWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.selmerex.internal.update.PreferenceWrapper.MAPPER;

/**
 * JSON over HTTP against the news backend at R.string.api_url. Sends the stored user token, or the
 * given one, as a Bearer token. An error status throws APIException; a failed connection throws
 * IllegalStateException.
 */
class ApiClient {

    /**
     * Preference key shared with UserRepository, which writes the token here when a user is saved.
     */
    static final String TOKEN = "current:user:token";

    private final String baseUrl;
    private final PreferenceWrapper preferences;

    ApiClient(Context context, PreferenceWrapper preferences) {
        this.baseUrl = context.getString(R.string.api_url);
        this.preferences = preferences;
    }

    <T> T get(String path, Class<T> type) {
        return call("GET", path, null, null, MAPPER.constructType(type));
    }

    <T> List<T> getList(String path, Class<T> type) {
        // Building an ArrayList type of the element class lets Jackson turn a JSON array into a
        // typed list instead of a list of maps.
        return call("GET", path, null, null, MAPPER.getTypeFactory().constructCollectionType(ArrayList.class, type));
    }

    <T> T post(String path, Object body, Class<T> type) {
        return call("POST", path, body, null, MAPPER.constructType(type));
    }

    <T> List<T> postList(String path, Object body, String token, Class<T> type) {
        return call("POST", path, body, token, MAPPER.getTypeFactory().constructCollectionType(ArrayList.class, type));
    }

    private <T> T call(String method, String path, Object body, String token, JavaType type) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            // A null token falls back to the stored one, while an empty string skips that fallback
            // and then sends no Authorization header, so the request goes out without a token.
            if (token == null) {
                token = preferences.getString(TOKEN);
            }
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(MAPPER.writeValueAsBytes(body));
                }
            }
            int status = connection.getResponseCode();
            // Error statuses carry their body on the error stream. That stream can be null, which
            // read turns into an empty string, giving a message such as HTTP 404 Response: with
            // nothing after it.
            String text = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            connection.disconnect();
            if (status >= 400) {
                throw new APIException(status, text);
            }
            // Jackson parse errors are IOExceptions, so a malformed reply also ends as
            // IllegalStateException, while the APIException above passes through the catch
            // unchanged.
            return MAPPER.readValue(text, type);
        } catch (IOException e) {
            throw new IllegalStateException("Network error: " + method + " " + path, e);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read reports end of stream, then decodes all bytes at once
        // as UTF-8, so a multibyte character split across two chunks stays intact.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * A JSON object body from key, value pairs.
     */
    static Map<String, Object> body(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Expects an even count with String keys: body("code", c) gives {"code": c}, and a missing
        // last value throws ArrayIndexOutOfBoundsException. Null values stay in the map and are
        // sent as JSON null.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String encode(String value) {
        try {
            // Null becomes an empty string; form encoding turns a b&c into a+b%26c.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
