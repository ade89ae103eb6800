/*
 * Adds nothing to the shared base state; the call screen uses its error message and auth.
 */
package com.brateto.hd.user.tranky.equidad.ui.call;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

public class CallViewModel extends MyAppViewModel {
    public CallViewModel(UserAuth auth) {
        super(auth);
    }
}
