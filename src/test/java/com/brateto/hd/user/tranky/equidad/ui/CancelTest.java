package com.brateto.hd.user.tranky.equidad.ui;

import static com.brateto.hd.user.tranky.equidad.ui.FollowServiceTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.Backend;
import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ui.fragments.servicemapcreated.ServiceMapCreatedFragment;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@Config(shadows = GeocoderShadow.class)
public class CancelTest extends AppTest {

    private MainActivity main;

    // Each test cancels service 9001, in progress in the seed.
    @Before
    public void workshopCarInProgress() throws Exception {
        Backend.restart();
        loggedIn();
        GeocoderShadow.hostInBogota();
        main = start(MainActivity.class);
    }

    @Test
    public void cancelWithAReasonClosesTrackingAndIsAnnounced() {
        RadioGroup causes = cancelDialog().findViewById(R.id.radio_group);
        assertEquals(4, causes.getChildCount());
        RadioButton byMistake = (RadioButton) causes.getChildAt(2);
        assertEquals("Solicité el servicio por error", byMistake.getText().toString());
        byMistake.performClick();
        ok();
        waitFor(() -> Backend.output().contains("SOCKET onCancelService 9001 estado=4"));
        assertTrue(Backend.output().contains("CANCEL 9001 motivo=3"));
        assertNull(content(main));
    }

    @Test
    public void withNoCausesTheCancelSendsCauseZero() throws Exception {
        Backend.restartWithSeed("\"motivos_cancelacion\": [", "\"motivos_cancelacion\": [], \"sin_uso\": [");
        main = start(MainActivity.class);
        View dialog = cancelDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        ok();
        waitFor(() -> Backend.output().contains("CANCEL 9001 motivo=0"));
    }

    @Test
    public void cancelOfAServiceFinishedMeanwhileIsToldSo() throws Exception {
        cancelDialog();
        // The technician finishes the service while the dialog is open.
        Backend.restartWithSeed("\"estado_servicio\": \"2\"", "\"estado_servicio\": \"3\"");
        ok();
        waitForDialogWith("El servicio ya fue finalizado.").findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> Backend.output().contains("SOCKET onCancelService 9001 estado=3"));
        assertNull(content(main));
    }

    @Test
    public void causesThatCouldNotBeListedStillLetTheUserCancel() throws Exception {
        open(main, "Carro Taller", ServiceMapCreatedFragment.class);
        waitFor(() -> "Carro Taller".equals(text(main, R.id.nameSerListBtn)));
        Backend.stop(); // no network
        main.findViewById(R.id.btnCancelarServicio).performClick();
        waitFor(() -> dialog() != null && dialog().getView() != null
                && dialog().getView().findViewById(R.id.tv_cancel).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog().getView().findViewById(R.id.progressBar).getVisibility());
        Backend.restart();
        ok();
        waitFor(() -> Backend.output().contains("CANCEL 9001 motivo=0"));
    }

    @Test
    public void cancelInADialogRecreatedWithItsScreen() {
        ActivityController<MainActivity> controller = controller(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main = controller.get();
        cancelDialog();
        main = controller.recreate().get(); // e.g. the device is turned
        waitFor(() -> dialog() != null && dialog().getView() != null
                && dialog().getView().findViewById(R.id.buttonOk).isEnabled());
        ok();
        waitFor(() -> Backend.output().contains("SOCKET onCancelService 9001 estado=4"));
        assertNull(dialog());
        advance(10000); // the next poll no longer lists it
        waitFor(() -> content(main) == null);
    }

    // The tracking screen of 9001 and its cancel dialog, once the causes are listed.
    private View cancelDialog() {
        open(main, "Carro Taller", ServiceMapCreatedFragment.class);
        waitFor(() -> "Carro Taller".equals(text(main, R.id.nameSerListBtn)));
        main.findViewById(R.id.btnCancelarServicio).performClick();
        waitFor(() -> dialog() != null && dialog().getView() != null
                && dialog().getView().findViewById(R.id.buttonOk).isEnabled());
        return dialog().getView();
    }

    private void ok() {
        dialog().getView().findViewById(R.id.buttonOk).performClick();
    }

    private DialogFragment dialog() {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }
}
