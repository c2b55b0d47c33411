/*
 * Holds one challenge's settings and progress, moves it between Android components as a Parcel,
 * and orders challenges for sorting. writeToParcel and the Parcel constructor form a pair that
 * must write and read the same eleven values in the same order, with the two booleans carried as
 * ints 1 and 0. compareTo sorts first by nbColors, then puts non-easy before easy, then puts
 * challenges with non-empty attempts before those with null or empty attempts.
 */
package com.ixdevan.masterrubismind.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class Challenge implements Parcelable, Comparable{

    private int idChallenge;
    private int level;
    private int stars;
    private boolean deblocked;
    private int nbColors;
    private boolean easy;
    private int constraintType;
    private int constraintLevel;
    private String solution;
    private String attempts;
    private int skin;

    /**
     * Leaves solution and attempts null; compareTo treats null attempts the same as an empty
     * string.
     */
    public Challenge(int idChallenge, int level, int stars, boolean deblocked, int nbColors, boolean easy, int constraintType, int constraintLevel, int skin) {
        this.idChallenge = idChallenge;
        this.level = level;
        this.stars = stars;
        this.deblocked = deblocked;
        this.nbColors = nbColors;
        this.easy = easy;
        this.constraintType = constraintType;
        this.constraintLevel = constraintLevel;
        this.skin = skin;
    }

    public Challenge(int idChallenge, int level, int stars, boolean deblocked, int nbColors, boolean easy, int constraintType, int constraintLevel, String solution, String attempts, int skin) {
        this.idChallenge = idChallenge;
        this.level = level;
        this.stars = stars;
        this.deblocked = deblocked;
        this.nbColors = nbColors;
        this.easy = easy;
        this.constraintType = constraintType;
        this.constraintLevel = constraintLevel;
        this.solution = solution;
        this.attempts = attempts;
        this.skin = skin;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public boolean isDeblocked() {
        return deblocked;
    }

    public void setDeblocked(boolean deblocked) {
        this.deblocked = deblocked;
    }

    public int getNbColors() {
        return nbColors;
    }

    public void setNbColors(int nbColors) {
        this.nbColors = nbColors;
    }

    public boolean isEasy() {
        return easy;
    }

    public void setEasy(boolean easy) {
        this.easy = easy;
    }

    public int getConstraintType() {
        return constraintType;
    }

    public void setConstraintType(int constraintType) {
        this.constraintType = constraintType;
    }

    public int getConstraintLevel() {
        return constraintLevel;
    }

    public void setConstraintLevel(int constraintLevel) {
        this.constraintLevel = constraintLevel;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getAttempts() {
        return attempts;
    }

    public void setAttempts(String attempts) {
        this.attempts = attempts;
    }

    public int getSkin() {
        return skin;
    }

    public void setSkin(int skin) {
        this.skin = skin;
    }

    public int getIdChallenge() {
        return idChallenge;
    }

    public void setIdChallenge(int idChallenge) {
        this.idChallenge = idChallenge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idChallenge);
        dest.writeInt(level);
        dest.writeInt(stars);
        // Booleans travel as ints: true becomes 1 and false becomes 0, and the Parcel constructor
        // maps only 1 back to true.
        dest.writeInt(deblocked ? 1 : 0);
        dest.writeInt(nbColors);
        dest.writeInt(easy ? 1 : 0);
        dest.writeInt(constraintType);
        dest.writeInt(constraintLevel);
        // Parcel.writeString accepts null, so the null solution and attempts left by the shorter
        // constructor come back as null after the round trip.
        dest.writeString(solution);
        dest.writeString(attempts);
        dest.writeInt(skin);
    }

    /**
     * Android calls createFromParcel to rebuild a Challenge, which goes through the Parcel
     * constructor below.
     */
    public static final Parcelable.Creator<Challenge> CREATOR = new Parcelable.Creator<Challenge>() {
        @Override
        public Challenge createFromParcel(Parcel source) {
            return new Challenge(source);
        }

        @Override
        public Challenge[] newArray(int size) {
            return new Challenge[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding or moving a field in one
     * method without the other shifts every later value, so for example an extra string written
     * before skin would make skin be misread.
     */
    public Challenge(Parcel parcel) {
        idChallenge = parcel.readInt();
        level = parcel.readInt();
        stars = parcel.readInt();
        deblocked = parcel.readInt() == 1;
        nbColors = parcel.readInt();
        easy = parcel.readInt() == 1;
        constraintType = parcel.readInt();
        constraintLevel = parcel.readInt();
        solution = parcel.readString();
        attempts = parcel.readString();
        skin = parcel.readInt();
    }

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException if o is not a Challenge.
        Challenge ch = (Challenge) o;
        if(nbColors < ch.getNbColors()) {
            return -1;
        }
        else if(nbColors > ch.getNbColors()) {
            return 1;
        }
        else {
            // When the color counts match, non-easy sorts first, so a hard 4-color challenge
            // precedes an easy 4-color one; this returns 1 when only this one is easy.
            if(easy && !ch.isEasy()) return 1;
            else if(!easy && ch.isEasy()) return -1;
            else {
                // When both are easy or both are not, a challenge with non-empty attempts comes
                // before one whose attempts is null or empty; for example, attempts "x" against
                // null returns -1.
                if((attempts != null && !attempts.equals("")) || (ch.getAttempts()!= null && !ch.getAttempts().equals(""))) {
                    if((attempts == null || attempts.equals("")) && ch.getAttempts() != null && !ch.getAttempts().equals("")) return 1;
                    else if(attempts != null && !attempts.equals("") && (ch.getAttempts() == null || ch.getAttempts().equals(""))) return -1;
                }
                // Reached when both have non-empty attempts or both lack them, so such challenges
                // compare equal whatever their id, level or stars.
                return 0;
            }
        }
    }
}
