/*
 * Mutable record of thirteen strings, all supplied at once to the constructor and then read or
 * replaced one field at a time through getters and setters. Nothing is parsed or validated: values
 * such as id_poliza, num_poliza or aplica_destino stay as text, and null or empty strings are
 * stored unchanged, so any comparison or numeric use happens in calling code. The class defines no
 * equals or hashCode, so two instances holding the same values count as different keys in sets and
 * maps.
 */
package com.brateto.hd.user.tranky.equidad.model;

public class ChildrenCategory {
    private String id_poliza;
    private String nombre_poliza;
    private String id_tipo_app;
    /**
     * Spelled idsub_categoria, without the underscore after id that the other id fields use, and
     * its accessors keep that spelling: getIdsub_categoria and setIdsub_categoria.
     */
    private String idsub_categoria;
    private String nombre_categoria;
    private String nombre_sub_categoria;
    private String id_servicio;
    private String nombre_servicio;
    private String causa_asistencia;
    private String id_ramo;
    /**
     * num_poliza is a separate field next to id_poliza, and the class neither derives one from the
     * other nor keeps the two consistent.
     */
    private String num_poliza;
    private String id_campana;
    private String aplica_destino;


    /**
     * All thirteen parameters are Strings, assigned in declaration order from id_poliza to
     * aplica_destino. Because they share one type, a call site that swaps two arguments still
     * compiles and stores each value under the other field, so keep callers in this order.
     */
    public ChildrenCategory(String id_poliza, String nombre_poliza, String id_tipo_app, String idsub_categoria, String nombre_categoria, String nombre_sub_categoria, String id_servicio, String nombre_servicio, String causa_asistencia, String id_ramo, String num_poliza, String id_campana, String aplica_destino) {
        this.id_poliza = id_poliza;
        this.nombre_poliza = nombre_poliza;
        this.id_tipo_app = id_tipo_app;
        this.idsub_categoria = idsub_categoria;
        this.nombre_categoria = nombre_categoria;
        this.nombre_sub_categoria = nombre_sub_categoria;
        this.id_servicio = id_servicio;
        this.nombre_servicio = nombre_servicio;
        this.causa_asistencia = causa_asistencia;
        this.id_ramo = id_ramo;
        this.num_poliza = num_poliza;
        this.id_campana = id_campana;
        this.aplica_destino = aplica_destino;
    }

    public String getId_poliza() {
        return id_poliza;
    }

    public void setId_poliza(String id_poliza) {
        this.id_poliza = id_poliza;
    }

    public String getNombre_poliza() {
        return nombre_poliza;
    }

    public void setNombre_poliza(String nombre_poliza) {
        this.nombre_poliza = nombre_poliza;
    }

    public String getId_tipo_app() {
        return id_tipo_app;
    }

    public void setId_tipo_app(String id_tipo_app) {
        this.id_tipo_app = id_tipo_app;
    }

    public String getIdsub_categoria() {
        return idsub_categoria;
    }

    public void setIdsub_categoria(String idsub_categoria) {
        this.idsub_categoria = idsub_categoria;
    }

    public String getNombre_categoria() {
        return nombre_categoria;
    }

    public void setNombre_categoria(String nombre_categoria) {
        this.nombre_categoria = nombre_categoria;
    }

    public String getNombre_sub_categoria() {
        return nombre_sub_categoria;
    }

    public void setNombre_sub_categoria(String nombre_sub_categoria) {
        this.nombre_sub_categoria = nombre_sub_categoria;
    }

    public String getId_servicio() {
        return id_servicio;
    }

    public void setId_servicio(String id_servicio) {
        this.id_servicio = id_servicio;
    }

    public String getNombre_servicio() {
        return nombre_servicio;
    }

    public void setNombre_servicio(String nombre_servicio) {
        this.nombre_servicio = nombre_servicio;
    }

    public String getCausa_asistencia() {
        return causa_asistencia;
    }

    public void setCausa_asistencia(String causa_asistencia) {
        this.causa_asistencia = causa_asistencia;
    }

    public String getId_ramo() {
        return id_ramo;
    }

    public void setId_ramo(String id_ramo) {
        this.id_ramo = id_ramo;
    }

    public String getNum_poliza() {
        return num_poliza;
    }

    public void setNum_poliza(String num_poliza) {
        this.num_poliza = num_poliza;
    }

    public String getId_campana() {
        return id_campana;
    }

    public void setId_campana(String id_campana) {
        this.id_campana = id_campana;
    }

    public String getAplica_destino() {
        return aplica_destino;
    }

    public void setAplica_destino(String aplica_destino) {
        this.aplica_destino = aplica_destino;
    }

}
