/*
 * Gives ViewModelProvider a MainViewModel built with the stored UserAuth, which it cannot create
 * alone because the only constructor needs that argument; each create call returns a new
 * MainViewModel.
 */
package com.brateto.hd.user.tranky.equidad.ui.main;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;

public class MainViewModelFactory implements ViewModelProvider.Factory {
    private final UserAuth auth;

    public MainViewModelFactory(UserAuth auth) {
        this.auth = auth;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new MainViewModel(auth);
    }
}
