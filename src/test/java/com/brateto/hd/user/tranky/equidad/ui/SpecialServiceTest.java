/*
 * Books the special "Tutor de tareas" service through the Especiales category, and checks that a
 * location outside the country blocks a request. The first test shifts the default time zone so
 * the app's clock reads about 9 in the morning. It then picks 15:30 tomorrow with the time picker
 * and then the date picker, confirms, and reads the service back through ServiceAllDataManager to
 * compare the stored date and time. It also checks the remaining tutor count drops from 3 to 2.
 * restoreZone puts back the zone captured when the test instance was built. especial() and
 * confirm() are step helpers shared with other tests.
 */
package com.brateto.hd.user.tranky.equidad.ui;

import static com.brateto.hd.user.tranky.equidad.ui.RequestServiceTest.tile;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.view.View;
import android.widget.TextView;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ServiceAllDataManager;
import com.brateto.hd.user.tranky.equidad.model.ObjServiceAllData;
import com.brateto.hd.user.tranky.equidad.ui.fragments.category.CategoryFragment;
import com.brateto.hd.user.tranky.equidad.ui.fragments.especials.ManageSpecialServiceFragment;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Config(shadows = GeocoderShadow.class)
public class SpecialServiceTest extends AppTest {

    /**
     * Captured at construction, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void tutorBookedForTomorrowAfternoonFromAMorningClock() {
        // The app's clock reads about 9 in the morning.
        long ofDay = Instant.now().toEpochMilli() % 86400000L;
        // Adding and then removing 12 hours keeps the offset within ±12 h; e.g. a UTC time of day
        // of 14:00 gives 9h−14h+12h = 7h, floorMod leaves 7h, minus 12h is −5h, and 14:00 − 5h
        // reads 9:00.
        int offset = (int) Math.floorMod(9 * 3600000L - ofDay + 43200000L, 86400000L) - 43200000;
        TimeZone.setDefault(new SimpleTimeZone(offset, "Morning"));
        // Tomorrow is computed under the same offset, so it is the date the app itself sees as
        // tomorrow.
        LocalDate tomorrow = Instant.now().atOffset(ZoneOffset.ofTotalSeconds(offset / 1000)).toLocalDate().plusDays(1);
        loggedIn();
        GeocoderShadow.hostInBogota();
        MainActivity main = start(MainActivity.class);
        View tutor = especial(main, "Tutor de tareas");
        // Three tutor bookings remain before this one.
        assertEquals("3", ((TextView) tutor.findViewById(R.id.text_cantidad)).getText().toString());
        tutor.performClick();
        waitFor(() -> content(main) instanceof ManageSpecialServiceFragment && content(main).getView() != null);
        View screen = content(main).getView();

        screen.findViewById(R.id.selectDate).performClick();
        // Choosing a date opens the time picker first; the date picker follows once the time is
        // accepted.
        TimePickerDialog time = (TimePickerDialog) latestDialog();
        time.updateTime(15, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> latestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        date.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !date.isShowing());
        // 15:30 is shown in 12-hour form with a separate PM label.
        assertEquals("03:30", text(main, R.id.horaCelegido));
        assertEquals("PM", text(main, R.id.AM_PM_Text));

        confirm(screen);

        AtomicReference<ObjServiceAllData> held = new AtomicReference<>();
        // Fetches service 9002 straight from the backend to see what the booking stored.
        ServiceAllDataManager.getServicioAllDataPost("k", "servicio_all_data_cliente", "9002", "0", new Callback<ServiceAllDataManager>() {
            @Override
            public void onResponse(Call<ServiceAllDataManager> call, Response<ServiceAllDataManager> response) {
                held.set(response.body().getServicios().get(0));
            }

            @Override
            public void onFailure(Call<ServiceAllDataManager> call, Throwable t) {
            }
        });
        waitFor(() -> held.get() != null);
        assertEquals("Tutor de tareas", held.get().getNombre_servicio());
        // The stored date and time must be exactly tomorrow and 15:30, so the pickers' values were
        // sent unchanged in the shifted zone.
        assertEquals(tomorrow + " 15:30", held.get().getFecha_ser() + " " + held.get().getHora_ser());

        screen.findViewById(R.id.btnServiceCheck).performClick();
        // After the check button the tutor tile's remaining count is one lower.
        assertEquals("2", ((TextView) especial(main, "Tutor de tareas").findViewById(R.id.text_cantidad)).getText().toString());
    }

    @Test
    public void requestFromAbroadIsNotSent() {
        loggedIn();
        Address quito = GeocoderShadow.address("Avenida Amazonas", "Quito", -0.18, -78.47);
        quito.setCountryName("Ecuador");
        // The only address the geocoder shadow hosts is in Ecuador.
        GeocoderShadow.host(quito);
        MainActivity main = start(MainActivity.class);
        especial(main, "Tutor de tareas").performClick();
        waitFor(() -> content(main) instanceof ManageSpecialServiceFragment && content(main).getView() != null);
        View screen = content(main).getView();
        // The out-of-country error appears as soon as the screen opens.
        waitForDialogWith(main.getString(R.string.str_error_servisios_fuera_del_pais));
        waitFor(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE);
        screen.findViewById(R.id.AcepBtn).performClick();
        latestDialog().findViewById(R.id.buttonOk).performClick();
        // Pressing Aceptar anyway ends in the no-location dialog instead of a request.
        waitForDialogWith("No tenemos tu ubicación");
        // The acknowledgment view never appears, so nothing was sent.
        assertEquals(View.GONE, screen.findViewById(R.id.checkInclude).getVisibility());
    }

    /** The tile of a special subcategory, from the Especiales tile. */
    static View especial(MainActivity main, String name) {
        tile(main, "Especiales");
        waitFor(() -> content(main) instanceof CategoryFragment && content(main).getView() != null);
        // Finds the child of the category grid showing the given subcategory name.
        return item(content(main).getView().findViewById(R.id.recycler_view), name);
    }

    /** Aceptar and its confirmation, until the request is acknowledged. */
    static void confirm(View screen) {
        waitFor(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE); // the services have arrived
        screen.findViewById(R.id.AcepBtn).performClick();
        latestDialog().findViewById(R.id.buttonOk).performClick();
        // The acknowledgment view becoming visible marks the request as accepted.
        waitFor(() -> screen.findViewById(R.id.checkInclude).getVisibility() == View.VISIBLE);
    }
}
