/*
 * Carries four ranks and four point totals, for the global, monthly, weekly and daily periods, as
 * plain ints set through one eight-argument constructor. It has no empty constructor and no User
 * reference, so the caller must keep track of whose values these are. Ranks and points are stored
 * side by side and never checked against each other.
 */
package com.ixdevan.masterrubismind.Models;

/**
 * Classements et points d'un utilisateur, global, mensuel, hebdomadaire et journalier.
 */

public class UserRanks {


    /**
     * Ranks come first and points second, each in the order global, monthly, weekly, daily, and
     * the constructor takes them the same way.
     */
    private int globalRank;
    private int monthlyRank;
    private int weeklyRank;
    private int dailyRank;
    /**
     * The same four point periods that UserPoints keeps, but as separate ints, so updating one
     * class's values leaves the other's unchanged.
     */
    private int globalPoints;
    private int monthlyPoints;
    private int weeklyPoints;
    private int dailyPoints;



    /**
     * Constructeur propre à la classe.
     * @param globalRank
     * @param monthlyRank
     * @param weeklyRank
     * @param dailyRank
     * @param globalPoints
     * @param monthlyPoints
     * @param weeklyPoints
     * @param dailyPoints
     */
    public UserRanks(int globalRank, int monthlyRank, int weeklyRank, int dailyRank, int globalPoints, int monthlyPoints, int weeklyPoints, int dailyPoints) {
        // All eight arguments are ints, so passing dailyRank where globalPoints belongs compiles
        // without error; the order is four ranks, then four points.
        this.globalRank = globalRank;
        this.monthlyRank = monthlyRank;
        this.weeklyRank = weeklyRank;
        this.dailyRank = dailyRank;
        this.globalPoints = globalPoints;
        this.monthlyPoints = monthlyPoints;
        this.weeklyPoints = weeklyPoints;
        this.dailyPoints = dailyPoints;
    }


    /**
     * Plain getters and setters follow; each setter changes one rank or total without touching its
     * paired value.
     */
    public int getGlobalRank() {
        return globalRank;
    }

    public void setGlobalRank(int globalRank) {
        this.globalRank = globalRank;
    }

    public int getMonthlyRank() {
        return monthlyRank;
    }

    public void setMonthlyRank(int monthlyRank) {
        this.monthlyRank = monthlyRank;
    }

    public int getWeeklyRank() {
        return weeklyRank;
    }

    public void setWeeklyRank(int weeklyRank) {
        this.weeklyRank = weeklyRank;
    }

    public int getDailyRank() {
        return dailyRank;
    }

    public void setDailyRank(int dailyRank) {
        this.dailyRank = dailyRank;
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
