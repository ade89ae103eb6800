/*
 * Fetches the full data of one service for one technician by posting key, option, id_serv_sol_sel
 * and id_tecnico. Gson reads the list under the JSON key servicios into ObjServiceAllData entries.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import com.brateto.hd.user.tranky.equidad.model.ObjServiceAllData;

import java.util.List;
import retrofit2.Callback;

public class ServiceAllDataManager {

    private String code;
    private List<ObjServiceAllData> servicios;

    public String getCode() {
        return code;
    }

    public List<ObjServiceAllData> getServicios() {
        return servicios;
    }

    public static void getServicioAllDataPost(String apiKey, String option, String idServSolSel, String idTecnico, Callback<ServiceAllDataManager> cb) {
        ApiClient.getApi().serviceAllData(ApiClient.form(
                "key", apiKey,
                "option", option,
                "id_serv_sol_sel", idServSolSel,
                "id_tecnico", idTecnico)).enqueue(cb);
    }
}
