/*
 * Shows one service request on a map, with a bottom sheet that tracks the request's stage, using
 * whichever of two activity-shared view models the arguments select. onViewCreated binds the
 * views, observes the view model and asks for one location reading. Each reading goes to
 * onMapReady, which prepares the map and fetches the service. Each fetched record goes through
 * setValues, which fills the sheet, draws routes and markers, picks the stage layout in setStatus
 * and, once a route and the map exist, fetches the technician's position and moves one marker.
 * isRunning keeps late network results off paused or destroyed views, and mMap gates all drawing.
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.servicemapcreated;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.LocationTechnicalManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ServiceAllDataManager;
import com.brateto.hd.user.tranky.equidad.Utils.UtilsCustomClass;
import com.brateto.hd.user.tranky.equidad.model.ObjServiceAllData;
import com.brateto.hd.user.tranky.equidad.ui.fragments.dialogFragments.CancelDialogFragment;
import com.brateto.hd.user.tranky.equidad.ui.main.MainViewModel;
import com.brateto.hd.user.tranky.equidad.ui.notification.NotificationViewModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.PolyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceMapCreatedFragment extends Fragment implements View.OnClickListener,
        CancelDialogFragment.CancelDialogListener

{

    /**
     * Bundle keys written by newInstance and read back in onCreate, so the service id and the
     * source flag survive the system recreating the fragment.
     */
    private static final String ARG_IDSSS = "id_sss";
    private static final String ARG_IS_NOTIFY = "is_notify";


    /**
     * Set only inside the getMapAsync callback and cleared in onDestroyView and onDetach. Every
     * drawing method checks it and does nothing while it is null.
     */
    private GoogleMap mMap;
    private ConstraintLayout bottom_sheet;
    private BottomSheetBehavior behavior;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    private SupportMapFragment mapFragment;
    private TextView nameService, fecha_ser, hora_ser, nameTecTv, TVduracion, TVdistancia, tvAprobado, tvAsignado, tvEnCurso, textView6, fecha_ser_prox, hora_ser_prox;
    private String id_sss;
    private ImageView iconService, lineUno, lineDos, statusUno, statusDos, statusTres;
    private CircleImageView imgPerfil;
    private View loading, map;
    /**
     * All four are filled by setValues. id_servicio and sub_tipo_app go to the cancel dialog,
     * estado_servicio drives setStatus and foto_tecnico drives setImage.
     */
    private String id_servicio, foto_tecnico, estado_servicio, sub_tipo_app;
    private LinearLayout container_tiempo_distancia, contSerInSerch, container_proxima_visita;
    /**
     * Exactly one of these two is assigned in onViewCreated, chosen by isNotify, and later code
     * uses whichever is non-null. Before the view exists both are null.
     */
    private MainViewModel viewModelMain;
    private NotificationViewModel viewModelNotify;
    private boolean isNotify;
    /**
     * True from onCreate through onResume and false from onPause on. setValues and the fetch
     * failure handler check it, so results that arrive while the screen is paused or gone leave
     * the views untouched.
     */
    private boolean isRunning; // Estado del fragmento


    /**
     * The technician marker. setMarkerPinTechnical creates it once and afterwards only moves it,
     * so repeated fetches do not stack pins.
     */
    private Marker markerPin;
    /**
     * Starts true. setPolyline sets it from whether the route is non-empty, and
     * setMarkerPinTechnical clears it after each call. A marker is therefore created only on the
     * first call after a route is drawn, and only while markerPin is still null.
     */
    private boolean boolTecMarkerInit = true;

    public ServiceMapCreatedFragment() {
    }

    /**
     * Stores both values in the arguments bundle rather than in fields, because the system
     * recreates fragments through the empty constructor and restores only the bundle.
     */
    public static ServiceMapCreatedFragment newInstance(String id_sss, boolean isNotify) {
        ServiceMapCreatedFragment fragment = new ServiceMapCreatedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IDSSS, id_sss);
        args.putBoolean(ARG_IS_NOTIFY, isNotify);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isRunning = true;
        // Without arguments, id_sss stays null and isNotify stays false, so the main view model is
        // used.
        if (getArguments() != null) {
            this.id_sss = getArguments().getString(ARG_IDSSS);
            this.isNotify = getArguments().getBoolean(ARG_IS_NOTIFY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isRunning = true;
        return inflater.inflate(R.layout.fragment_service_map_created, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        isRunning = true;
        // Instanciar los viewmodel
        if (isNotify){
            // Both view models are scoped to the hosting activity, so this screen shares their
            // data with the other screens of that activity.
            this.viewModelNotify = new ViewModelProvider(requireActivity()).get(NotificationViewModel.class);
        }else {
            this.viewModelMain = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        }
        ImageButton back_imaage_button = view.findViewById(R.id.back_image_button);
        back_imaage_button.setOnClickListener(this);
        LinearLayout btnCancelarServicio = view.findViewById(R.id.btnCancelarServicio);
        btnCancelarServicio.setOnClickListener(this);
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(view.getContext());
        // The map fragment is nested, so it is looked up in the child manager. If it is missing,
        // onMapReady pops this screen.
        this.mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        this.nameService = view.findViewById(R.id.nameSerListBtn);
        this.iconService = view.findViewById(R.id.iconService);
        this.fecha_ser = view.findViewById(R.id.fecha_ser);
        this.hora_ser = view.findViewById(R.id.hora_ser);
        this.nameTecTv = view.findViewById(R.id.nameTecTv);
        this.imgPerfil = view.findViewById(R.id.imgPerfil);
        this.lineUno = view.findViewById(R.id.lineUno);
        this.lineDos = view.findViewById(R.id.lineDos);
        this.statusUno = view.findViewById(R.id.statusUno);
        this.statusDos = view.findViewById(R.id.statusDos);
        this.statusTres = view.findViewById(R.id.statusTres);
        this.tvAprobado = view.findViewById(R.id.tvAprobado);
        this.tvAsignado = view.findViewById(R.id.tvAsignado);
        this.tvEnCurso = view.findViewById(R.id.tvEnCurso);
        this.contSerInSerch = view.findViewById(R.id.contSerInSerch);
        this.textView6 = view.findViewById(R.id.textView6);
        this.loading = view.findViewById(R.id.loading);
        this.bottom_sheet = view.findViewById(R.id.bottom_sheet);
        this.behavior = BottomSheetBehavior.from(bottom_sheet);
        // The sheet starts expanded. setValues makes it visible once a record has arrived.
        this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        this.TVduracion = view.findViewById(R.id.TVduracion);
        this.TVdistancia = view.findViewById(R.id.TVdistancia);
        this.map = view.findViewById(R.id.map);
        // The map view stays hidden until the getMapAsync callback in onMapReady has set the style
        // and zoom limits.
        this.map.setVisibility(View.GONE);
        this.container_tiempo_distancia = view.findViewById(R.id.container_tiempo_distancia);
        this.container_proxima_visita = view.findViewById(R.id.container_proxima_visita);
        // Campos para la fecha y hora de proxima visita
        this.fecha_ser_prox = view.findViewById(R.id.fecha_ser_prox);
        this.hora_ser_prox = view.findViewById(R.id.hora_ser_prox);

        // LiveData observar cambios en la lista
        if (viewModelMain != null){
            // Every emission, including null, starts a fresh fetch of this service. On null, every
            // back-stack entry is popped. popBackStack is asynchronous, so the count does not
            // change during the loop and one pop is queued per entry.
            viewModelMain.getListObjetoServicioAsignacionML().observe(getViewLifecycleOwner(), listObject -> {
                //Maneja la verificacion del servicio.
                getServiceAllData(this.id_sss);
                if (listObject == null){
                    FragmentManager manager = getParentFragmentManager();
                    for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                        manager.popBackStack();
                    }
                }
            });
        }

        if (viewModelNotify != null){
            // Same handling as above, for the notification view model.
            viewModelNotify.getListObjetoServicioAsignacionML().observe(getViewLifecycleOwner(), listObject -> {
                //Maneja la verificacion del servicio.
                getServiceAllData(this.id_sss);
                if (listObject == null){
                    FragmentManager manager = getParentFragmentManager();
                    for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                        manager.popBackStack();
                    }
                }
            });
        }

        // Observer para el estado del GPS.
        // Si el GPS esta apagado no podremos tener acceso al mapa ni mostrar la ubicacion del usuario.
        if (viewModelMain != null){
            // The emitted array holds a title and a message, and the dialog's OK pops this screen.
            // Resetting the value before showing it keeps an observer re-attached after view
            // recreation from receiving the same error and opening a second dialog.
            viewModelMain.getErrorGps().observe(getViewLifecycleOwner(), errorGpsLiveData -> {
                if (errorGpsLiveData != null) {
                    // Reinicia el valor de errorGps a null
                    viewModelMain.setErrorGps(null);
                    UtilsCustomClass.OkAlertDialog(view.getContext() , errorGpsLiveData[0], errorGpsLiveData[1], () -> {
                        FragmentManager fm = getParentFragmentManager();
                        fm.popBackStack();
                    });
                }
            });
        }

        if (viewModelNotify != null){
            // Mirrors the GPS error handling above, for the notification view model.
            viewModelNotify.getErrorGps().observe(getViewLifecycleOwner(), errorGpsLiveData -> {
                if (errorGpsLiveData != null) {
                    // Reinicia el valor de errorGps a null
                    viewModelNotify.setErrorGps(null);
                    UtilsCustomClass.OkAlertDialog(view.getContext() , errorGpsLiveData[0], errorGpsLiveData[1], () -> {
                        FragmentManager fm = getParentFragmentManager();
                        fm.popBackStack();
                    });
                }
            });
        }


        // Intervals are in milliseconds: updates every 100 ms, never faster than 50 ms, delivered
        // within 100 ms. The callback removes itself after its first result, so this effectively
        // asks for a single quick high-accuracy reading.
        this.locationRequest = LocationRequest.create();
        locationRequest.setInterval(100);
        locationRequest.setFastestInterval(50);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setMaxWaitTime(100);

        this.locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // One result can carry several batched locations, and each one calls onMapReady,
                // which requests the map again. Removing the callback afterwards stops any further
                // readings.
                for (Location location : locationResult.getLocations()) {
                    onMapReady(new LatLng(location.getLatitude(), location.getLongitude()));
                }
                fusedLocationClient.removeLocationUpdates(locationCallback);
            }
        };


        // Updates start here when fine or coarse is granted, as either suffices. onMapReady asks
        // again only when both are missing.
        if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Permisos granteados, obtiene las actualizaciones de la ubicacion.
            startLocationUpdates();

        }else {
            // Permisos no granteados, realiza la solicitud
            requestPermissionLocation.launch(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            });
        }

    }



    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created. Both the permission branch in onViewCreated and onMapReady
     * launch it.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLocation =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                // Comprueba si todos los permisos fueron otorgados
                boolean allPermissionsGranted = true;
                // An empty result map leaves the flag true, so it counts as granted.
                for (Boolean granted : result.values()) {
                    if (!granted) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
                // Approximate location alone is enough for the updates.
                if (allPermissionsGranted || Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                    // Permisos granteados, obtiene las actualizaciones de la ubicacion.
                    startLocationUpdates();
                }else {
                    // Mostrar mensaje de permisos denegados
                    if (viewModelMain != null){
                        // The error text goes to whichever view model exists, and nothing else
                        // happens. Without a location reading, onMapReady never runs, so the map
                        // stays hidden and fetched data draws nothing.
                        viewModelMain.setErrorMessage(getString(R.string.alert_permissions_location));
                    }else {
                        viewModelNotify.setErrorMessage(getString(R.string.alert_permissions_location));
                    }
                }
            });



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_image_button) {
            back();
        }else if (view.getId() == R.id.btnCancelarServicio){
            // Removing any dialog already tagged "dialog" in the same transaction keeps cancel
            // dialogs from stacking. Adding the transaction to the back stack lets Back dismiss
            // the dialog.
            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // The user id comes from the auth data of the view model in use. Date and time are
            // joined with one space, so texts "A" and "B" become "A B". This fragment is passed as
            // the CancelDialogListener, whose cancelOnCancelService is implemented below.
            String id_user;
            if (viewModelMain != null){
                id_user = this.viewModelMain.getAuth().getUser().getIdUser();
            }else {
                id_user = this.viewModelNotify.getAuth().getUser().getIdUser();
            }
            DialogFragment dialog = CancelDialogFragment.newInstance(
                    id_user,
                    this.id_sss,
                    this.nameService.getText().toString().trim(),
                    String.format("%s %s", this.fecha_ser.getText().toString().trim(), this.hora_ser.getText().toString().trim()),
                    this.sub_tipo_app,
                    this.id_servicio,
                    this
            );
            dialog.show(ft, "dialog");
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        isRunning = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on, setValues and the failure handler skip view updates until onStart or
        // onResume set the flag again.
        isRunning = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With mMap null, drawing calls from responses still in flight do nothing once the view is
        // gone.
        this.mMap = null;
        isRunning = false; // El fragmento ya no es visible
        // Updates requested in onViewCreated end with its view, even before the first fix.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Repeats the reset for detach, so no map reference outlives the fragment's attachment.
        this.mMap = null;
        isRunning = false;
    }

    /**
     * Despite its name, this is called once per location reading, not by the map, and receives the
     * user's position. If the context or the map fragment is missing, it pops this screen instead.
     */
    public void onMapReady(@NonNull LatLng currentLocation)
    {
        if (getContext() == null || mapFragment == null){
            getParentFragmentManager().popBackStack();
            return;
        }

        // getMapAsync is called again for every location, so mMap is reassigned each time. mMap
        // stays null until the first callback, and the drawing methods below do nothing until
        // then; so the service is fetched again once the map is ready, to draw it.
        mapFragment.getMapAsync(googleMap -> {
            mMap = googleMap;

            // A missing style resource pops the screen and skips the rest of the map setup.
            try {
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.json_style_google_maps));
            } catch (Resources.NotFoundException exception) {
                getParentFragmentManager().popBackStack();
                return;
            }

            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Clearing removes every marker and polyline already on this map, so anything drawn
            // before this callback runs is gone afterwards until the fetch below draws it again.
            mMap.clear();
            // Zoom is limited to 10–18. The camera move below uses zoom 14, inside that range,
            // animated over 1500 ms.
            mMap.setMinZoomPreference(10f);
            mMap.setMaxZoomPreference(18f);
            map.setVisibility(View.VISIBLE);
            getServiceAllData(id_sss);

            // The grant is checked again here because setMyLocationEnabled needs a location
            // permission. If both permissions are missing, they are requested again and neither
            // the location layer nor the camera move happens.
            if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                requestPermissionLocation.launch(new String[]{
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                });
                return;
            }
            mMap.setMyLocationEnabled(true);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 14), 1500, null);
        });
    }


    // Devuelve true cuando el GPS esta desactivado.
    public static boolean isGpsDisabled(Context context)
    {
        // Only the GPS provider is checked, so a device with network location on but GPS off
        // counts as disabled and returns true.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * Requests location updates only after three guards pass: a context, an enabled GPS provider
     * and at least one location grant. Each failed guard returns without a request. The lint
     * suppression rests on the grant check just before the call.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {

        if (getContext() == null){
            return;
        }

        // With the GPS provider off, this branch reports the error and stops before any request is
        // made.
        if (isGpsDisabled(getContext())){
            if (viewModelMain != null){
                // The two strings are the title and message pair that the GPS observers in
                // onViewCreated show before popping this screen.
                viewModelMain.setErrorGps(new String[]{"Gps", "No tenemos tu ubicación por favor activa el GPS."});
            }else {
                viewModelNotify.setErrorGps(new String[]{"Gps", "No tenemos tu ubicación por favor activa el GPS."});
            }
            return;
        }

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Updates are delivered on the main looper, so the callback can touch the map and the
        // fragment's views directly.
        this.fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
                Looper.getMainLooper());
    }


    /**
     * Decodes an encoded polyline string and draws it 15 px wide. Nothing is drawn before the map
     * is ready.
     */
    public void setPolylineDestination(String polyline) {
        if (mMap != null) {
            PolylineOptions polylineOptions = new PolylineOptions().addAll(PolyUtil.decode(polyline))
                    .width(15)
                    .color(Color.parseColor("#d86c39"));
            mMap.addPolyline(polylineOptions);
        }
    }



    /**
     * Draws the main route 10 px wide, thinner than the destination route. It also sets
     * boolTecMarkerInit true for a non-empty route and false for an empty one, which decides
     * whether setMarkerPinTechnical may create the marker.
     */
    public void setPolyline(String polyline) {
        if (mMap != null) {

            PolylineOptions polylineOptions = new PolylineOptions().addAll(PolyUtil.decode(polyline))
                    .width(10)
                    .color(Color.parseColor("#6eb245"));
            mMap.addPolyline(polylineOptions);


            this.boolTecMarkerInit = !polyline.equalsIgnoreCase("");
        }
    }



    /**
     * Adds a fixed marker titled with name, with an icon rendered by vectorToBitmap. No reference
     * is kept, so only mMap.clear() in onMapReady removes these markers.
     */
    public void setMarkerOptions(double lat, double longi, String name, int icono) {
        if (mMap != null){
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(lat, longi))
                    .title(name)
                    .icon(vectorToBitmap(icono));
            mMap.addMarker(markerOptions);

        }
    }



    /**
     * Creates the technician marker when allowed and moves it on every call. The getContext check
     * protects the resource lookup inside vectorToBitmap, which needs an attached fragment.
     */
    public void setMarkerPinTechnical(double lat, double longi) {
        if (mMap != null && getContext() != null) {
            // Toma la referencia inicial del marcador del tecnico.
            if (this.boolTecMarkerInit && this.markerPin == null){
                this.markerPin = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lat, longi))
                        .title("Técnico")
                        .icon(vectorToBitmap(R.drawable.ic_pin_eq)));
            }
            this.boolTecMarkerInit = false;
            // Actualiza la referencia de la posicion del marcador del tecnico.
            if (this.markerPin != null){
                this.markerPin.setPosition(new LatLng(lat, longi));
            }
        }
    }


    /**
     * Renders the drawable into a fixed 100×100 px ARGB bitmap, stretched to fill it whatever its
     * own size, because marker icons take a bitmap rather than a vector. Returns null when the id
     * resolves to no drawable.
     */
    private BitmapDescriptor vectorToBitmap(int drawableId) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), drawableId, null);
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }




    /**
     * Shows a modal alert with the no-GPS icon and the given message. Because it is not
     * cancelable, only its OK button closes it. The window background is made transparent, so only
     * the inflated layout's own drawing shows.
     */
    public void alertDialogInfoMessage(String message) {
        if (getContext() == null){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View alertCustom = getLayoutInflater().inflate(R.layout.alert_dialog_custom, null);
        builder.setView(alertCustom);
        builder.create();
        AlertDialog dialog = builder.create();

        ImageView imageAlert = alertCustom.findViewById(R.id.imageAlert);
        Button buttonOk = alertCustom.findViewById(R.id.buttonOk);
        TextView textAlert = alertCustom.findViewById(R.id.textAlertDialogCustom);

        imageAlert.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_not_gps_alert));
        textAlert.setText(message);

        buttonOk.setOnClickListener(v -> dialog.dismiss());

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
    }



    /**
     * Posts one request for the full record of service id_sss, sending "0" as the technician id.
     * It runs on each list emission and on each map callback. Only a successful HTTP reply whose
     * body code is "200" is used, and only the first service of its list reaches setValues. Other
     * replies leave the screen as it is.
     */
    public void getServiceAllData(String id_sss) {
        String idTecnico = "0";
        String option = "servicio_all_data_cliente";
        String api = "YOUR_API_KEY";

        ServiceAllDataManager.getServicioAllDataPost(api, option, id_sss, idTecnico, new Callback<ServiceAllDataManager>() {
            @Override
            public void onResponse(@NonNull Call<ServiceAllDataManager> call, @NonNull Response<ServiceAllDataManager> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The body code is compared ignoring case, as a string.
                    if (response.body().getCode().equalsIgnoreCase("200")) {
                        setValues(response.body().getServicios().get(0));

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ServiceAllDataManager> call, @NonNull Throwable t) {
                // The loading view is lifted and the error told; the next poll asks again.
                if (!isRunning) return;
                // Hiding the loading view here keeps the spinner from staying up after a network
                // failure.
                loading.setVisibility(View.GONE);
                (viewModelMain != null ? viewModelMain : viewModelNotify).setErrorMessage(getString(R.string.str_error_internet));
            }
        });
    }



    /**
     * Copies one service record into the sheet and onto the map. It returns at once while the
     * screen is paused or gone.
     */
    private void setValues(ObjServiceAllData servicio) {

        if (!this.isRunning){ return; }

        this.nameService.setText(servicio.getAbre_nombre_servicio());
        setIconService(servicio.getSub_tipo_app());
        this.fecha_ser.setText(servicio.getFecha_ser());
        this.hora_ser.setText(servicio.getHora_ser());
        this.id_servicio = servicio.getId_servicio();
        this.foto_tecnico = servicio.getFoto_tecnico();
        String nombre_tec = String.format("%s %s", servicio.getNombres_tecnico(), servicio.getApellidos_tecnico());

        // When both names are empty, the format gives a single space, which trims to empty. The
        // photo, name and label are then hidden.
        if (nombre_tec.trim().equalsIgnoreCase("")) {
            this.imgPerfil.setVisibility(View.GONE);
            this.nameTecTv.setVisibility(View.GONE);
            this.textView6.setVisibility(View.GONE);
        } else {
            this.imgPerfil.setVisibility(View.VISIBLE);
            this.nameTecTv.setVisibility(View.VISIBLE);
            this.textView6.setVisibility(View.VISIBLE);
            this.nameTecTv.setText(nombre_tec);
        }
        this.estado_servicio = servicio.getEstado_servicio();
        this.sub_tipo_app = servicio.getSub_tipo_app();



        // The next visit arrives as date and time separated by a space. The first two parts fill
        // the two fields. An empty value blanks both, so text from an earlier record does not
        // linger.
        if (!servicio.getFecha_prox_visita().trim().isEmpty()){
            final String[] dateTime = servicio.getFecha_prox_visita().split(" ");
            this.fecha_ser_prox.setText(dateTime[0]);
            this.hora_ser_prox.setText(dateTime[1]);
        }else {
            this.fecha_ser_prox.setText("");
            this.hora_ser_prox.setText("");
        }

        // With no main route, only the destination route is drawn. The "- min" and "- Km"
        // placeholders appear only when no arrival time is given either. With a route, time and
        // distance are shown, and both routes, the origin marker and, if present, the destination
        // marker are drawn.
        if (servicio.getPolyline().equalsIgnoreCase("")) {
            if (servicio.getPolyline_destination().length() > 0) {
                setPolylineDestination(servicio.getPolyline_destination());
            }
            if (servicio.getTiempo_llegada().equalsIgnoreCase("")) {
                this.TVduracion.setText("- min");
                this.TVdistancia.setText("- Km");
            }
        } else {
            this.TVduracion.setText(servicio.getTiempo_llegada());
            this.TVdistancia.setText(String.format("%s Km", servicio.getKilometros_cliente()));
            setPolyline(servicio.getPolyline());
            setMarkerOptions(Double.parseDouble(servicio.getLat()), Double.parseDouble(servicio.getLongi()), "Asegurado", R.drawable.ic_pin_origen);
            if (servicio.getPolyline_destination().length() > 0) {
                setPolylineDestination(servicio.getPolyline_destination());
                setMarkerOptions(Double.parseDouble(servicio.getLat_dest()), Double.parseDouble(servicio.getLongi_dest()), "Destino", R.drawable.ic_pin_destino);
            }
            // In this branch the route is never empty, so the check only waits for the map.
            // Without a map no technician lookup starts, and the fetch made in the map callback
            // triggers it later.
            if (servicio.getPolyline().length() > 0 && mMap != null) {
                getLatLongTechnical();
            }
        }

        // setStatus may leave the screen through back() for closed stages, after the views have
        // already been filled.
        setImage();
        setStatus();

        this.loading.setVisibility(View.GONE);
        this.bottom_sheet.setVisibility(View.VISIBLE);
    }



    /**
     * Looks up a drawable named "eq_icon_withe_" plus the sub type, so sub type "3" gives
     * eq_icon_withe_3. getIdentifier returns 0 for an unknown name, and loading id 0 throws
     * Resources.NotFoundException, so unknown types fall back to logo_equidad.
     */
    private void setIconService(String subTypeApp) {
        if (getContext() == null){
            return;
        }

        Drawable icon;
        try {
            icon = ContextCompat.getDrawable(getContext(), getContext().getResources().getIdentifier("eq_icon_withe_" + subTypeApp, "drawable", getContext().getPackageName()));
        } catch (Resources.NotFoundException e) {
            icon = ContextCompat.getDrawable(getContext(), R.drawable.logo_equidad);
        }
        this.iconService.setImageDrawable(icon);
    }

    /**
     * Works in two steps: the server stage code maps to an internal type, then the type picks the
     * layout. Codes not listed keep "0", which matches no layout case, so the views stay as they
     * were. For example, "11" maps to "2": the assigned label, the first line green and the first
     * two dots green.
     */
    private void setStatus() {

        String type = "0";
        switch (this.estado_servicio) {
            case "1":
                // Aprobado
                type = "1";
                break;
            case "11":
                // Asignado
                type = "2";
                break;
            case "2":
                // en curso
                type = "3";
                break;
            case "10":
                // programado
                type = "4";
                break;
            case "9":
                //proxima_visita
                type = "5";
                break;
            case "3":
                type = "6";
                break;
            case "4":
                type="7";
                break;
            case "5":
                type="8";
                break;
        }


        // Types 1 to 5 each show one label and at most one of the three info panels. Type 3 shows
        // travel time and distance, and type 5 shows the next visit. Types 6 to 8, from server
        // codes "3", "4" and "5", leave the screen through back().
        switch (type) {

            case "1":
                this.tvAprobado.setVisibility(View.VISIBLE);
                this.tvAsignado.setVisibility(View.GONE);
                this.tvEnCurso.setVisibility(View.GONE);

                this.contSerInSerch.setVisibility(View.VISIBLE);
                this.container_tiempo_distancia.setVisibility(View.GONE);
                this.container_proxima_visita.setVisibility(View.GONE);

                this.lineUno.setBackgroundResource(R.drawable.ic_status_line_grey);
                this.lineDos.setBackgroundResource(R.drawable.ic_status_line_grey);

                this.statusUno.setBackgroundResource(R.drawable.ic_status_green);
                this.statusDos.setBackgroundResource(R.drawable.ic_status_gray);
                this.statusTres.setBackgroundResource(R.drawable.ic_status_gray);
                break;
            case "2":

                this.contSerInSerch.setVisibility(View.GONE);
                this.container_tiempo_distancia.setVisibility(View.GONE);
                this.container_proxima_visita.setVisibility(View.GONE);

                this.tvAprobado.setVisibility(View.GONE);
                this.tvAsignado.setVisibility(View.VISIBLE);
                this.tvEnCurso.setVisibility(View.GONE);

                this.lineUno.setBackgroundResource(R.drawable.ic_status_line_green);
                this.lineDos.setBackgroundResource(R.drawable.ic_status_line_grey);

                this.statusUno.setBackgroundResource(R.drawable.ic_status_green);
                this.statusDos.setBackgroundResource(R.drawable.ic_status_green);
                this.statusTres.setBackgroundResource(R.drawable.ic_status_gray);
                break;
            case "3":
                this.tvAprobado.setVisibility(View.GONE);
                this.tvAsignado.setVisibility(View.GONE);
                this.tvEnCurso.setVisibility(View.VISIBLE);
                this.tvEnCurso.setText("En curso");

                this.contSerInSerch.setVisibility(View.GONE);
                this.container_tiempo_distancia.setVisibility(View.VISIBLE);
                this.container_proxima_visita.setVisibility(View.GONE);

                this.lineUno.setBackgroundResource(R.drawable.ic_status_line_green);
                this.lineDos.setBackgroundResource(R.drawable.ic_status_line_green);

                this.statusUno.setBackgroundResource(R.drawable.ic_status_green);
                this.statusDos.setBackgroundResource(R.drawable.ic_status_green);
                this.statusTres.setBackgroundResource(R.drawable.ic_status_green);

                break;
            case "4":
                // Programado and Reprogramado reuse tvEnCurso with different text, so every branch
                // that shows it sets its text.
                this.tvEnCurso.setText("Programado");

                this.tvAprobado.setVisibility(View.GONE);
                this.tvAsignado.setVisibility(View.GONE);
                this.tvEnCurso.setVisibility(View.VISIBLE);

                this.contSerInSerch.setVisibility(View.GONE);
                this.container_tiempo_distancia.setVisibility(View.GONE);
                this.container_proxima_visita.setVisibility(View.GONE);

                this.lineUno.setBackgroundResource(R.drawable.ic_status_line_green);
                this.lineDos.setBackgroundResource(R.drawable.ic_status_line_green);

                this.statusUno.setBackgroundResource(R.drawable.ic_status_green);
                this.statusDos.setBackgroundResource(R.drawable.ic_status_green);
                this.statusTres.setBackgroundResource(R.drawable.ic_status_green);
                break;
            case "5":
                this.tvAprobado.setVisibility(View.GONE);
                this.tvAsignado.setVisibility(View.GONE);
                this.tvEnCurso.setVisibility(View.VISIBLE);
                this.tvEnCurso.setText("Reprogramado");

                this.contSerInSerch.setVisibility(View.GONE);
                this.container_tiempo_distancia.setVisibility(View.GONE);
                this.container_proxima_visita.setVisibility(View.VISIBLE);

                this.lineUno.setBackgroundResource(R.drawable.ic_status_line_green);
                this.lineDos.setBackgroundResource(R.drawable.ic_status_line_green);

                this.statusUno.setBackgroundResource(R.drawable.ic_status_green);
                this.statusDos.setBackgroundResource(R.drawable.ic_status_green);
                this.statusTres.setBackgroundResource(R.drawable.ic_status_green);
                break;
            case "6":
            case "7":
            case "8":
                back();
                break;
        }


    }


    private void setImage() {
        try {
            // Glide.with(this) ties the load to this fragment's lifecycle. The photo is
            // center-cropped, with ic_boy shown while it loads. Any exception from starting the
            // load is printed and swallowed, leaving the image unchanged.
            Glide.with(this).load(this.foto_tecnico).centerCrop().placeholder(R.drawable.ic_boy).into(imgPerfil);
        }catch (Exception e){
            e.printStackTrace();
        }

    }




    /* LISTENER DE CANCELACION DE SERVICIO */
    @Override
    public void cancelOnCancelService() {

        // Removes this service's entry from whichever view model is in use, then leaves the
        // screen.
        if (this.viewModelMain == null){
            this.viewModelNotify.deleteObjByIdSss(this.id_sss);
        }else {
            this.viewModelMain.deleteObjByIdSss(this.id_sss);
        }
        back();

    }


    /**
     * Asks the server once for the technician's current coordinates for this service. A "200"
     * reply while the map still exists creates or moves the technician marker. Failures are
     * ignored, so the marker keeps its last position until the next fetch calls this again.
     */
    public void getLatLongTechnical() {
        String option = "consultar_ubica_tecnico";
        String api = "YOUR_API_KEY";

        LocationTechnicalManager.locationTecnicPost(api, this.id_sss, option, new Callback<LocationTechnicalManager>() {
            @Override
            public void onResponse(@NonNull Call<LocationTechnicalManager> call, @NonNull Response<LocationTechnicalManager> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode().equalsIgnoreCase("200") && mMap != null) {
                        // Mostrar marcador del tecnico
                        setMarkerPinTechnical(Double.parseDouble(response.body().getLat_tec()), Double.parseDouble(response.body().getLong_tec()));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LocationTechnicalManager> call, @NonNull Throwable t) {
            }
        });
    }



    /**
     * Leaves this screen. If a back-stack entry named "list_gestion" exists, everything above it
     * is popped, that entry included. Otherwise one pop is queued per entry, which empties the
     * stack.
     */
    private void back()
    {
        FragmentManager fm = getParentFragmentManager();
        boolean isFragInBackStack = false;

        // Check if fragment is in back stack
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            // Entries added without a name return null here, hence the check before comparing.
            if (fm.getBackStackEntryAt(i).getName() != null) {
                if (fm.getBackStackEntryAt(i).getName().equalsIgnoreCase("list_gestion")) {
                    isFragInBackStack = true;
                    break;
                }
            }
        }
        if (isFragInBackStack) {
            // Fragment is in back stack, so pop all fragments up to it
            fm.popBackStack("list_gestion", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // Fragment is not in back stack, so pop all fragments
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                fm.popBackStack();
            }
        }
    }

}
