/*
 * Fetches the sub-categories of one policy for one app type. Gson fills the ArrayList field
 * directly from the JSON key sub_categorias. ChildrenCategoryManager reads that same key when the
 * extra field idsub_categoria is sent.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import com.brateto.hd.user.tranky.equidad.model.SubCategory;

import java.util.ArrayList;
import retrofit2.Callback;

public class SubCategoryManager {

    private String code;
    private ArrayList<SubCategory> sub_categorias;

    public String getCode() {
        return code;
    }

    public ArrayList<SubCategory> getSub_categorias() {
        return sub_categorias;
    }

    public static void getPolizaPost(String token, String option, String idUser, String codPoliza, String idTipoApp, Callback<SubCategoryManager> cb) {
        ApiClient.getApi().subCategory(ApiClient.form(
                "key", token,
                "option", option,
                "id_usu", idUser,
                "cod_poliza", codPoliza,
                "id_tipo_app", idTipoApp)).enqueue(cb);
    }
}
