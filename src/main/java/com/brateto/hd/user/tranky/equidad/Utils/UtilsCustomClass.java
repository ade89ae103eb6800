/*
 * Builds and shows the app's alert dialogs from custom layouts: an info dialog with one OK button
 * and a chosen icon, a two-button layout used either with OK alone or with OK and cancel, and a
 * buttonless message that closes on a timer. The two-button variants share buildDialog, which
 * fills title, message and icon and returns the dialog unshown, so each caller wires its buttons
 * before calling show(). Results reach callers only through the listener interfaces, and every
 * method is static, keeping no state between calls.
 */
package com.brateto.hd.user.tranky.equidad.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.brateto.hd.user.tranky.equidad.R;

/**
 * The app's shared dialogs. They are not cancelable and have a transparent window, so only the
 * custom layout shows and only its buttons close them.
 */
public class UtilsCustomClass {

    /**
     * Callback for a dialog with a single confirming button; it runs after the dialog has been
     * dismissed.
     */
    public interface OkListener {
        void ok();
    }

    /**
     * Callback for a confirm-or-decline dialog; ok or cancel runs depending on the button pressed,
     * each after the dialog is dismissed.
     */
    public interface OkCancelListener {
        void ok();

        void cancel();
    }

    /**
     * Info dialog with the info icon; nothing is shown when context is null.
     */
    public static void alertDialogInfoMessage(Context context, String message) {
        showInfoDialog(context, message, R.drawable.ic_icon_alert_info);
    }

    /**
     * Same dialog as alertDialogInfoMessage, with the no-GPS icon instead.
     */
    public static void alertDialogInfoGps(Context context, String message) {
        showInfoDialog(context, message, R.drawable.ic_icon_not_gps_alert);
    }

    /**
     * OK closes the dialog, then runs the callback.
     */
    public static void OkAlertDialog(Context context, String title, String message, OkListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_custom_two_btn, null);
        AlertDialog dialog = buildDialog(context, view, title, message);
        Button ok = view.findViewById(R.id.buttonOk);
        Button cancelar = view.findViewById(R.id.buttonCancelar);
        // The layout has two buttons; GONE also removes the cancel button's space, leaving OK
        // alone.
        cancelar.setVisibility(View.GONE);
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            listener.ok();
        });
        dialog.show();
    }

    public static void OkCancelAlertDialog(Context context, String okText, String title, String message, OkCancelListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_custom_two_btn, null);
        AlertDialog dialog = buildDialog(context, view, title, message);
        Button ok = view.findViewById(R.id.buttonOk);
        Button cancelar = view.findViewById(R.id.buttonCancelar);
        // Only the OK label comes from the caller; cancel keeps the layout's own text.
        ok.setText(okText);
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            listener.ok();
        });
        cancelar.setOnClickListener(v -> {
            dialog.dismiss();
            listener.cancel();
        });
        dialog.show();
    }

    /**
     * A message without buttons that closes itself after 5 s.
     */
    public static void alertDialogAutoDestroy(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_no_actions, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        TextView textMessage = view.findViewById(R.id.tv_message);
        textMessage.setText(message);
        dialog.setCancelable(false);
        dialog.show();

        // The dismiss is posted to the main looper 5000 ms after show, and nothing here cancels
        // it; with no buttons and cancelable false, this timer is the only close path set up by
        // this method.
        new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, 5000);
    }

    /**
     * Shared body of both info dialogs; only the icon resource differs between them.
     */
    private static void showInfoDialog(Context context, String message, int icon) {
        // Some callers pass getActivity() from a network callback, which is null once the
        // fragment has left.
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_custom, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        ImageView imageAlert = view.findViewById(R.id.imageAlert);
        Button buttonOk = view.findViewById(R.id.buttonOk);
        TextView textAlert = view.findViewById(R.id.textAlertDialogCustom);

        imageAlert.setImageDrawable(ContextCompat.getDrawable(context, icon));
        textAlert.setText(message);
        buttonOk.setOnClickListener(v -> dialog.dismiss());

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so Back and taps outside leave it open and OK is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    // The two-button layout with its title, message and info icon.
    private static AlertDialog buildDialog(Context context, View view, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // The title goes to uspText, while message and icon use the same ids as the one-button
        // layout.
        TextView textViewTitle = view.findViewById(R.id.uspText);
        ImageView imageAlert = view.findViewById(R.id.imageAlert);
        TextView textAlert = view.findViewById(R.id.textAlertDialogCustom);
        textViewTitle.setText(title);
        textAlert.setText(message);
        imageAlert.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_icon_alert_info));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        // Returned without show() so callers can attach their click listeners first.
        return dialog;
    }
}
