/*
 * Fetches the user's policies by posting key, option and id_usu. Gson fills code and polizas from
 * the reply; a missing polizas key leaves the list null.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import com.brateto.hd.user.tranky.equidad.model.Policy;

import java.util.List;
import retrofit2.Callback;

public class PolicyManager {

    private String code;
    private List<Policy> polizas;

    public String getCode() {
        return code;
    }

    public List<Policy> getPolizas() {
        return polizas;
    }

    public static void getPolizaPost(String token, String option, String idUser, Callback<PolicyManager> cb) {
        ApiClient.getApi().policy(ApiClient.form(
                "key", token,
                "option", option,
                "id_usu", idUser)).enqueue(cb);
    }
}
