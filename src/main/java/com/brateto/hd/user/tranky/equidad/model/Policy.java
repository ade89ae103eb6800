package com.brateto.hd.user.tranky.equidad.model;

import java.io.Serializable;

/**
 * One insured policy, as Gson reads it from the policy list. placa is a vehicle plate or a home
 * policy label; fecFinVigencia is the end date, "yyyy-MM-dd".
 */
public class Policy implements Serializable {
    private String cod_poliza;
    private String placa;
    private String fecFinVigencia;

    public String getCod_poliza() {
        return cod_poliza;
    }

    public String getPlaca() {
        return placa;
    }

    public String getFecFinVigencia() {
        return fecFinVigencia;
    }
}
