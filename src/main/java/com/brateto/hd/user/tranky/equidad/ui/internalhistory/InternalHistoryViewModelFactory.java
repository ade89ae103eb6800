/*
 * Lets ViewModelProvider create an InternalHistoryViewModel with arguments, capturing the UserAuth
 * and service id when constructed. The provider calls create only when no instance is stored for
 * the owner yet.
 */
package com.brateto.hd.user.tranky.equidad.ui.internalhistory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;

public class InternalHistoryViewModelFactory implements ViewModelProvider.Factory {

    private final UserAuth auth;
    private final String idServSolSel;

    public InternalHistoryViewModelFactory(UserAuth auth, String idServSolSel){
        this.auth = auth;
        this.idServSolSel = idServSolSel;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored, so this factory only yields the history view model whatever class
        // is requested.
        return (T) new InternalHistoryViewModel(auth, idServSolSel);
    }
}
