/*
 * Gives a new RatingViewModel the four values captured at construction, unchanged, each time the
 * provider calls create. The requested class is not checked, so the factory suits only
 * RatingViewModel. Because the provider caches ViewModels per owner, later instances receive the
 * same stored values.
 */
package com.brateto.hd.user.tranky.equidad.ui.rating;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;

public class RatingViewModelFactory implements ViewModelProvider.Factory {

    private final UserAuth auth;
    private final String idServSolSel, idMessage;
    private final boolean isPush;

    public RatingViewModelFactory(UserAuth auth, String idServSolSel, boolean isPush, String idMessage) {
        this.auth = auth;
        this.idServSolSel = idServSolSel;
        this.isPush = isPush;
        this.idMessage = idMessage;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new RatingViewModel(auth, idServSolSel, isPush, idMessage);
    }
}
