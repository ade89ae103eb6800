/*
 * Posts key, option, documento and the received codigo. The reply's verificado string is exposed
 * unparsed next to code.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class ValidationSmsManager {

    private String code;
    private String verificado;

    public String getCode() {
        return code;
    }

    public String getVerificado() {
        return verificado;
    }

    public static void validarSMSPost(String apiKey, String option, String document, String code, Callback<ValidationSmsManager> cb) {
        ApiClient.getApi().validationSms(ApiClient.form(
                "key", apiKey,
                "option", option,
                "documento", document,
                "codigo", code)).enqueue(cb);
    }
}
