/*
 * Builds one Retrofit-backed ApiService for the whole package, caches it, and turns name/value
 * argument lists into ordered form-field maps. The manager classes call getApi() and form()
 * together for each request. The base address comes from the setting api.url in server.properties
 * on the class path, and it is read only once, when the service is first built.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class ApiClient {

    private static ApiService api;

    /**
     * Synchronized so that two threads making the first call at once still build only one
     * instance; every later call returns the cached one.
     */
    static synchronized ApiService getApi() {
        if (api == null) {
            // The callback executor posts each callback to the main looper, so every Callback
            // passed to enqueue runs on the UI thread.
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }

    // Form fields as name, value pairs, kept in order; a null value is sent as "".
    static Map<String, String> form(String... pairs) {
        Map<String, String> fields = new LinkedHashMap<>();
        // Reads the pairs two at a time. An odd count makes pairs[i + 1] run past the end and
        // throw ArrayIndexOutOfBoundsException. A repeated name keeps its first position but takes
        // the last value.
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return fields;
    }

    private static String baseUrl() {
        Properties properties = new Properties();
        // Only an IOException raised while reading is wrapped in IllegalStateException.
        try (InputStream in = ApiClient.class.getClassLoader().getResourceAsStream("server.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("No se pudo leer server.properties", e);
        }
        // A missing api.url gives null here, which the Retrofit builder rejects when the service
        // is built.
        return properties.getProperty("api.url");
    }
}
