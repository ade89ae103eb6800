/*
 * Looks up the push-message id for one service and flag. The returned idmensaje_usuario_push has
 * the same name as the field that RatingManager sends.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class UserPushManager {

    private String code;
    private String idmensaje_usuario_push;

    public String getCode() {
        return code;
    }

    public String getIdmensaje_usuario_push() {
        return idmensaje_usuario_push;
    }

    public static void getIdMessageUserPush(String apiKey, String option, String idServSolSel, String flag, Callback<UserPushManager> cb) {
        ApiClient.getApi().userPush(ApiClient.form(
                "key", apiKey,
                "option", option,
                "id_serv_sol_sel", idServSolSel,
                "flag", flag)).enqueue(cb);
    }
}
