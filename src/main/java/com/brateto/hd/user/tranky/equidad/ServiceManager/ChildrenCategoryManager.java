/*
 * Fetches a list of ChildrenCategory entries for one policy, app type and parent sub-category. The
 * request posts six fields, and Gson fills sub_categorias from the reply. That is the same JSON
 * key SubCategoryManager reads one level up.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import com.brateto.hd.user.tranky.equidad.model.ChildrenCategory;

import java.util.List;
import retrofit2.Callback;

public class ChildrenCategoryManager {

    private String code;
    private List<ChildrenCategory> sub_categorias;

    public String getCode() {
        return code;
    }

    public List<ChildrenCategory> getSub_categorias() {
        return sub_categorias;
    }

    /**
     * The fields go out in the order written here, because ApiClient.form keeps insertion order.
     * The parent sub-category travels under the key idsub_categoria.
     */
    public static void getchildrenCategoryPost(String apiKey, String option, String idUser, String codPoliza, String idTipoApp, String idSubCategoria, Callback<ChildrenCategoryManager> cb) {
        ApiClient.getApi().childrenCategory(ApiClient.form(
                "key", apiKey,
                "option", option,
                "id_usu", idUser,
                "cod_poliza", codPoliza,
                "id_tipo_app", idTipoApp,
                "idsub_categoria", idSubCategoria)).enqueue(cb);
    }
}
