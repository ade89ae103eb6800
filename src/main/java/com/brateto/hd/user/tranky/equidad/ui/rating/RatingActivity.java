package com.brateto.hd.user.tranky.equidad.ui.rating;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.FileImageManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.RatingManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.UserPushManager;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.Utils.Utils;
import com.brateto.hd.user.tranky.equidad.Utils.UtilsCustomClass;
import com.brateto.hd.user.tranky.equidad.ui.adapters.BitmapAdapter;
import com.brateto.hd.user.tranky.equidad.ui.notification.NotificationActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BitmapAdapter.BitmapAdapterListener so that tapping a thumbnail in the grid reports
 * its file and adapter position to BitmapOnClick.
 */
public class RatingActivity extends AppCompatActivity implements BitmapAdapter.BitmapAdapterListener {


    private RatingBar ratingBar;
    /**
     * Button that opens the image panel; it starts hidden and the rating listener shows it only
     * for ratings of 3.5 or less.
     */
    private LinearLayout btnCargarImagesModule;
    private  RecyclerView recyclerView;
    private RelativeLayout RLCargaImagen;
    private BitmapAdapter bitmapAdapter;
    private  EditText textCalificacion;
    private RelativeLayout rl_img_not_exist;
    private View loading;
    /**
     * Last rating value. The rating listener sets it, the send button reads it again from the bar,
     * and the rating response callback reads it to decide whether images are uploaded.
     */
    private float starRating;
    /**
     * Complaint id returned by a successful rating post; sendFinalFile sends it with the images.
     */
    private String idPqr;

    public static final String COPYRIGHT_HOLDER = "Equidad";

    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    /**
     * Adapter position of the thumbnail open in the delete overlay; BitmapOnClick sets it and the
     * confirmed delete dialog passes it to viewModel.deleteImage.
     */
    int posDelete = 0;

    RatingViewModel viewModel;

    /**
     * Registered as a field initializer so the launcher exists before the activity starts. The
     * gallery opens only when every permission in the result map is granted; one denial posts a
     * title and message pair to errorGps, and its observer shows the second element.
     */
    private final ActivityResultLauncher<String[]> requestPermissionGalleryLauncherMultiple =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    isGranted -> {
                        // An empty result map leaves this true, so openGallery runs.
                        boolean permission = true;
                        for (Map.Entry<String, Boolean> x : isGranted.entrySet()) {
                            Log.d("TAG", x.getKey());
                            if (!x.getValue()) {
                                permission = false;
                                break;
                            }
                        }
                        if (permission){
                            openGallery();
                        }else {
                            viewModel.setErrorGps(new String[] {"Error de permisos",getString(R.string.alert_permissions_location)});
                        }
                    });

    /**
     * Gallery result handling runs on a new background thread because it decodes, resizes and
     * writes the image. Any other result code than RESULT_OK, or an intent with no data, is
     * ignored.
     */
    private final ActivityResultLauncher<Intent> someActivityResultLauncherGallery =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> new Thread(() -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (result.getData() != null) {
                                try {
                                    // Only the LiveData holder is checked here; its value is read
                                    // with getValue() below, and a null value there ends in the
                                    // NullPointerException branch of the catch.
                                    if (viewModel.getLocation() != null){
                                        Uri img = result.getData().getData();
                                        if (img == null) {
                                            return;
                                        }
                                        // The whole picked image is decoded into memory before the
                                        // stream is closed.
                                        InputStream inputStream = getContentResolver().openInputStream(img);
                                        Bitmap originalBitmap = BitmapFactory.decodeStream(inputStream);

                                        if (inputStream != null){
                                            inputStream.close();
                                        }

                                        // createFile also stores the new file's path in the view
                                        // model; the ExifInterface below opens the file by that
                                        // stored path, so this call must come before it.
                                        File file = createFile();

                                        // Timestamp in year-month-day hour:minute:second form,
                                        // formatted with the device's default locale.
                                        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis());

                                        // The JSON holds the user id, timestamp, source label and
                                        // coordinates as strings, and becomes the EXIF image
                                        // description.
                                        JSONObject eData = new JSONObject();
                                        eData.put("id_usu", viewModel.getAuth().getUser().getIdUser());
                                        eData.put("date", date);
                                        eData.put("taken", "GALLERY_EQUIDAD");
                                        eData.put("latitude", String.valueOf(viewModel.getLocation().getValue().getLatitude()));
                                        eData.put("longitude", String.valueOf(viewModel.getLocation().getValue().getLongitude()));

                                        FileOutputStream outStream = new FileOutputStream(file);
                                        // The file receives the bytes from
                                        // Utils.getResizedByteArray with 600, not the picked image
                                        // as it was.
                                        outStream.write(Utils.getResizedByteArray(originalBitmap,600));
                                        outStream.flush();
                                        outStream.close();

                                        // Opened after the output stream is closed, so
                                        // saveAttributes rewrites the EXIF block of the finished
                                        // file.
                                        ExifInterface exif = new ExifInterface(viewModel.getCurrentImagePath());

                                        exif.setAttribute(ExifInterface.TAG_COPYRIGHT, COPYRIGHT_HOLDER);
                                        // convert gives unsigned degree, minute and second
                                        // rationals, so the hemisphere goes in the REF tag. For
                                        // example, latitude -74.25 gives "74/1,15/1,0/1000" with
                                        // reference "S".
                                        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, convert(viewModel.getLocation().getValue().getLatitude()));
                                        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, viewModel.getLocation().getValue().getLatitude() < 0 ? "S" : "N");
                                        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, convert(viewModel.getLocation().getValue().getLongitude()));
                                        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, viewModel.getLocation().getValue().getLongitude() < 0 ? "W" : "E");
                                        exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, eData.toString());
                                        exif.saveAttributes();

                                        // Adding the file to the view model's list fires the
                                        // images observer, which rebuilds the thumbnail grid.
                                        viewModel.addImage(file);
                                        viewModel.setCurrentImagePath("");
                                    }
                                } catch (IOException | NullPointerException | JSONException e) {
                                    // Failures here are only logged: no file is added and no
                                    // message is shown.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start()
            );

    /**
     * Same as the gallery permission launcher, but it is launched with CAMERA added to the request
     * and leads to openCam.
     */
    private final ActivityResultLauncher<String[]> requestPermissionCameraLauncherMultiple =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    isGranted -> {
                        boolean permission = true;
                        for (Map.Entry<String, Boolean> x : isGranted.entrySet()) {
                            if (!x.getValue()) {
                                permission = false;
                                break;
                            }
                        }
                        if (permission){
                            openCam();
                        }else {
                            viewModel.setErrorGps(new String[] {"Error de permisos",getString(R.string.alert_permissions_location)});
                        }
                    });

    /**
     * Camera result handling runs on the calling thread. The camera has already written its full
     * image to the path set by createFile through EXTRA_OUTPUT.
     */
    private final ActivityResultLauncher<Intent> someActivityResultLauncherCamera =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            try {
                                // Without a location holder nothing is processed, and the capture
                                // file stays on disk.
                                if (viewModel.getLocation()==null){
                                    return;
                                }

                                BitmapFactory.Options bo = new BitmapFactory.Options();
                                // Throws NullPointerException if decoding fails; the catch below
                                // then removes the capture file and tells the user.
                                Bitmap bitmap = BitmapFactory.decodeFile(viewModel.getCurrentImagePath(), bo);

                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                                // Same path the camera wrote to; the resized bytes written below
                                // replace the captured image in that file.
                                File file = new File(viewModel.getCurrentImagePath());

                                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis());

                                JSONObject eData = new JSONObject();
                                eData.put("id_usu", viewModel.getAuth().getUser().getIdUser());
                                eData.put("date", date);
                                // The source label tells camera shots apart from gallery picks in
                                // the stored description.
                                eData.put("taken", "CAMERA");
                                eData.put("latitude", String.valueOf(viewModel.getLocation().getValue().getLatitude()));
                                eData.put("longitude", String.valueOf(viewModel.getLocation().getValue().getLongitude()));

                                FileOutputStream outStream = new FileOutputStream(file);
                                outStream.write(Utils.getResizedByteArray(bitmap,600));
                                outStream.flush();
                                outStream.close();

                                ExifInterface exif = new ExifInterface(viewModel.getCurrentImagePath());

                                exif.setAttribute(ExifInterface.TAG_COPYRIGHT, COPYRIGHT_HOLDER);
                                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, convert(viewModel.getLocation().getValue().getLatitude()));
                                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, viewModel.getLocation().getValue().getLatitude() < 0 ? "S" : "N");
                                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, convert(viewModel.getLocation().getValue().getLongitude()));
                                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, viewModel.getLocation().getValue().getLongitude() < 0 ? "W" : "E");
                                exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, eData.toString());
                                exif.saveAttributes();

                                viewModel.addImage(file);
                                viewModel.setCurrentImagePath("");
                            } catch (IOException | NullPointerException | JSONException e) {
                                e.printStackTrace();
                                // The partly written capture file is deleted, and the generic
                                // error is posted to errorMessage, whose observer shows it once.
                                if (viewModel.getCurrentImagePath() != null) new File(viewModel.getCurrentImagePath()).delete();
                                viewModel.setErrorMessage(getString(R.string.str_ocurrio_error_inesperado));
                            }
                        }
                    }
            );


    /**
     * Delete overlay with a preview of the tapped image; onBackPressed closes it before anything
     * else.
     */
    RelativeLayout RLDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calificacion);

        // Every view model argument comes from the extras, so the activity closes without them.
        if (getIntent().getExtras() == null){
            finish();
            return;
        }

        // The factory gets the user session, the selected service id (default ""), the push flag
        // (default false) and the push message id (default ""). ViewModelProvider returns the same
        // view model after a configuration change, so the images and location survive rotation.
        viewModel = new ViewModelProvider(this,new RatingViewModelFactory(new UserAuth(this),getIntent().getExtras().getString("id_serv_sol_sel",""),getIntent().getExtras().getBoolean("pushNotify",false),getIntent().getExtras().getString("idmensaje_usuario_push",""))).get(RatingViewModel.class);




        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        ratingBar = findViewById(R.id.ratingBar);
        LinearLayout sendCallification = findViewById(R.id.btnCalificar);
        btnCargarImagesModule = findViewById(R.id.btnCargarImagesModule);
        textCalificacion = findViewById(R.id.textCalificacion);
        // Hidden at start to match the default rating; the rating listener toggles it from then
        // on.
        btnCargarImagesModule.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayout add_gally = findViewById(R.id.galeria);
        LinearLayout btn_camera = findViewById(R.id.btn_cam);
        ImageButton btnExitCargaImage = findViewById(R.id.btnExitCargaImage);
        RLCargaImagen = findViewById(R.id.RLCargaImagen);
        Button btn_continuar = findViewById(R.id.btn_continuar);
        rl_img_not_exist = findViewById(R.id.rl_img_not_exist);
        loading = findViewById(R.id.loading);


        RLDelete = findViewById(R.id.RLDelete);
        LinearLayout btn_delete = findViewById(R.id.btn_delete);

        // After confirmation, the overlay closes and the image at posDelete is removed from the
        // view model list; the list observer then rebuilds the grid.
        btn_delete.setOnClickListener(v -> UtilsCustomClass.OkCancelAlertDialog(this, "Aceptar", "Eliminar", "¿Esta seguro que quiere eliminar la foto?.", new UtilsCustomClass.OkCancelListener() {
            @Override
            public void ok() {
                RLDelete.setVisibility(View.GONE);
                viewModel.deleteImage(posDelete);
            }

            @Override
            public void cancel() {

            }
        }));

        Button btn_exit_delete = findViewById(R.id.btn_exit_delete);
        btn_exit_delete.setOnClickListener(v -> RLDelete.setVisibility(View.GONE));
        imgDelete = findViewById(R.id.imgDelete);

        ImageButton btn_back = findViewById(R.id.backmap);

        //Regresar a las notificaciones
        btn_back.setOnClickListener(v -> {
            Intent intent = new Intent(RatingActivity.this, NotificationActivity.class);
            finish();
            overridePendingTransition(0,0);
            startActivity(intent);
            overridePendingTransition(0,0);
        });


        // Checks run in order before setCalification: below four stars at least one image is
        // needed, and every rating needs a non-blank description.
        sendCallification.setOnClickListener(v -> {
            starRating = ratingBar.getRating();

            // For example, 3.5 needs images while 4.0 does not. If the image list value is null,
            // the size check is skipped.
            if (starRating < 4.0){
                /**Valida que tenga al menos una imagen**/
                if (viewModel.getImagesList().getValue()!=null && viewModel.getImagesList().getValue().size() == 0){
                    UtilsCustomClass.alertDialogInfoMessage(this,"Para poder calificar, ingresa al menos una imagen");
                    return;
                }
            }
            /**Valida que tenga descripción**/
            if (textCalificacion.getText().toString().trim().length() == 0){
                UtilsCustomClass.alertDialogInfoMessage(this,"Para poder calificar, cuentanos cual fue tu experiencia con el servicio");
                return;
            }

            setCalification();
        });

//para recuperrar el valor de la calificacion
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (rating > 3.5){
                btnCargarImagesModule.setVisibility(View.GONE);
            }else {
                btnCargarImagesModule.setVisibility(View.VISIBLE);
            }
            starRating = rating;
        });

        // The gallery opens at once only when both location permissions and both storage
        // permissions are already granted. Otherwise all four are requested together, and the
        // launcher result decides.
        add_gally.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(RatingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(RatingActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(RatingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(RatingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {

                openGallery();
            } else {
                requestPermissionGalleryLauncherMultiple.launch(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE});

            }

        });

        // The camera needs the same four permissions as the gallery plus CAMERA; all five are
        // requested when any one is missing.
        btn_camera.setOnClickListener(v -> {
            if(ContextCompat.checkSelfPermission(RatingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(RatingActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(RatingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(RatingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(RatingActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                openCam();
            } else {
                requestPermissionCameraLauncherMultiple.launch(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA});
            }
        });

        //Boton para salir del la carga de las imagenes
        btnExitCargaImage.setOnClickListener(view -> {
            RLCargaImagen.setVisibility(View.GONE);
        });

        ////Boton para salir del la carga de las imagenes
        btn_continuar.setOnClickListener(view -> {
            RLCargaImagen.setVisibility(View.GONE);
        });

        btnCargarImagesModule.setOnClickListener(view -> {
            RLCargaImagen.setVisibility(View.VISIBLE);
        });

        // High accuracy updates every 100 ms, at most every 50 ms, batched no longer than 100 ms.
        // They keep running after the first fix until onDestroy removes them.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(100);
        locationRequest.setFastestInterval(50);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setMaxWaitTime(100);

        // Every location in a batch is pushed to the view model in order, so the newest one ends
        // up as its current value.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                for (Location location : locationResult.getLocations()) {
                    viewModel.setLocation(location);
                }
            }
        };

        // For a push-opened screen, the last push message id is fetched; it is sent later with the
        // rating.
        if (viewModel.getIsPush()) {
            getIdMessageUserPush(viewModel.getIdServSolSel());
        }

        viewModel.isLoading().observe(this, aBoolean -> loading.setVisibility(aBoolean ? View.VISIBLE:View.GONE));
        // The error pair is not cleared after it is shown, so the dialog shows the second element
        // each time a new pair is posted.
        viewModel.getErrorGps().observe(this, strings -> {
            if (strings != null){
                UtilsCustomClass.alertDialogInfoGps(this,strings[1]);
            }
        });
        viewModel.getErrorMessage().observe(this, message -> {
            if (message != null){
                // Cleared before it is shown, so the same message is not shown again when LiveData
                // sends its last value to a new observer, such as after rotation.
                viewModel.setErrorMessage(null);
                UtilsCustomClass.alertDialogInfoMessage(this,message);
            }
        });

        // On every change a new adapter and a three-column grid are made from the whole list, and
        // the empty-state view is swapped with the grid.
        viewModel.getImagesList().observe(this, files -> {
            if (files != null && files.size() > 0){
                recyclerView.setVisibility(View.VISIBLE);
                rl_img_not_exist.setVisibility(View.GONE);
            }else {
                recyclerView.setVisibility(View.GONE);
                rl_img_not_exist.setVisibility(View.VISIBLE);
            }
            bitmapAdapter = new BitmapAdapter(this,files,this);
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(bitmapAdapter);

        });
    }

//aqui termina el metodo oncreate

    //Obtenemos el id del ultimo mensaje push
    private void getIdMessageUserPush(String id) {
        // Any HTTP failure, a code other than "200" in the body, or a network failure sets the
        // message id to an empty string, so the view model always gets a value after this call
        // ends.
        UserPushManager.getIdMessageUserPush("YOUR_API_KEY", "get_last_message_push", id,"0",  new Callback<UserPushManager>() {
            @Override
            public void onResponse(@NonNull Call<UserPushManager> call, @NonNull Response<UserPushManager> response) {
                if (response.isSuccessful()){
                    // The body carries its own status code, compared without case, apart from the
                    // HTTP status checked above.
                    if (response.body()!=null && response.body().getCode().equalsIgnoreCase("200")) {
                        viewModel.setIdMessage(response.body().getIdmensaje_usuario_push());
                    }else {
                        viewModel.setIdMessage("");
                    }
                }else {
                    viewModel.setIdMessage("");
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserPushManager> call, @NonNull Throwable t) {
                viewModel.setIdMessage("");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the delete overlay first, then the image panel, and only then leaves the
        // activity.
        if (RLDelete.getVisibility() == View.VISIBLE){
            RLDelete.setVisibility(View.GONE);
            return;
        }

        if (RLCargaImagen.getVisibility() == View.VISIBLE){
            RLCargaImagen.setVisibility(View.GONE);

            return;
        }
        super.onBackPressed();
    }

    /**
     * getLocation starts the updates, and the observer launches the picker on the first non-null
     * location, then removes itself so one call opens the picker once. If a location is already
     * stored, LiveData gives it to the observer at once, so the picker opens even when getLocation
     * returned early.
     */
    public void openGallery() {
        getLocation();
        viewModel.getLocation().observe(this, new Observer<Location>() {
            @Override
            public void onChanged(Location location) {
                if (location!=null){
                    viewModel.getLocation().removeObserver(this);
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    someActivityResultLauncherGallery.launch(intent);
                }
            }
        });
    }

    /**
     * Preview image in the delete overlay; BitmapOnClick fills it.
     */
    private ImageView imgDelete;


    /**
     * Builds the EXIF GPS rational string "degrees/1,minutes/1,milliseconds/1000" from the
     * absolute value. Minutes and seconds come from the fractional remainders times 60, and the
     * seconds are truncated to thousandths.
     */
    public static synchronized String convert(double latitude) {
        latitude = Math.abs(latitude);
        int degree = (int) latitude;
        latitude *= 60;
        latitude -= (degree * 60.0d);
        int minute = (int) latitude;
        latitude *= 60;
        latitude -= (minute * 60.0d);
        // Seconds are scaled by 1000 and truncated, matching the /1000 denominator.
        int second = (int) (latitude * 1000.0d);

        StringBuilder sb = new StringBuilder(20);
        sb.setLength(0);
        sb.append(degree);
        sb.append("/1,");
        sb.append(minute);
        sb.append("/1,");
        sb.append(second);
        sb.append("/1000");
        return sb.toString();
    }

    /**
     * The early return fires when GPS is off. Updates are requested only with fine or coarse
     * location granted.
     */
    private void getLocation() {
        // When the GPS is off, no updates are requested, so an observer waiting in openGallery or
        // openCam fires only if a location was already stored.
        if (isGpsDisabled(this)) {
            viewModel.setErrorMessage("No tenemos tu ubicación por favor activa el GPS.");
            return;
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Callbacks arrive on the main looper, so setLocation runs on the main thread.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    // Devuelve true cuando el GPS esta desactivado
    public static boolean isGpsDisabled(Context context) {
        // Only the GPS provider is checked; network location being on does not count.
        return !((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Creates a uniquely named ".JPEG" temp file in the app's own external DCIM folder. Recording
     * its path in the view model is a side effect that the EXIF steps and the camera callback
     * depend on.
     */
    private File createFile() throws IOException {
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);

        File image = File.createTempFile("SOY_EQUIDAD_IMG_", ".JPEG", storageDir);
        viewModel.setCurrentImagePath(image.getAbsolutePath());
        return image;
    }

    /**
     * Waits for a location in the same way as openGallery. The camera gets a FileProvider content
     * Uri for the new file, because it writes the full image there instead of returning it. If
     * createFile fails, the observer is already removed and nothing is launched.
     */
    public void openCam() {
        getLocation();
        viewModel.getLocation().observe(this, new Observer<Location>() {
            @Override
            public void onChanged(Location location) {
                if (location!=null){
                    viewModel.getLocation().removeObserver(this);
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File photoFile = null;
                    try {
                        photoFile = createFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (photoFile != null) {
                        Uri uri = FileProvider.getUriForFile(RatingActivity.this, "com.tranky.equidad.fileprovider", photoFile);
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        someActivityResultLauncherCamera.launch(openCameraIntent);
                    }
                }
            }
        });

    }

    public void setCalification() {
        viewModel.setIsLoading(true);
        // Scales the stars to a ten-point score; for example, 3.5 stars becomes "7.0".
        String puntuacion = String.valueOf(starRating * 2);
        String caliDesc = textCalificacion.getText().toString().trim();

        RatingManager.calificacionPost("YOUR_API_KEY", "guardar_calificacion", viewModel.getAuth().getUser().getIdUser(), caliDesc, viewModel.getIdServSolSel(), puntuacion, viewModel.getIdMessage(), new Callback<RatingManager>() {
            @Override
            public void onResponse(@NonNull Call<RatingManager> call, @NonNull Response<RatingManager> response) {
                viewModel.setIsLoading(false);
                // Only a body code of "200" moves on. A failed call turns the loading view off,
                // and any other response leaves the screen as it was.
                if (response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    idPqr = response.body().getId_pqrs();
                    // Below four stars the images are uploaded before the thank-you dialog;
                    // otherwise the dialog comes at once and returns to the notification screen.
                    if (starRating < 4.0){
                        sendFinalFile();
                    }else {

                        UtilsCustomClass.OkAlertDialog(RatingActivity.this, getString(R.string.gracias_por_calificar_el_servicio),"", () -> {
                            Intent intent = new Intent(RatingActivity.this, NotificationActivity.class);
                            finish();
                            overridePendingTransition(0,0);
                            startActivity(intent);
                            overridePendingTransition(0,0);
                        });

                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<RatingManager> call, @NonNull Throwable t) {
                viewModel.setIsLoading(false);
            }
        });
    }

    /**
     * Uploads the current image list under the complaint id from setCalification and the selected
     * service id. It must run only after a successful rating post has set idPqr.
     */
    public void sendFinalFile(){
        viewModel.setIsLoading(true);
        FileImageManager.sendFilesPqr("YOUR_API_KEY", "carga_file_pqrs",idPqr,viewModel.getIdServSolSel(),viewModel.getImagesList().getValue(), new Callback<FileImageManager>() {
            @Override
            public void onResponse(@NonNull Call<FileImageManager> call, @NonNull Response<FileImageManager> response) {
                viewModel.setIsLoading(false);
                if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    /*Elimina las imagenes*/
                    viewModel.deleteImages();
                    UtilsCustomClass.OkAlertDialog(RatingActivity.this, getString(R.string.gracias_por_calificar_el_servicio),"", () -> {
                        Intent intent = new Intent(RatingActivity.this, NotificationActivity.class);
                        finish();
                        overridePendingTransition(0,0);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                    });
                } else {
                    // The images stay, so the complaint can be sent again.
                    viewModel.setErrorMessage(getString(R.string.str_ocurrio_error_inesperado));
                }
            }

            @Override
            public void onFailure(@NonNull Call<FileImageManager> call, @NonNull Throwable t) {
                viewModel.setIsLoading(false);
                // A network failure has its own message, apart from the generic error shown for an
                // unsuccessful response.
                viewModel.setErrorMessage(getString(R.string.str_error_internet));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Temporary images are discarded when this activity is destroyed for good; across a
        // configuration change the retained view model keeps them. Location updates stop here.
        if (viewModel != null && !isChangingConfigurations()) viewModel.deleteImages();
        if (fusedLocationClient != null) fusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }


    @Override
    public void BitmapOnClick(File file, int pos) {
        posDelete = pos;
        RLDelete.setVisibility(View.VISIBLE);
        Glide.with(this).load(file).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgDelete);
    }
}
