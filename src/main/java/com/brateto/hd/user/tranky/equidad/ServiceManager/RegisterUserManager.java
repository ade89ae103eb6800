/*
 * Sends the ten-field registration form and reads back only a code.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class RegisterUserManager {

    private String code;

    public String getCode() {
        return code;
    }

    /**
     * email and email2 are both passed through unchanged and this method compares nothing, so any
     * matching check has to happen before the call.
     */
    public static void registroEQPost(String apiKey, String option, String document, String cellphone, String names, String lastNames, String email, String email2, String gender, String password, Callback<RegisterUserManager> cb) {
        ApiClient.getApi().registerUser(ApiClient.form(
                "key", apiKey,
                "option", option,
                "documento", document,
                "celular", cellphone,
                "nombres", names,
                "apellidos", lastNames,
                "email", email,
                "email2", email2,
                "genero", gender,
                "password", password)).enqueue(cb);
    }
}
