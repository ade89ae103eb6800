/*
 * Login screen that checks email and password locally, sends them with the device's Firebase
 * messaging token to LoginManager and, on success, stores the returned User in UserAuth. It then
 * registers the token through ServiceTokenManager and opens either the main or the welcome screen.
 * The token comes from an asynchronous request started in onCreate and kept in the view model. The
 * loading flag and informative messages in the view model drive the spinner and alert dialogs.
 * Login can be started from the button or the Enter key, and back is consumed.
 */
package com.brateto.hd.user.tranky.equidad.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.LoginManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ServiceTokenManager;
import com.brateto.hd.user.tranky.equidad.Utils.ListenerTextInputEditText;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.Utils.UtilsCustomClass;
import com.brateto.hd.user.tranky.equidad.model.User;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;
import com.brateto.hd.user.tranky.equidad.ui.recoverpassword.RecoverPasswordActivity;
import com.brateto.hd.user.tranky.equidad.ui.register.RegisterActivity;
import com.brateto.hd.user.tranky.equidad.ui.welcome.WelcomeActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private TextInputEditText logUserET, logPassET;
    private TextInputLayout til_user, til_password;
    private LoginViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this, new LoginViewModelFactory(new UserAuth(this))).get(LoginViewModel.class);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        setContentView(R.layout.activity_login);

        Button inscribirseBT = findViewById(R.id.registroBtn);
        Button recuperarB = findViewById(R.id.recoverPassBtn);
        Button ingresarB = findViewById(R.id.logBtn);
        logUserET      = findViewById(R.id.logUserET);
        logPassET      = findViewById(R.id.logPassET);
        ConstraintLayout parentView = findViewById(R.id.parentView);
        til_user = findViewById(R.id.til_user);
        til_password = findViewById(R.id.til_password);

        View progressbar = findViewById(R.id.progressbar);

        // Returning false hides the keyboard without consuming the touch, so the event still
        // reaches the rest of the touch handling.
        parentView.setOnTouchListener((v, event) -> {
            hideKeyboard(v);
            return false;
        });

        logUserET.addTextChangedListener(new ListenerTextInputEditText(til_user));
        logPassET.addTextChangedListener(new ListenerTextInputEditText(til_password));

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // The token arrives asynchronously. loginUser sends whatever token the view model holds at
        // the moment of the click, and a failed fetch only logs a warning and stores nothing.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener((task) -> {
            if (!task.isSuccessful()) {
                Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                return;
            }
            viewModel.setToken(task.getResult());
        });

        // finish runs before startActivity, so login leaves the back stack. The paired
        // overridePendingTransition calls remove the animations.
        inscribirseBT.setOnClickListener(view -> {
            Intent insc = new Intent(this,RegisterActivity.class);
            finish();
            overridePendingTransition(0,0);
            startActivity(insc);
            overridePendingTransition(0,0);
        });

        recuperarB.setOnClickListener(view -> {
            Intent intent = new Intent(this, RecoverPasswordActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });

        ingresarB.setOnClickListener(v -> {

            // The email must match Patterns.EMAIL_ADDRESS in full, since String.matches anchors
            // the whole string. The trimmed password needs at least 6 characters, so " abc12 " (5
            // after trimming) fails. The first failing check shows its error and stops.
            if (logUserET.getText() != null && logPassET.getText() != null) {

                if (!logUserET.getText().toString().trim().matches(Patterns.EMAIL_ADDRESS.pattern())) {
                    showError(til_user, getString(R.string.str_email_no_valido));
                    return;
                }
                if (logPassET.getText().toString().trim().length() < 6) {
                    showError(til_password, getString(R.string.str_error_longitud_contraseña));
                    return;
                }
                // Both values are trimmed again here, so surrounding spaces never reach the
                // server.
                loginUser(logUserET.getText().toString().trim(), logPassET.getText().toString().trim());
            }
        });

        viewModel.isLoading().observe(this, (isLoading) -> progressbar.setVisibility((isLoading) ? View.VISIBLE : View.GONE));

        // The message is reset to null before the dialog, so a redelivered value after recreation
        // does not show it twice.
        viewModel.getInformativeMessage().observe(this, (informative) -> {
            if (informative != null){
                viewModel.setInformativeMessage(null);
                UtilsCustomClass.alertDialogInfoMessage(this, informative);
            }
        });

    }

    /**
     * Runs the same validation and login as the button when Enter is released. Every path still
     * returns super.onKeyUp, so the key is never reported as consumed here.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // If enter is pressed
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (logUserET.getText() != null && logPassET.getText() != null) {

                if (!logUserET.getText().toString().trim().matches(Patterns.EMAIL_ADDRESS.pattern())) {
                    showError(til_user, getString(R.string.str_email_no_valido));
                    return super.onKeyUp(keyCode, event);
                }
                if (logPassET.getText().toString().trim().length() < 6) {
                    showError(til_password, getString(R.string.str_error_longitud_contraseña));
                    return super.onKeyUp(keyCode, event);
                }
                loginUser(logUserET.getText().toString().trim(), logPassET.getText().toString().trim());
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Raises the loading flag for the whole two-step flow. On success the flag stays up until
     * sendTokenFireBaseNotification finishes, and only the rejection and failure branches lower it
     * here.
     */
    public void loginUser(String user, String pass){
        viewModel.setIsLoading(true);
        LoginManager.loginPost("YOUR_API_KEY", user, pass, "log", viewModel.getToken(),
                new Callback<LoginManager>() {
                    @Override
                    public void onResponse(Call<LoginManager> call, Response<LoginManager> response) {
                        // A login counts as successful only with an HTTP success, a body and body
                        // code "200", ignoring case. Any other reply is reported as an
                        // unregistered user.
                        if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")){

                            // The User is saved in UserAuth before the token call, because
                            // sendTokenFireBaseNotification reads its id back from there.
                            viewModel.getAuth().setLogin(new User(response.body().getEstatus_log(), response.body().getImei_usu(),
                                    response.body().getId_usu(), response.body().getEmail_usu(), response.body().getNombre_usu(),
                                    response.body().getApe_usu(), response.body().getLink_foto(), response.body().getCelular_1_usu(),
                                    response.body().getCelular_2_usu(), response.body().getCed_usu()));

                            sendTokenFireBaseNotification();

                            }
                        else {
                            viewModel.setIsLoading(false);
                            viewModel.setInformativeMessage(getString(R.string.str_ups_usuario_no_registrado));
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginManager> call, Throwable t) {
                        viewModel.setIsLoading(false);
                        viewModel.setInformativeMessage(getString(R.string.str_error_internet));
                    }
                });
    }

    /**
     * Registers the messaging token for the stored user id. Navigation happens only when this
     * succeeds, so a failure leaves the user on the login screen with the saved User still in
     * place.
     */
    public void sendTokenFireBaseNotification(){

        ServiceTokenManager.TokenNotiPost("YOUR_API_KEY", viewModel.getAuth().getUser().getIdUser(),
                viewModel.getToken(), "user_token_read", new Callback<ServiceTokenManager>() {
                    @Override
                    public void onResponse(Call<ServiceTokenManager> call, Response<ServiceTokenManager> response) {
                        viewModel.setIsLoading(false);
                        if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")){
                            Intent intent;
                            // A welcome value of 1 goes straight to MainActivity. Otherwise the
                            // flag is set first and WelcomeActivity opens, so the welcome screen
                            // appears only until setWelcome has been recorded.
                            if (viewModel.getAuth().getWelcome() == 1)
                                intent = new Intent(LoginActivity.this, MainActivity.class);
                            else {
                                viewModel.getAuth().setWelcome();
                                intent = new Intent(LoginActivity.this, WelcomeActivity.class);
                            }
                            finish();
                            overridePendingTransition(0,0);
                            startActivity(intent);
                            overridePendingTransition(0,0);
                        } else {
                            viewModel.setInformativeMessage(getString(R.string.str_ocurrio_error_inesperado));
                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceTokenManager> call, Throwable t) {
                        viewModel.setIsLoading(false);
                        viewModel.setInformativeMessage(getString(R.string.str_error_internet));
                    }
                });
    }

    /**
     * Consuming KEYCODE_BACK keeps back from leaving the login screen. Other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Disable back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Enables the error area before setting the text so the message is shown on the field's
     * layout.
     */
    private void showError(TextInputLayout textInputLayout, String message){
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(message);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The field's window token identifies which window's soft keyboard to close, and flag 0
        // requests no special hide behaviour.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
