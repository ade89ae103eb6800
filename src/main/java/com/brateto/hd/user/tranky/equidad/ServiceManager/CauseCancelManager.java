/*
 * Fetches the list of CauseCancel entries for one service id by posting key, option and
 * id_servicio. Gson fills code and data from the reply for the callback.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import com.brateto.hd.user.tranky.equidad.model.CauseCancel;

import java.util.List;
import retrofit2.Callback;

public class CauseCancelManager {

    private String code;
    private List<CauseCancel> data;

    public String getCode() {
        return code;
    }

    /**
     * Null when the reply has no data key, since Gson leaves missing fields unset.
     */
    public List<CauseCancel> getData() {
        return data;
    }

    public static void cancelarServicioPost(String apiKey, String option, String idService, Callback<CauseCancelManager> cb) {
        ApiClient.getApi().causeCancel(ApiClient.form(
                "key", apiKey,
                "option", option,
                "id_servicio", idService)).enqueue(cb);
    }
}
