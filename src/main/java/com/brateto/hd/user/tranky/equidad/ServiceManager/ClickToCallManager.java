/*
 * Posts key, option and id_usu to the shared endpoint and reads back only a code for the callback.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class ClickToCallManager {

    private String code;

    public String getCode() {
        return code;
    }

    public static void sesionPost(String apiKey, String option, String idUser, Callback<ClickToCallManager> cb) {
        ApiClient.getApi().clickToCall(ApiClient.form(
                "key", apiKey,
                "option", option,
                "id_usu", idUser)).enqueue(cb);
    }
}
