/*
 * Holds the reply to the notification-count request; Gson fills code and cant_notifi from JSON
 * keys of the same names. bagetGet posts key, option and id_usu and enqueues the call.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class BadgeInfoTotalServiceManager {

    private String code;
    private String cant_notifi;

    public String getCode() {
        return code;
    }

    public String getCant_notifi() {
        return cant_notifi;
    }

    public static void bagetGet(String token, String option, String idUser, Callback<BadgeInfoTotalServiceManager> cb) {
        ApiClient.getApi().badgeInfoTotalService(ApiClient.form(
                "key", token,
                "option", option,
                "id_usu", idUser)).enqueue(cb);
    }
}
