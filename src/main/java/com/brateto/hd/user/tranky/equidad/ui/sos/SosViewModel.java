/*
 * Gives the SOS screen the shared MyAppViewModel behaviour built around the passed UserAuth,
 * adding nothing of its own.
 */
package com.brateto.hd.user.tranky.equidad.ui.sos;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

public class SosViewModel extends MyAppViewModel {
    public SosViewModel(UserAuth userAuth) {
        super(userAuth);
    }
}
