// Stand-in for com.google.android.gms.location.LocationServices (fused location,
// play-services-location), which needs the Play services app. The client it gives hands on to the
// platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
