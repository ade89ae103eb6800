/*
 * Value object holding a coordinate pair and the five address strings resolved for it; fields are
 * set once in the constructor and only read afterwards.
 */
package com.brateto.hd.user.tranky.equidad.model;

/**
 * A point and the address parts the geocoder gave for it.
 */
public class Geolocation {
    private double latitude;
    private double longitude;
    private String address;
    private String country;
    private String department;
    private String municipality;
    private String city;

    /**
     * Argument order is address, country, department, municipality, city; RequestServiceFragment
     * fills them from lookup array indexes 0 to 4 in that order.
     */
    public Geolocation(double latitude, double longitude, String address, String country, String department, String municipality, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.country = country;
        this.department = department;
        this.municipality = municipality;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getDepartment() {
        return department;
    }

    public String getMunicipality() {
        return municipality;
    }

    public String getCity() {
        return city;
    }
}
