/*
 * Lets ViewModelProvider build a SosViewModel that carries a given UserAuth, which a no-argument
 * default cannot pass.
 */
package com.brateto.hd.user.tranky.equidad.ui.sos;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;

public class SosViewModelFactory implements ViewModelProvider.Factory {
    private final UserAuth auth;

    public SosViewModelFactory(UserAuth auth) {
        this.auth = auth;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> aClass) {
        // aClass is never checked, so every request gets a SosViewModel regardless of the class
        // asked for.
        return (T) new SosViewModel(auth);
    }
}
