/*
 * Mutable holder for seven strings passed together to the constructor and exposed through getters
 * and setters that store values unchanged, with no check for null or empty input.
 */
package com.brateto.hd.user.tranky.equidad.model;

public class InfoServiceCategory {
    private String id_tipo_app;
    private String nombreCategoria;
    private String id_usu;
    private String id_poliza;
    /**
     * The capitalized field is assigned without this. in the constructor and in setCatPadre,
     * because the parameter catPadre differs only in case. If the field and the parameter are ever
     * given the same name, the assignment needs this. or it writes the parameter to itself.
     */
    private String CatPadre;
    private String sub_tipo_app;
    private String aplica;


    /**
     * The seven String parameters are assigned in declaration order, and because they share one
     * type, a call that swaps two of them still compiles.
     */
    public InfoServiceCategory(String id_tipo_app, String nombreCategoria, String id_usu, String id_poliza, String catPadre, String sub_tipo_app, String aplica) {
        this.id_tipo_app = id_tipo_app;
        this.nombreCategoria = nombreCategoria;
        this.id_usu = id_usu;
        this.id_poliza = id_poliza;
        CatPadre = catPadre;
        this.sub_tipo_app = sub_tipo_app;
        this.aplica = aplica;
    }

    public String getId_tipo_app() {
        return id_tipo_app;
    }

    public void setId_tipo_app(String id_tipo_app) {
        this.id_tipo_app = id_tipo_app;
    }

    public String getNombreCategoria() {
        return nombreCategoria;
    }

    public void setNombreCategoria(String nombreCategoria) {
        this.nombreCategoria = nombreCategoria;
    }

    public String getId_usu() {
        return id_usu;
    }

    public void setId_usu(String id_usu) {
        this.id_usu = id_usu;
    }

    public String getId_poliza() {
        return id_poliza;
    }

    public void setId_poliza(String id_poliza) {
        this.id_poliza = id_poliza;
    }

    public String getCatPadre() {
        return CatPadre;
    }

    public void setCatPadre(String catPadre) {
        CatPadre = catPadre;
    }

    public String getSub_tipo_app() {
        return sub_tipo_app;
    }

    public void setSub_tipo_app(String sub_tipo_app) {
        this.sub_tipo_app = sub_tipo_app;
    }

    public String getAplica() {
        return aplica;
    }

    public void setAplica(String aplica) {
        this.aplica = aplica;
    }

}
