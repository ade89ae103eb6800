/*
 * Holds one sub-category entry as seven Strings. The constructor sets them all together, and plain
 * getters and setters expose them with no validation or conversion.
 */
package com.brateto.hd.user.tranky.equidad.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived version. Copies
 * serialized before such a change can then no longer be read back.
 */
public class SubCategory implements Serializable {
    private String id_poliza;
    private String nombre_poliza;
    private String id_tipo_app;
    private String idsub_categoria;
    private String nombre_categoria;
    private String nombre_sub_categoria;
    private String cantidad;

    /**
     * Parameters follow the field order. They are all Strings, so swapped arguments compile
     * unnoticed.
     */
    public SubCategory(String id_poliza, String nombre_poliza, String id_tipo_app, String idsub_categoria, String nombre_categoria, String nombre_sub_categoria, String cantidad) {
        this.id_poliza = id_poliza;
        this.nombre_poliza = nombre_poliza;
        this.id_tipo_app = id_tipo_app;
        this.idsub_categoria = idsub_categoria;
        this.nombre_categoria = nombre_categoria;
        this.nombre_sub_categoria = nombre_sub_categoria;
        this.cantidad = cantidad;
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

    /**
     * cantidad is text, so a caller that needs a count must parse it. A null or non-digit value
     * only fails at that point, for example with a NumberFormatException from Integer.parseInt.
     */
    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }
}
