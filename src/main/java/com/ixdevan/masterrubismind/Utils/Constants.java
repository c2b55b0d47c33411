package com.ixdevan.masterrubismind.Utils;

/**
 * Valeurs partagées par toute l'application.
 */
public class Constants {

    /**
     * Challenge types, as stored in Challenge.constraintType. A RAPIDITE challenge reads its
     * constraintLevel as seconds, any other type as a number of attempts.
     */
    public static final int RAPIDITE = 1;
    /**
     * REFLEXION is the type that counts attempts.
     */
    public static final int REFLEXION = 2;

    /**
     * Points added to a won challenge: a flat bonus for the win, plus this much per star.
     */
    public static final int POINTS_REUSSI = 100;
    /**
     * A won challenge with 2 stars is worth 100 + 2 × 50 = 200 points, and one with 3 stars is
     * worth 250.
     */
    public static final int POINTS_ETOILE = 50;

    /**
     * Current skin theme; 0 is the default look. Set from the "skin" preference by the screens.
     */
    public static int nbSkinDefault = 0;

    /**
     * True once a purchase of the ad removal has been seen by any billing client in this process;
     * never persisted, recomputed from the billing cache on each start.
     */
    public static boolean removeAds = false;
}
