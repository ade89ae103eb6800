package com.brateto.hd.user.tranky.equidad.ServiceManager;

import retrofit2.Callback;

public class SendServiceManager {

    private String code;
    private String nombre_servicio;
    private String id_serv_sol_sel;
    private String exp;

    public String getCode() {
        return code;
    }

    public String getNombre_servicio() {
        return nombre_servicio;
    }

    public String getId_serv_sol_sel() {
        return id_serv_sol_sel;
    }

    public String getExp() {
        return exp;
    }

    public static void sendServicePost(
            String a1,
            String a2,
            String a3,
            String a4,
            String a5,
            String a6,
            String a7,
            String a8,
            String a9,
            String a10,
            String a11,
            String a12,
            String a13,
            String a14,
            String a15,
            String a16,
            String a17,
            String a18,
            String a19,
            String a20,
            String a21,
            String a22,
            String a23,
            String a24,
            String a25,
            String a26,
            String a27,
            String a28,
            String a29,
            String a30,
            String a31,
            String a32,
            Callback<SendServiceManager> cb) {
        ApiClient.getApi().sendService(ApiClient.form(
                "key", a1,
                "option", a2,
                "id_usu", a3,
                "nombre_poliza", a4,
                "id_poliza", a5,
                "id_ramo", a6,
                "valor", a7,
                "ced_usu", a8,
                "id_campana", a9,
                "celular_1", a10,
                "celular_2", a11,
                "ciudad_dep_desde", a12,
                "causa_asistencia", a13,
                "email_usu", a14,
                "nombre_cliente", a15,
                "placa", a16,
                "servicio_dir_desde", a17,
                "id_servicio", a18,
                "longi", a19,
                "lat", a20,
                "direccion_referencia", a21,
                "servicio_dir_hasta", a22,
                "longi_dest", a23,
                "lat_dest", a24,
                "pais_desde", a25,
                "ciudad_serv_desde", a26,
                "pais_hasta", a27,
                "ciudad_serv_hasta", a28,
                "dep_nom_hasta", a29,
                "municipio_hasta", a30,
                "ciudad_hasta", a31,
                "fecha_solicitud", a32)).enqueue(cb);
    }
}
