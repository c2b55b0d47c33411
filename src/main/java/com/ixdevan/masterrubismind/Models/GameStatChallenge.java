/*
 * Data holder for one game result with the same fields as GameStat, plus two extra ints:
 * idChallenge, which ties the result to a challenge, and a stars count. It shares no code with
 * GameStat, so a field added to one class is not present in the other.
 */
package com.ixdevan.masterrubismind.Models;

public class GameStatChallenge {
    private int idGameStat;
    private int solveTime;
    private int attempts;
    private int level;
    private int points;
    private String playDate;
    /**
     * A User reference, not a numeric id.
     */
    private User idUser;
    private int idChallenge;
    private int stars;

    /**
     * idGameStat is not among the parameters and stays 0 until setIdGameStat is called.
     */
    public GameStatChallenge(int solveTime, int attempts, int level, int points, String playDate, User idUser, int idChallenge, int stars) {
        this.solveTime = solveTime;
        this.attempts = attempts;
        this.level = level;
        this.points = points;
        this.playDate = playDate;
        this.idUser = idUser;
        this.idChallenge = idChallenge;
        this.stars = stars;
    }

    /**
     * The no-argument form leaves the ints at 0 and the references null, so the object is filled
     * through the setters.
     */
    public GameStatChallenge() {
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public int getIdGameStat() {
        return idGameStat;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setIdGameStat(int idGameStat) {
        this.idGameStat = idGameStat;
    }

    public int getSolveTime() {
        return solveTime;
    }

    public void setSolveTime(int solveTime) {
        this.solveTime = solveTime;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public User getIdUser() {
        return idUser;
    }

    public void setIdUser(User idUser) {
        this.idUser = idUser;
    }

    public int getIdChallenge() {
        return idChallenge;
    }

    public void setIdChallenge(int idChallenge) {
        this.idChallenge = idChallenge;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }
}
