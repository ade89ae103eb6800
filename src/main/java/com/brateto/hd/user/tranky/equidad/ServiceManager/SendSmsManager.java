/*
 * Posts key, option, documento and celular to ask for an SMS, and reads back only a code.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class SendSmsManager {

    private String code;

    public String getCode() {
        return code;
    }

    public static void envioSmsPost(String apiKey, String option, String document, String cellphone, Callback<SendSmsManager> cb) {
        ApiClient.getApi().sendSms(ApiClient.form(
                "key", apiKey,
                "option", option,
                "documento", document,
                "celular", cellphone)).enqueue(cb);
    }
}
