/*
 * Links one User object to one language string. The link also carries a Long id, which the
 * two-argument constructor leaves null and only setIdUserLanguage fills.
 */
package com.ixdevan.masterrubismind.Models;

public class UserLanguages {

    /**
     * Classe qui liste les langues d'un utilisateur
     */
    private Long idUserLanguage;

    /**
     * Holds a User object, not a number.
     */
    private User idUser;

    private String language;

    public UserLanguages() {
    }

    /**
     * Leaves idUserLanguage null.
     */
    public UserLanguages(User idUser, String language) {
        this.idUser = idUser;
        this.language = language;
    }


    public Long getIdUserLanguage() {
        return idUserLanguage;
    }

    public void setIdUserLanguage(Long idUserLanguage) {
        this.idUserLanguage = idUserLanguage;
    }

    public User getIdUser() {
        return idUser;
    }

    public void setIdUser(User idUser) {
        this.idUser = idUser;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
