/*
 * Fetches the user's created services by posting key, option and id_usu. Gson reads the list under
 * the JSON key servicios_creados into ServiceAssignment entries, and leaves it null when the key
 * is absent.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import com.brateto.hd.user.tranky.equidad.model.ServiceAssignment;

import java.util.List;
import retrofit2.Callback;

public class ServiceAssignmentManager {

    private String code;
    private List<ServiceAssignment> servicios_creados;

    public String getCode() {
        return code;
    }

    public List<ServiceAssignment> getServicios_creados() {
        return servicios_creados;
    }

    public static void getServiciosAsignacionPost(String token, String option, String idUser, Callback<ServiceAssignmentManager> cb) {
        ApiClient.getApi().serviceAssignment(ApiClient.form(
                "key", token,
                "option", option,
                "id_usu", idUser)).enqueue(cb);
    }
}
