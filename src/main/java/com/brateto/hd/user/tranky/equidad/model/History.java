/*
 * Mutable holder for nine strings, filled in a single constructor call and read or changed through
 * per-field accessors. Dates and times such as fecha_solicitud and hora_ser are kept as raw text
 * with no parsing or format check, so any ordering or formatting is left to callers. The accessor
 * pair for exp sits after the others, even though exp is the first field and the first constructor
 * argument.
 */
package com.brateto.hd.user.tranky.equidad.model;

public class History {
    private String exp;
    private String serv_sol_sel;
    private String fecha_solicitud;
    private String nombre_servicio;
    private String fecha_servicio;
    private String hora_ser;
    /**
     * nombres_tecnico and apellidos_tecnico are stored separately and no method joins them, so
     * callers build any combined text themselves.
     */
    private String nombres_tecnico;
    private String apellidos_tecnico;
    private String sub_tipo_app;

    /**
     * The nine String parameters follow field order, starting with exp. Because they all share one
     * type, an argument out of place still compiles and lands in the wrong field.
     */
    public History(String exp, String serv_sol_sel, String fecha_solicitud, String nombre_servicio, String fecha_servicio, String hora_ser, String nombres_tecnico, String apellidos_tecnico, String sub_tipo_app) {
        this.exp = exp;
        this.serv_sol_sel = serv_sol_sel;
        this.fecha_solicitud = fecha_solicitud;
        this.nombre_servicio = nombre_servicio;
        this.fecha_servicio = fecha_servicio;
        this.hora_ser = hora_ser;
        this.nombres_tecnico = nombres_tecnico;
        this.apellidos_tecnico = apellidos_tecnico;
        this.sub_tipo_app = sub_tipo_app;
    }

    public String getServ_sol_sel() {
        return serv_sol_sel;
    }

    public void setServ_sol_sel(String serv_sol_sel) {
        this.serv_sol_sel = serv_sol_sel;
    }

    public String getFecha_solicitud() {
        return fecha_solicitud;
    }

    public void setFecha_solicitud(String fecha_solicitud) {
        this.fecha_solicitud = fecha_solicitud;
    }

    public String getNombre_servicio() {
        return nombre_servicio;
    }

    public void setNombre_servicio(String nombre_servicio) {
        this.nombre_servicio = nombre_servicio;
    }

    public String getFecha_servicio() {
        return fecha_servicio;
    }

    public void setFecha_servicio(String fecha_servicio) {
        this.fecha_servicio = fecha_servicio;
    }

    public String getHora_ser() {
        return hora_ser;
    }

    public void setHora_ser(String hora_ser) {
        this.hora_ser = hora_ser;
    }

    public String getNombres_tecnico() {
        return nombres_tecnico;
    }

    public void setNombres_tecnico(String nombres_tecnico) {
        this.nombres_tecnico = nombres_tecnico;
    }

    public String getApellidos_tecnico() {
        return apellidos_tecnico;
    }

    public void setApellidos_tecnico(String apellidos_tecnico) {
        this.apellidos_tecnico = apellidos_tecnico;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getSub_tipo_app() {
        return sub_tipo_app;
    }

    public void setSub_tipo_app(String sub_tipo_app) {
        this.sub_tipo_app = sub_tipo_app;
    }
}
