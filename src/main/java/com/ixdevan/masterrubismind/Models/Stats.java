/*
 * Holds a user's results for four game modes, Easy and Hard on 4x4 and 5x5, each as the same six
 * values: a games count, average and best attempts, average and best time, and a hints count. An
 * object can only be built with all 24 values at once. After that, a whole mode is replaced with
 * setE4, setH4, setE5 or setH5, or single values are changed with the one-field setters. Nothing
 * here computes or checks the values: the average is stored as given, times are kept as text and
 * never parsed, and best values are not compared with new ones.
 */
package com.ixdevan.masterrubismind.Models;

/**
 * Cette classe permet "d'encapsuler" toutes les préférences de statistiques d'un user.
 */

public class Stats {

    /**
     * The six-field pattern repeats for H4, E5 and H5 below, and the suffix is the only thing that
     * ties a field to its mode.
     */
    private int games_E4;
    /**
     * A float, so an average such as 15 attempts over 4 games can be kept as 3.75, while the int
     * best value holds no fractions.
     */
    private float att_moy_E4;
    private int att_best_E4;
    /**
     * Times are plain strings in whatever format the caller chose; no arithmetic or comparison is
     * done on them here.
     */
    private String time_moy_E4;
    private String time_best_E4;
    private int hints_E4;

    /**
     * Same layout as the E4 fields, for the Hard 4x4 mode.
     */
    private int games_H4;
    private float att_moy_H4;
    private int att_best_H4;
    private String time_moy_H4;
    private String time_best_H4;
    private int hints_H4;

    /**
     * Same layout again, for the Easy 5x5 mode.
     */
    private int games_E5;
    private float att_moy_E5;
    private int att_best_E5;
    private String time_moy_E5;
    private String time_best_E5;
    private int hints_E5;

    /**
     * Same layout again, for the Hard 5x5 mode.
     */
    private int games_H5;
    private float att_moy_H5;
    private int att_best_H5;
    private String time_moy_H5;
    private String time_best_H5;
    private int hints_H5;


    /**
     * Constructeur paramétré
     *
     * @param games_E4
     * @param att_moy_E4
     * @param att_best_E4
     * @param time_moy_E4
     * @param time_best_E4
     * @param hints_E4
     * @param games_H4
     * @param att_moy_H4
     * @param att_best_H4
     * @param time_moy_H4
     * @param time_best_H4
     * @param hints_H4
     * @param games_E5
     * @param att_moy_E5
     * @param att_best_E5
     * @param time_moy_E5
     * @param time_best_E5
     * @param hints_E5
     * @param games_H5
     * @param att_moy_H5
     * @param att_best_H5
     * @param time_moy_H5
     * @param time_best_H5
     * @param hints_H5
     */
    public Stats(int games_E4, float att_moy_E4, int att_best_E4, String time_moy_E4,
                 String time_best_E4, int hints_E4, int games_H4, float att_moy_H4,
                 int att_best_H4, String time_moy_H4, String time_best_H4, int hints_H4,
                 int games_E5, float att_moy_E5, int att_best_E5, String time_moy_E5,
                 String time_best_E5, int hints_E5, int games_H5, float att_moy_H5,
                 int att_best_H5, String time_moy_H5, String time_best_H5, int hints_H5) {
        // Arguments come in mode order E4, H4, E5, H5, and within each mode as games, average,
        // best, average time, best time, hints. Neighbouring ints or strings can be swapped
        // without a compile error, so this order must be followed exactly.
        this.games_E4 = games_E4;
        this.att_moy_E4 = att_moy_E4;
        this.att_best_E4 = att_best_E4;
        this.time_moy_E4 = time_moy_E4;
        this.time_best_E4 = time_best_E4;
        this.hints_E4 = hints_E4;
        this.games_H4 = games_H4;
        this.att_moy_H4 = att_moy_H4;
        this.att_best_H4 = att_best_H4;
        this.time_moy_H4 = time_moy_H4;
        this.time_best_H4 = time_best_H4;
        this.hints_H4 = hints_H4;
        this.games_E5 = games_E5;
        this.att_moy_E5 = att_moy_E5;
        this.att_best_E5 = att_best_E5;
        this.time_moy_E5 = time_moy_E5;
        this.time_best_E5 = time_best_E5;
        this.hints_E5 = hints_E5;
        this.games_H5 = games_H5;
        this.att_moy_H5 = att_moy_H5;
        this.att_best_H5 = att_best_H5;
        this.time_moy_H5 = time_moy_H5;
        this.time_best_H5 = time_best_H5;
        this.hints_H5 = hints_H5;
    }


    /**
     * Fonction qui permet de mettre à jour les stats Easy 4x4
     *
     * @param games_E4
     * @param att_moy_E4
     * @param att_best_E4
     * @param time_moy_E4
     * @param time_best_E4
     * @param hints_E4
     */
    public void setE4(int games_E4, float att_moy_E4, int att_best_E4, String time_moy_E4, String time_best_E4, int hints_E4) {
        // Overwrites all six E4 values in one call, with no merging: setE4(10, 2.5f, 1, t1, t2, 0)
        // leaves games_E4 at 10 whatever it was before, so the caller must pass totals that are
        // already updated.
        this.games_E4 = games_E4;
        this.att_moy_E4 = att_moy_E4;
        this.att_best_E4 = att_best_E4;
        this.time_moy_E4 = time_moy_E4;
        this.time_best_E4 = time_best_E4;
        this.hints_E4 = hints_E4;
    }


    /**
     * fonction qui permet de mettre à jour les stats Hard 4x4
     * @param games_H4
     * @param att_moy_H4
     * @param att_best_H4
     * @param time_moy_H4
     * @param time_best_H4
     * @param hints_H4
     */
    public void setH4(int games_H4, float att_moy_H4, int att_best_H4, String time_moy_H4, String time_best_H4, int hints_H4) {
        // Same whole-group replacement as setE4, applied only to the H4 fields; the other three
        // modes keep their values.
        this.games_H4 = games_H4;
        this.att_moy_H4 = att_moy_H4;
        this.att_best_H4 = att_best_H4;
        this.time_moy_H4 = time_moy_H4;
        this.time_best_H4 = time_best_H4;
        this.hints_H4 = hints_H4;
    }


    /**
     * Fonction qui permet de mettre à jour les stats easy 5x5
     *
     * @param games_E5
     * @param att_moy_E5
     * @param att_best_E5
     * @param time_moy_E5
     * @param time_best_E5
     * @param hints_E5
     */
    public void setE5(int games_E5, float att_moy_E5, int att_best_E5, String time_moy_E5, String time_best_E5, int hints_E5) {
        // Replaces the E5 group only.
        this.games_E5 = games_E5;
        this.att_moy_E5 = att_moy_E5;
        this.att_best_E5 = att_best_E5;
        this.time_moy_E5 = time_moy_E5;
        this.time_best_E5 = time_best_E5;
        this.hints_E5 = hints_E5;
    }


    /**
     * fonction qui permet de mettre à jour les stats Hard 5x5
     * @param games_H5
     * @param att_moy_H5
     * @param att_best_H5
     * @param time_moy_H5
     * @param time_best_H5
     * @param hints_H5
     */
    public void setH5(int games_H5, float att_moy_H5, int att_best_H5, String time_moy_H5, String time_best_H5, int hints_H5) {
        // Replaces the H5 group only.
        this.games_H5 = games_H5;
        this.att_moy_H5 = att_moy_H5;
        this.att_best_H5 = att_best_H5;
        this.time_moy_H5 = time_moy_H5;
        this.time_best_H5 = time_best_H5;
        this.hints_H5 = hints_H5;
    }

    /**
     * Single-field getters and setters follow; they can be mixed with the group setters, and the
     * last write to a field wins.
     */
    public int getGames_E4() {
        return games_E4;
    }

    public void setGames_E4(int games_E4) {
        this.games_E4 = games_E4;
    }

    /**
     * Returned exactly as stored; it is not recalculated from the games or attempt values.
     */
    public float getAtt_moy_E4() {
        return att_moy_E4;
    }

    public void setAtt_moy_E4(float att_moy_E4) {
        this.att_moy_E4 = att_moy_E4;
    }

    public int getAtt_best_E4() {
        return att_best_E4;
    }

    public void setAtt_best_E4(int att_best_E4) {
        this.att_best_E4 = att_best_E4;
    }

    /**
     * Returns the stored string as is, or null if null was passed in.
     */
    public String getTime_moy_E4() {
        return time_moy_E4;
    }

    public void setTime_moy_E4(String time_moy_E4) {
        this.time_moy_E4 = time_moy_E4;
    }

    public String getTime_best_E4() {
        return time_best_E4;
    }

    public void setTime_best_E4(String time_best_E4) {
        this.time_best_E4 = time_best_E4;
    }

    public int getHints_E4() {
        return hints_E4;
    }

    public void setHints_E4(int hints_E4) {
        this.hints_E4 = hints_E4;
    }

    public int getGames_H4() {
        return games_H4;
    }

    public void setGames_H4(int games_H4) {
        this.games_H4 = games_H4;
    }

    public float getAtt_moy_H4() {
        return att_moy_H4;
    }

    public void setAtt_moy_H4(float att_moy_H4) {
        this.att_moy_H4 = att_moy_H4;
    }

    public int getAtt_best_H4() {
        return att_best_H4;
    }

    public void setAtt_best_H4(int att_best_H4) {
        this.att_best_H4 = att_best_H4;
    }

    public String getTime_moy_H4() {
        return time_moy_H4;
    }

    public void setTime_moy_H4(String time_moy_H4) {
        this.time_moy_H4 = time_moy_H4;
    }

    public String getTime_best_H4() {
        return time_best_H4;
    }

    public void setTime_best_H4(String time_best_H4) {
        this.time_best_H4 = time_best_H4;
    }

    public int getHints_H4() {
        return hints_H4;
    }

    public void setHints_H4(int hints_H4) {
        this.hints_H4 = hints_H4;
    }

    public int getGames_E5() {
        return games_E5;
    }

    public void setGames_E5(int games_E5) {
        this.games_E5 = games_E5;
    }

    public float getAtt_moy_E5() {
        return att_moy_E5;
    }

    public void setAtt_moy_E5(float att_moy_E5) {
        this.att_moy_E5 = att_moy_E5;
    }

    public int getAtt_best_E5() {
        return att_best_E5;
    }

    public void setAtt_best_E5(int att_best_E5) {
        this.att_best_E5 = att_best_E5;
    }

    public String getTime_moy_E5() {
        return time_moy_E5;
    }

    public void setTime_moy_E5(String time_moy_E5) {
        this.time_moy_E5 = time_moy_E5;
    }

    public String getTime_best_E5() {
        return time_best_E5;
    }

    public void setTime_best_E5(String time_best_E5) {
        this.time_best_E5 = time_best_E5;
    }

    public int getHints_E5() {
        return hints_E5;
    }

    public void setHints_E5(int hints_E5) {
        this.hints_E5 = hints_E5;
    }

    public int getGames_H5() {
        return games_H5;
    }

    public void setGames_H5(int games_H5) {
        this.games_H5 = games_H5;
    }

    public float getAtt_moy_H5() {
        return att_moy_H5;
    }

    public void setAtt_moy_H5(float att_moy_H5) {
        this.att_moy_H5 = att_moy_H5;
    }

    public int getAtt_best_H5() {
        return att_best_H5;
    }

    public void setAtt_best_H5(int att_best_H5) {
        this.att_best_H5 = att_best_H5;
    }

    public String getTime_moy_H5() {
        return time_moy_H5;
    }

    public void setTime_moy_H5(String time_moy_H5) {
        this.time_moy_H5 = time_moy_H5;
    }

    public String getTime_best_H5() {
        return time_best_H5;
    }

    public void setTime_best_H5(String time_best_H5) {
        this.time_best_H5 = time_best_H5;
    }

    public int getHints_H5() {
        return hints_H5;
    }

    public void setHints_H5(int hints_H5) {
        this.hints_H5 = hints_H5;
    }
}
