/*
 * Fetches the InfoServiceCategory list for one user's policy by posting key, option, id_usu and
 * cod_poliza. Gson fills code and categorias from JSON keys of the same names, and a missing key
 * leaves its field null.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import com.brateto.hd.user.tranky.equidad.model.InfoServiceCategory;

import java.util.List;
import retrofit2.Callback;

public class InfoServiceCategoryManager {

    private String code;
    private List<InfoServiceCategory> categorias;

    public String getCode() {
        return code;
    }

    public List<InfoServiceCategory> getCategorias() {
        return categorias;
    }

    public static void getPolizaPost(String token, String option, String idUser, String codPoliza, Callback<InfoServiceCategoryManager> cb) {
        ApiClient.getApi().infoServiceCategory(ApiClient.form(
                "key", token,
                "option", option,
                "id_usu", idUser,
                "cod_poliza", codPoliza)).enqueue(cb);
    }
}
