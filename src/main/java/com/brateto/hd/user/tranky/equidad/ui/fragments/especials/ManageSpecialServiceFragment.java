/*
 * Lets a user request a special service for the policy and sub-category passed in as fragment
 * arguments. onViewCreated builds the view model and sets the title, icon and description from the
 * sub-category id. It then wires observers for errors, info messages and loading, and starts three
 * independent steps: locating the user, filling in the current date and time, and loading the
 * service list. Picking a time and then a date replaces the request date, and Accept opens a
 * confirmation dialog whose OK runs sendService. sendService reads fields that the asynchronous
 * location and list callbacks fill in, so it refuses to send until both have arrived.
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.especials;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ChildrenCategoryManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.SendServiceManager;
import com.brateto.hd.user.tranky.equidad.Utils.GeolocationConvert;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.Utils.UtilsCustomClass;
import com.brateto.hd.user.tranky.equidad.model.ChildrenCategory;
import com.brateto.hd.user.tranky.equidad.model.Policy;
import com.brateto.hd.user.tranky.equidad.model.SubCategory;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single onClick handles all four clickable views registered in onViewCreated, switching on the
 * view id.
 */
public class ManageSpecialServiceFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys: newInstance writes both and onViewCreated reads both, so the strings must
     * match on each side.
     */
    private static final String ARG_POLICY = "policy";
    private static final String ARG_SUB_CATEGORIAS = "sub_categories";

    private ManageSpecialServiceFragmentViewModel viewModel;
    private View loading;
    private TextView AM_PM_Text, textDatePop, horaCelegido;
    private RelativeLayout checkInclude;


    /**
     * Picker state shared between the time and date dialog callbacks. hour1 and minutes1 are
     * parsed from 12-hour text, so hour1 runs from 1 to 12. millis holds the earliest selectable
     * day for the date picker.
     */
    public TimePickerDialog timePickerDialog;
    public Date fechaMin;
    public Calendar calendarSet;
    public long millis;
    public int hour1;
    public int minutes1;
    public int cHour;
    public int cMin;
    /**
     * cDay, cMonth and cYear seed the date picker with today; cMonth is zero-based, as
     * Calendar.MONTH returns it.
     */
    public int cDay;
    public int cMonth;
    public int cYear;
    /**
     * Set to es-CO in onViewCreated; every formatter and every AM/PM check depends on it.
     */
    public Locale locale;

    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Last known fix from the fused client, kept after a successful lookup.
     */
    public Location myLocation;

    /**
     * These origin fields are filled only when geocoding succeeds and the country is Colombia.
     * Otherwise they stay null, and a null latLngOrigen makes sendService refuse to send.
     */
    private LatLng latLngOrigen;
    private String dir_origen, pais_origen, mun_origen, dep_origen;
    /**
     * Null until subCategoryPost gets a "200" reply; only element 0 is ever read.
     */
    private List<ChildrenCategory> objetoChildrenCategory;
    /**
     * Request date in "dd-MM-yyyy hh:mm:ss a" form. It is written by getDateTime and by the date
     * picker callback, and sendService sends it trimmed.
     */
    private String fecha_solicitud;

    /**
     * Both objects travel as Serializable extras in the argument Bundle, so they survive the
     * fragment being recreated.
     */
    public static ManageSpecialServiceFragment newInstance(Policy policy, SubCategory subCategory) {
        ManageSpecialServiceFragment fragment = new ManageSpecialServiceFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_POLICY, policy);
        args.putSerializable(ARG_SUB_CATEGORIAS, subCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_gestion_servicio_especial, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null) getParentFragmentManager().popBackStack();

        // Created before getLocation can run, since both the direct call and the permission
        // callback use this client.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(view.getContext());


        // The factory hands the auth helper and the two argument objects to the view model.
        // ViewModelProvider returns the existing instance for this fragment on later calls, so the
        // factory only takes effect the first time.
        viewModel = new ViewModelProvider(this, new ManageSpecialServiceFragmentViewModelFactory(
                new UserAuth(view.getContext()),
                (Policy) getArguments().getSerializable(ARG_POLICY),
                (SubCategory) getArguments().getSerializable(ARG_SUB_CATEGORIAS)
        )).get(ManageSpecialServiceFragmentViewModel.class);


        ImageButton btnBack = view.findViewById(R.id.btnBack);
        TextView textView2 = view.findViewById(R.id.textView2);
        TextView textViewDesc = view.findViewById(R.id.textView3);
        horaCelegido = view.findViewById(R.id.horaCelegido);
        AM_PM_Text = view.findViewById(R.id.AM_PM_Text);
        textDatePop = view.findViewById(R.id.textDatePop);
        RelativeLayout selectDate = view.findViewById(R.id.selectDate);
        Button btnAccept = view.findViewById(R.id.AcepBtn);
        checkInclude = view.findViewById(R.id.checkInclude);
        ImageView iconServiceCheck = view.findViewById(R.id.iconServiceCheck);
        Button btnServiceCheck = view.findViewById(R.id.btnServiceCheck);
        loading = view.findViewById(R.id.loading);

        // The es-CO locale writes the half of the day as "a. m." or "p. m.", which the AM/PM
        // checks in getDateTime and setDeteTime rely on.
        locale = Locale.forLanguageTag("es-CO");

        selectDate.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnServiceCheck.setOnClickListener(this);


        textView2.setText(viewModel.getObjSubCategories().getNombre_sub_categoria());

        if (getContext() != null) {
            // Ids "894" and "901" share the same icon and text; an id with no case keeps the
            // layout's default icon and description.
            switch (viewModel.getObjSubCategories().getIdsub_categoria()) {
                case "901":
                case "894": {
                    iconServiceCheck.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_orientacion_medica_tel));
                    textViewDesc.setText(R.string.covid_medica);
                    break;
                }
                case "895": {
                    iconServiceCheck.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_tutor_tareas));
                    textViewDesc.setText(R.string.covid_tutor);
                    break;
                }
                case "896": {
                    iconServiceCheck.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_nutricionista));
                    textViewDesc.setText(R.string.covid_nutricionista);
                    break;
                }
                case "897": {
                    iconServiceCheck.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_desplasamiento_centro_medico));
                    textViewDesc.setText(R.string.covid_traslado);
                    break;
                }
                case "898": {
                    iconServiceCheck.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_abogado_laboral));
                    textViewDesc.setText(R.string.covid_asesoria_legal);
                    break;
                }
                case "899": {
                    iconServiceCheck.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_helpdesk));
                    textViewDesc.setText(R.string.covid_help_desk);
                    break;
                }
                case "900": {
                    iconServiceCheck.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_phonochef));
                    textViewDesc.setText(R.string.covid_phonochef);
                    break;
                }


            }
        }


        // The value is reset to null before the dialog is shown, so LiveData redelivering it to a
        // new observer does not show it twice. The dialog's OK pops this screen, so every error
        // ends the flow.
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), error -> {
            if (error == null) return;
            viewModel.setErrorMessage(null);
            UtilsCustomClass.OkAlertDialog(view.getContext(), getString(R.string.permissions_title_alert), error,
                    () -> getParentFragmentManager().popBackStack());
        });

        // Uses the same reset-before-show pattern as errors, but this dialog leaves the user on
        // the screen.
        viewModel.getInformativeMessage().observe(getViewLifecycleOwner(), message -> {
            if (message == null) return;
            viewModel.setInformativeMessage(null);
            UtilsCustomClass.alertDialogInfoMessage(getContext(), message);
        });

        // Both network calls set loading to true before they start and back to false in each
        // callback.
        viewModel.isLoading().observe(getViewLifecycleOwner(), isLoading -> {
            loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        });

        // OBTENER LA UBICACION
        if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            getLocation();
        else
            requestPermissionLocationLauncherMultiple.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});


        // Runs without waiting for the location, which arrives later through the fused client
        // callback; it gives fecha_solicitud the current moment in case the user never opens the
        // pickers.
        getDateTime();
        // Starts loading the service list. Pressing Accept before it returns leaves
        // objetoChildrenCategory null, and sendService then shows a retry message.
        subCategoryPost();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectDate:
                setDeteTime();
                break;
            case R.id.AcepBtn:
                alertRequestService();
                break;
            case R.id.btnBack:
                getParentFragmentManager().popBackStack();
                break;
            // popBackStack only enqueues the pop, so the count stays fixed during the loop and one
            // pop is queued per entry, emptying the whole back stack.
            case R.id.btnServiceCheck:
                FragmentManager fragmentManager = getParentFragmentManager();
                for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                    fragmentManager.popBackStack();
                }
                break;
        }

    }


    // LOGICA DEL FRAGMENT
    //OBTENER LA UBICACION DEL USUARIO
    private void getLocation() {
        // Only the GPS provider is checked; with it off, the user gets an error that closes the
        // screen. The method returns silently if neither location permission is granted, which the
        // fused client needs.
        if(getContext() == null) return;
        if (isGpsEnabled(getContext())) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // getLastLocation returns a cached fix and may give null when none exists; that case
            // is reported as an error.
            fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    myLocation = location;
                    try {

                        // The geocoder array is read by position: 0 address, 1 country, 2
                        // department, 3 municipality, 4 city. A null array means no address was
                        // found and shows an info dialog instead.
                        ArrayList<String> direccion_arr = GeolocationConvert.convertLatLongGeoCoderAddressArray(myLocation.getLatitude(), myLocation.getLongitude(), getContext());
                        if (direccion_arr != null){
                            String dir = direccion_arr.get(0);
                            String pais = direccion_arr.get(1);
                            String dep = direccion_arr.get(2);
                            String municipio = direccion_arr.get(3);
                            String ciudad = direccion_arr.get(4);

                            // Only a country name equal to "Colombia", ignoring case, sets the
                            // origin; any other country leaves the origin fields null and shows an
                            // info dialog.
                            if (pais.equalsIgnoreCase("Colombia")){
                                latLngOrigen = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                                dir_origen = dir;
                                // An empty municipality is replaced by the city name.
                                if (municipio.isEmpty()){
                                    mun_origen = ciudad;
                                }else {
                                    mun_origen = municipio;
                                }
                                dep_origen = dep;
                                pais_origen = pais;
                            }else {
                                UtilsCustomClass.alertDialogInfoGps(getActivity(), getString(R.string.str_error_servisios_fuera_del_pais));
                            }
                        }else {
                            UtilsCustomClass.alertDialogInfoGps(getActivity(), getString(R.string.str_error_no_hay_servicio_en_el_lugar));
                        }

                    } catch (Exception e) {
                        // Any exception while geocoding or reading the array is only printed,
                        // which leaves the origin unset so sending stays blocked.
                        e.printStackTrace();
                    }
                } else {
                    viewModel.setErrorMessage("No tenemos tu ubicación, mueve el dispositivo e intenta nuevamente.");
                }
            }).addOnFailureListener(e -> {
                // A failed lookup task ends the screen through the error observer.
                viewModel.setErrorMessage("Error por favor intenta nuevamente.");
            });
        } else {
            viewModel.setErrorMessage("No tenemos tu ubicación por favor activa el GPS.");
        }
    }

    /**
     * Static, and reads only the GPS provider, so a device with network location alone counts as
     * disabled.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    // mostrar la fecha y hora actual
    public void getDateTime() {
        // Fills the date label, the time label and fecha_solicitud from the current moment; this
        // is the default used when the pickers are never opened.
        Date now = Calendar.getInstance().getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE d',' MMMM", locale); //dia /mes
        String currentDate = sdf1.format(now);

        textDatePop.setText(currentDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.MINUTE, 0);
        calendar.add(Calendar.HOUR, 0);
        Date fechaFomat = calendar.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", locale);
        // sdf2 produces the request-date string sent to the server, while sdf produces the time
        // that is shown.
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", locale);

        String fecha_reserva = sdf2.format(fechaFomat);
        String strDate = sdf.format(fechaFomat);

        fecha_solicitud = fecha_reserva;

        // The "hh:mm a" output is split on spaces, the no-break one es-CO puts inside "p. m."
        // included. Index 0 is the clock time, e.g. "08:05", and
        // index 1 is the first word of the day-half marker.
        String[] hourAux = strDate.split("[ \\u00a0]");
        String time = hourAux[0];
        String am_pm = hourAux[1];
        horaCelegido.setText(time);

        // la configuración regional escribe la tarde como "p. m."
        if (am_pm.equalsIgnoreCase("p.")) {
            AM_PM_Text.setText("PM");
        } else {
            AM_PM_Text.setText("AM");
        }


    }

    // elegir la hora y luego la fecha del servicio
    public void setDeteTime() {
        // Opens a 12-hour time picker seeded with the current hour and minute. Its callback sets
        // the earliest allowed day and then opens a date picker, so the time is always chosen
        // before the date.
        Date fecha = Calendar.getInstance().getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);
        calendar.add(Calendar.MINUTE, 0);
        calendar.add(Calendar.HOUR, 0);
        // These seed the date picker's initial day as today.
        cDay = calendar.get(Calendar.DATE);
        cMonth = calendar.get(Calendar.MONTH);
        cYear = calendar.get(Calendar.YEAR);
        cHour = calendar.get(Calendar.HOUR);
        cMin = calendar.get(Calendar.MINUTE);

        // time
        timePickerDialog = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
            // calendarA is the current moment, the reference that the chosen time must be later
            // than.
            Date fechaActual = Calendar.getInstance().getTime();
            Calendar calendarA = Calendar.getInstance();
            calendarA.setTime(fechaActual);
            calendarA.add(Calendar.MINUTE, 0);
            calendarA.add(Calendar.HOUR_OF_DAY, 0);
            calendarA.add(Calendar.DATE, 0);
            calendarA.add(Calendar.MONTH, 0);
            calendarA.add(Calendar.YEAR, 0);
            Date fechaActualFormat = calendarA.getTime();


            Date fechaSet = Calendar.getInstance().getTime();
            // calendarElegido keeps today's date and replaces only the hour and minute with the
            // picked ones.
            Calendar calendarElegido = Calendar.getInstance();
            calendarElegido.setTime(fechaSet);
            calendarElegido.set(Calendar.MINUTE, minute);
            calendarElegido.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendarElegido.add(Calendar.DATE, 0);
            calendarElegido.add(Calendar.MONTH, 0);
            calendarElegido.add(Calendar.YEAR, 0);
            Date fechaFomatSet = calendarElegido.getTime();

            // If the picked time is still ahead today, the earliest date is today; otherwise it is
            // tomorrow. Example: at 15:30, choosing 16:00 gives today as the minimum, while
            // choosing 09:00 takes the else branch and the minimum becomes tomorrow at 09:00.
            if (fechaFomatSet.after(fechaActualFormat)) {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", locale);
                String fechaFomatSetS = sdf.format(fechaFomatSet);

                String[] hourAux = fechaFomatSetS.split("[ \\u00a0]");
                String time = hourAux[0];
                String am_pm = hourAux[1];
                String[] time_array = time.split(":");
                String hour = time_array[0];
                String min = time_array[1];
                // Because the 12-hour text is parsed, 16:00 is shown as "04:00 p. m.", giving
                // hour1 = 4 and minutes1 = 0; the date callback later uses minutes1.
                hour1 = Integer.parseInt(hour);
                minutes1 = Integer.parseInt(min);
                horaCelegido.setText(time);

                if (am_pm.equalsIgnoreCase("p.")) {
                    AM_PM_Text.setText("PM");
                } else {
                    AM_PM_Text.setText("AM");
                }

                calendarSet = Calendar.getInstance();
                calendarSet.setTime(fechaFomatSet);
                calendarSet.add(Calendar.DATE, 0);
                calendarSet.add(Calendar.MONTH, 0);
                calendarSet.add(Calendar.YEAR, 0);

                // millis becomes the date picker's minimum, so days before fechaMin cannot be
                // picked.
                fechaMin = calendarSet.getTime();
                millis = fechaMin.getTime();


            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", locale);
                String fechaFomatSetS = sdf.format(fechaFomatSet);

                String[] hourAux = fechaFomatSetS.split("[ \\u00a0]");
                String time = hourAux[0];
                String am_pm = hourAux[1];
                String[] time_array = time.split(":");
                String hour = time_array[0];
                String min = time_array[1];
                hour1 = Integer.parseInt(hour);
                minutes1 = Integer.parseInt(min);
                horaCelegido.setText(time);

                if (am_pm.equalsIgnoreCase("p.")) {
                    AM_PM_Text.setText("PM");

                } else {
                    AM_PM_Text.setText("AM");
                }

                // la hora ya pasó hoy: la fecha mínima es mañana
                calendarSet = Calendar.getInstance();
                calendarSet.setTime(fechaFomatSet);
                calendarSet.add(Calendar.DATE, 1);
                calendarSet.add(Calendar.MONTH, 0);
                calendarSet.add(Calendar.YEAR, 0);

                fechaMin = calendarSet.getTime();
                millis = fechaMin.getTime();
            }

            // elegir la fecha, como máximo 8 días desde hoy
            if (getContext() != null) {
                // Builds the request date from the picked day, month and year, the picker's
                // 24-hour hourOfDay captured from the time callback, and minutes1, keeping the
                // current seconds. This is the only place a picker changes fecha_solicitud.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), (view1, year, month, dayOfMonth) -> {
                    Calendar calReg = GregorianCalendar.getInstance();
                    Date dateReg1 = calReg.getTime();
                    Calendar calendarR = Calendar.getInstance();
                    calendarR.setTime(dateReg1);
                    calendarR.set(Calendar.MINUTE, minutes1);
                    calendarR.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendarR.set(Calendar.DATE, dayOfMonth);
                    calendarR.set(Calendar.MONTH, month);
                    calendarR.set(Calendar.YEAR, year);
                    Date dateReg1Format = calendarR.getTime();

                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", locale);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE d',' MMMM", locale);

                    String strDate1 = sdf1.format(dateReg1Format);
                    String fecha_reserva = sdf2.format(dateReg1Format);

                    fecha_solicitud = fecha_reserva;
                    textDatePop.setText(strDate1);

                }, cYear, cMonth, cDay);

                datePickerDialog.getDatePicker().setMinDate(millis);
                // The product 1000*60*60*24*8 is 691,200,000 ms, or eight days, which still fits
                // in an int before it is added to the current time in milliseconds.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 8));
                datePickerDialog.show();
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        timePickerDialog.show();
    }

    // SEND SERVICE
    public void sendService() {
        // Before sending, three things must be ready: objetoChildrenCategory loaded and non-empty
        // (only element 0 is read), latLngOrigen set by getLocation, and fecha_solicitud set by
        // getDateTime. Without the first two the user is told and nothing is sent.
        if (objetoChildrenCategory == null || objetoChildrenCategory.isEmpty() || latLngOrigen == null) {
            viewModel.setInformativeMessage(latLngOrigen == null ? "No tenemos tu ubicación, mueve el dispositivo e intenta nuevamente."
                    : "Ocurrio un error, por favor intente nuevamente.");
            return;
        }
        // Loading stays on until one of the two callbacks turns it off.
        viewModel.setIsLoading(true);
        // Arguments are positional and must follow sendServicePost's parameter order. The + ""
        // conversions turn null values into the text "null", longitude is passed before latitude,
        // and municipality and department are joined as "municipality,department".
        SendServiceManager.sendServicePost("YOUR_API_KEY",
                "insert_new_assistance_aseg",
                viewModel.getAuth().getUser().getIdUser() + "",
                objetoChildrenCategory.get(0).getNombre_poliza() + "",
                viewModel.getObjSubCategories().getId_poliza() + "",
                objetoChildrenCategory.get(0).getId_ramo() + "",
                "" + 0,
                viewModel.getAuth().getUser().getDocumentUser() + "",
                objetoChildrenCategory.get(0).getId_campana() + "",
                viewModel.getAuth().getUser().getPhoneOneUser() + "",
                viewModel.getAuth().getUser().getPhoneTwoUser() + "",
                mun_origen + "," + dep_origen,
                objetoChildrenCategory.get(0).getCausa_asistencia() + "",
                viewModel.getAuth().getUser().getEmailUser() + "",
                viewModel.getAuth().getUser().getFullName()+"",
                viewModel.getPolicy().getPlaca() + "",
                dir_origen + "",
                objetoChildrenCategory.get(0).getId_servicio() + "",
                latLngOrigen.longitude + "",
                latLngOrigen.latitude + "",
                dir_origen + "",
                "",
                "",
                "",
                pais_origen + "",
                mun_origen + "," + dep_origen,
                "",
                "",
                "",
                "",
                "",
                fecha_solicitud.trim(),
                new Callback<SendServiceManager>() {
                    @Override
                    public void onResponse(Call<SendServiceManager> call, Response<SendServiceManager> response) {
                        viewModel.setIsLoading(false);
                        // Codes "200" and "209" both show the confirmation overlay, "210" shows a
                        // distance notice, and "403" names the service already in progress.
                        // Anything else, including an unsuccessful HTTP reply, shows a retry
                        // message.
                        if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                            checkInclude.setVisibility(View.VISIBLE);
                        }else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("209")) {
                            checkInclude.setVisibility(View.VISIBLE);
                        }else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("210")) {
                            UtilsCustomClass.alertDialogInfoMessage(getActivity(), getString(R.string.str_validacion_distancia_conductor_elegido));
                        }else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("403")) {
                            UtilsCustomClass.alertDialogInfoMessage(getActivity(), "Solo puedes tener un servicio de " + response.body().getNombre_servicio() + " en curso, revisá e intenta más tarde.");
                        } else {
                            viewModel.setInformativeMessage("Ocurrio un error, por favor intente nuevamente.");
                        }
                    }

                    @Override
                    public void onFailure(Call<SendServiceManager> call, Throwable t) {
                        // A transport failure only hides the loading view; no message is shown.
                        viewModel.setIsLoading(false);
                    }


                });
    }

    // obtener el nombre de los servicios
    private void subCategoryPost() {
        // Loads the services for this user, policy code, app type and sub-category. A "200" reply
        // stores the list, any other reply leaves it unchanged without a message, and a transport
        // failure shows a retry message.
        viewModel.setIsLoading(true);
        ChildrenCategoryManager.getchildrenCategoryPost("YOUR_API_KEY",
                "get_list_services_by_subcategory_usu",
                viewModel.getAuth().getUser().getIdUser() + "",
                viewModel.getPolicy().getCod_poliza() + "",
                viewModel.getObjSubCategories().getId_tipo_app() + "",
                viewModel.getObjSubCategories().getIdsub_categoria() + "",
                new Callback<ChildrenCategoryManager>() {
                    @Override
                    public void onResponse(Call<ChildrenCategoryManager> call, Response<ChildrenCategoryManager> response) {
                        viewModel.setIsLoading(false);
                        if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                            objetoChildrenCategory = response.body().getSub_categorias();
                        }
                    }

                    @Override
                    public void onFailure(Call<ChildrenCategoryManager> call, Throwable t) {
                        viewModel.setIsLoading(false);
                        viewModel.setInformativeMessage("Ocurrio un error, por favor intente nuevamente.");
                    }
                });
    }

    // method alert dialog
    private void alertRequestService() {

        // Builds a two-button confirmation dialog from a custom layout; the request is sent only
        // from its OK button.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogLayout = inflater.inflate(R.layout.alert_dialog_custom_two_btn, null);
        dialog.setView(dialogLayout);
        dialog.create();
        final AlertDialog alertD = dialog.create();

        TextView titleAlert = dialogLayout.findViewById(R.id.uspText);
        ImageView imageAlert = dialogLayout.findViewById(R.id.imageAlert);
        Button btnOkAlert = dialogLayout.findViewById(R.id.buttonOk),
                btnCAncelAlert = dialogLayout.findViewById(R.id.buttonCancelar);
        TextView textAlert = dialogLayout.findViewById(R.id.textAlertDialogCustom);


        titleAlert.setText(R.string.alert);
        imageAlert.setImageDrawable(ContextCompat.getDrawable(dialogLayout.getContext(), R.drawable.ic_icon_alert_info));
        textAlert.setText(R.string.request_service);


        // sendService checks its own preconditions, so OK may still end with an info message
        // instead of a request.
        btnOkAlert.setOnClickListener(v -> {
            alertD.dismiss();
            sendService();
        });

        btnCAncelAlert.setOnClickListener(v -> {
            alertD.dismiss();
        });

        // A transparent window background lets only the inflated layout's own background show.
        alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not dismiss the dialog; only the two buttons do.
        alertD.setCancelable(false);
        alertD.show();
    }

    /**
     * Registered as a field initializer so that registration happens before the fragment is
     * created, as the Activity Result API requires. The result counts as granted only if every
     * entry in the map is true; an empty map leaves isGranted true and triggers getLocation.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLocationLauncherMultiple = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
        boolean isGranted = true;
        Iterator<Map.Entry<String, Boolean>> it = result.entrySet().iterator();
        while (it.hasNext()) {
            if (!it.next().getValue()) {
                isGranted = false;
                break;
            }
        }

        if (isGranted) {
            getLocation();
        } else {
            // A denial shows an error whose OK closes the screen.
            viewModel.setErrorMessage(getString(R.string.alert_permissions_location));
        }
    });


}
