package com.ixdevan.masterrubismind.Models;

/**
 * One line of a ranking as the server returns it: position, player name and points.
 */
public class RankingRow {

    /**
     * 1-based position in the ranking.
     */
    private int rank;

    /**
     * ClassementAdapter compares this name with the "pseudo" preference to find the player's row.
     */
    private String username;

    /**
     * Shown with grouping separators in the ranking list.
     */
    private int points;

    public int getRank() {
        return rank;
    }

    public String getUsername() {
        return username;
    }

    public int getPoints() {
        return points;
    }

    /**
     * Used when a whole list is logged, e.g. "2. TestPlayer: 150".
     */
    @Override
    public String toString() {
        return rank + ". " + username + ": " + points;
    }
}
