/*
 * Records how many stars one User has for one Challenge, holding both as object references.
 */
package com.ixdevan.masterrubismind.Models;

public class UserProgressionChallenge {

    /**
     * Classe qui liste les challenges que les utilisateurs ont obtenus ainsi que les étoiles s'y rapportant.
     */

    private Long idUserProgressionChallenge;

    private User idUser;


    private Challenge idChallenge;


    /**
     * Any int is accepted; neither the constructor nor setStars checks the range.
     */
    private int stars;

    public UserProgressionChallenge() {
    }

    /**
     * Leaves idUserProgressionChallenge null.
     */
    public UserProgressionChallenge(User idUser, Challenge idChallenge, int stars) {
        this.idUser = idUser;
        this.idChallenge = idChallenge;
        this.stars = stars;
    }

    /**
     * Returned as stored; not derived from any other field.
     */
    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public User getIdUser() {
        return idUser;
    }

    public void setIdUser(User idUser) {
        this.idUser = idUser;
    }

    public Challenge getIdChallenge() {
        return idChallenge;
    }

    public void setIdChallenge(Challenge idChallenge) {
        this.idChallenge = idChallenge;
    }
}
