/*
 * Runs a two-stage sign-up screen: first a form for name, surname, document number, phone, email,
 * password and gender, then a panel of four one-character SMS code boxes that replaces the form.
 * Pressing next checks the fields locally and then starts a chain of network calls. Each call
 * starts only from the success branch of the one before it: document check, SMS send, code check,
 * account creation, login, and push-token upload, which finally opens the main or welcome screen.
 * A view model holds a loading flag and a one-shot informative message, and the activity observes
 * them to drive a spinner and a dialog. The push token fetched in onCreate and the gender code are
 * fields that the later calls read, and a handler-driven flag allows an SMS resend at most once
 * every two minutes.
 */
package com.brateto.hd.user.tranky.equidad.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.LoginManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.RegisterUserManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.SendSmsManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ServiceTokenManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ValidationDocumentManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ValidationSmsManager;
import com.brateto.hd.user.tranky.equidad.Utils.ListenerTextInputEditText;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.Utils.UtilsCustomClass;
import com.brateto.hd.user.tranky.equidad.model.User;
import com.brateto.hd.user.tranky.equidad.ui.TermsAndConditionsActivity;
import com.brateto.hd.user.tranky.equidad.ui.login.LoginActivity;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;
import com.brateto.hd.user.tranky.equidad.ui.welcome.WelcomeActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {


    /**
     * Overlay whose visibility follows the view model's loading flag, set by the observer at the
     * end of onCreate.
     */
    private View loading;
    /**
     * Resend link; it is made visible once an SMS has been sent, and its clicks are throttled by
     * btnsmsActive.
     */
    private TextView solicitarNewSms;
    /**
     * Back arrow of the form stage; enviarSms hides it when the code panel appears, and the
     * SMS-panel back button shows it again.
     */
    private ImageButton btnBackReg;
    private CheckBox check;

    private TextInputEditText nameRgistroET;
    private TextInputEditText lastNameRgistroET;
    private TextInputEditText ccRgistroET;
    private TextInputEditText celPhoneRgistroET;
    private TextInputEditText emailRgistroET;
    private TextInputEditText PassRgistroET;

    /**
     * Four single-character boxes whose trimmed texts are joined in order, uno, dos, tres, cuatro,
     * to form the code that sendValidacionSms sends.
     */
    private TextInputEditText codeUnoTE;
    private TextInputEditText codeDosTE;
    private TextInputEditText codeTresTE;
    private TextInputEditText codeCuatroTE;

    private TextInputLayout til_nameRgistroET;
    private TextInputLayout til_lastNameRgistroET;
    private TextInputLayout til_ccRgistroET;
    private TextInputLayout til_celPhoneRgistroET;
    private TextInputLayout til_emailRgistroET;
    private TextInputLayout til_PassRgistroET;

    /**
     * Only one of these two containers is visible at a time: the form until an SMS is sent with
     * code 200, then the validation panel.
     */
    private ScrollView contFormRegistro;
    private ConstraintLayout contValidacion;

    private RadioGroup radio_group;
    /**
     * Gender code sent unchanged to registration; it is "1" or "2" depending on which radio child
     * is checked, and it defaults to "1" in onCreate.
     */
    private String genero;
    /**
     * FCM registration token, filled in asynchronously by the listener in onCreate; it stays null
     * if the fetch fails or has not finished when login and the token upload read it.
     */
    private String token;

    /**
     * Resend cooldown in milliseconds: 2 × 60 × 1000 = 120000.
     */
    private final int interval = 120000; // 2 minutos
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a resend is allowed; the resend click sets it to false and the runnable sets it
     * back to true once the interval has passed on the main looper.
     */
    private boolean btnsmsActive = true;
    private final Runnable runnable = () -> btnsmsActive = true;

    private RegisterViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro);

        // The factory passes in a UserAuth built on this activity, and the view model exposes it
        // through getAuth to store the logged-in user and the welcome flag.
        viewModel = new ViewModelProvider((this), new RegisterViewModelFactory(new UserAuth(this))).get(RegisterViewModel.class);

        nameRgistroET = findViewById(R.id.nameRgistroET);
        lastNameRgistroET = findViewById(R.id.lastNameRgistroET);
        ccRgistroET = findViewById(R.id.ccRgistroET);
        celPhoneRgistroET = findViewById(R.id.celPhoneRgistroET);
        emailRgistroET = findViewById(R.id.emailRgistroET);
        PassRgistroET = findViewById(R.id.PassRgistroET);

        til_nameRgistroET = findViewById(R.id.til_nameRgistroET);
        til_lastNameRgistroET = findViewById(R.id.til_lastNameRgistroET);
        til_ccRgistroET = findViewById(R.id.til_ccRgistroET);
        til_celPhoneRgistroET = findViewById(R.id.til_celPhoneRgistroET);
        til_emailRgistroET = findViewById(R.id.til_emailRgistroET);
        til_PassRgistroET = findViewById(R.id.til_PassRgistroET);

        ImageView tvTyc = findViewById(R.id.tv_tyc);

        Button nextBtn = findViewById(R.id.nextBtn);
        contFormRegistro = findViewById(R.id.contFormRegistro);

        codeUnoTE = findViewById(R.id.codeUnoTE);
        codeDosTE = findViewById(R.id.codeDosTE);
        codeTresTE = findViewById(R.id.codeTresTE);
        codeCuatroTE = findViewById(R.id.codeCuatroTE);
        Button validarBtn = findViewById(R.id.validarBtn);
        contValidacion = findViewById(R.id.contValidacion);

        radio_group = findViewById(R.id.radio_group);
        btnBackReg = findViewById(R.id.btnBackUno);
        solicitarNewSms = findViewById(R.id.solicitarNewSms);
        check = findViewById(R.id.check);
        ImageButton btnBackSms = findViewById(R.id.btnBackSms);
        loading = findViewById(R.id.loading);

        // Each field's watcher gets the layout that showError writes errors to for that same
        // field.
        nameRgistroET.addTextChangedListener(new ListenerTextInputEditText(til_nameRgistroET));
        lastNameRgistroET.addTextChangedListener(new ListenerTextInputEditText(til_lastNameRgistroET));
        ccRgistroET.addTextChangedListener(new ListenerTextInputEditText(til_ccRgistroET));
        celPhoneRgistroET.addTextChangedListener(new ListenerTextInputEditText(til_celPhoneRgistroET));
        emailRgistroET.addTextChangedListener(new ListenerTextInputEditText(til_emailRgistroET));
        PassRgistroET.addTextChangedListener(new ListenerTextInputEditText(til_PassRgistroET));


        // Touching the form's scroll area hides the keyboard; returning false leaves the touch
        // unconsumed, so scrolling still works.
        contFormRegistro.setOnTouchListener((v, event) -> {
            hideKeyboard(v);
            return false;
        });

        // Matches the first radio child, so a user who never touches the group registers with "1".
        genero = "1";

        // Token retrieval is asynchronous; on failure it only logs, and token keeps its previous
        // value.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                return;
            }
            token = task.getResult();
        });

        // Returns to the form without clearing the code boxes, and restores the form's back arrow
        // that enviarSms hid.
        btnBackSms.setOnClickListener(v -> {
            contValidacion.setVisibility(View.GONE);
            contFormRegistro.setVisibility(View.VISIBLE);
            btnBackReg.setVisibility(View.VISIBLE);
        });

        // Finishing before starting LoginActivity keeps this screen off the back stack; the zero
        // transitions suppress both animations.
        btnBackReg.setOnClickListener(v -> {
            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });

        // The mapping works by child position, not by view id: index 0 gives "1", index 1 gives
        // "2", and any other index leaves genero unchanged.
        radio_group.setOnCheckedChangeListener((group, checkedId) -> {
            View rb = radio_group.findViewById(checkedId);
            int indexOfChild = radio_group.indexOfChild(rb);

            switch (indexOfChild) {
                case 0:
                    genero = "1";
                    break;
                case 1:
                    genero = "2";
                    break;
            }
        });

        // Removing the pending callback before posting restarts the two-minute window. Example: a
        // tap at 0 s sends an SMS, taps before 120 s only show the wait message, and a tap after
        // 120 s sends again.
        solicitarNewSms.setOnClickListener(v -> {
            if (btnsmsActive) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, interval);
                btnsmsActive = false;
                enviarSms();
            } else {
                viewModel.setInformativeMessage(getString(R.string.str_dos_minutos_para_solicitar_otro_mensaje));
            }
        });

        nextBtn.setOnClickListener(v -> OnClickNextRegister());

        // Each box must hold exactly one character after trimming, checked in order from box one
        // to box four; the first failure shows the same security-code message. For example, " 3 "
        // passes as "3", while an empty box or "34" fails.
        validarBtn.setOnClickListener(v -> {
            if (codeUnoTE.getText() != null && codeUnoTE.getText().toString().trim().length() == 1) {
                if (codeDosTE.getText() != null && codeDosTE.getText().toString().trim().length() == 1) {
                    if (codeTresTE.getText() != null && codeTresTE.getText().toString().trim().length() == 1) {
                        if (codeCuatroTE.getText() != null && codeCuatroTE.getText().toString().trim().length() == 1) {
                            sendValidacionSms();
                        } else {
                            viewModel.setInformativeMessage(getString(R.string.str_validacion_codigo_seguridad));
                        }
                    } else {
                        viewModel.setInformativeMessage(getString(R.string.str_validacion_codigo_seguridad));
                    }
                } else {
                    viewModel.setInformativeMessage(getString(R.string.str_validacion_codigo_seguridad));
                }
            } else {
                viewModel.setInformativeMessage(getString(R.string.str_validacion_codigo_seguridad));
            }
        });

        // Moves focus forward to box two as soon as box one holds a non-space character.
        codeUnoTE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (codeUnoTE.getText() != null && codeUnoTE.getText().toString().trim().length() >= 1) {
                    codeDosTE.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // beforeTextChanged runs with the text as it was before the edit, so it sends focus to box
        // one when box two already had a character; onTextChanged sees the new text and moves
        // focus on to box three once a character is present.
        codeDosTE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (codeDosTE.getText() != null && codeDosTE.getText().toString().trim().length() >= 1) {
                    codeUnoTE.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (codeDosTE.getText() != null && codeDosTE.getText().toString().trim().length() >= 1) {
                    codeTresTE.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same pattern as box two: focus goes back to box two based on the old text, and forward
        // to box four based on the new text.
        codeTresTE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (codeTresTE.getText() != null && codeTresTE.getText().toString().trim().length() >= 1) {
                    codeDosTE.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (codeTresTE.getText() != null && codeTresTE.getText().toString().trim().length() >= 1) {
                    codeCuatroTE.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // The last box has no forward move; its beforeTextChanged sends focus to box three when
        // the box already held a character.
        codeCuatroTE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (codeCuatroTE.getText() != null && codeCuatroTE.getText().toString().trim().length() >= 1) {
                    codeTresTE.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Terms open on top of this activity, which is not finished, so pressing back returns to
        // the form with its input intact.
        tvTyc.setOnClickListener(v -> {
            Intent intent = new Intent(this, TermsAndConditionsActivity.class);
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });

        // The loading flag is the only thing that shows or hides the spinner; every network
        // callback below clears it before branching.
        viewModel.isLoading().observe(this, aBoolean -> loading.setVisibility(aBoolean ? View.VISIBLE : View.GONE));
        // The message is reset to null before the dialog is shown, so each value is consumed once
        // and is not shown again when a new observer attaches. The null check skips the
        // notification that this reset itself causes.
        viewModel.getInformativeMessage().observe(this, message -> {
            if (message != null) {
                viewModel.setInformativeMessage(null);
                UtilsCustomClass.alertDialogInfoMessage(this, message);
            }
        });
    }


    /**
     * Checks run in a fixed order and stop at the first failure, which is marked only on that
     * field's layout; the terms checkbox comes first. Trimmed lengths must be: name, surname and
     * document more than 3 characters (so "Ana" fails and "Anna" passes), phone exactly 10
     * characters, and password more than 5 characters (six or more).
     */
    private void OnClickNextRegister() {
        if (check.isChecked()) {
            if (nameRgistroET.getText() != null && nameRgistroET.getText().toString().trim().length() > 3) {
                if (lastNameRgistroET.getText() != null && lastNameRgistroET.getText().toString().trim().length() > 3) {
                    if (ccRgistroET.getText() != null && ccRgistroET.getText().toString().trim().length() > 3) {
                        if (celPhoneRgistroET.getText() != null && celPhoneRgistroET.getText().toString().trim().length() == 10) {
                            // matches() requires the whole trimmed string to fit the platform
                            // email pattern; a valid address followed by extra text fails.
                            if (emailRgistroET.getText() != null && emailRgistroET.getText().toString().trim().matches(android.util.Patterns.EMAIL_ADDRESS.pattern())) {
                                if (PassRgistroET.getText() != null && PassRgistroET.getText().toString().trim().length() > 5) {
                                    validarCedula();

                                } else {
                                    showError(til_PassRgistroET, getString(R.string.str_error_longitud_contraseña));
                                }
                            } else {
                                showError(til_emailRgistroET, getString(R.string.str_formato_email_incorrecto));
                            }
                        } else {
                            showError(til_celPhoneRgistroET, getString(R.string.str_informar_telefono_no_valido));
                        }
                    } else {
                        showError(til_ccRgistroET, getString(R.string.str_informar_cedula_no_valida));
                    }
                } else {
                    showError(til_lastNameRgistroET, getString(R.string.str_informar_apellidos_no_validos));
                }
            } else {
                showError(til_nameRgistroET, getString(R.string.str_nombres_no_validos));
            }
        } else {
            viewModel.setInformativeMessage(getString(R.string.str_debes_aceptar_terminos_condiciones));
        }
    }

    /**
     * Enter runs the same validation as the next button, and the key is still passed on to the
     * superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            OnClickNextRegister();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Static variant that works for any activity; when nothing has focus, a new View is created so
     * that there is still a view to take a window token from.
     */
    public static void hideKeyboard(final Activity activity) {
        final InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null) {
            focusedView = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    /**
     * Document check, the first network step. Code "100" continues to enviarSms, while "200",
     * "404" and "0" each show their own message. Any other code, an unsuccessful HTTP response or
     * a transport failure only clears the spinner, with no message.
     */
    public void validarCedula() {
        if (ccRgistroET.getText() == null) {return;}
        viewModel.setIsLoading(true);
        ValidationDocumentManager.loginPost("API_KEY_PLACEHOLDER",ccRgistroET.getText().toString().trim() ,"comprobar_existencia_cliente", new Callback<ValidationDocumentManager>() {
            @Override
            public void onResponse(Call<ValidationDocumentManager> call, Response<ValidationDocumentManager> response) {
                viewModel.setIsLoading(false);
                 // Each branch repeats the isSuccessful and non-null body checks before reading
                 // the code, so an error response never reaches getCode.
                 if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("100")) {
                     enviarSms();
                 } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                     viewModel.setInformativeMessage(getString(R.string.str_informar_usuario_con_mismo_email));
                 } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("404")) {
                     viewModel.setInformativeMessage(getString(R.string.str_no_hay_polizas_asociadas_con_el_documento));
                 } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("0")) {
                     viewModel.setInformativeMessage(getString(R.string.str_ocurrio_error_inesperado));
                 }
            }
            @Override
            public void onFailure(Call<ValidationDocumentManager> call, Throwable t) {
                viewModel.setIsLoading(false);
            }
        });
    }


   /**
    * Sends the verification SMS to the trimmed phone, together with the document, and is reached
    * from two places: after a successful document check and from the resend link. Only code 200
    * switches to the code panel; on resend the panel is already showing, so the visibility calls
    * change nothing.
    */
   public void enviarSms() {
       if (ccRgistroET.getText() != null && celPhoneRgistroET.getText() != null){
           viewModel.setIsLoading(true);
           SendSmsManager.envioSmsPost("API_KEY_PLACEHOLDER","envio_sms_verificar_registro_cliente",ccRgistroET.getText().toString().trim(),celPhoneRgistroET.getText().toString().trim(),new Callback<SendSmsManager>() {
               @Override
               public void onResponse(Call<SendSmsManager> call, Response<SendSmsManager> response) {
                   viewModel.setIsLoading(false);
                   if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                     contFormRegistro.setVisibility(View.GONE);
                     contValidacion.setVisibility(View.VISIBLE);
                     solicitarNewSms.setVisibility(View.VISIBLE);
                     btnBackReg.setVisibility(View.GONE);
                   } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("0")) {
                       viewModel.setInformativeMessage(getString(R.string.str_ocurrio_error_inesperado));
                   }
               }
               @Override
               public void onFailure(Call<SendSmsManager> call, Throwable t) {
                   viewModel.setIsLoading(false);
               }
           });
       }
    }


   /**
    * Hides the keyboard before the request, then sends the document and the joined code; for
    * example, boxes "1", "2", "3", "4" send "1234". Registration only continues when the code is
    * 200 and the verified field equals "SI", ignoring case; otherwise, on a 200, the generic error
    * appears.
    */
   public void sendValidacionSms() {
      if (ccRgistroET.getText() != null && codeUnoTE.getText() != null && codeDosTE.getText() != null  && codeTresTE.getText() != null  && codeCuatroTE.getText() != null){
          RegisterActivity.hideKeyboard(RegisterActivity.this);
          viewModel.setIsLoading(true);
          ValidationSmsManager.validarSMSPost("API_KEY_PLACEHOLDER","comprobar_sms_verificar_registro_cliente",ccRgistroET.getText().toString().trim(),(codeUnoTE.getText().toString().trim()+codeDosTE.getText().toString().trim()+codeTresTE.getText().toString().trim()+codeCuatroTE.getText().toString().trim()),new Callback<ValidationSmsManager>() {
              @Override
              public void onResponse(Call<ValidationSmsManager> call, Response<ValidationSmsManager> response) {
                  viewModel.setIsLoading(false);
                  if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                      if (response.body().getVerificado().equalsIgnoreCase("SI")){
                          registroEQ();
                      } else {
                          viewModel.setInformativeMessage(getString(R.string.str_ocurrio_error_inesperado));
                      }
                  } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("0")) {
                      viewModel.setInformativeMessage(getString(R.string.str_ocurrio_error_inesperado));
                  }
              }
              @Override
              public void onFailure(Call<ValidationSmsManager> call, Throwable t) {
                  viewModel.setIsLoading(false);
              }
          });
      }
   }


    /**
     * Creates the account from the trimmed form values and the current genero. Only code 200 moves
     * on to LoginUser, which logs in with the same email and password; code "0" shows the generic
     * error.
     */
    public void registroEQ(){
        if (ccRgistroET.getText() != null && celPhoneRgistroET.getText() != null && nameRgistroET.getText() != null && lastNameRgistroET.getText() != null &&  emailRgistroET.getText() != null &&  PassRgistroET.getText() != null){
            viewModel.setIsLoading(true);
            RegisterUserManager.registroEQPost("API_KEY_PLACEHOLDER","confirmar_reg_tranky_usuario",ccRgistroET.getText().toString().trim(),celPhoneRgistroET.getText().toString().trim(),nameRgistroET.getText().toString().trim(),lastNameRgistroET.getText().toString().trim(),emailRgistroET.getText().toString().trim(),emailRgistroET.getText().toString().trim(),genero,PassRgistroET.getText().toString().trim(),new Callback<RegisterUserManager>() {
                @Override
                public void onResponse(Call<RegisterUserManager> call, Response<RegisterUserManager> response) {
                    viewModel.setIsLoading(false);
                    if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                        LoginUser();
                    } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("0")) {
                        viewModel.setInformativeMessage(getString(R.string.str_ocurrio_error_inesperado));
                    }
                }
                @Override
                public void onFailure(Call<RegisterUserManager> call, Throwable t) {
                    viewModel.setIsLoading(false);
                }
            });
        }
    }


    /**
     * Logs in with the just-registered email and password, plus the FCM token. On code 200 it
     * builds a User from the response fields and stores it through auth before calling
     * sendTokenFireBaseNotification, which reads the user id back from auth, so setLogin must come
     * first.
     */
    public void LoginUser(){
       if (emailRgistroET.getText() != null && PassRgistroET.getText() != null){
           viewModel.setIsLoading(true);
           LoginManager.loginPost("API_KEY_PLACEHOLDER",emailRgistroET.getText().toString().trim(),PassRgistroET.getText().toString().trim(),"log",token, new Callback<LoginManager>() {
               @Override
               public void onResponse(Call<LoginManager> call, Response<LoginManager> response) {
                   viewModel.setIsLoading(false);
                   if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                       viewModel.getAuth().setLogin(
                               new User(response.body().getEstatus_log(),
                                       response.body().getImei_usu(),
                                       response.body().getId_usu(),
                                       response.body().getEmail_usu(),
                                       response.body().getNombre_usu(),
                                       response.body().getApe_usu(),
                                       response.body().getLink_foto(),
                                       response.body().getCelular_1_usu(),
                                       response.body().getCelular_2_usu(),
                                       response.body().getCed_usu())
                       );
                       sendTokenFireBaseNotification();
                   } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("0")) {
                       viewModel.setInformativeMessage(getString(R.string.str_ocurrio_error_inesperado));
                   }
               }
               @Override
               public void onFailure(Call<LoginManager> call, Throwable t) {
                   viewModel.setIsLoading(false);
               }
           });
       }
    }



    /**
     * Uploads the push token for the user id that LoginUser stored. When the auth welcome flag is
     * 1 it opens MainActivity; otherwise it sets the flag and opens WelcomeActivity, so the
     * welcome screen is shown once and later successful runs go straight to main.
     */
    public void sendTokenFireBaseNotification(){
        viewModel.setIsLoading(true);
        ServiceTokenManager.TokenNotiPost("API_KEY_PLACEHOLDER",viewModel.getAuth().getUser().getIdUser(),token,"user_token_read", new Callback<ServiceTokenManager>() {
            @Override
            public void onResponse(Call<ServiceTokenManager> call, Response<ServiceTokenManager> response) {
                viewModel.setIsLoading(false);
                if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    Intent intent;
                    if (viewModel.getAuth().getWelcome() == 1) {
                        intent = new Intent(RegisterActivity.this, MainActivity.class);
                    } else {
                        viewModel.getAuth().setWelcome();
                        intent = new Intent(RegisterActivity.this, WelcomeActivity.class);
                    }
                    // Finishing first removes the registration screen from the back stack, so back
                    // from the next screen does not return to it.
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("0")) {
                    viewModel.setInformativeMessage(getString(R.string.str_ocurrio_error_inesperado));
                }
            }
            @Override
            public void onFailure(Call<ServiceTokenManager> call, Throwable t) {
                viewModel.setIsLoading(false);
            }
        });
    }




    /**
     * System back always leads to the login screen, even from the SMS panel, instead of returning
     * to the form stage.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Turns on the layout's error state and sets its message; the watchers added in onCreate hold
     * the same layouts.
     */
    private void showError(TextInputLayout til, String message) {
        til.setErrorEnabled(true);
        til.setError(message);
    }


    /**
     * Instance variant used by the form's touch listener; it hides the keyboard using the touched
     * view's window token.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
