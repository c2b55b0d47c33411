package com.ixdevan.masterrubismind.Utils;

import com.ixdevan.masterrubismind.Models.Challenge;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of games/getChallenges/{maxId}: the challenges newer than maxId, or a reset signal.
 */
public class ChallengeListResponse {

    /**
     * Gson sets the fields directly. A missing key leaves challenges null and resetAll false.
     */
    private List<Challenge> challenges;

    /**
     * True when the server asks for the whole local list to be replaced.
     */
    private boolean resetAll;

    /**
     * Never null: a body without the list means no new challenge.
     */
    public List<Challenge> getChallenges() {
        if (challenges == null) {
            // Created once, so later calls return the same list.
            challenges = new ArrayList<>();
        }
        return challenges;
    }

    public boolean isResetAll() {
        return resetAll;
    }
}
