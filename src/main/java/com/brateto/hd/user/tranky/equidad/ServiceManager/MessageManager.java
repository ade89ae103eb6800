/*
 * Fetches the user's notification list by posting key, option and id_usu. Gson reads the list from
 * the JSON key servicios into NotificationItems entries, and leaves it null when the key is
 * missing.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import com.brateto.hd.user.tranky.equidad.model.NotificationItems;

import java.util.List;
import retrofit2.Callback;

public class MessageManager {

    private String code;
    private List<NotificationItems> servicios;

    public String getCode() {
        return code;
    }

    public List<NotificationItems> getServicios() {
        return servicios;
    }

    public static void getListMensajesPost(String apiKey, String option, String idUser, Callback<MessageManager> cb) {
        ApiClient.getApi().message(ApiClient.form(
                "key", apiKey,
                "option", option,
                "id_usu", idUser)).enqueue(cb);
    }
}
