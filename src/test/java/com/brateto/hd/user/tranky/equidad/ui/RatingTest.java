/*
 * Tests RatingActivity for service 9000 opened from notification 501: rate sets the stars and the
 * comment before each submit, and storedScore reads back what the backend kept. A 4.5-star rating
 * is thanked at once, and a 2- or 3-star one needs a gallery photo, which is uploaded as a
 * complaint. Without extras the screen simply closes. Photos live in RatingViewModel, so they
 * survive recreation and a refused upload, and deleteImage removes them together with their files.
 */
package com.brateto.hd.user.tranky.equidad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.Backend;
import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ServiceAllDataManager;
import com.brateto.hd.user.tranky.equidad.ui.rating.RatingActivity;
import com.brateto.hd.user.tranky.equidad.ui.rating.RatingViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingTest extends AppTest {

    /**
     * Returns the set-up controller rather than the activity, so callers can recreate or destroy
     * it; nothing has been submitted yet.
     */
    private static ActivityController<RatingActivity> rate(float stars, String comment) {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingActivity.class)
                .putExtra("id_serv_sol_sel", "9000").putExtra("idmensaje_usuario_push", "501");
        ActivityController<RatingActivity> screen = controller(RatingActivity.class, intent);
        ((RatingBar) screen.get().findViewById(R.id.ratingBar)).setRating(stars);
        ((EditText) screen.get().findViewById(R.id.textCalificacion)).setText(comment);
        return screen;
    }

    @Test
    public void goodRatingIsStoredAndThanked() {
        RatingActivity activity = rate(4.5f, "Muy buen servicio").get();
        activity.findViewById(R.id.btnCalificar).performClick();
        waitForDialogWith("¡Gracias por calificar el servicio!");
        // 4.5 stars doubled: the backend keeps 9.0.
        assertEquals("9.0", storedScore());
    }

    @Test
    public void lowRatingUploadsAComplaintWithThePickedPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled so the simulated position below reaches the screen's location listener.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<RatingActivity> screen = rate(2f, "El técnico llegó tarde");
        RatingActivity activity = screen.get();

        activity.findViewById(R.id.btnCargarImagesModule).performClick();
        activity.findViewById(R.id.galeria).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(4.6480);
        fix.setLongitude(-74.1020);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // Waits for the gallery pick request the screen starts for a result.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // The user's photo, offered by the gallery as a content Uri.
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "foto.jpg");
        // An 800×600 red bitmap saved as JPEG at quality 90 gives the picked photo real image
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri picked = Uri.parse("content://media/external/images/media/31");
        // The content resolver serves this file's bytes for the picked Uri, as a gallery provider
        // would.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        RecyclerView thumbnails = activity.findViewById(R.id.recyclerView);
        // One thumbnail once the picked photo has been added.
        waitFor(() -> thumbnails.getAdapter() != null && thumbnails.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.btn_continuar).performClick();
        activity.findViewById(R.id.btnCalificar).performClick();
        waitForDialogWith("¡Gracias por calificar el servicio!");
        assertTrue(Backend.output().toString(), Backend.output().stream()
                .anyMatch(line -> line.matches("UPLOAD PQR-\\d+ SOY_EQUIDAD_IMG_\\S+\\.JPEG [1-9]\\d*")));
        // 2 stars doubled gives 4.0.
        assertEquals("4.0", storedScore());

        // Leaving the screen stops the location updates that the gallery started.
        screen.destroy();
        // No listener may be left registered with the LocationManager once the screen is
        // destroyed.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutExtrasTheScreenJustCloses() {
        ActivityController<RatingActivity> screen = Robolectric.buildActivity(RatingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RatingActivity.class)).setup();
        // With no service or message id the screen finishes during setup.
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void photosSurviveRotationAndAFailedUploadAndDeleteOneByOne() throws Exception {
        ActivityController<RatingActivity> screen = rate(2f, "Llegó tarde");
        RatingViewModel model = new ViewModelProvider(screen.get()).get(RatingViewModel.class);
        File dcim = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        // Two empty files named like the screen's own images, in the same DCIM folder.
        File first = File.createTempFile("SOY_EQUIDAD_IMG_", ".JPEG", dcim), second = File.createTempFile("SOY_EQUIDAD_IMG_", ".JPEG", dcim);
        model.addImage(first);
        model.addImage(second);

        screen.recreate(); // the device is rotated
        waitFor(() -> true);
        // The model was taken from the activity before recreation; the ViewModelStore outlives the
        // rotation, so this is the same list the new activity sees.
        assertEquals(Arrays.asList(first, second), model.getImagesList().getValue());
        assertTrue(first.exists() && second.exists());

        // An upload the backend refuses (no complaint id: 404) keeps the photos and says so.
        screen.get().sendFinalFile();
        waitForDialogWith("Ocurrió un error inesperado.");
        // A failed upload must not clear the list.
        assertEquals(Arrays.asList(first, second), model.getImagesList().getValue());

        // Two deletions in quick succession: the first photo, then the one shown second.
        model.deleteImage(0);
        // Index 1 means the second photo, its place in the list before the first deletion took
        // effect.
        model.deleteImage(1);
        // Both the list and the files on disk must be emptied.
        waitFor(() -> model.getImagesList().getValue().isEmpty() && !first.exists() && !second.exists());
    }

    @Test
    public void lowRatingWithoutPhotosAndEmptyCommentAreRefused() {
        RatingActivity activity = rate(3f, "Regular").get();
        // The output size is taken before the taps, so only lines they cause are checked at the
        // end.
        int sent = Backend.output().size();
        activity.findViewById(R.id.btnCalificar).performClick();
        // 3 stars with a comment still needs a photo.
        waitForDialogWith("Para poder calificar, ingresa al menos una imagen");

        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(5f);
        ((EditText) activity.findViewById(R.id.textCalificacion)).setText("  ");
        activity.findViewById(R.id.btnCalificar).performClick();
        // 5 stars pass the photo rule, but a blank comment is refused.
        waitForDialogWith("cuentanos cual fue tu experiencia con el servicio");
        // Neither refused tap sent a guardar_calificacion request.
        assertTrue(Backend.output().subList(sent, Backend.output().size()).stream().noneMatch(line -> line.startsWith("guardar_calificacion")));
    }

    /** The score the backend holds for service 9000 (the stars doubled). */
    private static String storedScore() {
        AtomicReference<String> score = new AtomicReference<>();
        // Asks servicio_all_data_cliente for 9000 directly and reads puntaje from the first
        // service in the answer.
        ServiceAllDataManager.getServicioAllDataPost("", "servicio_all_data_cliente", "9000", "0", new Callback<ServiceAllDataManager>() {
            @Override
            public void onResponse(Call<ServiceAllDataManager> call, Response<ServiceAllDataManager> response) {
                score.set(response.body().getServicios().get(0).getPuntaje());
            }

            @Override
            public void onFailure(Call<ServiceAllDataManager> call, Throwable t) {
                // A failure stores its text so the wait ends and the comparison shows the error.
                score.set(t.toString());
            }
        });
        waitFor(() -> score.get() != null);
        return score.get();
    }
}
