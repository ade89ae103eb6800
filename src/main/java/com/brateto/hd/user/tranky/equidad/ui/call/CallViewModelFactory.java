/*
 * Supplies CallViewModel with a UserAuth, which the provider's default factory cannot do because
 * it only calls no-argument constructors.
 */
package com.brateto.hd.user.tranky.equidad.ui.call;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;

public class CallViewModelFactory implements ViewModelProvider.Factory {
    private final UserAuth auth;

    public CallViewModelFactory(UserAuth auth) {
        this.auth = auth;
    }

    /**
     * Returns a CallViewModel whatever class is requested, so asking for any other class would
     * fail with a ClassCastException at the caller.
     */
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        return (T) new CallViewModel(auth);
    }
}
