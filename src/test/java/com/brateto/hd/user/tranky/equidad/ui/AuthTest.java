package com.brateto.hd.user.tranky.equidad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.Backend;
import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.ui.login.LoginActivity;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;
import com.brateto.hd.user.tranky.equidad.ui.register.RegisterActivity;
import com.brateto.hd.user.tranky.equidad.ui.welcome.WelcomeActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AuthTest extends AppTest {

    private final UserAuth auth = new UserAuth(RuntimeEnvironment.getApplication());

    @Test
    public void loginWelcomesTheFirstTimeThenOpensMain() {
        Activity welcome = logIn(EMAIL, PASSWORD);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertTrue(Backend.output().contains("user_token_read 200"));
        welcome.findViewById(R.id.btnContinuar).performClick();
        assertEquals(MainActivity.class, next(welcome).getClass());

        assertEquals(MainActivity.class, logIn(EMAIL, PASSWORD).getClass());
    }

    @Test
    public void loginChecksFieldsAndCredentials() {
        LoginActivity login = start(LoginActivity.class);
        TextInputLayout user = login.findViewById(R.id.til_user), password = login.findViewById(R.id.til_password);
        type(login, "ana@correo", PASSWORD);
        assertEquals("Correo no válido", String.valueOf(user.getError()));
        type(login, EMAIL, "12345");
        assertNull(user.getError());
        assertEquals("La contraseña debe tener al menos 6 caracteres.", String.valueOf(password.getError()));
        type(login, EMAIL, "654321");
        waitForDialogWith("Usuario no registrado o datos incorrectos.");
        assertFalse(auth.isAuth());
    }

    @Test
    public void recoverPasswordByEmail() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.recoverPassBtn).performClick();
        Activity recover = next(login);
        ((TextView) recover.findViewById(R.id.recoverPassUserET)).setText("nadie@correo.co");
        recover.findViewById(R.id.recoverPassBtn).performClick();
        waitForDialogWith("El correo no se encuentra registrado.");
        ((TextView) recover.findViewById(R.id.recoverPassUserET)).setText(" " + EMAIL);
        recover.findViewById(R.id.recoverPassBtn).performClick();
        waitForDialogWith("Te enviamos un correo para recuperar tu contraseña.");
        assertTrue(Backend.output().contains("MAIL " + EMAIL + " recuperar contraseña"));
    }

    @Test
    public void termsOpenFromRegisterAndFromTheDrawer() {
        RegisterActivity register = start(RegisterActivity.class);
        register.findViewById(R.id.tv_tyc).performClick();
        assertTermsShown(next(register));

        loggedIn();
        MainActivity main = start(MainActivity.class);
        drawerItem(main, R.id.nav_terminos);
        assertTermsShown(next(main));
    }

    @Test
    public void logoutFromTheDrawerClearsTheSessionButNotTheWelcome() {
        loggedIn();
        auth.setWelcome();
        MainActivity main = start(MainActivity.class);
        drawerItem(main, R.id.nav_send);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
        assertFalse(auth.isAuth());
        assertEquals(1, auth.getWelcome());
        assertEquals(LoginActivity.class, next(main).getClass());
    }

    /** Logs in from the login screen and returns the screen it opens. */
    private static Activity logIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, email, password);
        waitFor(login::isFinishing);
        return next(login);
    }

    private static void type(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.logUserET)).setText(email);
        ((TextView) login.findViewById(R.id.logPassET)).setText(password);
        login.findViewById(R.id.logBtn).performClick();
    }

    // The drawer is used once the home has loaded its tiles, as the user sees them.
    private static void drawerItem(MainActivity main, int id) {
        RecyclerView tiles = main.findViewById(R.id.recycler_view);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    private static void assertTermsShown(Activity terms) {
        assertEquals(TermsAndConditionsActivity.class, terms.getClass());
        WebView web = terms.findViewById(R.id.webView);
        assertEquals("https://files.insurer.example/2019/mailing_politica_app.html", shadowOf(web).getLastLoadedUrl());
    }
}
