/*
 * Mutable pair of strings, id_motivo_servicio and motivo, filled by the constructor and exposed
 * through plain getters and setters with no checks, so nulls pass through unchanged.
 */
package com.brateto.hd.user.tranky.equidad.model;

public class CauseCancel {
    private String id_motivo_servicio;
    private String motivo;

    public CauseCancel(String id_motivo_servicio, String motivo) {
        this.id_motivo_servicio = id_motivo_servicio;
        this.motivo = motivo;
    }

    public String getId_motivo_servicio() {
        return id_motivo_servicio;
    }

    public void setId_motivo_servicio(String id_motivo_servicio) {
        this.id_motivo_servicio = id_motivo_servicio;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }
}
