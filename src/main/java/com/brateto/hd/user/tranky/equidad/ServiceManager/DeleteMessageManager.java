/*
 * Posts a message-deletion form with key, option, id_usu, id_serv_sol_sel and flag. Gson fills
 * only the code from the reply.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class DeleteMessageManager {

    private String code;

    public String getCode() {
        return code;
    }

    public static void deleteMessagePost(String apiKey, String option, String idUser, String idServSolSel, String flag, Callback<DeleteMessageManager> cb) {
        ApiClient.getApi().deleteMessage(ApiClient.form(
                "key", apiKey,
                "option", option,
                "id_usu", idUser,
                "id_serv_sol_sel", idServSolSel,
                "flag", flag)).enqueue(cb);
    }
}
