/*
 * Sends a cancellation form with eight fields and reads back only a code. Gson fills that code
 * from the JSON key code, and the callback runs on the main thread.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class CancelServiceManager {

    private String code;

    public String getCode() {
        return code;
    }

    /**
     * The observation, date and cause id are passed through unchanged. A null argument is sent as
     * an empty value and is not left out.
     */
    public static void cancelarServicioPost(String apiKey, String option, String idUser, String idServSolSel, String nameService, String observation, String dateRequest, String idCancelCause, Callback<CancelServiceManager> cb) {
        ApiClient.getApi().cancelService(ApiClient.form(
                "key", apiKey,
                "option", option,
                "id_usu", idUser,
                "id_serv_sol_sel", idServSolSel,
                "nombre_servicio", nameService,
                "observacion", observation,
                "fecha", dateRequest,
                "id_motivo", idCancelCause)).enqueue(cb);
    }
}
