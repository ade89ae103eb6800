/*
 * Gathers the inputs for a new assistance request and sends it: a service picked from a list
 * fetched from the server, an origin from the device's last known location, and, when the chosen
 * service's destination flag is "1", a destination geocoded from typed text. That state lives in
 * RequestServiceViewModel as LiveData, and the observers set up in onViewCreated redraw the map
 * markers and re-evaluate isReady after each change, so the send button tracks completeness.
 * Sending runs through a confirmation dialog, then sendService, then openServiceCreated, which
 * refreshes MainViewModel's in-progress list before goServiceCreated swaps in the tracking screen.
 * Every point passes through toGeolocation, which rejects anything the reverse lookup does not
 * place in Colombia.
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.requestservice;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ChildrenCategoryManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.SendServiceManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ServiceAssignmentManager;
import com.brateto.hd.user.tranky.equidad.Utils.GeolocationConvert;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.Utils.UtilsCustomClass;
import com.brateto.hd.user.tranky.equidad.model.ChildrenCategory;
import com.brateto.hd.user.tranky.equidad.model.Geolocation;
import com.brateto.hd.user.tranky.equidad.model.ObjFiltro;
import com.brateto.hd.user.tranky.equidad.model.Policy;
import com.brateto.hd.user.tranky.equidad.model.SubCategory;
import com.brateto.hd.user.tranky.equidad.ui.adapters.FiltroCategoryAdapter;
import com.brateto.hd.user.tranky.equidad.ui.fragments.especials.ManageSpecialServiceFragment;
import com.brateto.hd.user.tranky.equidad.ui.fragments.servicemapcreated.ServiceMapCreatedFragment;
import com.brateto.hd.user.tranky.equidad.ui.main.MainViewModel;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for requesting one map-based service: the user picks a service of the subcategory, the
 * origin comes from the device's location in Colombia, and a destination address is asked only
 * when the chosen service applies one. On success the tracking screen of the new service opens.
 */
public class RequestServiceFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys for newInstance's arguments, read in onViewCreated to build the ViewModel.
     */
    private static final String ARG_POLICY = "policy";
    private static final String ARG_SUB_CATEGORIAS = "sub_categories";

    private RequestServiceViewModel viewModel;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Set only once getMapAsync delivers the map, and nulled in onDestroyView; showMarkers does
     * nothing while it is null.
     */
    private GoogleMap mMap;
    private View loading;
    private TextView textService;
    private LinearLayout containerDestination;
    private EditText editDestination;
    private Button btnSend;

    /**
     * Factory for the screen; onViewCreated pops the fragment off the back stack if these
     * arguments are absent.
     */
    public static RequestServiceFragment newInstance(Policy policy, SubCategory subCategory) {
        RequestServiceFragment fragment = new RequestServiceFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_POLICY, policy);
        args.putSerializable(ARG_SUB_CATEGORIAS, subCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request_service, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is no policy or subcategory to request for, so the screen leaves
        // at once.
        if (getArguments() == null) {
            getParentFragmentManager().popBackStack();
            return;
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(view.getContext());

        // Scoped to this fragment, so a re-created view reuses the existing ViewModel and its
        // origin, service list and choices; the factory's arguments matter only when the ViewModel
        // is first made.
        viewModel = new ViewModelProvider(this, new RequestServiceViewModelFactory(
                new UserAuth(view.getContext()),
                (Policy) getArguments().getSerializable(ARG_POLICY),
                (SubCategory) getArguments().getSerializable(ARG_SUB_CATEGORIAS)
        )).get(RequestServiceViewModel.class);

        ImageButton btnBack = view.findViewById(R.id.btnBack);
        TextView textTitle = view.findViewById(R.id.textTitle);
        textService = view.findViewById(R.id.textService);
        ListView listServices = view.findViewById(R.id.listServices);
        containerDestination = view.findViewById(R.id.containerDestination);
        editDestination = view.findViewById(R.id.editDestination);
        Button btnDestination = view.findViewById(R.id.btnDestination);
        btnSend = view.findViewById(R.id.btnSend);
        loading = view.findViewById(R.id.loading);

        btnBack.setOnClickListener(this);
        btnDestination.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        textTitle.setText(viewModel.getObjSubCategories().getNombre_sub_categoria());

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            // The callback can arrive after the view is gone, hence the getView() check; once the
            // map exists, markers for any origin or destination already known are drawn.
            mapFragment.getMapAsync(googleMap -> {
                if (getView() == null) return;
                mMap = googleMap;
                showMarkers();
            });
        }

        // The value is cleared before showing so LiveData does not replay the same error to the
        // observer of a re-created view. Pressing OK pops this screen.
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), error -> {
            if (error == null) return;
            viewModel.setErrorMessage(null);
            UtilsCustomClass.OkAlertDialog(view.getContext(), getString(R.string.permissions_title_alert), error,
                    () -> getParentFragmentManager().popBackStack());
        });

        // Same clear-before-show rule as errors, but this dialog leaves the user on the screen.
        viewModel.getInformativeMessage().observe(getViewLifecycleOwner(), message -> {
            if (message == null) return;
            viewModel.setInformativeMessage(null);
            UtilsCustomClass.alertDialogInfoMessage(getContext(), message);
        });

        viewModel.isLoading().observe(getViewLifecycleOwner(), isLoading -> {
            loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        });

        // Names go to the adapter in list order, so a tapped position indexes the same child in
        // children.
        viewModel.getObjChildrenCategory().observe(getViewLifecycleOwner(), children -> {
            if (children == null) return;
            List<ObjFiltro> names = new ArrayList<>();
            for (ChildrenCategory child : children) {
                names.add(new ObjFiltro(child.getNombre_servicio()));
            }
            listServices.setAdapter(new FiltroCategoryAdapter(view.getContext(), names));
            listServices.setOnItemClickListener((parent, item, position, id) -> {
                ChildrenCategory child = children.get(position);
                // Setting the destination flag fires the applyDestination observer, which shows or
                // hides the destination field.
                viewModel.setObjectChildrenCategory(child);
                viewModel.setApplyDestination(child.getAplica_destino());
                textService.setText(child.getNombre_servicio());
                refreshSendButton();
            });
        });

        // Only the exact string "1" shows the destination field; null, "0" or any other value
        // hides it.
        viewModel.getApplyDestination().observe(getViewLifecycleOwner(), apply -> {
            containerDestination.setVisibility("1".equals(apply) ? View.VISIBLE : View.GONE);
            refreshSendButton();
        });

        viewModel.getGeolocationML().observe(getViewLifecycleOwner(), geolocation -> {
            showMarkers();
            refreshSendButton();
        });

        // The field shows the geocoder's address for the found point, replacing what the user
        // typed.
        viewModel.getGeolocationDestinationML().observe(getViewLifecycleOwner(), geolocation -> {
            if (geolocation != null) editDestination.setText(geolocation.getAddress());
            showMarkers();
            refreshSendButton();
        });

        // Location is fetched only while the ViewModel has no origin, so a re-created view keeps
        // the earlier one; both permissions must already be granted to skip the request.
        if (viewModel.getGeolocationML().getValue() == null) {
            if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                getLocation();
            else
                requestPermissionLocationLauncherMultiple.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        }

        // The service list is likewise fetched only once per ViewModel.
        if (viewModel.getObjChildrenCategory().getValue() == null) childrenCategoryPost();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            getParentFragmentManager().popBackStack();
        } else if (v.getId() == R.id.btnDestination) {
            searchDestination(editDestination.getText().toString().trim());
        } else if (v.getId() == R.id.btnSend) {
            // Readiness is checked again at click time before asking for confirmation.
            if (isReady()) alertRequestService();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the map reference stops showMarkers from drawing into a map whose view was
        // destroyed.
        mMap = null;
    }

    // A service is chosen, the origin is known, and a destination is set when the service needs one.
    private boolean isReady() {
        // Example: with flag "0", a chosen child and an origin are enough; with "1" a destination
        // point is needed as well.
        return viewModel.getObjectChildrenCategory() != null
                && viewModel.getGeolocationML().getValue() != null
                && (!"1".equals(viewModel.getApplyDestination().getValue()) || viewModel.getGeolocationDestinationML().getValue() != null);
    }

    /**
     * Called by every observer that changes one of isReady's inputs, and on each service tap.
     */
    private void refreshSendButton() {
        btnSend.setEnabled(isReady());
    }

    private void showMarkers() {
        if (mMap == null) return;
        // Markers are rebuilt from scratch each time, so a replaced destination leaves no stale
        // marker; the camera centers on the origin at zoom 14 and does not frame the destination.
        mMap.clear();
        Geolocation origin = viewModel.getGeolocationML().getValue();
        Geolocation destination = viewModel.getGeolocationDestinationML().getValue();
        if (origin != null) {
            LatLng latLng = new LatLng(origin.getLatitude(), origin.getLongitude());
            mMap.addMarker(new MarkerOptions().position(latLng).title("Origen"));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }
        // A destination found earlier stays in the ViewModel but is not drawn while the chosen
        // service applies none.
        if (destination != null && "1".equals(viewModel.getApplyDestination().getValue())) {
            mMap.addMarker(new MarkerOptions().position(new LatLng(destination.getLatitude(), destination.getLongitude())).title("Destino"));
        }
    }

    // An empty municipality falls back to the city name, as in the special-service request.
    private static String municipio(Geolocation geolocation) {
        // Example: municipality "" with city "Bogotá" gives "Bogotá"; a nonempty municipality is
        // always used as is.
        return geolocation.getMunicipality().isEmpty() ? geolocation.getCity() : geolocation.getMunicipality();
    }

    /**
     * Turns a point into a Geolocation through GeolocationConvert. Null when the lookup gives
     * nothing or the point is outside Colombia; the user is told why.
     */
    @Nullable
    private Geolocation toGeolocation(double latitude, double longitude) {
        ArrayList<String> direccion_arr;
        try {
            // An IOException from the lookup is treated the same as no result.
            direccion_arr = GeolocationConvert.convertLatLongGeoCoderAddressArray(latitude, longitude, getContext());
        } catch (IOException e) {
            direccion_arr = null;
        }
        if (direccion_arr == null) {
            // getActivity() may be null after the fragment detached, in which case showInfoDialog
            // shows nothing.
            UtilsCustomClass.alertDialogInfoGps(getActivity(), getString(R.string.str_error_no_hay_servicio_en_el_lugar));
            return null;
        }
        // Index 1 is read as the country, compared ignoring case.
        if (!direccion_arr.get(1).equalsIgnoreCase("Colombia")) {
            UtilsCustomClass.alertDialogInfoGps(getActivity(), getString(R.string.str_error_servisios_fuera_del_pais));
            return null;
        }
        // Indexes 0 to 4 map to address, country, department, municipality and city.
        return new Geolocation(latitude, longitude, direccion_arr.get(0), direccion_arr.get(1),
                direccion_arr.get(2), direccion_arr.get(3), direccion_arr.get(4));
    }

    //OBTENER LA UBICACION DEL USUARIO
    private void getLocation() {
        // Also called from the permission callback, which can run without a context.
        if (getContext() == null) return;
        // With GPS off no lookup is tried, and the error dialog's OK sends the user back.
        if (ManageSpecialServiceFragment.isGpsEnabled(getContext())) {
            // It returns only when both permissions are denied; either one granted is enough to
            // ask for a location.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // getLastLocation may give null when no fix is cached, which gets its own message; a
            // point rejected by toGeolocation leaves the origin unset, so sending stays disabled.
            fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                // The task can complete after the fragment has detached.
                if (getContext() == null) return;
                if (location != null) {
                    Geolocation geolocation = toGeolocation(location.getLatitude(), location.getLongitude());
                    if (geolocation != null) viewModel.setGeolocationML(geolocation);
                } else {
                    viewModel.setErrorMessage("No tenemos tu ubicación, mueve el dispositivo e intenta nuevamente.");
                }
            }).addOnFailureListener(e -> {
                viewModel.setErrorMessage("Error por favor intenta nuevamente.");
            });
        } else {
            viewModel.setErrorMessage("No tenemos tu ubicación por favor activa el GPS.");
        }
    }

    // The typed address becomes a point through the platform Geocoder, then a Geolocation.
    private void searchDestination(String address) {
        // Blank input or a detached fragment does nothing.
        if (address.isEmpty() || getContext() == null) return;
        Geocoder geocoder = new Geocoder(getContext());
        // On Android 13 and later the listener form is used; earlier releases make the blocking
        // call on the calling thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The listener may be called on a binder thread.
            geocoder.getFromLocationName(address, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(@NonNull List<Address> addresses) {
                    // Results are posted to the view's thread before any view or dialog is
                    // touched.
                    editDestination.post(() -> setDestination(addresses));
                }

                @Override
                public void onError(@Nullable String errorMessage) {
                    // An error becomes null, so setDestination shows the same dialog as an empty
                    // result.
                    editDestination.post(() -> setDestination(null));
                }
            });
        } else {
            try {
                // Only the first match is asked for and used.
                setDestination(geocoder.getFromLocationName(address, 1));
            } catch (IOException e) {
                setDestination(null);
            }
        }
    }

    private void setDestination(@Nullable List<Address> addresses) {
        // The posted result may arrive after the fragment detached.
        if (getContext() == null) return;
        if (addresses == null || addresses.isEmpty()) {
            UtilsCustomClass.alertDialogInfoGps(getActivity(), getString(R.string.str_error_no_hay_servicio_en_el_lugar));
            return;
        }
        // The first address passes the same Colombia check as the origin; a rejected point leaves
        // any earlier destination in place.
        Geolocation geolocation = toGeolocation(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        if (geolocation != null) viewModel.setGeolocationDestinationML(geolocation);
    }

    // obtener los servicios de la subcategoria
    private void childrenCategoryPost() {
        // Loading stays on until one of the callbacks answers.
        viewModel.setIsLoading(true);
        // Ids are sent as strings by concatenation with ""; the list is stored only when the body
        // code is "200".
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
                        // Any HTTP error, empty body or other code gives a retry message and
                        // leaves the list unset, so no service can be tapped.
                        if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                            viewModel.setObjChildrenCategory(response.body().getSub_categorias());
                        } else {
                            viewModel.setInformativeMessage("Ocurrio un error, por favor intente nuevamente.");
                        }
                    }

                    @Override
                    public void onFailure(Call<ChildrenCategoryManager> call, Throwable t) {
                        viewModel.setIsLoading(false);
                        viewModel.setInformativeMessage("Ocurrio un error, por favor intente nuevamente.");
                    }
                });
    }

    // SEND SERVICE
    private void sendService() {
        // Precondition: this runs only after confirming from a ready state, so child and origin
        // are set.
        ChildrenCategory child = viewModel.getObjectChildrenCategory();
        Geolocation origin = viewModel.getGeolocationML().getValue();
        // The destination slots stay empty when the service applies none.
        Geolocation destination = "1".equals(viewModel.getApplyDestination().getValue()) ? viewModel.getGeolocationDestinationML().getValue() : null;
        // Request time in 12-hour form with a day-period marker in the es-CO locale; hour 14
        // prints as 02.
        String fecha_solicitud = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.forLanguageTag("es-CO")).format(new Date());

        // On success this loading stays on through openServiceCreated and is turned off in
        // goServiceCreated.
        viewModel.setIsLoading(true);
        // Arguments are positional and must keep this order. The origin address is sent twice, as
        // is the "municipality,department" place string, and each destination slot gets "" when
        // destination is null.
        SendServiceManager.sendServicePost("YOUR_API_KEY",
                "insert_new_assistance_aseg",
                viewModel.getAuth().getUser().getIdUser() + "",
                child.getNombre_poliza() + "",
                viewModel.getObjSubCategories().getId_poliza() + "",
                child.getId_ramo() + "",
                "" + 0,
                viewModel.getAuth().getUser().getDocumentUser() + "",
                child.getId_campana() + "",
                viewModel.getAuth().getUser().getPhoneOneUser() + "",
                viewModel.getAuth().getUser().getPhoneTwoUser() + "",
                municipio(origin) + "," + origin.getDepartment(),
                child.getCausa_asistencia() + "",
                viewModel.getAuth().getUser().getEmailUser() + "",
                viewModel.getAuth().getUser().getFullName() + "",
                viewModel.getPolicy().getPlaca() + "",
                origin.getAddress() + "",
                child.getId_servicio() + "",
                origin.getLongitude() + "",
                origin.getLatitude() + "",
                origin.getAddress() + "",
                destination == null ? "" : destination.getAddress() + "",
                destination == null ? "" : destination.getLongitude() + "",
                destination == null ? "" : destination.getLatitude() + "",
                origin.getCountry() + "",
                municipio(origin) + "," + origin.getDepartment(),
                destination == null ? "" : destination.getCountry() + "",
                destination == null ? "" : municipio(destination) + "," + destination.getDepartment(),
                destination == null ? "" : destination.getDepartment() + "",
                destination == null ? "" : municipio(destination),
                destination == null ? "" : destination.getCity() + "",
                fecha_solicitud,
                new Callback<SendServiceManager>() {
                    @Override
                    public void onResponse(Call<SendServiceManager> call, Response<SendServiceManager> response) {
                        // Codes "200" and "209" both count as created; the returned ids are stored
                        // before leaving, and goServiceCreated reads the service id back from the
                        // ViewModel.
                        if (response.isSuccessful() && response.body() != null
                                && (response.body().getCode().equalsIgnoreCase("200") || response.body().getCode().equalsIgnoreCase("209"))) {
                            viewModel.setIdSss(response.body().getId_serv_sol_sel());
                            viewModel.setIdExp(response.body().getExp());
                            openServiceCreated();
                            return;
                        }
                        viewModel.setIsLoading(false);
                        // Each branch rechecks the body because the test above folded all its
                        // checks together; "210" and "403" get their own dialogs, and 403 names
                        // the service taken from the response.
                        if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("210")) {
                            UtilsCustomClass.alertDialogInfoMessage(getActivity(), getString(R.string.str_validacion_distancia_conductor_elegido));
                        } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("403")) {
                            UtilsCustomClass.alertDialogInfoMessage(getActivity(), "Solo puedes tener un servicio de " + response.body().getNombre_servicio() + " en curso, revisá e intenta más tarde.");
                        } else {
                            viewModel.setInformativeMessage("Ocurrio un error, por favor intente nuevamente.");
                        }
                    }

                    @Override
                    public void onFailure(Call<SendServiceManager> call, Throwable t) {
                        viewModel.setIsLoading(false);
                        viewModel.setInformativeMessage("Ocurrio un error, por favor intente nuevamente.");
                    }
                });
    }

    /**
     * The tracking screen closes itself when MainActivity's list of services in progress is null
     * (none in progress at the last poll), so that list is refreshed first to hold the new service.
     */
    private void openServiceCreated() {
        // Navigation follows whether or not this refresh works; a failure or a non-200 answer only
        // skips the update.
        ServiceAssignmentManager.getServiciosAsignacionPost("YOUR_WS_TOKEN",
                "check_services_created_or_gestion",
                viewModel.getAuth().getUser().getIdUser(),
                new Callback<ServiceAssignmentManager>() {
                    @Override
                    public void onResponse(@NonNull Call<ServiceAssignmentManager> call, @NonNull Response<ServiceAssignmentManager> response) {
                        // The fragment may have been removed while waiting, and requireActivity
                        // would then throw.
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                            new ViewModelProvider(requireActivity()).get(MainViewModel.class)
                                    .setListObjetoServicioAsignacionML(response.body().getServicios_creados());
                        }
                        goServiceCreated();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ServiceAssignmentManager> call, @NonNull Throwable t) {
                        goServiceCreated();
                    }
                });
    }

    private void goServiceCreated() {
        // Also guards the onFailure path, which has no check of its own.
        if (!isAdded()) return;
        viewModel.setIsLoading(false);
        // Replaces the activity's content root and adds to the back stack, so Back from the
        // tracking screen returns here.
        getParentFragmentManager().beginTransaction()
                .replace(android.R.id.content, ServiceMapCreatedFragment.newInstance(viewModel.getIdSss(), false))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }

    private void alertRequestService() {
        // Confirmation before sending; Cancel does nothing and keeps the inputs as they are.
        UtilsCustomClass.OkCancelAlertDialog(getContext(), getString(R.string.aceptar), getString(R.string.alert),
                getString(R.string.request_service), new UtilsCustomClass.OkCancelListener() {
                    @Override
                    public void ok() {
                        sendService();
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * Registered in a field initializer because registerForActivityResult must run before the
     * fragment is created.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLocationLauncherMultiple = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
        // Every requested permission must be granted; an empty result map, where the loop never
        // runs, also counts as granted.
        boolean isGranted = true;
        for (Boolean granted : result.values()) {
            if (!granted) {
                isGranted = false;
                break;
            }
        }

        if (isGranted) {
            getLocation();
        } else {
            // A refusal shows the error dialog, whose OK leaves the screen.
            viewModel.setErrorMessage(getString(R.string.alert_permissions_location));
        }
    });
}
