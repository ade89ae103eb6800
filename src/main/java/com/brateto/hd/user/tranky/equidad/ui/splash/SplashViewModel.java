/*
 * Adds two string LiveData holders on top of MyAppViewModel, a new-version URL and an information
 * message, both starting as null.
 */
package com.brateto.hd.user.tranky.equidad.ui.splash;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

public class SplashViewModel extends MyAppViewModel {
    //Live Data
    private final MutableLiveData<String> newVersion = new MutableLiveData<>(null);
    private final MutableLiveData<String> information = new MutableLiveData<>(null);

    public SplashViewModel(UserAuth userAuth) {
        super(userAuth);
    }

    @Override
    public LiveData<String> getNewVersion() {
        return newVersion;
    }

    @Override
    public void setNewVersion(String url) {
        // postValue may be called from any thread; observers get the value later on the main
        // thread, and of several quick posts only the last is delivered.
        this.newVersion.postValue(url);
    }

    public LiveData<String> getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information.postValue(information);
    }
}
