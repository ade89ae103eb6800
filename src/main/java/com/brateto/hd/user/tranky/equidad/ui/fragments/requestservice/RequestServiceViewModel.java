/*
 * Keeps the state of a service request screen across configuration changes. The policy and
 * subcategory are fixed at construction. LiveData holds the child categories, origin and
 * destination locations, a destination string and the captured image files, and plain fields hold
 * ids and route data (poly, distance, duration). Setters that use setValue must run on the main
 * thread; those that use postValue may run on any thread and deliver later. After deleteImages
 * posts null, addImage and deleteImage do nothing until setImagesList supplies a new list.
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.requestservice;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.model.ChildrenCategory;
import com.brateto.hd.user.tranky.equidad.model.Geolocation;
import com.brateto.hd.user.tranky.equidad.model.Policy;
import com.brateto.hd.user.tranky.equidad.model.SubCategory;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestServiceViewModel extends MyAppViewModel {

    private final Policy policy;

    private final SubCategory objSubCategories;

    private final MutableLiveData<List<ChildrenCategory>> objChildrenCategory;

    private final MutableLiveData<Geolocation> geolocationML;
    private MutableLiveData<Geolocation> geolocationDestinationML;
    private MutableLiveData<String> applyDestination;

    /**
     * A plain field, not LiveData, so changing it notifies no one.
     */
    private boolean isMap;
    private ChildrenCategory objectChildrenCategory;

    private String currentImagePath;
    private final MutableLiveData<List<File>> imagesList;

    private String idSss, idExp;
    private String poly, distance, duration;


    public RequestServiceViewModel(UserAuth auth, Policy policy, SubCategory subCategory) {
        super(auth);
        this.policy = policy;
        this.objSubCategories = subCategory;

        // initialize;
        objChildrenCategory = new MutableLiveData<>();
        // Given an explicit null, so observers are called with null as soon as they subscribe.
        // geolocationDestinationML has no initial value, so its observers wait for the first post.
        geolocationML = new MutableLiveData<>(null);
        geolocationDestinationML = new MutableLiveData<>();
        isMap = false;
        // Starts as an empty mutable list so addImage can append to it at once.
        imagesList = new MutableLiveData<>(new ArrayList<>());
        // Starts with an explicit null, so observers receive null on subscribing.
        applyDestination = new MutableLiveData<>(null);
        //set loading
        setIsLoading(true);
    }

    public Policy getPolicy() {
        return policy;
    }

    public SubCategory getObjSubCategories() {
        return objSubCategories;
    }

    public LiveData<List<ChildrenCategory>> getObjChildrenCategory() {
        return objChildrenCategory;
    }

    public void setObjChildrenCategory(List<ChildrenCategory> objChildrenCategory) {
        // setValue: only valid on the main thread, and observers are notified synchronously.
        this.objChildrenCategory.setValue(objChildrenCategory);
    }

    public LiveData<Geolocation> getGeolocationML() {
        return geolocationML;
    }

    public void setGeolocationML(Geolocation geolocation) {
        // postValue lets a location callback on a background thread publish. If several posts land
        // before dispatch, observers see only the last.
        this.geolocationML.postValue(geolocation);
    }

    public LiveData<Geolocation> getGeolocationDestinationML() {
        return geolocationDestinationML;
    }

    public void setGeolocationDestinationML(Geolocation geolocation) {
        this.geolocationDestinationML.postValue(geolocation);
    }

    public boolean isMap() {
        return isMap;
    }

    public void setMap(boolean map) {
        isMap = map;
    }

    public ChildrenCategory getObjectChildrenCategory() {
        return objectChildrenCategory;
    }

    public void setObjectChildrenCategory(ChildrenCategory objectChildrenCategory) {
        this.objectChildrenCategory = objectChildrenCategory;
    }

    public LiveData<List<File>> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<File> imagesList) {
        this.imagesList.setValue(imagesList);
    }

    public String getCurrentImagePath() {
        return currentImagePath;
    }

    public void setCurrentImagePath(String currentImagePath) {
        this.currentImagePath = currentImagePath;
    }

    public void addImage(File file) {
        if (imagesList.getValue() != null) {
            // Appends to the held list in place and re-posts the same reference, so any adapter
            // that already holds this list sees the new file.
            this.imagesList.getValue().add(file);
            imagesList.postValue(imagesList.getValue());
        }
    }

    /**
     * The file is deleted on a worker thread. The entry is removed only if the delete succeeds, so
     * a failed delete leaves the list unchanged. Position must be a valid index. The file is picked,
     * and later removed, on the main thread, where the list is read and added to.
     */
    public void deleteImage(int position) {
        if (imagesList.getValue() == null) return;

        List<File> images = imagesList.getValue();
        // The file is resolved on the calling thread and later removed by identity rather than by
        // index, so other changes to the list in between do not shift which entry goes.
        File file = images.get(position);
        new Thread(() -> {
            if (file.delete()) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    images.remove(file);
                    imagesList.setValue(images);
                });
            }
        }).start();
    }

    /**
     * Each file's delete result is ignored. The LiveData is then set to null rather than emptied,
     * so observers must accept a null list.
     */
    public void deleteImages() {
        if (imagesList.getValue() == null) return;

        for (File file : imagesList.getValue()) {
            file.delete();
        }
        imagesList.postValue(null);
    }

    public String getIdSss() {
        return idSss;
    }

    public void setIdSss(String idSss) {
        this.idSss = idSss;
    }

    public String getIdExp() {
        return idExp;
    }

    public void setIdExp(String idExp) {
        this.idExp = idExp;
    }

    public String getPoly() {
        return poly;
    }

    public void setPoly(String poly) {
        this.poly = poly;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public LiveData<String> getApplyDestination() {
        return applyDestination;
    }

    /**
     * setValue, so only valid on the main thread.
     */
    public void setApplyDestination(String applyDestination) {
        this.applyDestination.setValue(applyDestination);
    }
}
