/*
 * Mutable holder for three strings that the constructor sets together and the setters replace one
 * at a time.
 */
package com.brateto.hd.user.tranky.equidad.model;

public class Banner {
    /**
     * These fields have package access, so other classes in this package can read or write them
     * directly without going through the accessors.
     */
    String id_ban;
    String url_click;
    String link_foto;

    public Banner(String id_ban, String url_click, String link_foto) {
        this.id_ban = id_ban;
        this.url_click = url_click;
        this.link_foto = link_foto;
    }

    public String getId_ban() {
        return id_ban;
    }

    public void setId_ban(String id_ban) {
        this.id_ban = id_ban;
    }

    public String getUrl_click() {
        return url_click;
    }

    public void setUrl_click(String url_click) {
        this.url_click = url_click;
    }

    public String getLink_foto() {
        return link_foto;
    }

    public void setLink_foto(String link_foto) {
        this.link_foto = link_foto;
    }
}
