/*
 * Holds the policy and sub-category this screen was opened for, both fixed in the constructor, and
 * passes the auth helper to MyAppViewModel. The fragment reads these objects for labels, icon
 * choice and both request payloads, and it gets its error, info and loading LiveData from the
 * parent class.
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.especials;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.model.Policy;
import com.brateto.hd.user.tranky.equidad.model.SubCategory;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

public class ManageSpecialServiceFragmentViewModel extends MyAppViewModel {
    private final Policy policy;
    private final SubCategory objSubCategories;

    public ManageSpecialServiceFragmentViewModel(UserAuth auth, Policy policy, SubCategory objSubCategories) {
        super(auth);
        this.policy = policy;
        this.objSubCategories = objSubCategories;
    }
    public Policy getPolicy() {
        return policy;
    }

    public SubCategory getObjSubCategories() {
        return objSubCategories;
    }
}
