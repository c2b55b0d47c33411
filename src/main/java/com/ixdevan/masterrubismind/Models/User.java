package com.ixdevan.masterrubismind.Models;

/**
 * Joueur tel que le serveur le connaît. Gson writes it to the "user" preference and Retrofit sends
 * it as a request body, so the field names are the JSON keys and must not be renamed.
 */
public class User {

    /**
     * Null until the server has created the user; the placeholder user never gets one.
     */
    private Long idUser;

    /**
     * "factice" marks a placeholder user created offline, replaced when next online.
     */
    private String username;

    private String email;

    /**
     * Like every other field, it is included when Gson writes the user to the "user" preference.
     */
    private String password;

    /**
     * Leaves every field null, so only nulls reach the server.
     */
    public User() {
    }

    /**
     * idUser and email stay null here: the server assigns the id, and the e-mail is set later.
     */
    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public Long getIdUser() {
        return idUser;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Null while no e-mail is associated with the user.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
