/*
 * Passes a UserAuth, a policy and a subcategory list into CategoryFragmentViewModel's constructor,
 * which the provider's default factory cannot do. The provider calls create only when no instance
 * exists for the fragment yet, so later factories with other values have no effect on an existing
 * view model.
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.category;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.model.Policy;
import com.brateto.hd.user.tranky.equidad.model.SubCategory;

import java.util.ArrayList;

public class CategoryFragmentViewModelFactory implements ViewModelProvider.Factory {
    private final UserAuth auth;
    private final Policy policy;
    private final ArrayList<SubCategory> objetoSubCategories;

    public CategoryFragmentViewModelFactory(UserAuth auth, Policy policy, ArrayList<SubCategory> objetoSubCategories) {
        this.auth = auth;
        this.policy = policy;
        this.objetoSubCategories = objetoSubCategories;
    }

    /**
     * Any requested class gets a CategoryFragmentViewModel built from the three stored values; the
     * unchecked cast fails at the caller if another type is asked for.
     */
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        return (T) new CategoryFragmentViewModel(auth, policy, objetoSubCategories);
    }
}
