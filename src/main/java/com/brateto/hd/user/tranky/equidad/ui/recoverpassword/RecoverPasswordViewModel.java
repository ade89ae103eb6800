/*
 * Adds nothing to MyAppViewModel. The recovery screen uses it only for the inherited loading flag.
 */
package com.brateto.hd.user.tranky.equidad.ui.recoverpassword;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

public class RecoverPasswordViewModel extends MyAppViewModel {

    public RecoverPasswordViewModel(UserAuth auth) {
        super(auth);
    }
}
