package com.brateto.hd.user.tranky.equidad.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A platform geocoder shared by every Geocoder instance (Robolectric's own keeps its addresses per
 * instance, and the app makes its own): a point gives the nearest known address, a name the known
 * addresses whose first line contains it.
 */
@Implements(Geocoder.class)
public class GeocoderShadow {

    private static final List<Address> ADDRESSES = new ArrayList<>();

    /** The host as the app meets it: location granted, a GPS fix at the first address, these addresses known. */
    static void host(Address... addresses) {
        ADDRESSES.clear();
        ADDRESSES.addAll(Arrays.asList(addresses));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(addresses[0].getLatitude());
        fix.setLongitude(addresses[0].getLongitude());
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The host with one known address, Calle 26 # 68-35 in Bogotá, and its fix there. */
    static void hostInBogota() {
        host(address("Calle 26 # 68-35", "Bogotá", 4.648, -74.102));
    }

    static Address address(String line, String city, double latitude, double longitude) {
        Address address = new Address(Locale.forLanguageTag("es-CO"));
        address.setAddressLine(0, line);
        address.setCountryName("Colombia");
        address.setAdminArea("Cundinamarca");
        address.setLocality(city);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address nearest = null;
        for (Address a : ADDRESSES) {
            if (nearest == null || Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)
                    < Math.hypot(nearest.getLatitude() - latitude, nearest.getLongitude() - longitude)) {
                nearest = a;
            }
        }
        List<Address> found = new ArrayList<>();
        if (nearest != null) found.add(nearest);
        return found;
    }

    @Implementation
    protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>();
        for (Address a : ADDRESSES) {
            if (a.getAddressLine(0).toLowerCase().contains(name.toLowerCase()) && found.size() < maxResults) found.add(a);
        }
        listener.onGeocode(found);
    }
}
