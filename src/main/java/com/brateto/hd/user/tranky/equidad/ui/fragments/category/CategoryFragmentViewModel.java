/*
 * Adds to the shared base state the policy and subcategory list given at construction. Both fields
 * are final, so the grid and the fragments opened from it use the same values for the view model's
 * whole life, including across recreation.
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.category;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.model.Policy;
import com.brateto.hd.user.tranky.equidad.model.SubCategory;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

import java.util.ArrayList;

public class CategoryFragmentViewModel extends MyAppViewModel {

    private final Policy policy;
    private final ArrayList<SubCategory> objetoSubCategories;

    public CategoryFragmentViewModel(UserAuth auth, Policy policy, ArrayList<SubCategory> objetoSubCategories) {
        super(auth);
        this.policy = policy;
        this.objetoSubCategories = objetoSubCategories;
    }

    public Policy getPolicy() {
        return policy;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the adapter are visible
     * here.
     */
    public ArrayList<SubCategory> getObjetoSubCategories() {
        return objetoSubCategories;
    }

}
