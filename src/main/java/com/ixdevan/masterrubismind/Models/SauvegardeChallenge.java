package com.ixdevan.masterrubismind.Models;

/**
 * Saved progress of one challenge level, kept as a Gson list in the
 * "list_sauvegarde_challenge_rapidite" / "_reflexion" preferences.
 */
public class SauvegardeChallenge {

    /**
     * 1-based level, the same numbering as Challenge.getLevel().
     */
    private int level;

    /**
     * Stars won, 0 to 3; 0 also for the next level that a win has just unlocked.
     */
    private int stars;

    private boolean deblocked;

    /**
     * Gson stores the fields under these names, so renaming one loses the saved progress when it
     * is read back.
     */
    public SauvegardeChallenge(int level, int stars, boolean deblocked) {
        this.level = level;
        this.stars = stars;
        this.deblocked = deblocked;
    }

    public int getLevel() {
        return level;
    }

    public int getStars() {
        return stars;
    }

    /**
     * Only the stars change after creation; there is no setter for the level or the lock state.
     */
    public void setStars(int stars) {
        this.stars = stars;
    }

    public boolean isDeblocked() {
        return deblocked;
    }
}
