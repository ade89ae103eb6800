/*
 * Shows a call screen whose accept button asks for confirmation, then sends a click-to-call
 * request carrying the logged-in user's id. On success a notice that the user cannot dismiss stays
 * up for five seconds, after which the screen returns to MainActivity. Any request failure is
 * written to the view model's error message, which an observer set up in onCreate shows as an info
 * dialog. The three navigation buttons finish this screen and open another one with no transition
 * animation.
 */
package com.brateto.hd.user.tranky.equidad.ui.call;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ClickToCallManager;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.Utils.UtilsCustomClass;
import com.brateto.hd.user.tranky.equidad.ui.history.HistoryActivity;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;
import com.brateto.hd.user.tranky.equidad.ui.notification.NotificationActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallActivity extends AppCompatActivity {

  private CallViewModel viewModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_call);

    // The factory is needed because CallViewModel takes a UserAuth; the provider keeps one
    // instance across configuration changes and calls the factory only when none exists yet.
    viewModel = new ViewModelProvider(this, new CallViewModelFactory(new UserAuth(this)))
        .get(CallViewModel.class);
    Button btnAceptar = findViewById(R.id.btnAceptar);
    ImageButton btnMessage = findViewById(R.id.btnMessage);
    ImageButton btnHistory = findViewById(R.id.btnHistory);
    ImageButton btnHome = findViewById(R.id.btnHome);

    // Only the OK choice sends the request; cancel just closes the dialog.
    btnAceptar.setOnClickListener(view -> UtilsCustomClass.OkCancelAlertDialog(CallActivity.this, getString(R.string.aceptar),
        getString(R.string.str_confirm_call), "", new UtilsCustomClass.OkCancelListener() {
          @Override
          public void ok() {
            sendCall();
          }

          @Override
          public void cancel() {
          }
        }));
    // Finishing first and calling overridePendingTransition(0, 0) around startActivity removes the
    // exit and enter animations, so the switch looks like a tab change.
    btnHistory.setOnClickListener(view -> {
      CallActivity.this.finish();
      overridePendingTransition(0, 0);
      startActivity(new Intent(CallActivity.this, HistoryActivity.class));
      overridePendingTransition(0, 0);
    });
    btnMessage.setOnClickListener(view -> {
      CallActivity.this.finish();
      overridePendingTransition(0, 0);
      startActivity(new Intent(CallActivity.this, NotificationActivity.class));
      overridePendingTransition(0, 0);
    });
    btnHome.setOnClickListener(view -> {
      CallActivity.this.finish();
      overridePendingTransition(0, 0);
      startActivity(new Intent(CallActivity.this, MainActivity.class));
      overridePendingTransition(0, 0);
    });
    // The null check skips the initial null from MyAppViewModel; because LiveData keeps its last
    // value, an observer added after recreation receives the last error again and shows it again.
    viewModel.getErrorMessage().observe(this, s -> {
      if (s != null) {
        UtilsCustomClass.alertDialogInfoMessage(CallActivity.this, s);
      }
    });
  }

  /**
   * Sends the click-to-call request for the current user and reports the result through the
   * callback below.
   */
  public void sendCall() {

    ClickToCallManager.sesionPost("YOUR_API_KEY", "clic_to_call",
        viewModel.getAuth().getUser().getIdUser(), new Callback<ClickToCallManager>() {
          @Override
          public void onResponse(@NonNull Call<ClickToCallManager> call, @NonNull Response<ClickToCallManager> response) {
            // The checks short-circuit in order: an HTTP error or an empty body is rejected before
            // getCode is read, and any code other than "200" (ignoring case) counts as a failure.
            if (!response.isSuccessful() || response.body() == null || !response.body().getCode().equalsIgnoreCase("200")) {
              viewModel.setErrorMessage("Ha ocurrido un error, por favor intenta nuevamente.");
              return;
            }
            showAlertOnConfirmCall();
          }

          @Override
          public void onFailure(@NonNull Call<ClickToCallManager> call, @NonNull Throwable t) {
            // Network or parsing failures show the same generic message as a rejected response.
            viewModel.setErrorMessage("Ha ocurrido un error, por favor intenta nuevamente.");
          }
        });
  }

  /**
   * The alert uses a layout without buttons and cannot be cancelled, so the only way it closes is
   * the delayed task below.
   */
  public void showAlertOnConfirmCall() {
    AlertDialog.Builder builder = new AlertDialog.Builder(CallActivity.this);
    LayoutInflater inflater = getLayoutInflater();
    View view = inflater.inflate(R.layout.alert_no_actions, null);
    builder.setView(view);
    AlertDialog alertDialog = builder.create();
    TextView message = view.findViewById(R.id.tv_message);
    message.setText(R.string.str_informar_que_sera_contactado);
    alertDialog.setCancelable(false);
    alertDialog.show();

    // The task runs on the calling thread's looper after 5000 ms, then dismisses the alert and
    // replaces this screen with MainActivity.
    new Handler(Looper.myLooper()).postDelayed(() -> {
      // If the activity was destroyed during the five seconds, the task stops instead of
      // dismissing a dead dialog or starting a screen from it.
      if (isDestroyed()) return;
      alertDialog.dismiss();
      Intent intent = new Intent(CallActivity.this, MainActivity.class);
      CallActivity.this.finish();
      overridePendingTransition(0, 0);
      startActivity(intent);
      overridePendingTransition(0, 0);
    }, 5000);
  }

  /**
   * Back leads to MainActivity rather than to whichever screen opened this one.
   */
  @Override
  public void onBackPressed() {
    startActivity(new Intent(CallActivity.this, MainActivity.class));
    finish();
  }

  /**
   * The back key is passed to super and reported as handled; every other key returns false without
   * reaching super's default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      super.onKeyDown(keyCode, event);
      return true;
    }
    return false;
  }
}
