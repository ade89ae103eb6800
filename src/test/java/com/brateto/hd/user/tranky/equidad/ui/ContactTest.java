/*
 * Drives the call-back and SOS screens against the backend, checking both the dialog the user sees
 * and the line the backend prints for the request. Each test logs in, starts the screen, clicks
 * its button and then the confirm dialog's OK, and waits for the outcome; the first two then
 * expect MainActivity as the next started activity, while the third stops the backend to get the
 * no-network dialog.
 */
package com.brateto.hd.user.tranky.equidad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.Backend;
import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ui.call.CallActivity;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;
import com.brateto.hd.user.tranky.equidad.ui.sos.SosActivity;

import org.junit.Test;

/** Jobs 21 and 22: a call-back and the three SOS call-backs, recorded by the backend. */
public class ContactTest extends AppTest {

    @Test
    public void callBackIsRecordedThenMainOpens() {
        loggedIn();
        CallActivity call = start(CallActivity.class);
        call.findViewById(R.id.btnAceptar).performClick();
        latestDialog().findViewById(R.id.buttonOk).performClick();
        waitForDialogWith(call.getString(R.string.str_informar_que_sera_contactado));
        // BackendServer prints this line for clic_to_call, whose recorded type is always llamada.
        waitFor(() -> Backend.output().contains("CALLBACK " + USER_ID + " llamada"));

        // MainActivity must start between 4900 and 5000 ms of advanced time, not before.
        advance(4900);
        assertNull(shadowOf(call).getNextStartedActivity());
        advance(100);
        assertOpensMain(call);
    }

    @Test
    public void sosTypesAreRecorded() {
        loggedIn();
        int[] buttons = {R.id.btn_averia, R.id.btn_robo, R.id.btn_accidente};
        // The backend takes the type from the message as the first word after "SOS ", up to a
        // space or comma, so these must match what each button sends.
        String[] types = {"Avería", "Robo", "Accidente"};
        for (int i = 0; i < buttons.length; i++) {
            SosActivity sos = start(SosActivity.class);
            sos.findViewById(buttons[i]).performClick();
            latestDialog().findViewById(R.id.buttonOk).performClick();
            Dialog done = waitForDialogWith(sos.getString(R.string.mensaje_de_cotacto_despues_de_llamada));
            String line = "SOS " + USER_ID + " " + types[i];
            waitFor(() -> Backend.output().contains(line));
            done.findViewById(R.id.buttonOk).performClick();
            assertOpensMain(sos);
        }
    }

    @Test
    public void sosWithoutNetworkSaysSo() throws Exception {
        loggedIn();
        SosActivity sos = start(SosActivity.class);
        Backend.stop();
        try {
            sos.findViewById(R.id.btn_robo).performClick();
            latestDialog().findViewById(R.id.buttonOk).performClick();
            waitForDialogWith(sos.getString(R.string.str_error_internet));
        } finally {
            // Runs even when the wait fails, so later tests find the backend running.
            Backend.restart();
        }
    }

    private static void assertOpensMain(Activity from) {
        assertEquals(MainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
