/*
 * Shows a loading animation, then routes the app on one of two paths. When the launch carries
 * extras, onResume reads id_serv_sol_sel and tipo_accion, picks RatingActivity, MainActivity or
 * NotificationActivity, and finishes at once. Otherwise a runnable posted for 4000 ms opens
 * MainActivity if the user is authenticated, or logs out and opens LoginActivity. Finishing
 * triggers onDestroy, which drops the pending runnable, so a screen routed by onResume is not
 * routed again.
 */
package com.brateto.hd.user.tranky.equidad.ui.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.ui.login.LoginActivity;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;
import com.brateto.hd.user.tranky.equidad.ui.notification.NotificationActivity;
import com.brateto.hd.user.tranky.equidad.ui.rating.RatingActivity;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class SplashActivity extends AppCompatActivity {
    //Handler y tarea inicializar la app
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper, so it may touch the activity; it reads viewModel, which onCreate
     * assigns before posting it.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // getExtras() is null for a plain launch, and when id_serv_sol_sel is present the
            // runnable does nothing, leaving routing to onResume.
            if(getIntent().getExtras()==null || getIntent().getExtras().getString("id_serv_sol_sel") == null) {
                Intent intent;
                if(viewModel.getAuth().isAuth()) intent = new Intent(SplashActivity.this, MainActivity.class);
                else{
                    // The logout runs before LoginActivity starts.
                    viewModel.getAuth().logOut();
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                }
                SplashActivity.this.finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
    };

    //ViewModel
    private SplashViewModel viewModel;

    //Función principal
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These run before super.onCreate, so collection is enabled before any other setup in this
        // method.
        FirebaseCrashlytics.getInstance().log("init");
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //Instanciar el ViewModel
        viewModel = new ViewModelProvider(this, new SplashViewModelFactory(new UserAuth(this)))
                .get(SplashViewModel.class);

        ImageView loading = findViewById(R.id.loading);
        Uri imgUri= Uri.parse("https://cdn.example/resource/app/loading.gif");
        Glide.with(getApplicationContext()).load(imgUri).into(loading);

        //Ejecutar el handler de init_app
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 4000L);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on every return to this screen; with no extras, only the timed runnable
        // routes.
        if(getIntent().getExtras()==null) return;
        Bundle bundle = getIntent().getExtras();
        try {
            String id;
            String tipo_accion;
            id = bundle.getString("id_serv_sol_sel");
            tipo_accion = bundle.getString("tipo_accion");
            Intent intent;

            // A tipo_accion of "1" opens RatingActivity with pushNotify set to true, "3" opens
            // MainActivity, and any other value opens NotificationActivity.
            if(tipo_accion.equalsIgnoreCase("1")) {
                intent = new Intent(SplashActivity.this, RatingActivity.class);
                intent.putExtra("pushNotify", true);
            }else if(tipo_accion.equalsIgnoreCase("3")) {
                intent = new Intent(SplashActivity.this, MainActivity.class);
            }else{
                intent = new Intent(SplashActivity.this, NotificationActivity.class);
            }

            // Both extras are forwarded unchanged to whichever screen was chosen.
            intent.putExtra("id_serv_sol_sel", id);
            intent.putExtra("tipo_accion", tipo_accion);
            SplashActivity.this.finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed before the 4 s (e.g. recreated on rotation) routes nothing; the new
        // one posts its own runnable.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
