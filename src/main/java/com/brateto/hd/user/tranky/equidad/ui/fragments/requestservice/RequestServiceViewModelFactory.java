/*
 * Lets ViewModelProvider build a RequestServiceViewModel with the auth, policy and subcategory
 * passed to this factory. A view model with constructor arguments cannot be created by the default
 * factory.
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.requestservice;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.model.Policy;
import com.brateto.hd.user.tranky.equidad.model.SubCategory;

public class RequestServiceViewModelFactory implements ViewModelProvider.Factory {

    private final UserAuth auth;
    private final Policy policy;
    private final SubCategory objSubCategories;

    public RequestServiceViewModelFactory(UserAuth auth, Policy policy, SubCategory subCategory) {
        this.auth = auth;
        this.policy = policy;
        this.objSubCategories = subCategory;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored and the cast is unchecked, so this factory is only valid when
        // RequestServiceViewModel is requested.
        return (T) new RequestServiceViewModel(auth, policy, objSubCategories);
    }
}
