/*
 * Lets the user cancel a requested service by picking a cause from a list fetched from the server.
 * newInstance packs the ids into the arguments, and onCreate reads them back. Once the view
 * exists, the application is asked for a socket. onConnectSocket connects it and starts the cause
 * request that fills the radio group. Pressing OK posts the cancellation with the checked button's
 * id as the cause; a "200" reply, or confirming the alert shown for "201", goes through
 * onCancelService, which emits over the socket, calls the static listener and closes.
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.dialogFragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.CancelServiceManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.CauseCancelManager;
import com.brateto.hd.user.tranky.equidad.Utils.SocketApplication;
import com.brateto.hd.user.tranky.equidad.model.CauseCancel;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for both buttons and as the SocketApplication callback that receives
 * the socket.
 */
public class CancelDialogFragment extends DialogFragment implements View.OnClickListener, SocketApplication.ISocketApplication {

    private LinearLayout containerDialog;
    private ImageView img_left_icon;
    /**
     * Causes from the last successful listing; null until one arrives, and setRadioGroup iterates
     * it.
     */
    private List<CauseCancel> causeCancelList;
    private RadioGroup radio_group;
    /**
     * Last radio button built by setRadioGroup, kept as a field so it can be checked after the
     * loop.
     */
    private RadioButton radioButtonVisitReason;
    private Button buttonOk,buttonCancel;
    /**
     * Overlay that takes the place of containerDialog while the cancellation request runs.
     */
    private View loading;
    /**
     * Copied from the arguments in onCreate; every one stays null when the fragment has no
     * arguments.
     */
    private String idUser,idServSolSer,nameService,dateRequest,subTypeApp,idService;

    /**
     * Static and shared by every instance: newInstance sets it outside the arguments bundle, so
     * the latest call wins, and the cancel button, dismiss or destroy of any instance clears it
     * for all.
     */
    private static CancelDialogListener mListener;
    /**
     * Handed over by SocketApplication in onConnectSocket and replaced on each new handover; null
     * until the first.
     */
    private Socket mSocket;
    private ProgressBar progressBar;
    private TextView tv_cancel;
    // interface

    public interface CancelDialogListener {
        /**
         * Called by onCancelService once the cancellation went through, just before the dialog
         * closes.
         */
        void cancelOnCancelService();
    }



    /**
     * The six strings go into the arguments bundle so a re-created fragment can read them again;
     * the listener cannot go there, so it is stored in the static field instead.
     */
    public static CancelDialogFragment newInstance(String idUser,
                                                   String idServSolSer,
                                                   String nameService,
                                                   String dateRequest,
                                                   String subTypeApp,
                                                   String idService,
                                                   CancelDialogListener cancelDialogListener) {

        CancelDialogFragment fragment = new CancelDialogFragment();
        Bundle args = new Bundle();
        args.putString("idUser",idUser);
        args.putString("idServSolSer",idServSolSer);
        args.putString("nameService",nameService);
        args.putString("dateRequest",dateRequest);
        args.putString("subTypeApp",subTypeApp);
        args.putString("idService",idService);
        fragment.setArguments(args);
        mListener = cancelDialogListener;
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id fields keep their null defaults.
        if(getArguments() == null){ return ;}
        idUser = getArguments().getString("idUser");
        idServSolSer = getArguments().getString("idServSolSer");
        nameService = getArguments().getString("nameService");
        dateRequest = getArguments().getString("dateRequest");
        subTypeApp = getArguments().getString("subTypeApp");
        idService = getArguments().getString("idService");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // No view is built when there is no dialog window to hold it.
        if(getDialog() == null){return null;};
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_cancel_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        radio_group         = (RadioGroup)view.findViewById(R.id.radio_group);
        progressBar         = (ProgressBar) view.findViewById(R.id.progressBar);
        img_left_icon       = (ImageView) view.findViewById(R.id.img_left_icon);
        buttonOk            = (Button) view.findViewById(R.id.buttonOk);
        tv_cancel           = (TextView) view.findViewById(R.id.tv_cancel);
        containerDialog     = (LinearLayout) view.findViewById(R.id.container_dialog);
        loading              = view.findViewById(R.id.loading);
        buttonCancel         = (Button) view.findViewById(R.id.buttonCancelar);
        TextView title       = (TextView) view.findViewById(R.id.tittle);

        // Start on the form, with the loading overlay hidden.
        loading.setVisibility(View.GONE);
        containerDialog.setVisibility(View.VISIBLE);


        title.setText(R.string.str_cancel_service);
        buttonCancel.setOnClickListener(this);
        buttonOk.setOnClickListener(this);
        // subTypeApp picks the header icon; see setIconService.
        setIconService(subTypeApp);

        // The socket arrives later through onConnectSocket, which also starts loading the causes;
        // without an activity neither happens and the radio group stays empty.
        if(getActivity() == null){return;}

        ((SocketApplication)getActivity().getApplication()).getConnectionSocket(this);

    }



    @Override
    public void onConnectSocket(Socket mSockets) {
        // Each socket handed over gets the connect-error handler; that handler asks for a fresh
        // socket on auth errors, which lands back here.
        mSocket = mSockets;
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.connect();

        // Listing is tied to the socket arriving, so every new socket also fetches the causes
        // again.
        getCancelCauses(idService);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
        // There is no socket when the dialog goes before the application handed one over.
        if (mSocket != null) {
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
        }
    }

    /**
     * Clearing here stops a listener set by newInstance from being called after this dialog has
     * closed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mListener = null;

    }


    /**
     * Any click that is not on OK comes from the cancel button, which closes without notifying the
     * listener.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.buttonOk){

            // The checked button's view id is the cause id, because setRadioGroup sets each
            // button's id from the parsed cause id. getCheckedRadioButtonId gives -1 when nothing
            // is checked, and that is sent as "0". E.g. a checked cause 7 sends "7"; with no
            // selection "0" is sent.
            String idCancelCause = Integer.toString(radio_group.getCheckedRadioButtonId());
            if(idCancelCause.equalsIgnoreCase("-1")){
                idCancelCause = "0";
            }
            cancelService(idUser,idServSolSer,nameService,dateRequest,idCancelCause);
        }else{
            mListener = null;
            this.dismiss();
        }

    }

    /**
     * Locks the dialog while the request runs: back or outside taps no longer close it, both
     * buttons are disabled, and the form cross-fades to the loading view over 500 ms;
     * dismissLoading undoes each step.
     */
    private void showLoading(){
        setCancelable(false);
        buttonOk.setEnabled(false);
        buttonCancel.setEnabled(false);

        loading.setAlpha(0);
        loading.setVisibility(View.VISIBLE);
        loading.animate().alpha(1).setDuration(500).setListener(null);

        containerDialog.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE rather than GONE keeps the form's space in the layout after it fades
                // out.
                containerDialog.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Reverse of showLoading. The buttons and cancelability come back only when the fade-out ends,
     * so no second request can be started during the 500 ms animation.
     */
    private void dismissLoading(){
        containerDialog.setAlpha(0);
        containerDialog.setVisibility(View.VISIBLE);
        containerDialog.animate().alpha(1).setDuration(500).setListener(null);

        loading.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loading.setVisibility(View.GONE);
                // Only the end listener re-enables OK, so it stays disabled if this animation is
                // cut short.
                buttonOk.setEnabled(true);
                buttonCancel.setEnabled(true);
                setCancelable(true);
            }
        });
    }



    /**
     * Posts the cancellation and acts on the reply's code alone: "200" closes through
     * onCancelService, and "201" first shows the info alert whose button does the same. Any other
     * code, an unsuccessful response or a network failure just brings back the form.
     */
    private void cancelService(String idUser,String idServSolSer,
                               String nameService,String dateRequest,
                               String idCancelCause){

        showLoading();

        CancelServiceManager.cancelarServicioPost("YOUR_API_KEY",
                        "change_state_service_customer",
                        idUser,
                        idServSolSer,
                        nameService,
                        "",
                        dateRequest,
                        idCancelCause, new Callback<CancelServiceManager>() {
                    @Override
                    public void onResponse(Call<CancelServiceManager> call, Response<CancelServiceManager> response) {
                        // The form is restored before the code is checked, so it is usable again
                        // whatever the reply says.
                        dismissLoading();
                        if(response.isSuccessful() && response.body() != null){

                            if(response.body().getCode().equalsIgnoreCase("200")){
                                onCancelService();
                            }
                        }
                        if(response.isSuccessful() && response.body() != null){
                            if(response.body().getCode().equalsIgnoreCase("201")){
                               showDialog();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<CancelServiceManager> call, Throwable t) {

                        dismissLoading();
                    }

                });
    }

    /**
     * Shows an alert on top of this dialog whose message comes from
     * R.string.servicio_fue_funalizado.
     */
    private void showDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.alert_info_cancel, null);
        alert.setView(view);
        alert.create();

        final AlertDialog dialog = alert.create();
        Button acceptButton = (Button) view.findViewById(R.id.btn_confirm);
        TextView txt_message = (TextView) view.findViewById(R.id.tv_message);
        txt_message.setText(R.string.servicio_fue_funalizado);

        acceptButton.setOnClickListener(v -> {
            dialog.dismiss();
            onCancelService();
        });

        if(dialog.getWindow() != null ){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Not cancelable, so the confirm button, which runs onCancelService, is its only way out.
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Sends id_sss over the socket, reconnecting first if needed. It then notifies the listener
     * and closes the dialog. A JSONException, or no socket handed over yet, skips the emit but
     * still notifies and closes. A dialog re-created by the system has lost its listener, and
     * then only closes.
     */
    private void onCancelService() {

        JSONObject json = new JSONObject();
        try {
            json.put("id_sss", idServSolSer);

            if (mSocket != null) {
                if (!mSocket.connected()) {
                    this.mSocket.connect();
                }

                mSocket.emit("onCancelService", json);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mListener != null) {
            mListener.cancelOnCancelService();
        }

        // A dialog already gone with its screen (e.g. turned while the request ran) has nothing
        // left to close.
        if (isAdded()) {
            this.dismiss();
        }

    }

    /**
     * Looks up a drawable named "eq_icon_withe_" plus subTypeApp, e.g. subTypeApp "3" looks for
     * eq_icon_withe_3.
     */
    private void setIconService(String subTypeApp){

        if(getContext() == null){return;}
        Drawable icon = null;
        try {
            // getIdentifier yields 0 when no drawable has that name; getDrawable then throws
            // NotFoundException, and the catch falls back to the app logo.
            icon = ContextCompat.getDrawable(getContext(), getContext().getResources().getIdentifier("eq_icon_withe_"+subTypeApp, "drawable", getContext().getPackageName()));
        } catch (Resources.NotFoundException exc) {
            icon = ContextCompat.getDrawable(getContext(), R.drawable.logo_equidad);
        }

        img_left_icon.setImageDrawable(icon);
    }

    /**
     * Fades in the spinner, hides the radio group and greys out OK until the listing answers.
     * Success rebuilds and fades in the buttons. Any other outcome shows tv_cancel and leaves OK
     * usable, so a cancellation then goes out with cause "0".
     */
    private void getCancelCauses(String  idService){

        progressBar.setAlpha(0);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.animate().alpha(1).setDuration(500).setListener(null);

        radio_group.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                radio_group.setVisibility(View.GONE);
            }
        });

        // OK stays disabled until the listing answers, so no cause can be sent before the buttons
        // exist.
        buttonOk.setEnabled(false);
        if(getContext() != null){
            buttonOk.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_round_gray));
        }

            CauseCancelManager.cancelarServicioPost("YOUR_API_KEY",
                    "list_motive_services_cancel",
                    idService, new Callback<CauseCancelManager>() {
                @Override
                public void onResponse(Call<CauseCancelManager> call, Response<CauseCancelManager> response) {

                    progressBar.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                        buttonOk.setEnabled(true);
                        if(getContext() != null){
                            buttonOk.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_round_blue));
                        }

                    // A successful HTTP reply still counts as a failure unless its body code is
                    // "200".
                    if(response.isSuccessful() && response.body() != null
                            && response.body().getCode().equalsIgnoreCase("200")){
                        setCauseCancelList(response.body().getData());
                        setRadioGroup();

                        radio_group.setAlpha(0);
                        radio_group.setVisibility(View.VISIBLE);
                        radio_group.animate().alpha(1).setDuration(500).setListener(null);
                    }else{
                        // OK is already re-enabled above, so the user can still cancel without a
                        // cause.
                        tv_cancel.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onFailure(Call<CauseCancelManager> call, Throwable t) {
                    // As with a failure code: the spinner stops, OK sends "0" and the message
                    // tells that the causes could not be listed.
                    progressBar.setVisibility(View.GONE);
                    buttonOk.setEnabled(true);
                    if(getContext() != null){
                        buttonOk.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_round_blue));
                    }
                    tv_cancel.setVisibility(View.VISIBLE);
                }
            });
    }

    /**
     * Builds one RadioButton per cause, with its view id and text taken from the cause, in the app
     * font.
     */
    private void setRadioGroup(){

        if(getContext() == null){return;}
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.century_gothic);
        // A second listing (after a new socket) replaces the buttons of the first.
        radio_group.removeAllViews();
        for (CauseCancel causeCancel: getCauseCancelList()) {

            radioButtonVisitReason = new RadioButton(getContext());
            // Integer.parseInt throws NumberFormatException on an id that is not a whole number.
            radioButtonVisitReason.setId(Integer.parseInt(causeCancel.getId_motivo_servicio()));
            RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
            // setMargins takes pixels, so these 6 are not scaled to screen density.
            rprms.setMargins(0,6,0,6);

            radioButtonVisitReason.setTypeface(typeface);
            radioButtonVisitReason.setLayoutParams(rprms);
            radioButtonVisitReason.setText(causeCancel.getMotivo());
            radio_group.addView(radioButtonVisitReason);
        }
        // an empty list leaves no button to preselect
        if (radioButtonVisitReason != null) {
            // The last cause in the list is thus the preselected one.
            radioButtonVisitReason.setChecked(true);
        }





    }

    /**
     * setRadioGroup reads the list through this getter, so a list set here from outside is what
     * the next rebuild shows.
     */
    public List<CauseCancel> getCauseCancelList() {
     return this.causeCancelList;
    }
    public void    setCauseCancelList(List<CauseCancel> causeCancelList) {
     this.causeCancelList = causeCancelList;
    }

    /**
     * Socket callbacks do not arrive on the main thread, so the handling is posted to the UI
     * thread. An error whose data.type is UnauthorizedError or invalid_token drops the socket and
     * asks the application for a new one, which returns through onConnectSocket. Other types are
     * ignored.
     */
    private final Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // With no activity the dialog is detached and the error is dropped.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                try {
                    // A first argument that is not JSON, or JSON without a "data" object, throws
                    // JSONException and only prints a stack trace.
                    JSONObject data = new JSONObject(String.valueOf(args[0]));
                    if (data.getJSONObject("data").getString("type").equalsIgnoreCase("UnauthorizedError") ||
                            data.getJSONObject("data").getString("type").equalsIgnoreCase("invalid_token")) {

                        mSocket.disconnect();
                        ((SocketApplication) getActivity().getApplication()).getConnectionSocket(CancelDialogFragment.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    };

    /**
     * Errors the application reports while getting a socket are ignored, so the causes are then
     * never requested.
     */
    @Override
    public void onErrorConnectSocket(int error) {

    }
}
