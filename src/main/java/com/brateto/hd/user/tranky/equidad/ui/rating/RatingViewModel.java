package com.brateto.hd.user.tranky.equidad.ui.rating;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The selected id and isPush are fixed at construction; images and location change while the
 * screen is used.
 */
public class RatingViewModel extends MyAppViewModel {

    private final String idServSolSel;
    private final boolean isPush;
    private String idMessage, currentImagePath;
    private final MutableLiveData<List<File>> imagesList;
    private MutableLiveData<Location> location;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RatingViewModel(UserAuth auth, String idServSolSel, boolean isPush, String idMessage) {
        super(auth);
        this.idServSolSel = idServSolSel;
        this.isPush = isPush;
        this.idMessage = idMessage;
        this.location = new MutableLiveData<>(null);
        // Starts with an empty list, not null, so addImage works until deleteImages runs. The list
        // is synchronized: the gallery and delete threads change it.
        imagesList = new MutableLiveData<>(Collections.synchronizedList(new ArrayList<>()));
    }

    public String getIdServSolSel() {
        return idServSolSel;
    }

    public boolean getIsPush() {
        return isPush;
    }

    public String getIdMessage() {
        return idMessage;
    }

    public void setIdMessage(String idMessage) {
        this.idMessage = idMessage;
    }

    public String getCurrentImagePath() {
        return currentImagePath;
    }

    public void setCurrentImagePath(String currentImagePath) {
        this.currentImagePath = currentImagePath;
    }

    /**
     * The list is changed at once but observers hear of it later through postValue. Does nothing
     * once the value is null.
     */
    public void addImage(File image) {
        if (imagesList.getValue() != null){
            imagesList.getValue().add(image);
            imagesList.postValue(imagesList.getValue());
        }
    }

    public LiveData<List<File>> getImagesList() {
        return imagesList;
    }

    /**
     * The file at i is taken at once and deleted on a new thread. Its entry is removed only when
     * File.delete succeeds, so an undeletable file stays listed. The entry is removed on the main
     * thread and the list redrawn at once, so the positions the screen shows stay valid.
     */
    public void deleteImage(int i) {
        if (imagesList.getValue() == null)
            return;
        File fileAux = imagesList.getValue().get(i);
        new Thread(() -> {
            if (fileAux.delete()) mainHandler.post(() -> {
                imagesList.getValue().remove(fileAux);
                imagesList.setValue(imagesList.getValue());
            });
        }).start();
    }

    /**
     * Delete results are ignored. Posting null instead of an empty list means that, once it lands,
     * addImage and deleteImage do nothing.
     */
    public void deleteImages() {
        if (imagesList.getValue() == null)
            return;
        for (File file : imagesList.getValue())
            file.delete();
        imagesList.postValue(null);
    }

    public LiveData<Location> getLocation() {
        return location;
    }

    /**
     * postValue allows calls from location callbacks off the main thread.
     */
    public void setLocation(Location location) {
        this.location.postValue(location);
    }
}
