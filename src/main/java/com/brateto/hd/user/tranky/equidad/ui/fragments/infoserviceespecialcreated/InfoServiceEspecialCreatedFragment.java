/*
 * Shows how far one special service has advanced, for the id passed to newInstance. Once its view
 * exists, it observes the host activity's list of assigned services. Each value from that list
 * fetches the service's full data, and a missing or empty list clears the activity's back stack. A
 * successful fetch fills the name, date, time and technician fields, loads the technician photo
 * and maps the status code onto a three-step indicator. The cancel button opens
 * CancelDialogFragment with this fragment as its listener, and that listener removes the service
 * from the view model and leaves the screen.
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.infoserviceespecialcreated;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ServiceAllDataManager;
import com.brateto.hd.user.tranky.equidad.model.ObjServiceAllData;
import com.brateto.hd.user.tranky.equidad.ui.fragments.dialogFragments.CancelDialogFragment;
import com.brateto.hd.user.tranky.equidad.ui.main.MainViewModel;
import com.brateto.hd.user.tranky.equidad.ui.notification.NotificationActivity;
import com.brateto.hd.user.tranky.equidad.ui.notification.NotificationViewModel;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoServiceEspecialCreatedFragment extends Fragment implements CancelDialogFragment.CancelDialogListener, View.OnClickListener {

    /**
     * Key under which newInstance stores the service id; onCreate reads it back from the same key.
     */
    private static final String ARG_IDSSS = "id_sss";

    private CircleImageView imgPerfil;
    private TextView nameService,
            fecha_ser,
            hora_ser,
            nameTecTv,
            tvAprobado,
            tvAsignado,
            tvEnCurso,
            textView6;
    /**
     * Holds the last fetched photo URL, written by setValues just before setImage reads it.
     */
    private String foto_tecnico;
    /**
     * Exactly one of these two view models is set in onViewCreated, according to the host
     * activity. Every later use picks whichever one is non-null.
     */
    private MainViewModel viewModel;
    private NotificationViewModel viewModelNotify;
    private String sub_tipo_app;
    /**
     * id_servicio and sub_tipo_app stay null until the first successful fetch, and both are passed
     * to the cancel dialog.
     */
    private String id_servicio;
    private String id_sss;
    /**
     * Status code from the last fetch; setStatus switches on it.
     */
    private String estado_servicio;
    /**
     * The three status dots and two lines that setStatus recolours green or grey to show progress.
     */
    private ImageView statusTres,
            statusUno,
            statusDos,
            lineDos,
            lineUno;

    private LinearLayout contSerInSerch;
    private RelativeLayout loading;

    public InfoServiceEspecialCreatedFragment() {
        // Required empty public constructor
    }

    /**
     * Putting the id in the arguments Bundle keeps it when the system recreates the fragment,
     * since arguments are restored with it.
     */
    public static InfoServiceEspecialCreatedFragment newInstance(String idsss) {
        InfoServiceEspecialCreatedFragment fragment = new InfoServiceEspecialCreatedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IDSSS, idsss);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was built with the empty constructor instead of newInstance, no
        // arguments exist and id_sss stays null.
        if (getArguments() != null) {
            id_sss = getArguments().getString(ARG_IDSSS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_info_gestion_servicio_especial, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // NotificationActivity also hosts this fragment, and it holds a NotificationViewModel instead.
        if (requireActivity() instanceof NotificationActivity) {
            viewModelNotify = new ViewModelProvider(requireActivity()).get(NotificationViewModel.class);
        } else {
            viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        }
        nameService = view.findViewById(R.id.nameService);
        fecha_ser = view.findViewById(R.id.fecha_ser);
        hora_ser = view.findViewById(R.id.hora_ser);
        nameTecTv = view.findViewById(R.id.nameTecTv);
        ImageView btnBack = view.findViewById(R.id.btnBack);
        imgPerfil = view.findViewById(R.id.imgPerfil);
        lineUno = view.findViewById(R.id.lineUno);
        lineDos = view.findViewById(R.id.lineDos);
        statusUno = view.findViewById(R.id.statusUno);
        statusDos = view.findViewById(R.id.statusDos);
        statusTres = view.findViewById(R.id.statusTres);
        tvAprobado = view.findViewById(R.id.tvAprobado);
        tvAsignado = view.findViewById(R.id.tvAsignado);
        tvEnCurso = view.findViewById(R.id.tvEnCurso);
        textView6 = view.findViewById(R.id.textView6);
        contSerInSerch = view.findViewById(R.id.contSerInSerch);
        LinearLayout layoutCancelService = view.findViewById(R.id.btnCancelarServicio);
        loading = (RelativeLayout)view.findViewById(R.id.loading);
        // The overlay stays up until setValues or onFailure hides it.
        loading.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        layoutCancelService.setOnClickListener(this);

        (viewModel != null ? viewModel.getListObjetoServicioAsignacionML() : viewModelNotify.getListObjetoServicioAsignacionML()).observe(getViewLifecycleOwner(), asignacionServicioObjs -> {
            getServicioAllData(id_sss);
            // A null or empty list is handled by popping one entry of the activity's fragment
            // manager for each entry counted.
            if (asignacionServicioObjs == null || asignacionServicioObjs.size() == 0) {
                if (getActivity() != null) {

                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                        fm.popBackStack();
                    }
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();


        // A later onCreate reads the id from the arguments again.
        id_sss = null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the method name, the service id and a technician id of "0". The callback then either
     * fills the screen or reports the error.
     */
    public void getServicioAllData(String idsss) {
        String method = "servicio_all_data_cliente";
        String idTecnico = "0";
        String clientToken = "YOUR_CLIENT_TOKEN";
        // Views are only updated on success, and only while this screen still has its views. On
        // failure the loading overlay is lifted and the error told; the next poll asks again.
        ServiceAllDataManager.getServicioAllDataPost(clientToken, method, idsss, idTecnico, new Callback<ServiceAllDataManager>() {
            @Override
            public void onResponse(@NonNull Call<ServiceAllDataManager> call, @NonNull Response<ServiceAllDataManager> response) {
                // Besides HTTP success, the body's own code must equal "200", checked
                // case-insensitively.
                if (response.isSuccessful() && response.body() != null && getView() != null) {
                    if (response.body().getCode().equalsIgnoreCase("200")) {
                        // If several services come back, each one overwrites the views in turn,
                        // and the last one's values stay on screen.
                        for (ObjServiceAllData obj : response.body().getServicios()) {
                            setValues(obj);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ServiceAllDataManager> call, @NonNull Throwable t) {
                if (getView() == null) return;
                loading.setVisibility(View.GONE);
                (viewModel != null ? viewModel : viewModelNotify).setErrorMessage(getString(R.string.str_error_internet));
            }
        });
    }

    private void setValues(ObjServiceAllData obj) {
        nameService.setText(obj.getNombre_servicio());
        fecha_ser.setText(obj.getFecha_ser());
        hora_ser.setText(obj.getHora_ser());
        this.id_servicio = obj.getId_servicio();

        this.foto_tecnico = obj.getFoto_tecnico();
        // Both name parts are joined with a space, so two empty parts give " ". That trims to "",
        // which hides the photo, the name and its label.
        String nTec = String.format("%s %s", obj.getNombres_tecnico(), obj.getApellidos_tecnico());
        if (nTec.trim().equalsIgnoreCase("")) {
            imgPerfil.setVisibility(View.GONE);
            nameTecTv.setVisibility(View.GONE);
            textView6.setVisibility(View.GONE);
        } else {
            imgPerfil.setVisibility(View.VISIBLE);
            nameTecTv.setVisibility(View.VISIBLE);
            textView6.setVisibility(View.VISIBLE);
            nameTecTv.setText(nTec);
        }

        estado_servicio = obj.getEstado_servicio();
        sub_tipo_app = obj.getSub_tipo_app();
        // The overlay is hidden before setStatus runs, because setStatus may leave the screen.
        loading.setVisibility(View.GONE);
        setImage();
        setStatus();
    }

    private void setStatus() {
        // Codes "3", "4" and "5" leave the screen. Code "1" greens only the first dot and shows
        // contSerInSerch, and "11" greens two dots and the first line. Codes "2", "9" and "10"
        // green all three dots, differing only in tvEnCurso's text. Any other code leaves the
        // indicator as it was.
        switch (estado_servicio) {
            case "3":
            case "4":
            case "5":
                back();
                break;
            case "1":
                tvAprobado.setVisibility(View.VISIBLE);
                tvAsignado.setVisibility(View.GONE);
                tvEnCurso.setVisibility(View.GONE);
                contSerInSerch.setVisibility(View.VISIBLE);
                lineUno.setBackgroundResource(R.drawable.ic_status_line_grey);
                lineDos.setBackgroundResource(R.drawable.ic_status_line_grey);
                statusUno.setBackgroundResource(R.drawable.ic_status_green);
                statusDos.setBackgroundResource(R.drawable.ic_status_gray);
                statusTres.setBackgroundResource(R.drawable.ic_status_gray);
                break;
            case "11":
                contSerInSerch.setVisibility(View.GONE);
                tvAprobado.setVisibility(View.GONE);
                tvAsignado.setVisibility(View.VISIBLE);
                tvEnCurso.setVisibility(View.GONE);
                lineUno.setBackgroundResource(R.drawable.ic_status_line_green);
                lineDos.setBackgroundResource(R.drawable.ic_status_line_grey);
                statusUno.setBackgroundResource(R.drawable.ic_status_green);
                statusDos.setBackgroundResource(R.drawable.ic_status_green);
                statusTres.setBackgroundResource(R.drawable.ic_status_gray);
                break;
            case "2":
                tvAprobado.setVisibility(View.GONE);
                tvAsignado.setVisibility(View.GONE);
                tvEnCurso.setVisibility(View.VISIBLE);
                tvEnCurso.setText("En curso");
                contSerInSerch.setVisibility(View.GONE);
                lineUno.setBackgroundResource(R.drawable.ic_status_line_green);
                lineDos.setBackgroundResource(R.drawable.ic_status_line_green);
                statusUno.setBackgroundResource(R.drawable.ic_status_green);
                statusDos.setBackgroundResource(R.drawable.ic_status_green);
                statusTres.setBackgroundResource(R.drawable.ic_status_green);
                break;
            case "9":
                tvAprobado.setVisibility(View.GONE);
                tvAsignado.setVisibility(View.GONE);
                tvEnCurso.setVisibility(View.VISIBLE);
                tvEnCurso.setText("Reprogramado");
                contSerInSerch.setVisibility(View.GONE);
                lineUno.setBackgroundResource(R.drawable.ic_status_line_green);
                lineDos.setBackgroundResource(R.drawable.ic_status_line_green);
                statusUno.setBackgroundResource(R.drawable.ic_status_green);
                statusDos.setBackgroundResource(R.drawable.ic_status_green);
                statusTres.setBackgroundResource(R.drawable.ic_status_green);
                break;
            case "10":
                tvEnCurso.setText("Programado");
                tvAprobado.setVisibility(View.GONE);
                tvAsignado.setVisibility(View.GONE);
                tvEnCurso.setVisibility(View.VISIBLE);
                contSerInSerch.setVisibility(View.GONE);
                lineUno.setBackgroundResource(R.drawable.ic_status_line_green);
                lineDos.setBackgroundResource(R.drawable.ic_status_line_green);
                statusUno.setBackgroundResource(R.drawable.ic_status_green);
                statusDos.setBackgroundResource(R.drawable.ic_status_green);
                statusTres.setBackgroundResource(R.drawable.ic_status_green);
                break;
        }
    }

    /**
     * Glide.with(this) ties the load to this fragment's lifecycle, and the placeholder shows until
     * the photo arrives. An exception here is only printed, so setValues still goes on to
     * setStatus.
     */
    private void setImage() {
        try {
            Glide
                    .with(this)
                    .load(this.foto_tecnico)
                    .centerCrop()
                    .placeholder(R.drawable.ic_boy)
                    .into(imgPerfil);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called through CancelDialogListener by the dialog that onClick opened with this fragment as
     * listener. It removes the entry for id_sss from whichever view model exists, then leaves via
     * back().
     */
    @Override
    public void cancelOnCancelService() {
        if (viewModel != null) viewModel.deleteObjByIdSss(id_sss);
        else viewModelNotify.deleteObjByIdSss(id_sss);
        back();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancelarServicio) {
            // The dialog text comes from the views as currently shown, so before the first fetch
            // they hold the layout's own text. For example, date and time are joined as "date
            // time".
            String nameService = this.nameService.getText().toString().trim();
            String fecha = String.format("%s %s", this.fecha_ser.getText().toString(), this.hora_ser.getText().toString());

            // Removing any fragment already tagged "dialog" keeps two cancel dialogs from
            // stacking. Adding the transaction to the back stack lets Back dismiss the new one.
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            Fragment prev = getParentFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);


            // The user id comes from the auth held by the active view model.
            DialogFragment newFragment = CancelDialogFragment.newInstance((viewModel != null ? viewModel.getAuth() : viewModelNotify.getAuth()).getUser().getIdUser(), id_sss, nameService, fecha, sub_tipo_app, this.id_servicio, InfoServiceEspecialCreatedFragment.this);
            newFragment.show(ft, "dialog");
        }
        if (v.getId() == R.id.btnBack) {
            back();
        }

    }

    /**
     * Looks for any back stack entry named "list_gestion", ignoring case. If one exists, pops up
     * to and including it: with entries [a, list_gestion, b], b and list_gestion go and a stays.
     * Otherwise it pops once per entry counted.
     */
    private void back() {
        FragmentManager fragmentManager = getParentFragmentManager();
        boolean popFrag = false;
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            if (fragmentManager.getBackStackEntryAt(i).getName() != null) {
                if (fragmentManager.getBackStackEntryAt(i).getName().equalsIgnoreCase("list_gestion")) {
                    popFrag = true;
                }
            }
        }
        if (popFrag) {
            fragmentManager.popBackStack("list_gestion", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }
        }
    }
}
