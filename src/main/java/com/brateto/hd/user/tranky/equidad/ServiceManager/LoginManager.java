/*
 * Sends the login form and holds the profile that comes back. Gson fills each private field from
 * the JSON key of exactly the same name, so renaming a field, even to fit Java naming, silently
 * leaves it null. The class only exposes the values through getters; there are no setters. Fields
 * the reply leaves out stay null.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class LoginManager {

    private String code;
    private String estatus_log;
    private String imei_usu;
    private String id_usu;
    private String email_usu;
    private String nombre_usu;
    private String ape_usu;
    private String link_foto;
    private String celular_1_usu;
    private String celular_2_usu;
    private String ced_usu;

    public String getCode() {
        return code;
    }

    public String getEstatus_log() {
        return estatus_log;
    }

    public String getImei_usu() {
        return imei_usu;
    }

    public String getId_usu() {
        return id_usu;
    }

    public String getEmail_usu() {
        return email_usu;
    }

    public String getNombre_usu() {
        return nombre_usu;
    }

    public String getApe_usu() {
        return ape_usu;
    }

    public String getLink_foto() {
        return link_foto;
    }

    public String getCelular_1_usu() {
        return celular_1_usu;
    }

    public String getCelular_2_usu() {
        return celular_2_usu;
    }

    public String getCed_usu() {
        return ced_usu;
    }

    /**
     * The token is sent in the same request as the email and password. Any null argument goes out
     * as an empty string.
     */
    public static void loginPost(String apiKey, String email, String password, String option, String token, Callback<LoginManager> cb) {
        ApiClient.getApi().login(ApiClient.form(
                "key", apiKey,
                "email", email,
                "password", password,
                "option", option,
                "token", token)).enqueue(cb);
    }
}
