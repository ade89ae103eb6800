/*
 * Lets ViewModelProvider build a LoginViewModel around the given UserAuth, ignoring the requested
 * class, so LoginActivity's view model shares that auth object.
 */
package com.brateto.hd.user.tranky.equidad.ui.login;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;

public class LoginViewModelFactory implements ViewModelProvider.Factory {

    private final UserAuth auth;

    public LoginViewModelFactory(UserAuth auth){
        this.auth = auth;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new LoginViewModel(auth);
    }
}
