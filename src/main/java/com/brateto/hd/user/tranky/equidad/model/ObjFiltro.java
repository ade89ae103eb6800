/*
 * Wraps a single mutable string, nameSerFiltro, whose field has package access, so code in the
 * same package can bypass the accessors.
 */
package com.brateto.hd.user.tranky.equidad.model;

public class ObjFiltro {
    String nameSerFiltro;

    public ObjFiltro(String nameSerFiltro) {
        this.nameSerFiltro = nameSerFiltro;
    }

    public String getNameSerFiltro() {
        return nameSerFiltro;
    }

    public void setNameSerFiltro(String nameSerFiltro) {
        this.nameSerFiltro = nameSerFiltro;
    }
}
