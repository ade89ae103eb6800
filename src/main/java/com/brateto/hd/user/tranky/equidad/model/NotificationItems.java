/*
 * Mutable holder for nine strings, all passed to one constructor and exposed through a getter and
 * setter each, which store values as given. Fields such as estado_mens, home and tipo_accion hold
 * text rather than enums or booleans, so any meaning or comparison of their values lives in
 * calling code. The id_serv_sol_sel field has the same name as one in ListService, but nothing in
 * either class ties the two together.
 */
package com.brateto.hd.user.tranky.equidad.model;

public class NotificationItems {
    private String id_usu;
    private String idmensaje_usuario_push;
    private String fecha_creacion;
    private String estado_mens;
    private String id_serv_sol_sel;
    private String mensaje;
    private String home;
    private String tipo_accion;
    /**
     * This field is named in camel case, unlike the snake_case fields above, so its accessors are
     * getTitleService and setTitleService.
     */
    private String titleService;


    /**
     * The nine String parameters come in declaration order, ending with titleService, so a swapped
     * argument compiles and silently ends up in the wrong field.
     */
    public NotificationItems(String id_usu, String idmensaje_usuario_push, String fecha_creacion, String estado_mens, String id_serv_sol_sel, String mensaje, String home, String tipo_accion, String titleService) {
        this.id_usu = id_usu;
        this.idmensaje_usuario_push = idmensaje_usuario_push;
        this.fecha_creacion = fecha_creacion;
        this.estado_mens = estado_mens;
        this.id_serv_sol_sel = id_serv_sol_sel;
        this.mensaje = mensaje;
        this.home = home;
        this.tipo_accion = tipo_accion;
        this.titleService = titleService;
    }

    public String getId_usu() {
        return id_usu;
    }

    public void setId_usu(String id_usu) {
        this.id_usu = id_usu;
    }

    public String getIdmensaje_usuario_push() {
        return idmensaje_usuario_push;
    }

    public void setIdmensaje_usuario_push(String idmensaje_usuario_push) {
        this.idmensaje_usuario_push = idmensaje_usuario_push;
    }

    public String getFecha_creacion() {
        return fecha_creacion;
    }

    public void setFecha_creacion(String fecha_creacion) {
        this.fecha_creacion = fecha_creacion;
    }

    public String getEstado_mens() {
        return estado_mens;
    }

    public void setEstado_mens(String estado_mens) {
        this.estado_mens = estado_mens;
    }

    public String getId_serv_sol_sel() {
        return id_serv_sol_sel;
    }

    public void setId_serv_sol_sel(String id_serv_sol_sel) {
        this.id_serv_sol_sel = id_serv_sol_sel;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getTipo_accion() {
        return tipo_accion;
    }

    public void setTipo_accion(String tipo_accion) {
        this.tipo_accion = tipo_accion;
    }

    public String getTitleService() {
        return titleService;
    }

    public void setTitleService(String titleService) {
        this.titleService = titleService;
    }
}
