/*
 * Lets the user request a password reset by email. A click checks the trimmed input against
 * Android's email pattern. If it passes, setRecoverPass sets the ViewModel's loading flag, which
 * the observer registered in onCreate turns into the spinner's visibility, and it then sends the
 * request through RecoverPasswordManager with a callback. Every callback outcome clears loading
 * and shows a dialog. The on-screen back button returns to LoginActivity, while the hardware back
 * key is consumed.
 */
package com.brateto.hd.user.tranky.equidad.ui.recoverpassword;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.RecoverPasswordManager;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.Utils.UtilsCustomClass;
import com.brateto.hd.user.tranky.equidad.ui.login.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecoverPasswordActivity extends AppCompatActivity {

    private EditText recoverPassUserET;
    private View loading;
    private RecoverPasswordViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_pass);

        RecoverPasswordViewModelFactory viewModelFactory = new RecoverPasswordViewModelFactory(new UserAuth(this));
        // Obtained through the provider, so the same ViewModel and its loading state survive
        // configuration changes such as rotation.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(RecoverPasswordViewModel.class);

        Button recoverPassBtn = findViewById(R.id.recoverPassBtn);
        recoverPassUserET = findViewById(R.id.recoverPassUserET);
        ImageButton btnBack = findViewById(R.id.btnBack);
        loading = findViewById(R.id.loading);

        recoverPassBtn.setOnClickListener(v -> {
            if (!recoverPassUserET.getText().toString().trim().matches(Patterns.EMAIL_ADDRESS.pattern())) {
                UtilsCustomClass.alertDialogInfoMessage(this, getString(R.string.str_formato_email_incorrecto));
            } else {
                setRecoverPass();
            }
        });

        btnBack.setOnClickListener(v -> {
            // The intent is built before finish, and the activity is finished before starting
            // login, so this screen does not stay on the back stack.
            Intent intent = new Intent(RecoverPasswordActivity.this, LoginActivity.class);
            finish();
            overridePendingTransition(0, 0);//call when finishing the current activity
            startActivity(intent);
            overridePendingTransition(0, 0);//call when starting the above activity
        });

        // The observer follows the activity lifecycle. True shows the spinner; false sets it GONE,
        // which also frees its layout space.
        viewModel.isLoading().observe(this, aBoolean -> loading.setVisibility((aBoolean) ? View.VISIBLE : View.GONE));
    }

    public void setRecoverPass() {
        viewModel.setIsLoading(true);
        // Sends fixed token and action strings plus the trimmed email, and returns at once. The
        // result arrives in the callback below.
        RecoverPasswordManager.recoverPassPost("YOUR_API_TOKEN", "restore_passsword_tranky_usuario",
                recoverPassUserET.getText().toString().trim(), new Callback<RecoverPasswordManager>() {
                    @Override
                    public void onResponse(Call<RecoverPasswordManager> call, Response<RecoverPasswordManager> response) {
                        // Loading is cleared before branching, so both outcomes hide the spinner.
                        viewModel.setIsLoading(false);
                        // A non-success HTTP status, an empty body, or any body code other than
                        // "200" (compared ignoring case) is reported as an unknown email.
                        if (!response.isSuccessful() || response.body() == null || !response.body().getCode().equalsIgnoreCase("200")) {
                            UtilsCustomClass.alertDialogInfoMessage(RecoverPasswordActivity.this, getString(R.string.str_email_no_encontrado));
                        } else {
                            UtilsCustomClass.alertDialogInfoMessage(RecoverPasswordActivity.this, getString(R.string.str_se_envio_un_email));
                        }
                    }

                    @Override
                    public void onFailure(Call<RecoverPasswordManager> call, Throwable t) {
                        // A network failure hides loading and asks the user to check the connection.
                        viewModel.setIsLoading(false);
                        UtilsCustomClass.alertDialogInfoMessage(RecoverPasswordActivity.this, getString(R.string.str_error_internet));
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs and the
        // user must use btnBack.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
