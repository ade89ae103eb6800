/*
 * Drives the tracking screens of a service in progress on the seeded backend, with GeocoderShadow
 * standing in for the platform geocoder and supplying the device position. Each test logs in,
 * starts an activity and reaches a service through open, which taps Main's in-progress counter and
 * then the named row of ListOfServicesCreatedFragment. Map tests read the GoogleMap through
 * getMapAsync and check its polyline and markers. The special-service tests count
 * servicio_all_data_cliente requests through reloads, and poll moves the 10-second poll on until
 * each open screen has asked for its service again.
 */
package com.brateto.hd.user.tranky.equidad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.Backend;
import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ui.fragments.especials.ManageSpecialServiceFragment;
import com.brateto.hd.user.tranky.equidad.ui.fragments.infoserviceespecialcreated.InfoServiceEspecialCreatedFragment;
import com.brateto.hd.user.tranky.equidad.ui.fragments.listofservicescreated.ListOfServicesCreatedFragment;
import com.brateto.hd.user.tranky.equidad.ui.fragments.servicemapcreated.ServiceMapCreatedFragment;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;
import com.brateto.hd.user.tranky.equidad.ui.notification.NotificationActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Every Geocoder the app creates in these tests answers from GeocoderShadow's shared address list.
 */
@Config(shadows = GeocoderShadow.class)
public class FollowServiceTest extends AppTest {

    @Test
    public void workshopCarShowsStatusTechnicianRouteAndPosition() {
        loggedIn();
        // hostInBogota also simulates a GPS position at 4.648, -74.102, the point the route is
        // later expected to end at.
        GeocoderShadow.hostInBogota(); // location granted
        MainActivity main = start(MainActivity.class);
        Fragment tracking = open(main, "Carro Taller", ServiceMapCreatedFragment.class);
        // The screen asks for location updates: the next fix centres its map.
        GeocoderShadow.hostInBogota();
        waitFor(() -> main.findViewById(R.id.map).getVisibility() == View.VISIBLE);
        poll(1); // the route is drawn on a map that is ready
        // A one-element array lets the getMapAsync callback, a lambda, store the map it receives.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tracking.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Marker[] technician = new Marker[1];
        waitFor(() -> {
            // Until that callback has run map[0] is null, so an empty list is walked and the wait
            // goes on.
            for (Marker marker : map[0] == null ? new ArrayList<Marker>() : map[0].getMarkers()) {
                // If several markers carry this title, the last one seen is kept.
                technician[0] = "Técnico".equals(marker.getTitle()) ? marker : technician[0];
            }
            return technician[0] != null;
        });

        assertEquals("Carro Taller", text(main, R.id.nameSerListBtn));
        assertEquals("En curso", text(main, R.id.tvEnCurso));
        assertEquals("Luis Gómez", text(main, R.id.nameTecTv));
        assertEquals("12 min", text(main, R.id.TVduracion));
        assertEquals("3.2 Km", text(main, R.id.TVdistancia));
        // Only the first polyline is read, and only its last point is compared.
        List<LatLng> route = map[0].getPolylines().get(0).getPoints();
        assertAt(route.get(route.size() - 1), 4.648, -74.102); // ends at the insured person
        assertAt(technician[0].getPosition(), 4.658, -74.0955);
    }

    @Test
    public void specialServiceStaysOpenAndOpensFromNotifications() {
        loggedIn();
        GeocoderShadow.hostInBogota();
        MainActivity main = start(MainActivity.class);
        SpecialServiceTest.especial(main, "Nutricionista").performClick();
        // Both conditions are needed: the fragment may already be the content before its view
        // exists, and confirm works on that view.
        waitFor(() -> content(main) instanceof ManageSpecialServiceFragment && content(main).getView() != null);
        SpecialServiceTest.confirm(content(main).getView());
        content(main).getView().findViewById(R.id.btnServiceCheck).performClick();
        advance(10000); // the next poll lists it

        open(main, "Nutricionista", InfoServiceEspecialCreatedFragment.class);
        waitFor(() -> "Nutricionista".equals(text(main, R.id.nameService)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvAprobado).getVisibility());
        poll(1);
        // After a poll reload the service screen must still be shown rather than closed.
        assertTrue(content(main) instanceof InfoServiceEspecialCreatedFragment);

        NotificationActivity notes = start(NotificationActivity.class);
        // The id comes from the arguments Main's InfoServiceEspecialCreatedFragment was opened
        // with, under the key id_sss.
        notes.getServiceAllData(content(main).getArguments().getString("id_sss")); // as a tap on its notification
        waitFor(() -> notes.findViewById(R.id.nameService) != null && "Nutricionista".equals(text(notes, R.id.nameService)));
        poll(2); // Main's screen and this one
        // After its own reload the service screen must still sit in NotificationActivity's
        // content.
        assertTrue(notes.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof InfoServiceEspecialCreatedFragment);
    }

    @Test
    public void routeOfAServiceLoadedBeforeTheMapIsDrawnOnceTheMapIsReady() {
        loggedIn();
        GeocoderShadow.hostInBogota();
        MainActivity main = start(MainActivity.class);
        Fragment tracking = open(main, "Carro Taller", ServiceMapCreatedFragment.class);
        waitFor(() -> "Carro Taller".equals(text(main, R.id.nameSerListBtn))); // the service first
        GeocoderShadow.hostInBogota(); // then the fix
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tracking.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The map must end up with one polyline and two markers, so a route that arrived before
        // the map was ready is drawn then rather than lost.
        waitFor(() -> main.findViewById(R.id.map).getVisibility() == View.VISIBLE && map[0] != null
                && map[0].getPolylines().size() == 1 && map[0].getMarkers().size() == 2); // the insured person and the technician
    }

    @Test
    public void approximateLocationIsEnoughForTheMap() {
        loggedIn();
        GeocoderShadow.hostInBogota();
        // hostInBogota granted both fine and coarse location; denying fine leaves only coarse, and
        // the map must still appear.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = start(MainActivity.class);
        open(main, "Carro Taller", ServiceMapCreatedFragment.class);
        GeocoderShadow.hostInBogota();
        waitFor(() -> main.findViewById(R.id.map).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFixAfterLeavingTheMapIsIgnored() {
        loggedIn();
        GeocoderShadow.hostInBogota();
        MainActivity main = start(MainActivity.class);
        open(main, "Carro Taller", ServiceMapCreatedFragment.class);
        // Leaves the map screen before any position has arrived.
        main.findViewById(R.id.back_image_button).performClick();
        advance(1000); // gone
        GeocoderShadow.hostInBogota(); // the first fix comes late
        advance(1000);
        // The late position must not bring the map screen back as Main's content.
        assertFalse(content(main) instanceof ServiceMapCreatedFragment);
    }

    @Test
    public void anAnswerAfterLeavingAFinishedSpecialServiceIsIgnored() throws Exception {
        // Service 9001 as a special one, that the professional finishes while it is shown.
        String[] special = {"\"id_servicio\": \"32\", \"exp\"", "\"id_servicio\": \"63\", \"exp\""};
        // Backend.restart in the finally block runs even when an assertion fails, so later tests
        // do not start from the reseeded backend.
        try {
            Backend.restartWithSeed(special);
            loggedIn();
            MainActivity main = start(MainActivity.class);
            open(main, "Nutricionista", InfoServiceEspecialCreatedFragment.class);
            waitFor(() -> "Nutricionista".equals(text(main, R.id.nameService)));
            // Reseeds with the same two strings plus two about estado_servicio, while the screen
            // stays open on the service.
            Backend.restartWithSeed(special[0], special[1], "\"estado_servicio\": \"2\"", "\"estado_servicio\": \"3\"");
            ((InfoServiceEspecialCreatedFragment) content(main)).getServicioAllData("9001"); // as the next poll does
            main.findViewById(R.id.btnBack).performClick();
            // Runs the back navigation at once, so the screen is gone before the request sent
            // above can be answered.
            main.getSupportFragmentManager().executePendingTransactions(); // left before the answer
            // Real wall-clock time, not the test clock: the wait lasts until at least one reload
            // was counted and 1.5 s have passed, leaving room for a late answer to act.
            long end = System.currentTimeMillis() + 1500;
            waitFor(() -> reloads() > 0 && System.currentTimeMillis() > end);
            assertFalse(content(main) instanceof InfoServiceEspecialCreatedFragment);
        } finally {
            Backend.restart();
        }
    }

    private static void assertAt(LatLng point, double latitude, double longitude) {
        assertEquals(latitude, point.latitude, 1e-6);
        assertEquals(longitude, point.longitude, 1e-6);
    }

    /** Opens a service in progress from Main's list of them. */
    static Fragment open(MainActivity main, String name, Class<? extends Fragment> screen) {
        waitFor(() -> main.findViewById(R.id.contSerCurso).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_open).performClick();
        waitFor(() -> content(main) instanceof ListOfServicesCreatedFragment && content(main).getView() != null);
        // item finds the row in the recycler whose text is name; its click leads to the screen
        // class the caller passed.
        item(content(main).getView().findViewById(R.id.recycler), name).performClick();
        // screen.isInstance lets callers name the fragment class they expect, and the fragment
        // returned is that one.
        waitFor(() -> screen.isInstance(content(main)) && content(main).getView() != null);
        return content(main);
    }

    /** Lets the 10-second poll of the services in progress run, until the open screens have reloaded their service. */
    static void poll(int screens) {
        // The count is read before the clock moves so that earlier reloads are excluded; poll(2),
        // for example, waits for two more servicio_all_data_cliente requests.
        int reloads = reloads();
        advance(10000);
        waitFor(() -> reloads() >= reloads + screens);
    }

    private static int reloads() {
        // Counts requests to servicio_all_data_cliente, the call each open service screen makes to
        // reload its service.
        return Backend.requests("servicio_all_data_cliente");
    }
}
