/*
 * Builds a SplashViewModel for ViewModelProvider with the UserAuth given at construction.
 */
package com.brateto.hd.user.tranky.equidad.ui.splash;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;

public class SplashViewModelFactory implements ViewModelProvider.Factory {
    private final UserAuth auth;

    public SplashViewModelFactory(UserAuth auth) {
        this.auth = auth;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> aClass) {
        // aClass is not checked, so every request gets a SplashViewModel.
        return (T) new SplashViewModel(auth);
    }
}
