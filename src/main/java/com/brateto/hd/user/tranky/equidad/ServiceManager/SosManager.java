/*
 * Sends a message and an address for the user under key, option and id_usu, and reads back only a
 * code.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class SosManager {

    private String code;

    public String getCode() {
        return code;
    }

    public static void sesionPost(String apiKey, String option, String idUser, String message, String address, Callback<SosManager> cb) {
        ApiClient.getApi().sos(ApiClient.form(
                "key", apiKey,
                "option", option,
                "id_usu", idUser,
                "mensaje", message,
                "direccion", address)).enqueue(cb);
    }
}
