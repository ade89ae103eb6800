/*
 * Lets the user send one of three emergency messages to a server, then returns to MainActivity.
 * Each of the three panels opens a confirm dialog, and its OK calls setSosEmergencia with a fixed
 * message. That method shows the loading view through the view model's isLoading data and posts
 * the message with the user's id and the address taken from the launching intent. On a "200" code
 * it shows a notice, and dismissing the notice opens MainActivity. The hardware back key is
 * consumed, and the in-screen back button opens MainActivity instead.
 */
package com.brateto.hd.user.tranky.equidad.ui.sos;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.SosManager;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.Utils.UtilsCustomClass;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SosActivity extends AppCompatActivity {
    //View - Java
    private View loading;

    //ViewModel
    private SosViewModel viewModel;

    //Data
    private String address;

    //Función principal
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_sos_emergencia);

        //Instanciar el ViewModel
        viewModel = new ViewModelProvider(this, new SosViewModelFactory(new UserAuth(this)))
                .get(SosViewModel.class);

        //Listado de Vistas
        final ConstraintLayout btn_averia = findViewById(R.id.btn_averia);
        final ConstraintLayout btn_robo = findViewById(R.id.btn_robo);
        final ConstraintLayout btn_accidente = findViewById(R.id.btn_accidente);
        final ImageButton btnBack = findViewById(R.id.btnBack);
        loading = findViewById(R.id.loading);
        //Obtener los datos pasados
        Intent intent = getIntent();
        // The address is kept in a field because setSosEmergencia reads it later, on confirmation;
        // it is null if the launching intent did not supply it.
        address = intent.getStringExtra("address");
        String latitud = intent.getStringExtra("latitud");
        String longitud = intent.getStringExtra("longitud");

        //Event Listener
        btn_averia.setOnClickListener(v -> UtilsCustomClass.OkCancelAlertDialog(SosActivity.this,
                getString(R.string.str_sos_llamada_aceptar),
                getString(R.string.str_sos_llamada_titulo),
                getString(R.string.str_sos_llamada_texto),
                new UtilsCustomClass.OkCancelListener() {
                    @Override
                    public void ok() {
                        // The three panels differ only in this message, which becomes the text of
                        // the request.
                        setSosEmergencia("SOS Avería, llamada de emergencia");
                    }

                    @Override
                    public void cancel() {
                    }
                }));

        btn_robo.setOnClickListener(v -> UtilsCustomClass.OkCancelAlertDialog(SosActivity.this,
                getString(R.string.str_sos_llamada_aceptar),
                getString(R.string.str_sos_llamada_titulo),
                getString(R.string.str_sos_llamada_texto),
                new UtilsCustomClass.OkCancelListener() {
                    @Override
                    public void ok() {
                        setSosEmergencia("SOS Robo, llamada de emergencia");
                    }

                    @Override
                    public void cancel() {
                    }
                }));

        btn_accidente.setOnClickListener(v -> UtilsCustomClass.OkCancelAlertDialog(SosActivity.this,
                getString(R.string.str_sos_llamada_aceptar),
                getString(R.string.str_sos_llamada_titulo),
                getString(R.string.str_sos_llamada_texto),
                new UtilsCustomClass.OkCancelListener() {
                    @Override
                    public void ok() {
                        setSosEmergencia("SOS Accidente, llamada de emergencia");
                    }

                    @Override
                    public void cancel() {
                    }
                }));

        btnBack.setOnClickListener(v -> {
            // Finishing before starting, with both transitions set to 0, 0, swaps to MainActivity
            // without animation and leaves this screen off the back stack.
            Intent mainIntent = new Intent(SosActivity.this, MainActivity.class);
            this.finish();
            overridePendingTransition(0, 0);
            startActivity(mainIntent);
            overridePendingTransition(0, 0);
        });

        //Observers
        viewModel.isLoading().observe(this, isLoading -> loading.setVisibility(isLoading ? View.VISIBLE : View.GONE));
    }

    /**
     * Loading is turned on before the asynchronous post and turned off first in both callbacks, so
     * the loading view hides once either callback runs.
     */
    public void setSosEmergencia(String mensaje) {
        viewModel.setIsLoading(true);
        // The call chains getIdUser onto getUser()'s result, so a signed-in user is expected here.
        SosManager.sesionPost(
                "YOUR_API_KEY",
                "clic_to_call_emergency",
                viewModel.getAuth().getUser().getIdUser(),
                mensaje,
                address,
                new Callback<SosManager>() {
                    @Override
                    public void onResponse(Call<SosManager> call, Response<SosManager> response) {
                        viewModel.setIsLoading(false);
                        // Success needs an HTTP 2xx, a parsed body and a body code of "200"
                        // compared case-insensitively; otherwise this callback only hides the
                        // loading view.
                        if (response.isSuccessful() && response.body() != null &&
                                response.body().getCode().equalsIgnoreCase("200")) {
                            // Dismissing this notice runs the same finish-then-start swap as the
                            // back button, so MainActivity opens only after the user acknowledges
                            // it.
                            UtilsCustomClass.OkAlertDialog(SosActivity.this,
                                    getString(R.string.asistencia_de_emergencia_tittle),
                                    getString(R.string.mensaje_de_cotacto_despues_de_llamada),
                                    () -> {
                                        Intent mainIntent = new Intent(SosActivity.this, MainActivity.class);
                                        SosActivity.this.finish();
                                        overridePendingTransition(0, 0);
                                        startActivity(mainIntent);
                                        overridePendingTransition(0, 0);
                                    });
                        }
                    }

                    @Override
                    public void onFailure(Call<SosManager> call, Throwable t) {
                        // Retrofit calls onFailure when no response arrived, such as on a lost
                        // connection, so the user sees the generic internet error and stays here
                        // to retry.
                        viewModel.setIsLoading(false);
                        UtilsCustomClass.alertDialogInfoMessage(SosActivity.this, getString(R.string.str_error_internet));
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the hardware back key, so it never reaches the default handling
        // that would finish this screen; other keys still do.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
