/*
 * Holds one service record as 46 text fields covering the service, its technician, its client, its
 * start and end points and its follow-up. The record is built in a single call through a
 * positional constructor, then read or changed through plain getters and setters. Every value is
 * kept as a String exactly as passed in, with no parsing, trimming or checks, so converting
 * coordinates, amounts or dates into numbers is left to the caller. Only getDep_nom_desde and
 * getDep_nom_hasta change what they return, mapping null to an empty string. Being Serializable,
 * an instance can be written out with all its fields and read back as a separate object.
 */
package com.brateto.hd.user.tranky.equidad.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's structure. Adding,
 * removing or retyping a field changes that value, and instances serialized before the change then
 * fail to read back. Equality is Object identity, because neither equals nor hashCode is
 * overridden, so two records with identical fields are still unequal.
 */
public class ObjServiceAllData implements Serializable {
    /**
     * Fields are declared in the same order as the constructor's parameters. Keeping the two lists
     * aligned lets a reader match each positional argument to its field, so add any new field at
     * the same position in both.
     */
    private String nombre_servicio;
    private String fecha_ser;
    private String hora_ser;
    /**
     * id_servicio, id_serv_sol_sel, id_prov, id_prov_tec, id_prov_veh and id_usu are independent
     * Strings. Nothing in this class links them or checks one against another.
     */
    private String id_servicio;
    private String foto_tecnico;
    private String nombres_tecnico;
    private String apellidos_tecnico;
    private String exp;
    /**
     * fecha_ser, hora_ser, fecha_sol, fecha_conf_servicio and fecha_prox_visita are held as text
     * in whatever format the caller supplied, and nothing here checks or normalizes it. Any
     * ordering by comparing these Strings depends entirely on that format.
     */
    private String fecha_sol;
    private String placa_veh_tecni;
    private String estado_asistencia;
    private String estado_servicio;
    private String segumiento_ser;
    private String tiempo_llegada;
    private String kilometros_cliente;
    private String fecha_conf_servicio;
    private String nombre_cliente;
    private String ape_cliente;
    private String placa_asis_cliente;
    private String tel_cel_soli;
    private String servicio_dir_desde;
    private String servicio_dir_hasta;
    private String ciudad_serv_desde;
    private String ciudad_serv_hasta;
    private String obs_servicio;
    /**
     * total_servicio is text like every other field. A caller that sums or compares amounts must
     * parse it first, because String comparison would put "100" before "20".
     */
    private String total_servicio;
    private String id_prov_tec;
    private String id_prov_veh;
    private String puntaje;
    private String abre_nombre_servicio;
    /**
     * lat, longi, lat_dest and longi_dest are Strings, so any numeric use needs parsing by the
     * caller. A null or non-numeric value only shows up at that point, for example as a
     * NumberFormatException from Double.parseDouble.
     */
    private String lat;
    private String longi;
    private String lat_dest;
    private String longi_dest;
    private String direccion_destino;
    private String id_prov;
    /**
     * solicitar_foto is a String, not a boolean. Which values count as on or off is decided by the
     * code that reads it.
     */
    private String solicitar_foto;
    private String tipo_accion;
    private String id_usu;
    /**
     * polyline and polyline_destination are stored verbatim; this class neither encodes nor
     * decodes them.
     */
    private String polyline;
    private String polyline_destination;
    private String sub_tipo_app;
    private String fecha_prox_visita;
    private String id_serv_sol_sel;
    /**
     * dep_nom_desde and dep_nom_hasta are the only fields whose getters guard against null. The
     * fields themselves can still hold null, and that null is what gets serialized.
     */
    private String dep_nom_desde;
    private String dep_nom_hasta;

    /**
     * Takes all 46 values by position and assigns each to the field of the same name. Every
     * parameter is a String, so swapping two arguments, such as fecha_ser and hora_ser, compiles
     * without complaint and stores each value in the other's field. Callers must therefore follow
     * this exact order. Any argument may be null, and it is stored as null.
     */
    public ObjServiceAllData(String nombre_servicio, String fecha_ser, String hora_ser, String id_servicio, String foto_tecnico, String nombres_tecnico, String apellidos_tecnico, String exp, String fecha_sol, String placa_veh_tecni, String estado_asistencia, String estado_servicio, String segumiento_ser, String tiempo_llegada, String kilometros_cliente, String fecha_conf_servicio, String nombre_cliente, String ape_cliente, String placa_asis_cliente, String tel_cel_soli, String servicio_dir_desde, String servicio_dir_hasta, String ciudad_serv_desde, String ciudad_serv_hasta, String obs_servicio, String total_servicio, String id_prov_tec, String id_prov_veh, String puntaje, String abre_nombre_servicio, String lat, String longi, String lat_dest, String longi_dest, String direccion_destino, String id_prov, String solicitar_foto, String tipo_accion, String id_usu, String polyline, String polyline_destination, String sub_tipo_app, String fecha_prox_visita, String id_serv_sol_sel, String dep_nom_desde, String dep_nom_hasta) {
        this.nombre_servicio = nombre_servicio;
        this.fecha_ser = fecha_ser;
        this.hora_ser = hora_ser;
        this.id_servicio = id_servicio;
        this.foto_tecnico = foto_tecnico;
        this.nombres_tecnico = nombres_tecnico;
        this.apellidos_tecnico = apellidos_tecnico;
        this.exp = exp;
        this.fecha_sol = fecha_sol;
        this.placa_veh_tecni = placa_veh_tecni;
        this.estado_asistencia = estado_asistencia;
        this.estado_servicio = estado_servicio;
        this.segumiento_ser = segumiento_ser;
        this.tiempo_llegada = tiempo_llegada;
        this.kilometros_cliente = kilometros_cliente;
        this.fecha_conf_servicio = fecha_conf_servicio;
        this.nombre_cliente = nombre_cliente;
        this.ape_cliente = ape_cliente;
        this.placa_asis_cliente = placa_asis_cliente;
        this.tel_cel_soli = tel_cel_soli;
        this.servicio_dir_desde = servicio_dir_desde;
        this.servicio_dir_hasta = servicio_dir_hasta;
        this.ciudad_serv_desde = ciudad_serv_desde;
        this.ciudad_serv_hasta = ciudad_serv_hasta;
        this.obs_servicio = obs_servicio;
        this.total_servicio = total_servicio;
        this.id_prov_tec = id_prov_tec;
        this.id_prov_veh = id_prov_veh;
        this.puntaje = puntaje;
        this.abre_nombre_servicio = abre_nombre_servicio;
        this.lat = lat;
        this.longi = longi;
        this.lat_dest = lat_dest;
        this.longi_dest = longi_dest;
        this.direccion_destino = direccion_destino;
        this.id_prov = id_prov;
        this.solicitar_foto = solicitar_foto;
        this.tipo_accion = tipo_accion;
        this.id_usu = id_usu;
        this.polyline = polyline;
        this.polyline_destination = polyline_destination;
        this.sub_tipo_app = sub_tipo_app;
        this.fecha_prox_visita = fecha_prox_visita;
        this.id_serv_sol_sel = id_serv_sol_sel;
        this.dep_nom_desde = dep_nom_desde;
        this.dep_nom_hasta = dep_nom_hasta;
    }

    /**
     * Returns the stored reference unchanged, null included. The same holds for every getter in
     * this class except getDep_nom_desde and getDep_nom_hasta.
     */
    public String getNombre_servicio() {
        return nombre_servicio;
    }

    /**
     * Like every setter here, this overwrites the field with no validation and accepts null.
     * Instances are mutable, so the change is seen by every holder of this same reference, but not
     * by a copy obtained through serialization.
     */
    public void setNombre_servicio(String nombre_servicio) {
        this.nombre_servicio = nombre_servicio;
    }

    public String getFecha_ser() {
        return fecha_ser;
    }

    public void setFecha_ser(String fecha_ser) {
        this.fecha_ser = fecha_ser;
    }

    public String getHora_ser() {
        return hora_ser;
    }

    public void setHora_ser(String hora_ser) {
        this.hora_ser = hora_ser;
    }

    public String getId_servicio() {
        return id_servicio;
    }

    public void setId_servicio(String id_servicio) {
        this.id_servicio = id_servicio;
    }

    public String getFoto_tecnico() {
        return foto_tecnico;
    }

    public void setFoto_tecnico(String foto_tecnico) {
        this.foto_tecnico = foto_tecnico;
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

    public String getFecha_sol() {
        return fecha_sol;
    }

    public void setFecha_sol(String fecha_sol) {
        this.fecha_sol = fecha_sol;
    }

    public String getPlaca_veh_tecni() {
        return placa_veh_tecni;
    }

    public void setPlaca_veh_tecni(String placa_veh_tecni) {
        this.placa_veh_tecni = placa_veh_tecni;
    }

    public String getEstado_asistencia() {
        return estado_asistencia;
    }

    public void setEstado_asistencia(String estado_asistencia) {
        this.estado_asistencia = estado_asistencia;
    }

    public String getEstado_servicio() {
        return estado_servicio;
    }

    public void setEstado_servicio(String estado_servicio) {
        this.estado_servicio = estado_servicio;
    }

    public String getSegumiento_ser() {
        return segumiento_ser;
    }

    public void setSegumiento_ser(String segumiento_ser) {
        this.segumiento_ser = segumiento_ser;
    }

    public String getTiempo_llegada() {
        return tiempo_llegada;
    }

    public void setTiempo_llegada(String tiempo_llegada) {
        this.tiempo_llegada = tiempo_llegada;
    }

    public String getKilometros_cliente() {
        return kilometros_cliente;
    }

    public void setKilometros_cliente(String kilometros_cliente) {
        this.kilometros_cliente = kilometros_cliente;
    }

    public String getFecha_conf_servicio() {
        return fecha_conf_servicio;
    }

    public void setFecha_conf_servicio(String fecha_conf_servicio) {
        this.fecha_conf_servicio = fecha_conf_servicio;
    }

    public String getNombre_cliente() {
        return nombre_cliente;
    }

    public void setNombre_cliente(String nombre_cliente) {
        this.nombre_cliente = nombre_cliente;
    }

    public String getApe_cliente() {
        return ape_cliente;
    }

    public void setApe_cliente(String ape_cliente) {
        this.ape_cliente = ape_cliente;
    }

    public String getPlaca_asis_cliente() {
        return placa_asis_cliente;
    }

    public void setPlaca_asis_cliente(String placa_asis_cliente) {
        this.placa_asis_cliente = placa_asis_cliente;
    }

    public String getTel_cel_soli() {
        return tel_cel_soli;
    }

    public void setTel_cel_soli(String tel_cel_soli) {
        this.tel_cel_soli = tel_cel_soli;
    }

    public String getServicio_dir_desde() {
        return servicio_dir_desde;
    }

    public void setServicio_dir_desde(String servicio_dir_desde) {
        this.servicio_dir_desde = servicio_dir_desde;
    }

    public String getServicio_dir_hasta() {
        return servicio_dir_hasta;
    }

    public void setServicio_dir_hasta(String servicio_dir_hasta) {
        this.servicio_dir_hasta = servicio_dir_hasta;
    }

    public String getCiudad_serv_desde() {
        return ciudad_serv_desde;
    }

    public void setCiudad_serv_desde(String ciudad_serv_desde) {
        this.ciudad_serv_desde = ciudad_serv_desde;
    }

    public String getCiudad_serv_hasta() {
        return ciudad_serv_hasta;
    }

    public void setCiudad_serv_hasta(String ciudad_serv_hasta) {
        this.ciudad_serv_hasta = ciudad_serv_hasta;
    }

    public String getObs_servicio() {
        return obs_servicio;
    }

    public void setObs_servicio(String obs_servicio) {
        this.obs_servicio = obs_servicio;
    }

    public String getTotal_servicio() {
        return total_servicio;
    }

    public void setTotal_servicio(String total_servicio) {
        this.total_servicio = total_servicio;
    }

    public String getId_prov_tec() {
        return id_prov_tec;
    }

    public void setId_prov_tec(String id_prov_tec) {
        this.id_prov_tec = id_prov_tec;
    }

    public String getId_prov_veh() {
        return id_prov_veh;
    }

    public void setId_prov_veh(String id_prov_veh) {
        this.id_prov_veh = id_prov_veh;
    }

    public String getPuntaje() {
        return puntaje;
    }

    public void setPuntaje(String puntaje) {
        this.puntaje = puntaje;
    }

    public String getAbre_nombre_servicio() {
        return abre_nombre_servicio;
    }

    public void setAbre_nombre_servicio(String abre_nombre_servicio) {
        this.abre_nombre_servicio = abre_nombre_servicio;
    }

    /**
     * The coordinate-like getters return text. For example, a stored "4.6" is still the String
     * "4.6", and a caller must parse it before using it as a number.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public String getLat_dest() {
        return lat_dest;
    }

    public void setLat_dest(String lat_dest) {
        this.lat_dest = lat_dest;
    }

    public String getLongi_dest() {
        return longi_dest;
    }

    public void setLongi_dest(String longi_dest) {
        this.longi_dest = longi_dest;
    }

    public String getDireccion_destino() {
        return direccion_destino;
    }

    public void setDireccion_destino(String direccion_destino) {
        this.direccion_destino = direccion_destino;
    }

    public String getId_prov() {
        return id_prov;
    }

    public void setId_prov(String id_prov) {
        this.id_prov = id_prov;
    }

    public String getSolicitar_foto() {
        return solicitar_foto;
    }

    public void setSolicitar_foto(String solicitar_foto) {
        this.solicitar_foto = solicitar_foto;
    }

    public String getTipo_accion() {
        return tipo_accion;
    }

    public void setTipo_accion(String tipo_accion) {
        this.tipo_accion = tipo_accion;
    }

    public String getId_usu() {
        return id_usu;
    }

    public void setId_usu(String id_usu) {
        this.id_usu = id_usu;
    }

    public String getPolyline() {
        return polyline;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public String getPolyline_destination() {
        return polyline_destination;
    }

    public void setPolyline_destination(String polyline_destination) {
        this.polyline_destination = polyline_destination;
    }

    public String getSub_tipo_app() {
        return sub_tipo_app;
    }

    public void setSub_tipo_app(String sub_tipo_app) {
        this.sub_tipo_app = sub_tipo_app;
    }

    public String getFecha_prox_visita() {
        return fecha_prox_visita;
    }

    public void setFecha_prox_visita(String fecha_prox_visita) {
        this.fecha_prox_visita = fecha_prox_visita;
    }

    public String getId_serv_sol_sel() {
        return id_serv_sol_sel;
    }

    public void setId_serv_sol_sel(String id_serv_sol_sel) {
        this.id_serv_sol_sel = id_serv_sol_sel;
    }

    public String getDep_nom_desde() {
        // Returns "" instead of null, so callers can concatenate the result or call String methods
        // on it without a null check. For example, a record built with dep_nom_desde null returns
        // "" here, while the field itself stays null.
        return dep_nom_desde == null ? "" : dep_nom_desde;
    }

    public void setDep_nom_desde(String dep_nom_desde) {
        // Accepts null; in that case getDep_nom_desde returns "" again.
        this.dep_nom_desde = dep_nom_desde;
    }

    public String getDep_nom_hasta() {
        // Uses the same null-to-empty mapping as getDep_nom_desde. For example, dep_nom_hasta null
        // yields "", while "X" yields "X".
        return dep_nom_hasta == null ? "" : dep_nom_hasta;
    }

    public void setDep_nom_hasta(String dep_nom_hasta) {
        this.dep_nom_hasta = dep_nom_hasta;
    }
}
