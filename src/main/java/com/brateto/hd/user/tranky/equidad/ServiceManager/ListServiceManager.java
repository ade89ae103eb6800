/*
 * Fetches the user's services, filtered by the estado value, as a list of History entries. The
 * parameter order differs from most managers: key, idUser, state, option. Passing arguments
 * positionally in the usual order would send them under the wrong fields.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import com.brateto.hd.user.tranky.equidad.model.History;

import java.util.List;
import retrofit2.Callback;

public class ListServiceManager {

    private String code;
    private List<History> servicios;

    public String getCode() {
        return code;
    }

    public List<History> getServicios() {
        return servicios;
    }

    public static void listServicePost(String key, String idUser, String state, String option, Callback<ListServiceManager> cb) {
        ApiClient.getApi().listService(ApiClient.form(
                "key", key,
                "id_usu", idUser,
                "estado", state,
                "option", option)).enqueue(cb);
    }
}
