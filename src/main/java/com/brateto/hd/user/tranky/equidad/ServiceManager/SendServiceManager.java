/*
 * Submits a new service request as one large form and reads back code, nombre_servicio,
 * id_serv_sol_sel and exp. The returned id_serv_sol_sel has the same name as the field sent by
 * CancelServiceManager, DeleteMessageManager, LocationTechnicalManager, ServiceAllDataManager,
 * UserPushManager and FileImageManager.
 */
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

    /**
     * The thirty-two strings map one by one, in order, to the form fields below, making sixty-four
     * arguments to ApiClient.form. Because every one of them is a String, swapping two neighbours,
     * such as longitude and latitude, still compiles and sends the values under the wrong keys.
     * Check each call against the keys below.
     */
    public static void sendServicePost(
            String apiKey,
            String option,
            String idUser,
            String policyName,
            String idPolicy,
            String idRamo,
            String value,
            String userDocument,
            String idCampaign,
            String cellphone1,
            String cellphone2,
            String originCityDepartment,
            String assistanceCause,
            String userEmail,
            String clientName,
            String plate,
            String originAddress,
            String idService,
            String longitude,
            String latitude,
            String referenceAddress,
            String destinationAddress,
            String destinationLongitude,
            String destinationLatitude,
            String originCountry,
            String originServiceCity,
            String destinationCountry,
            String destinationServiceCity,
            String destinationDepartment,
            String destinationMunicipality,
            String destinationCity,
            String requestDate,
            Callback<SendServiceManager> cb) {
        // The coordinates and the date go out exactly as the caller formatted them; nothing here
        // parses or checks them.
        ApiClient.getApi().sendService(ApiClient.form(
                "key", apiKey,
                "option", option,
                "id_usu", idUser,
                "nombre_poliza", policyName,
                "id_poliza", idPolicy,
                "id_ramo", idRamo,
                "valor", value,
                "ced_usu", userDocument,
                "id_campana", idCampaign,
                "celular_1", cellphone1,
                "celular_2", cellphone2,
                "ciudad_dep_desde", originCityDepartment,
                "causa_asistencia", assistanceCause,
                "email_usu", userEmail,
                "nombre_cliente", clientName,
                "placa", plate,
                "servicio_dir_desde", originAddress,
                "id_servicio", idService,
                "longi", longitude,
                "lat", latitude,
                "direccion_referencia", referenceAddress,
                "servicio_dir_hasta", destinationAddress,
                "longi_dest", destinationLongitude,
                "lat_dest", destinationLatitude,
                "pais_desde", originCountry,
                "ciudad_serv_desde", originServiceCity,
                "pais_hasta", destinationCountry,
                "ciudad_serv_hasta", destinationServiceCity,
                "dep_nom_hasta", destinationDepartment,
                "municipio_hasta", destinationMunicipality,
                "ciudad_hasta", destinationCity,
                "fecha_solicitud", requestDate)).enqueue(cb);
    }
}
