/*
 * Keeps four point totals, global, monthly, weekly and daily, for one User, plus a Long id. The
 * five-argument constructor fills in the user and the totals and leaves the id null. The empty
 * constructor leaves every total at 0 and both references null.
 */
package com.ixdevan.masterrubismind.Models;

public class UserPoints {

    private Long idUserPoint;

    private User idUser;


    /**
     * The four totals are independent ints: nothing here adds a daily gain to the other three or
     * resets a period, so any such rule must be kept by the caller.
     */
    private int globalPoints;

    private int monthlyPoints;

    private int weeklyPoints;

    private int dailyPoints;

    /**
     * Arguments go user, global, monthly, weekly, daily; the four totals share one type, so a
     * wrong order still compiles.
     */
    public UserPoints(User idUser, int globalPoints, int monthlyPoints, int weeklyPoints, int dailyPoints) {
        this.idUser = idUser;
        this.globalPoints = globalPoints;
        this.monthlyPoints = monthlyPoints;
        this.weeklyPoints = weeklyPoints;
        this.dailyPoints = dailyPoints;
    }

    public UserPoints() {
    }

    public Long getIdUserPoint() {
        return idUserPoint;
    }

    public void setIdUserPoint(Long idUserPoint) {
        this.idUserPoint = idUserPoint;
    }

    public User getIdUser() {
        return idUser;
    }

    public void setIdUser(User idUser) {
        this.idUser = idUser;
    }

    public int getGlobalPoints() {
        return globalPoints;
    }

    public void setGlobalPoints(int globalPoints) {
        this.globalPoints = globalPoints;
    }

    public int getMonthlyPoints() {
        return monthlyPoints;
    }

    public void setMonthlyPoints(int monthlyPoints) {
        this.monthlyPoints = monthlyPoints;
    }

    public int getWeeklyPoints() {
        return weeklyPoints;
    }

    public void setWeeklyPoints(int weeklyPoints) {
        this.weeklyPoints = weeklyPoints;
    }

    public int getDailyPoints() {
        return dailyPoints;
    }

    public void setDailyPoints(int dailyPoints) {
        this.dailyPoints = dailyPoints;
    }
}
