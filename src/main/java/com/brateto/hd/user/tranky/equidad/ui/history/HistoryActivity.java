/*
 * Screen listing the user's service history. onCreate builds a HistoryViewModel through its
 * factory, wires the list view, loading view and three navigation buttons, and subscribes to the
 * list, loading flag, error and informative messages. It then calls getServiceHistory. The
 * Retrofit callback only writes results into the view model, and the observers turn them into a
 * new adapter, a dialog or a visibility change. Tapping a row opens InternalHistoryActivity with
 * that row's serv_sol_sel, and back returns to MainActivity.
 */
package com.brateto.hd.user.tranky.equidad.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ListServiceManager;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.Utils.UtilsCustomClass;
import com.brateto.hd.user.tranky.equidad.ui.adapters.HistoryAdapter;
import com.brateto.hd.user.tranky.equidad.ui.call.CallActivity;
import com.brateto.hd.user.tranky.equidad.ui.internalhistory.InternalHistoryActivity;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;
import com.brateto.hd.user.tranky.equidad.ui.notification.NotificationActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryActivity extends AppCompatActivity implements View.OnClickListener {

    // RELACION;
    private HistoryViewModel viewModel;

    private ListView lstvHistorico;
    private HistoryAdapter objHistoricoAdapter;
    private View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico);

        // relations
        viewModel = new ViewModelProvider(this, new HistoryViewModelFactory(new UserAuth(this))).get(HistoryViewModel.class);

        ImageButton btnMessage = findViewById(R.id.btnMessage);
        ImageButton btnCall = findViewById(R.id.btnCall);
        ImageButton btn_home = findViewById(R.id.btnHome);

        lstvHistorico = findViewById(R.id.historicoListView);
        loading = findViewById(R.id.loading);

        btnMessage.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        btn_home.setOnClickListener(this);

        // The position is looked up in the view model's list, which is the same list handed to the
        // adapter, so rows and entries line up.
        lstvHistorico.setOnItemClickListener((parent, view, position, id) -> {
            if (viewModel.getList().getValue() == null) return;

            Intent intent = new Intent(this, InternalHistoryActivity.class);
            intent.putExtra("serv_sol_sel", viewModel.getList().getValue().get(position).getServ_sol_sel());
            // Passing 0, 0 around startActivity suppresses the transition animation.
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });

        viewModel.getList().observe(this, objItemHistoricoListViews -> {
            if (objItemHistoricoListViews == null) return;

            // Each new list builds a fresh adapter instead of updating the old one.
            objHistoricoAdapter = new HistoryAdapter(getApplicationContext(), objItemHistoricoListViews);
            lstvHistorico.setAdapter(objHistoricoAdapter);
        });

        viewModel.isLoading().observe(this, aBoolean -> loading.setVisibility(aBoolean ? View.VISIBLE : View.GONE));

        viewModel.getErrorMessage().observe(this, s -> {
            if (s != null) {
                // Cleared before the dialog opens, because LiveData re-delivers its last value to
                // a new observer after recreation and the dialog would otherwise show again.
                // Confirming the error dialog finishes the activity.
                viewModel.setErrorMessage(null);
                UtilsCustomClass.OkAlertDialog(this, "Error", s, () -> {
                    overridePendingTransition(0, 0);
                    finish();
                    overridePendingTransition(0, 0);
                });
            }
        });

        viewModel.getInformativeMessage().observe(this, s -> {
            if (s != null) {
                // Cleared for the same reason as the error message. This dialog leaves the
                // activity open.
                viewModel.setInformativeMessage(null);
                UtilsCustomClass.alertDialogInfoMessage(this, s);
            }
        });

        // load data
        getServiceHistory();
    }

    @Override
    public void onClick(View v) {
        // Each button finishes this activity before starting its target, so this screen is not
        // left on the back stack.
        if (v.getId() == R.id.btnMessage) {
            Intent i = new Intent(this, NotificationActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(i);
            overridePendingTransition(0, 0);
        } else if (v.getId() == R.id.btnCall) {
            Intent i = new Intent(this, CallActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(i);
            overridePendingTransition(0, 0);
        } else if (v.getId() == R.id.btnHome) {
            Intent i = new Intent(this, MainActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(i);
            overridePendingTransition(0, 0);
        }
    }

    public void getServiceHistory() {
        // Loading is turned on before the call. Retrofit on Android runs the callback on the main
        // thread, where getString and the view model setters are used.
        viewModel.setIsLoading(true);
        ListServiceManager.listServicePost("YOUR_SERVICE_KEY", viewModel.getAuth().getUser().getIdUser(), "3", "lista_servicios_usuario", new Callback<ListServiceManager>() {
            @Override
            public void onResponse(@NonNull Call<ListServiceManager> call, @NonNull Response<ListServiceManager> response) {
                // Loading is cleared first, so the spinner hides in every branch.
                viewModel.setIsLoading(false);
                // Only a successful response with a non-null body and code "200" fills the list.
                // Code "201" shows an informative message and leaves the list unchanged. Anything
                // else, including an HTTP error, shows the error dialog.
                if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    // Consulta exitosa
                    viewModel.setList(response.body().getServicios());
                } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("201")) {

                    viewModel.setInformativeMessage(getString(R.string.str_no_tiene_servicios_finalizados));

                } else {
                    viewModel.setErrorMessage(getString(R.string.str_ocurrio_error_inesperado));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ListServiceManager> call, @NonNull Throwable t) {
                viewModel.setIsLoading(false);
                // A network failure takes the same path as a bad response: the error dialog, which
                // closes the screen.
                viewModel.setErrorMessage(getString(R.string.str_ocurrio_error_inesperado));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always goes to a new MainActivity and closes this one, rather than returning to
        // whatever screen opened this one.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is passed to the superclass and reported as handled. Every other key
        // returns false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            return true;
        } else {
            return false;
        }
    }
}
