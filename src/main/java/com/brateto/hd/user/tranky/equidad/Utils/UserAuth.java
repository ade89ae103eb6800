package com.brateto.hd.user.tranky.equidad.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brateto.hd.user.tranky.equidad.model.User;

/**
 * The stored session: the logged-in user, the welcome flag and the chosen policy position, all in
 * one SharedPreferences file. It holds the application context, so a view model may keep it across
 * configuration changes.
 */
public class UserAuth {

    private static final String PREFERENCES = "user_auth";
    private static final String WELCOME = "welcome";
    private static final String POSITION_POLIZA_SPINNER = "position_poliza_spinner";

    private static final String STATUS_LOG = "statusLog";
    private static final String IMEI = "imei";
    private static final String ID_USER = "idUser";
    private static final String EMAIL_USER = "emailUser";
    private static final String NAME_USER = "nameUser";
    private static final String LAST_NAME_USER = "lastNameUser";
    private static final String LINK_PHOTO_USER = "linkPhotoUser";
    private static final String PHONE_ONE_USER = "phoneOneUser";
    private static final String PHONE_TWO_USER = "phoneTwoUser";
    private static final String DOCUMENT_USER = "documentUser";

    private final SharedPreferences preferences;

    public UserAuth(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * commit() writes at once, so the token step that follows the login reads this user.
     */
    public void setLogin(User user) {
        preferences.edit()
                .putString(STATUS_LOG, user.getStatusLog())
                .putString(IMEI, user.getImei())
                .putString(ID_USER, user.getIdUser())
                .putString(EMAIL_USER, user.getEmailUser())
                .putString(NAME_USER, user.getNameUser())
                .putString(LAST_NAME_USER, user.getLastNameUser())
                .putString(LINK_PHOTO_USER, user.getLinkPhotoUser())
                .putString(PHONE_ONE_USER, user.getPhoneOneUser())
                .putString(PHONE_TWO_USER, user.getPhoneTwoUser())
                .putString(DOCUMENT_USER, user.getDocumentUser())
                .commit();
    }

    /**
     * Returns null when no user is stored.
     */
    public User getUser() {
        if (!isAuth()) {
            return null;
        }
        return new User(preferences.getString(STATUS_LOG, null), preferences.getString(IMEI, null),
                preferences.getString(ID_USER, null), preferences.getString(EMAIL_USER, null),
                preferences.getString(NAME_USER, null), preferences.getString(LAST_NAME_USER, null),
                preferences.getString(LINK_PHOTO_USER, null), preferences.getString(PHONE_ONE_USER, null),
                preferences.getString(PHONE_TWO_USER, null), preferences.getString(DOCUMENT_USER, null));
    }

    public boolean isAuth() {
        return preferences.getString(ID_USER, null) != null;
    }

    /**
     * Clears the user and the saved policy position. The welcome flag stays, so the welcome screen
     * is shown only once.
     */
    public void logOut() {
        preferences.edit()
                .remove(STATUS_LOG)
                .remove(IMEI)
                .remove(ID_USER)
                .remove(EMAIL_USER)
                .remove(NAME_USER)
                .remove(LAST_NAME_USER)
                .remove(LINK_PHOTO_USER)
                .remove(PHONE_ONE_USER)
                .remove(PHONE_TWO_USER)
                .remove(DOCUMENT_USER)
                .putInt(POSITION_POLIZA_SPINNER, -1)
                .commit();
    }

    /**
     * 1 once the welcome screen was shown.
     */
    public int getWelcome() {
        return preferences.getInt(WELCOME, 0);
    }

    public void setWelcome() {
        preferences.edit().putInt(WELCOME, 1).commit();
    }

    /**
     * -1 when no policy position is saved.
     */
    public int getPositionPolizaSpinner() {
        return preferences.getInt(POSITION_POLIZA_SPINNER, -1);
    }

    public void setPositionPolizaSpinner(int position) {
        preferences.edit().putInt(POSITION_POLIZA_SPINNER, position).commit();
    }
}
