/*
 * Shows the full details of one requested service, whose identifier arrives in the launching
 * intent under "serv_sol_sel". onCreate builds the view model through
 * InternalHistoryViewModelFactory, binds the text views, registers observers and then starts the
 * request. getServiceAllData sends that id to ServiceAllDataManager, and its callback writes the
 * outcome back into the view model. The observers then fill the fields, toggle the loading view or
 * show an error dialog that closes the screen. Loading, error and data state all live in the view
 * model, so they outlive a configuration change.
 */
package com.brateto.hd.user.tranky.equidad.ui.internalhistory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ServiceAllDataManager;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.Utils.UtilsCustomClass;
import com.brateto.hd.user.tranky.equidad.model.ObjServiceAllData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InternalHistoryActivity extends AppCompatActivity {

    private TextView nameServicio, fechaServicio, aseguradoServicio, phoneServicio, addressServicio, municipioServicio;
    private TextView placaServicio, depServicio, infoServicio, id_exp, id_service;
    private InternalHistoryViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_interna);

        if (getIntent().getExtras() == null){
            finish();
            return;
        }

        // The id defaults to an empty string when the key is absent. The factory fixes the id and
        // the UserAuth into the view model at creation time.
        viewModel = new ViewModelProvider(this, new InternalHistoryViewModelFactory(new UserAuth(this),
                getIntent().getExtras().getString("serv_sol_sel" , ""))).get(InternalHistoryViewModel.class);

        nameServicio = findViewById(R.id.name_Servi);
        fechaServicio = findViewById(R.id.fecha_servi);
        aseguradoServicio = findViewById(R.id.asegurado);
        phoneServicio = findViewById(R.id.telefono);
        addressServicio = findViewById(R.id.direccion);
        depServicio = findViewById(R.id.departamento);
        municipioServicio = findViewById(R.id.municipio);
        placaServicio = findViewById(R.id.placa);
        infoServicio = findViewById(R.id.info);
        id_exp = findViewById(R.id.id_exp);
        id_service = findViewById(R.id.id_service);

        ImageView btnclose = findViewById(R.id.btnClose);

        View progressbar = findViewById(R.id.loading);

        // Calling overridePendingTransition(0, 0) both before and after finish suppresses the
        // closing animation.
        btnclose.setOnClickListener((v) -> {
            overridePendingTransition(0, 0);
            finish();
            overridePendingTransition(0, 0);
        });

        // The null check skips the initial empty state. Each non-null result rewrites every field,
        // and date with time, like first name with last name, are joined by a single space.
        viewModel.getServiceAllData().observe(this, (serviceAllData) -> {
            if (serviceAllData != null){
                nameServicio.setText(serviceAllData.getNombre_servicio());
                fechaServicio.setText(String.format("%s %s", serviceAllData.getFecha_ser(), serviceAllData.getHora_ser()));
                aseguradoServicio.setText(String.format("%s %s", serviceAllData.getNombre_cliente(), serviceAllData.getApe_cliente()));
                phoneServicio.setText(serviceAllData.getTel_cel_soli());
                addressServicio.setText(serviceAllData.getServicio_dir_desde());
                depServicio.setText(serviceAllData.getDep_nom_desde());
                municipioServicio.setText(serviceAllData.getCiudad_serv_desde());
                id_exp.setText(serviceAllData.getExp());
                id_service.setText(serviceAllData.getId_serv_sol_sel());
                placaServicio.setText(serviceAllData.getPlaca_asis_cliente());
                infoServicio.setText(serviceAllData.getObs_servicio());
            }
        });

        viewModel.isLoading().observe(this, (isLoading) -> progressbar.setVisibility(isLoading ? View.VISIBLE : View.GONE));

        // The error is cleared to null before the dialog opens, so LiveData will not show the same
        // dialog again when it redelivers its last value, for example after rotation. The null
        // that clearing posts back is ignored by the check.
        viewModel.getErrorMessage().observe(this, (errorMessage) -> {
            if (errorMessage != null){
                viewModel.setErrorMessage(null);
                // Confirming the dialog closes the screen without animation, so any failed load
                // ends the history view.
                UtilsCustomClass.OkAlertDialog(this, "Error", errorMessage,
                        () -> {
                            overridePendingTransition(0, 0);
                            finish();
                            overridePendingTransition(0, 0);
                        });
            }
        });

        // This runs on every onCreate, so a recreated activity re-sends the request even though
        // the retained view model may already hold data.
        getServiceAllData();

    }

    /**
     * Raises the loading flag, then requests all data for the stored service id. Either callback
     * branch lowers the flag again, so the spinner never outlives the call.
     */
    public void getServiceAllData(){
        viewModel.setIsLoading(true);

        ServiceAllDataManager.getServicioAllDataPost("YOUR_API_KEY", "servicio_all_data_cliente", viewModel.getIdServSolSel(),
                "0", new Callback<ServiceAllDataManager>() {
                    @Override
                    public void onResponse(Call<ServiceAllDataManager> call, Response<ServiceAllDataManager> response) {
                        viewModel.setIsLoading(false);
                        // Success needs an HTTP success, a body and a body code equal to "200",
                        // ignoring case. Anything else, such as HTTP 200 with code "500", becomes
                        // the generic error.
                        if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")){
                            // Only the first entry of the returned service list is shown.
                            viewModel.setServiceAllData(response.body().getServicios().get(0));
                        } else {
                            viewModel.setErrorMessage(getString(R.string.str_ocurrio_error_inesperado));
                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceAllDataManager> call, Throwable t) {
                        viewModel.setIsLoading(false);
                        // A network failure shows the same generic message as a rejected response.
                        viewModel.setErrorMessage(getString(R.string.str_ocurrio_error_inesperado));
                    }
                });
    }
}
