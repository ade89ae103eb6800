/*
 * Posts key, id_usu, token and option, in that order, and reads back only a code. The parameter
 * order puts option last.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class ServiceTokenManager {

    private String code;

    public String getCode() {
        return code;
    }

    public static void TokenNotiPost(String apiKey, String idUser, String token, String option, Callback<ServiceTokenManager> cb) {
        ApiClient.getApi().serviceToken(ApiClient.form(
                "key", apiKey,
                "id_usu", idUser,
                "token", token,
                "option", option)).enqueue(cb);
    }
}
