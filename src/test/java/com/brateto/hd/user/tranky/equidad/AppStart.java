package com.brateto.hd.user.tranky.equidad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brateto.hd.user.tranky.equidad.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its host: starts the backend replacement, launches SplashActivity as the
 * launcher does (with a push's extras, for the seeded user's session, when -Dpush.id and -Dpush.tipo are given), lets the clock run past the
 * splash, then prints every screen the app goes on to and writes a picture of each under target/screens/.
 * Run: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (System.getProperty("push.id") != null) {
            loggedIn(); // pushes reach a device where the seeded user has logged in
            intent.putExtra("id_serv_sol_sel", System.getProperty("push.id"));
            intent.putExtra("tipo_accion", System.getProperty("push.tipo", "2"));
        }
        Activity activity = start(SplashActivity.class, intent);
        advance(5000);
        for (int screen = 1; shadowOf(activity).peekNextStartedActivity() != null
                && shadowOf(activity).peekNextStartedActivity().getComponent() != null; screen++) {
            activity = next(activity);
            settle(3000); // the backend's answers arrive in real time
            Fragment top = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.content);
            System.out.println("SCREEN " + screen + ": " + activity.getClass().getSimpleName()
                    + (top != null ? " / " + top.getClass().getSimpleName() : ""));
            picture(activity.getWindow().getDecorView(), new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png"));
        }
    }

    private static void picture(View view, File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file.getPath());
    }
}
