/*
 * Adds no members of its own. It gives the registration package a ViewModel built from a UserAuth.
 */
package com.brateto.hd.user.tranky.equidad.ui.register;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

public class RegisterViewModel extends MyAppViewModel {

    public RegisterViewModel(UserAuth auth) {
        super(auth);
    }
}
