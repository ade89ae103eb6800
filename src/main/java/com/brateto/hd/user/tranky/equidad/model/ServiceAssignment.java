/*
 * Carries one service assignment as eleven String fields that can be passed between Android
 * components as a Parcelable. The public constructor sets all the fields directly. The Parcel
 * constructor, reached through CREATOR, rebuilds an instance from the stream that writeToParcel
 * produced. Both directions must handle the same fields in the same sequence, and that sequence
 * starts with id_estado rather than following the declaration order.
 */
package com.brateto.hd.user.tranky.equidad.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceAssignment implements Parcelable {

    private String id_serv_sol_sel;
    private String id_serv_sol;
    private String id_cliente;
    private String fecha_sol;
    private String hora_sol;
    private String nombre_servicio;
    private String nombre_sub_categoria;
    private String fecha_prox_visita;
    private String id_estado;
    private String comentario_prox_visita;
    private String sub_tipo_app;

    /**
     * The parameter order differs from the field order: id_estado comes sixth, right after
     * hora_sol and before nombre_servicio. All parameters are Strings, so arguments passed in
     * field order would still compile and land in the wrong fields.
     */
    public ServiceAssignment(String id_serv_sol_sel, String id_serv_sol, String id_cliente, String fecha_sol,
                             String hora_sol, String id_estado, String nombre_servicio,
                             String nombre_sub_categoria, String fecha_prox_visita, String comentario_prox_visita,
                             String sub_tipo_app) {
        this.id_serv_sol_sel = id_serv_sol_sel;
        this.id_serv_sol = id_serv_sol;
        this.id_cliente = id_cliente;
        this.fecha_sol = fecha_sol;
        this.hora_sol = hora_sol;
        this.id_estado = id_estado;
        this.nombre_servicio = nombre_servicio;
        this.nombre_sub_categoria = nombre_sub_categoria;
        this.fecha_prox_visita = fecha_prox_visita;
        this.comentario_prox_visita = comentario_prox_visita;
        this.sub_tipo_app = sub_tipo_app;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel.readString gives back
     * null for a null that was written, so null fields survive the round trip. Adding or moving a
     * read without the matching write shifts every later value into the wrong field. For example,
     * dropping the first read would put the id_estado text into id_serv_sol_sel.
     */
    protected ServiceAssignment(Parcel in) {
        id_estado = in.readString();
        id_serv_sol_sel = in.readString();
        id_serv_sol = in.readString();
        id_cliente = in.readString();
        fecha_sol = in.readString();
        hora_sol = in.readString();
        nombre_servicio = in.readString();
        nombre_sub_categoria = in.readString();
        fecha_prox_visita = in.readString();
        comentario_prox_visita = in.readString();
        sub_tipo_app = in.readString();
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

    public String getId_estado() {
        return id_estado;
    }

    public void setId_estado(String id_estado) {
        this.id_estado = id_estado;
    }

    public String getNombre_servicio() {
        return nombre_servicio;
    }

    public void setNombre_servicio(String nombre_servicio) {
        this.nombre_servicio = nombre_servicio;
    }

    public String getNombre_sub_categoria() {
        return nombre_sub_categoria;
    }

    public void setNombre_sub_categoria(String nombre_sub_categoria) {
        this.nombre_sub_categoria = nombre_sub_categoria;
    }

    public String getFecha_prox_visita() {
        return fecha_prox_visita;
    }

    public void setFecha_prox_visita(String fecha_prox_visita) {
        this.fecha_prox_visita = fecha_prox_visita;
    }

    public String getComentario_prox_visita() {
        return comentario_prox_visita;
    }

    public void setComentario_prox_visita(String comentario_prox_visita) {
        this.comentario_prox_visita = comentario_prox_visita;
    }

    public String getSub_tipo_app() {
        return sub_tipo_app;
    }

    public void setSub_tipo_app(String sub_tipo_app) {
        this.sub_tipo_app = sub_tipo_app;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only Strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // id_estado is written first to match the read order in the Parcel constructor. The flags
        // argument i is not used.
        parcel.writeString(id_estado);
        parcel.writeString(id_serv_sol_sel);
        parcel.writeString(id_serv_sol);
        parcel.writeString(id_cliente);
        parcel.writeString(fecha_sol);
        parcel.writeString(hora_sol);
        parcel.writeString(nombre_servicio);
        parcel.writeString(nombre_sub_categoria);
        parcel.writeString(fecha_prox_visita);
        parcel.writeString(comentario_prox_visita);
        parcel.writeString(sub_tipo_app);
    }

    /**
     * The Parcelable contract requires this field to have the exact name CREATOR. The framework
     * looks it up to rebuild instances, and createFromParcel hands the Parcel to the protected
     * constructor.
     */
    public static final Creator<ServiceAssignment> CREATOR = new Creator<ServiceAssignment>() {
        @Override
        public ServiceAssignment createFromParcel(Parcel parcel) {
            return new ServiceAssignment(parcel);
        }

        @Override
        public ServiceAssignment[] newArray(int i) {
            // Returns an array of i null slots for the framework to fill.
            return new ServiceAssignment[i];
        }
    };
}
