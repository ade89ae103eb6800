package com.brateto.hd.user.tranky.equidad.ui.login;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

/**
 * Keeps the push token across configuration changes until the login sends it.
 */
public class LoginViewModel extends MyAppViewModel {
    private String token;

    public LoginViewModel(UserAuth auth) {
        super(auth);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
