package com.brateto.hd.user.tranky.equidad.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.ui.login.LoginActivity;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;
import com.brateto.hd.user.tranky.equidad.ui.splash.SplashActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void coldStartWithoutSessionOpensLogin() {
        Activity splash = start(SplashActivity.class);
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
}
