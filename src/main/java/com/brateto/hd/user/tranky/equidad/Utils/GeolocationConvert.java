/*
 * Turns a latitude and longitude into a fixed five-slot list of address texts, using the platform
 * Geocoder for the first match only. Callers read the slots by position.
 */
package com.brateto.hd.user.tranky.equidad.Utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeolocationConvert {

    /**
     * [address line, country, department, municipality, city] of the point, "" for a missing
     * part, or null when the geocoder finds no address.
     */
    public static ArrayList<String> convertLatLongGeoCoderAddressArray(double latitude, double longitude, Context context) throws IOException {
        Geocoder geocoder = new Geocoder(context);
        // A blocking call that asks for at most one match. An IOException from the geocoder
        // reaches the caller unchanged, and the call should not run on the main thread.
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        Address address = addresses.get(0);
        ArrayList<String> result = new ArrayList<>();
        // The slot order is fixed: 0 is the address line, 1 the country, 2 the admin area
        // (department), 3 the sub-admin area (municipality) and 4 the locality (city). orEmpty
        // keeps all five slots present even when the geocoder leaves some unset.
        result.add(orEmpty(address.getAddressLine(0)));
        result.add(orEmpty(address.getCountryName()));
        result.add(orEmpty(address.getAdminArea()));
        result.add(orEmpty(address.getSubAdminArea()));
        result.add(orEmpty(address.getLocality()));
        return result;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
