/*
 * Posts key, option and email to request password recovery, and reads back only a code for the
 * callback.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class RecoverPasswordManager {

    private String code;

    public String getCode() {
        return code;
    }

    public static void recoverPassPost(String apiKey, String option, String email, Callback<RecoverPasswordManager> cb) {
        ApiClient.getApi().recoverPassword(ApiClient.form(
                "key", apiKey,
                "option", option,
                "email", email)).enqueue(cb);
    }
}
