/*
 * Plain data holder for one game's result: solve time, attempt count, level, points, play date as
 * a string, and the player as a User object.
 */
package com.ixdevan.masterrubismind.Models;

public class GameStat {
    private int idGameStat;
    private int solveTime;
    private int attempts;
    private int level;
    private int points;
    private String playDate;
    /**
     * Holds a whole User reference despite the id prefix, and is null unless one is given.
     */
    private User idUser;

    /**
     * Does not set idGameStat, which stays 0 until setIdGameStat is called.
     */
    public GameStat(int solveTime, int attempts, int level, int points, String playDate, User idUser) {
        this.solveTime = solveTime;
        this.attempts = attempts;
        this.level = level;
        this.points = points;
        this.playDate = playDate;
        this.idUser = idUser;
    }

    /**
     * Leaves every int at 0 and playDate and idUser null, so the object is filled through the
     * setters.
     */
    public GameStat() {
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
}
