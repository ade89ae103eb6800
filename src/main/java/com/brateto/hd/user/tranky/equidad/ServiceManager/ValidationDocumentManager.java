/*
 * Posts key, documento and option to check a document number, and reads back only a code.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class ValidationDocumentManager {

    private String code;

    public String getCode() {
        return code;
    }

    public static void loginPost(String apiKey, String document, String option, Callback<ValidationDocumentManager> cb) {
        ApiClient.getApi().validationDocument(ApiClient.form(
                "key", apiKey,
                "documento", document,
                "option", option)).enqueue(cb);
    }
}
