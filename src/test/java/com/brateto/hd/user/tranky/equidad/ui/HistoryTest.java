/*
 * Checks the history of finished services against the seeded backend: the logged-in user's single
 * finished service is listed with its name, date and time, and the detail activity opened from
 * that row shows all of its fields. A second user with no services must get the
 * no-finished-services dialog and an empty list.
 */
package com.brateto.hd.user.tranky.equidad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.model.User;
import com.brateto.hd.user.tranky.equidad.ui.history.HistoryActivity;
import com.brateto.hd.user.tranky.equidad.ui.internalhistory.InternalHistoryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 20: the finished services and the detail of one. */
public class HistoryTest extends AppTest {

    @Test
    public void finishedServiceAndItsDetail() {
        loggedIn();
        HistoryActivity history = start(HistoryActivity.class);
        ListView list = history.findViewById(R.id.historicoListView);
        // Rows appear only once the list's load has filled the adapter.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertTrue(holds(row, "Grúa") && holds(row, "2025-04-20") && holds(row, "15:30"));

        list.performItemClick(row, 0, 0);
        // next returns the activity the history screen started from that click.
        InternalHistoryActivity detail = (InternalHistoryActivity) next(history);
        // The detail fills in after its own request, so the id is awaited before the other fields
        // are read.
        waitFor(() -> text(detail, R.id.id_service).equals("9000"));
        assertEquals("Grúa", text(detail, R.id.name_Servi));
        assertEquals("2025-04-20 15:30", text(detail, R.id.fecha_servi));
        assertEquals("Ana Pérez", text(detail, R.id.asegurado));
        assertEquals("Calle 26 # 68-35", text(detail, R.id.direccion));
        assertEquals("EXP-2025-0040", text(detail, R.id.id_exp));
        assertEquals("ABC123", text(detail, R.id.placa));
        assertEquals("Vehículo trasladado al taller.", text(detail, R.id.info));
    }

    @Test
    public void noFinishedServicesIsAnnounced() {
        // A user who has requested nothing yet.
        new UserAuth(RuntimeEnvironment.getApplication()).setLogin(new User("1", "", "16", "luis@correo.co", "Luis", "Mora",
                "", "3005550000", "", "1090000000"));
        HistoryActivity history = start(HistoryActivity.class);
        waitForDialogWith(history.getString(R.string.str_no_tiene_servicios_finalizados));
        // No rows may be drawn alongside the dialog.
        assertEquals(0, ((ListView) history.findViewById(R.id.historicoListView)).getChildCount());
    }
}
