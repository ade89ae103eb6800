/*
 * Asks where the technician on one service is, by posting key, id_serv_sol_sel and option. lat_tec
 * and long_tec are kept as the strings from the reply, so callers parse them into numbers
 * themselves.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class LocationTechnicalManager {

    private String code;
    private String lat_tec;
    private String long_tec;

    public String getCode() {
        return code;
    }

    public String getLat_tec() {
        return lat_tec;
    }

    public String getLong_tec() {
        return long_tec;
    }

    public static void locationTecnicPost(String apiKey, String idServSolSel, String option, Callback<LocationTechnicalManager> cb) {
        ApiClient.getApi().locationTechnical(ApiClient.form(
                "key", apiKey,
                "id_serv_sol_sel", idServSolSel,
                "option", option)).enqueue(cb);
    }
}
