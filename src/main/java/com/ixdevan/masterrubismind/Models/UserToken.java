package com.ixdevan.masterrubismind.Models;

/**
 * Associates a push notification token with a user; sent to users/updateToken.
 */
public class UserToken {

    /**
     * Set by the server only.
     */
    private Long idUserToken;

    /**
     * Holds the User object itself, not a numeric id, despite the name. May be null when no user
     * is saved yet.
     */
    private User idUser;

    private String token;

    /**
     * Gson sends the nested user with all its fields. idUserToken stays null for the server to
     * fill.
     */
    public UserToken(User idUser, String token) {
        this.idUser = idUser;
        this.token = token;
    }
}
