/*
 * Lets ViewModelProvider build a HistoryViewModel with the given UserAuth. modelClass is ignored,
 * so this factory is only valid when HistoryViewModel is requested.
 */
package com.brateto.hd.user.tranky.equidad.ui.history;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;

public class HistoryViewModelFactory implements ViewModelProvider.Factory {

    private final UserAuth auth;

    public HistoryViewModelFactory(UserAuth auth) {
        this.auth = auth;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new HistoryViewModel(auth);
    }
}
