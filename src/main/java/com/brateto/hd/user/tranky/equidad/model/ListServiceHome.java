/*
 * Mutable pair of strings, id_servicio and abre_usu, set by the constructor and changed through
 * setters without checks.
 */
package com.brateto.hd.user.tranky.equidad.model;

public class ListServiceHome {
    /**
     * Package access allows classes in this package to use these fields directly.
     */
    String id_servicio;
    String abre_usu;

    public ListServiceHome(String id_servicio, String abre_usu) {
        this.id_servicio = id_servicio;
        this.abre_usu = abre_usu;
    }

    public String getId_servicio() {
        return id_servicio;
    }

    public void setId_servicio(String id_servicio) {
        this.id_servicio = id_servicio;
    }

    public String getAbre_usu() {
        return abre_usu;
    }

    public void setAbre_usu(String abre_usu) {
        this.abre_usu = abre_usu;
    }
}
