/*
 * Checks where the splash screen leads. It opens login without a session and main with one. It
 * starts the next screen only once even when recreated during its wait. For a push intent carrying
 * id_serv_sol_sel and tipo_accion, it opens the screen of that action. push() builds such an
 * intent aimed at the splash.
 */
package com.brateto.hd.user.tranky.equidad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.ui.login.LoginActivity;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;
import com.brateto.hd.user.tranky.equidad.ui.notification.NotificationActivity;
import com.brateto.hd.user.tranky.equidad.ui.rating.RatingActivity;
import com.brateto.hd.user.tranky.equidad.ui.rating.RatingViewModel;
import com.brateto.hd.user.tranky.equidad.ui.splash.SplashActivity;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void coldStartWithoutSessionOpensLogin() {
        Activity splash = start(SplashActivity.class);
        // The test name puts the splash wait at four seconds; advancing 5000 ms clears it.
        advance(5000);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coldStartWithSessionOpensMain() {
        loggedIn();
        Activity splash = start(SplashActivity.class);
        advance(5000);
        Activity main = next(splash);
        assertEquals(MainActivity.class, main.getClass());
    }

    @Test
    public void aSplashRecreatedWithinItsFourSecondsOpensTheNextScreenOnce() {
        // setup() takes the splash through creation to the resumed state, so its wait starts at
        // once.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        advance(2000);
        splash.recreate(); // the device is rotated
        advance(5000);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // The first started activity is login and a second poll finds none, so the old and
        // recreated instances together started only one.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void pushOpensTheScreenOfItsAction() {
        loggedIn();
        // For service 9001, action 3 opens the main screen and action 8 opens notifications.
        assertEquals(MainActivity.class, next(push("9001", "3")).getClass());
        assertEquals(NotificationActivity.class, next(push("9001", "8")).getClass());

        // A rate-me push: the rating screen asks the backend for the push message of service 9000 (501).
        RatingActivity rating = (RatingActivity) next(push("9000", "1"));
        RatingViewModel model = new ViewModelProvider(rating).get(RatingViewModel.class);
        // The service id from the push reaches the rating view model unchanged.
        assertEquals("9000", model.getIdServSolSel());
        waitFor(() -> "501".equals(model.getIdMessage()));
    }

    private static Activity push(String idServSolSel, String tipoAccion) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("id_serv_sol_sel", idServSolSel).putExtra("tipo_accion", tipoAccion);
        // Starts the splash with this intent, as a tapped notification would.
        return start(SplashActivity.class, intent);
    }
}
