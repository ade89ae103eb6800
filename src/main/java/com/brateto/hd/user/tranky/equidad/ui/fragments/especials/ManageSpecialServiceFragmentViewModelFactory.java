/*
 * Lets a ViewModelProvider build ManageSpecialServiceFragmentViewModel with constructor arguments.
 * The constructor keeps the auth, policy and subcategory, and create hands them to each new view
 * model.
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.especials;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.model.Policy;
import com.brateto.hd.user.tranky.equidad.model.SubCategory;

public class ManageSpecialServiceFragmentViewModelFactory implements ViewModelProvider.Factory {


    private final UserAuth auth;
    private final Policy policy;
    private final SubCategory objSubCategories;

    public ManageSpecialServiceFragmentViewModelFactory(UserAuth auth, com.brateto.hd.user.tranky.equidad.model.Policy policy, SubCategory objSubCategories) {
        this.auth = auth;
        this.policy = policy;
        this.objSubCategories = objSubCategories;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The provider calls create only when its owner holds no view model under this class's key
        // yet. So these three values reach just the first instance, and later lookups return that
        // same one.
        return (T) new ManageSpecialServiceFragmentViewModel(this.auth,this.policy,this.objSubCategories);
    }
}
