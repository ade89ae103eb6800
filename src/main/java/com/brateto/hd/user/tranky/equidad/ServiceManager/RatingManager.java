/*
 * Sends a rating of one service with a comment, a score and the push-message id, and reads back
 * code and id_pqrs. The same name id_pqrs is sent as a part by FileImageManager.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class RatingManager {

    private String code;
    private String id_pqrs;

    public String getCode() {
        return code;
    }

    public String getId_pqrs() {
        return id_pqrs;
    }

    /**
     * The score travels as a string, so any numeric range is left to the caller and the server.
     */
    public static void calificacionPost(String apiKey, String option, String idUser, String description, String idServSolSel, String score, String idMessage, Callback<RatingManager> cb) {
        ApiClient.getApi().rating(ApiClient.form(
                "key", apiKey,
                "option", option,
                "id_usu", idUser,
                "comentario", description,
                "id_serv_sol_sel", idServSolSel,
                "puntuacion", score,
                "idmensaje_usuario_push", idMessage)).enqueue(cb);
    }
}
