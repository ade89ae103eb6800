/*
 * Builds a NotificationViewModel from the UserAuth held since construction. The requested class is
 * not checked, so this factory should only be used for NotificationViewModel.
 */
package com.brateto.hd.user.tranky.equidad.ui.notification;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;

public class NotificationViewModelFactory implements ViewModelProvider.Factory {

    private final UserAuth auth;

    public NotificationViewModelFactory(UserAuth auth) {
        this.auth = auth;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new NotificationViewModel(auth);
    }
}
