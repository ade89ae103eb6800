/*
 * Mutable holder for seven strings given together to the constructor and then read or changed one
 * field at a time. Three of them, id_serv_sol_sel, id_serv_sol and id_servicio, differ only by
 * suffix, and the class keeps no link or check between them, so callers must pick the right
 * accessor.
 */
package com.brateto.hd.user.tranky.equidad.model;

public class ListService {
    private String id_serv_sol_sel;
    private String id_serv_sol;
    private String id_cliente;
    /**
     * fecha_sol and hora_sol are plain text kept apart, and nothing here combines them or parses
     * them into a date.
     */
    private String fecha_sol;
    private String hora_sol;
    private String nombre_servicio;
    private String id_servicio;

    /**
     * All parameters are Strings assigned in declaration order, so an out-of-place argument
     * compiles and is stored under the wrong field.
     */
    public ListService(String id_serv_sol_sel, String id_serv_sol, String id_cliente, String fecha_sol, String hora_sol, String nombre_servicio, String id_servicio) {
        this.id_serv_sol_sel = id_serv_sol_sel;
        this.id_serv_sol = id_serv_sol;
        this.id_cliente = id_cliente;
        this.fecha_sol = fecha_sol;
        this.hora_sol = hora_sol;
        this.nombre_servicio = nombre_servicio;
        this.id_servicio = id_servicio;
    }

    public String getId_serv_sol_sel() {
        return id_serv_sol_sel;
    }

    public void setId_serv_sol_sel(String id_serv_sol_sel) {
        this.id_serv_sol_sel = id_serv_sol_sel;
    }

    public String getId_serv_sol() {
        return id_serv_sol;
    }

    public void setId_serv_sol(String id_serv_sol) {
        this.id_serv_sol = id_serv_sol;
    }

    public String getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(String id_cliente) {
        this.id_cliente = id_cliente;
    }

    public String getFecha_sol() {
        return fecha_sol;
    }

    public void setFecha_sol(String fecha_sol) {
        this.fecha_sol = fecha_sol;
    }

    public String getHora_sol() {
        return hora_sol;
    }

    public void setHora_sol(String hora_sol) {
        this.hora_sol = hora_sol;
    }

    public String getNombre_servicio() {
        return nombre_servicio;
    }

    public void setNombre_servicio(String nombre_servicio) {
        this.nombre_servicio = nombre_servicio;
    }

    public String getId_servicio() {
        return id_servicio;
    }

    public void setId_servicio(String id_servicio) {
        this.id_servicio = id_servicio;
    }
}
