/*
 * Requests a tow (Grúa) from the main screen and follows it to the service map screen, then checks
 * that a second tow is refused. The geocoder shadow is given two Bogotá addresses for the test,
 * the second holding the "Calle 80" text typed as destination. request() performs the whole
 * sequence: tile, first service, destination search, send and confirm. tile() is also used by
 * SpecialServiceTest.
 */
package com.brateto.hd.user.tranky.equidad.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;


import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ui.fragments.requestservice.RequestServiceFragment;
import com.brateto.hd.user.tranky.equidad.ui.fragments.servicemapcreated.ServiceMapCreatedFragment;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(shadows = GeocoderShadow.class)
public class RequestServiceTest extends AppTest {

    @Test
    public void towFromLocationFixToTrackingThenSecondTowRefused() {
        loggedIn();
        GeocoderShadow.host(GeocoderShadow.address("Calle 26 # 68-35", "Bogotá", 4.648, -74.102),
                GeocoderShadow.address("Taller Autos del Norte, Calle 80 # 20-10", "Bogotá", 4.678, -74.062));
        MainActivity main = start(MainActivity.class);

        request(main);
        waitFor(() -> content(main) instanceof ServiceMapCreatedFragment);
        // The created request reaches the map fragment as its id_sss argument.
        assertEquals("9002", content(main).getArguments().getString("id_sss"));
        waitFor(() -> "Grúa".equals(text(main, R.id.nameSerListBtn)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvAprobado).getVisibility());
        assertEquals("2", text(main, R.id.numbreServCurso)); // 9001 and the new tow, as the backend holds them

        // The first tow is still in progress, so the same steps must end in the one-tow-only
        // dialog.
        request(main);
        waitForDialogWith("Solo puedes tener un servicio de Grúa en curso");
    }

    // Grúa tile, the tow service, the typed destination, send and confirm.
    private static void request(MainActivity main) {
        tile(main, "Grúa");
        waitFor(() -> content(main) instanceof RequestServiceFragment && content(main).getView() != null);
        View screen = content(main).getView();
        ListView services = screen.findViewById(R.id.listServices);
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() > 0);
        // Passing the adapter's own view for position 0 selects the first service as a tap would.
        services.performItemClick(services.getAdapter().getView(0, null, services), 0, 0);
        ((EditText) screen.findViewById(R.id.editDestination)).setText("Calle 80");
        screen.findViewById(R.id.btnDestination).performClick();
        // Send is only enabled once the destination has been resolved, so clicking earlier would
        // do nothing.
        waitFor(() -> screen.findViewById(R.id.btnSend).isEnabled());
        screen.findViewById(R.id.btnSend).performClick();
        // OK of the confirmation dialog that send opens.
        latestDialog().findViewById(R.id.buttonOk).performClick();
    }

    static void tile(MainActivity main, String name) {
        // Clicks the grid child that shows the given name.
        item(main.findViewById(R.id.recycler_view), name).performClick();
    }
}
