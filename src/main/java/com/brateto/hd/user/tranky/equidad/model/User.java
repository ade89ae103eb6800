/*
 * Holds one user's ten String fields, set together in the constructor and read or replaced through
 * getters and setters. getFullName is the only computed member, and it joins nameUser and
 * lastNameUser with a single space. The class is neither Serializable nor Parcelable, so it cannot
 * be put into a Bundle or serialized as it stands.
 */
package com.brateto.hd.user.tranky.equidad.model;

public class User {

    /**
     * Every field is a plain String with no null or format checks, so any getter can return null.
     */
    private String statusLog;
    private String imei;
    private String idUser;
    private String emailUser;
    private String nameUser;
    private String lastNameUser;
    private String linkPhotoUser;
    private String phoneOneUser;
    private String phoneTwoUser;
    private String documentUser;

    /**
     * The constructor is positional and takes only Strings, so the argument order must match
     * exactly. For example, passing phoneTwoUser before phoneOneUser would silently swap the two
     * numbers.
     */
    public User(String statusLog, String imei, String idUser, String emailUser, String nameUser, String lastNameUser, String linkPhotoUser, String phoneOneUser, String phoneTwoUser, String documentUser) {
        this.statusLog = statusLog;
        this.imei = imei;
        this.idUser = idUser;
        this.emailUser = emailUser;
        this.nameUser = nameUser;
        this.lastNameUser = lastNameUser;
        this.linkPhotoUser = linkPhotoUser;
        this.phoneOneUser = phoneOneUser;
        this.phoneTwoUser = phoneTwoUser;
        this.documentUser = documentUser;
    }

    public String getStatusLog() {
        return statusLog;
    }

    public void setStatusLog(String statusLog) {
        this.statusLog = statusLog;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getEmailUser() {
        return emailUser;
    }

    public void setEmailUser(String emailUser) {
        this.emailUser = emailUser;
    }

    public String getNameUser() {
        return nameUser;
    }

    public void setNameUser(String nameUser) {
        this.nameUser = nameUser;
    }

    public String getLastNameUser() {
        return lastNameUser;
    }

    public void setLastNameUser(String lastNameUser) {
        this.lastNameUser = lastNameUser;
    }

    public String getLinkPhotoUser() {
        return linkPhotoUser;
    }

    public void setLinkPhotoUser(String linkPhotoUser) {
        this.linkPhotoUser = linkPhotoUser;
    }

    public String getPhoneOneUser() {
        return phoneOneUser;
    }

    public void setPhoneOneUser(String phoneOneUser) {
        this.phoneOneUser = phoneOneUser;
    }

    public String getPhoneTwoUser() {
        return phoneTwoUser;
    }

    public void setPhoneTwoUser(String phoneTwoUser) {
        this.phoneTwoUser = phoneTwoUser;
    }

    public String getDocumentUser() {
        return documentUser;
    }

    public void setDocumentUser(String documentUser) {
        this.documentUser = documentUser;
    }

    /**
     * String.format renders a null argument as the text "null". With nameUser "X" and lastNameUser
     * null this returns "X null", and with both set it returns "X Y". Nothing is trimmed, so an
     * empty lastNameUser leaves a trailing space, as in "X ".
     */
    public String getFullName() {
        return String.format("%s %s", nameUser, lastNameUser);
    }
}
