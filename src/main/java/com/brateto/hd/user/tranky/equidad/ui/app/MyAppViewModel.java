/*
 * Holds the screen state that views observe as LiveData: a loading flag, informative, error and
 * try-again messages, a new-version string and a GPS error array, plus the UserAuth given at
 * construction. Screens read state through the LiveData getters and change it through the setters.
 * Subclasses pass the UserAuth up and add their own fields.
 */
package com.brateto.hd.user.tranky.equidad.ui.app;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;

public class MyAppViewModel extends ViewModel {
    private final MutableLiveData<Boolean> isLoading;
    private final MutableLiveData<String> informativeMessage;
    private final MutableLiveData<String> errorMessage;
    private final MutableLiveData<String> tryAgainMessage;
    private final MutableLiveData<String> newVersion;
    private final MutableLiveData<String[]> errorGps;

    private final UserAuth auth;

    public MyAppViewModel(UserAuth auth) {
        this.auth = auth;
        // Only the loading flag starts with a value (false); every message starts as null, so
        // observers get null first and must skip it.
        this.isLoading = new MutableLiveData<>(false);
        this.informativeMessage = new MutableLiveData<>(null);
        this.errorMessage = new MutableLiveData<>(null);
        this.tryAgainMessage = new MutableLiveData<>(null);
        this.newVersion = new MutableLiveData<>(null);
        this.errorGps = new MutableLiveData<>(null);
    }

    /**
     * postValue may be called from any thread; the value reaches observers later on the main
     * thread, and if several posts arrive before it is delivered, only the last one is seen.
     */
    public void setIsLoading(boolean value) {
        isLoading.postValue(value);
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    public UserAuth getAuth() {
        return auth;
    }

    public LiveData<String> getInformativeMessage() {
        return informativeMessage;
    }

    public void setInformativeMessage(String informativeMessage) {
        this.informativeMessage.postValue(informativeMessage);
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage.postValue(errorMessage);
    }

    public LiveData<String> getTryAgainMessage() {
        return tryAgainMessage;
    }

    public void setTryAgainMessage(String tryAgainMessage) {
        this.tryAgainMessage.postValue(tryAgainMessage);
    }

    public LiveData<String> getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion.postValue(newVersion);
    }

    public LiveData<String[]> getErrorGps() {
        return errorGps;
    }

    /**
     * Unlike the other setters this uses setValue, which must run on the main thread and notifies
     * observers at once instead of posting.
     */
    public void setErrorGps(String[] errorGps) {
        this.errorGps.setValue(errorGps);
    }
}
