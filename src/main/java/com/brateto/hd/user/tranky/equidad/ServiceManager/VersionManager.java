/*
 * Posts only key and option, and reads back id_soy and version. Unlike the other replies, it has
 * no code field.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class VersionManager {

    private String id_soy;
    private String version;

    public String getId_soy() {
        return id_soy;
    }

    public String getVersion() {
        return version;
    }

    public static void getversionPost(String token, String option, Callback<VersionManager> cb) {
        ApiClient.getApi().version(ApiClient.form(
                "key", token,
                "option", option)).enqueue(cb);
    }
}
