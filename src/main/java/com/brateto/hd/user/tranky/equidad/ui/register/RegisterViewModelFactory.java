/*
 * Creates a RegisterViewModel from the UserAuth captured at construction. The requested class is
 * cast without checking, so use this factory only for RegisterViewModel.
 */
package com.brateto.hd.user.tranky.equidad.ui.register;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;

public class RegisterViewModelFactory implements ViewModelProvider.Factory {

    private final UserAuth auth;

    public RegisterViewModelFactory(UserAuth auth) {
        this.auth = auth;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new RegisterViewModel(auth);
    }
}
