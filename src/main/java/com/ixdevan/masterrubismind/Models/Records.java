/*
 * Gathers record values in a single object. For each of two modes, classic and challenge, it keeps
 * one int per period (daily, monthly, global), each paired with the User in the idUser field of
 * the same period and mode. Nothing here links the pairs, so code that updates a record value must
 * also set the matching user field itself. toString lists all thirteen fields in declaration
 * order.
 */
package com.ixdevan.masterrubismind.Models;

public class Records {
    /**
     * A boxed Long, so it can be null: the no-argument constructor leaves it null, whereas the int
     * fields start at 0.
     */
    private Long idRecords;
    private int dailyRecordClassic;
    private int monthlyRecordClassic;
    private int globalRecordClassic;
    private int dailyRecordChallenge;
    private int monthlyRecordChallenge;
    private int globalRecordChallenge;
    /**
     * Six User references, one for each record field above and in the same order: daily, monthly
     * and global classic, then daily, monthly and global challenge.
     */
    private User idUserDailyClassic;
    private User idUserMonthlyClassic;
    private User idUserGlobalClassic;
    private User idUserDailyChallenge;
    private User idUserMonthlyChallenge;
    private User idUserGlobalChallenge;

    /**
     * Leaves all six ints at 0 and idRecords and all six User fields null, so the object is filled
     * field by field through the setters.
     */
    public Records() {
    }

    /**
     * Arguments follow the field order exactly: the id, then six ints, then six Users. Swapping
     * two int or two User arguments still compiles and stores the values in the wrong slots.
     */
    public Records(Long idRecords, int dailyRecordClassic, int monthlyRecordClassic, int globalRecordClassic, int dailyRecordChallenge, int monthlyRecordChallenge, int globalRecordChallenge, User idUserDailyClassic, User idUserMonthlyClassic, User idUserGlobalClassic, User idUserDailyChallenge, User idUserMonthlyChallenge, User idUserGlobalChallenge) {
        this.idRecords = idRecords;
        this.dailyRecordClassic = dailyRecordClassic;
        this.monthlyRecordClassic = monthlyRecordClassic;
        this.globalRecordClassic = globalRecordClassic;
        this.dailyRecordChallenge = dailyRecordChallenge;
        this.monthlyRecordChallenge = monthlyRecordChallenge;
        this.globalRecordChallenge = globalRecordChallenge;
        this.idUserDailyClassic = idUserDailyClassic;
        this.idUserMonthlyClassic = idUserMonthlyClassic;
        this.idUserGlobalClassic = idUserGlobalClassic;
        this.idUserDailyChallenge = idUserDailyChallenge;
        this.idUserMonthlyChallenge = idUserMonthlyChallenge;
        this.idUserGlobalChallenge = idUserGlobalChallenge;
    }

    /**
     * May return null when the object was built by the no-argument constructor and the id was
     * never set; unboxing it into a long would then throw NullPointerException.
     */
    public Long getIdRecords() {
        return idRecords;
    }

    public void setIdRecords(Long idRecords) {
        this.idRecords = idRecords;
    }

    public int getDailyRecordClassic() {
        return dailyRecordClassic;
    }

    public void setDailyRecordClassic(int dailyRecordClassic) {
        this.dailyRecordClassic = dailyRecordClassic;
    }

    public int getMonthlyRecordClassic() {
        return monthlyRecordClassic;
    }

    public void setMonthlyRecordClassic(int monthlyRecordClassic) {
        this.monthlyRecordClassic = monthlyRecordClassic;
    }

    public int getGlobalRecordClassic() {
        return globalRecordClassic;
    }

    public void setGlobalRecordClassic(int globalRecordClassic) {
        this.globalRecordClassic = globalRecordClassic;
    }

    public int getDailyRecordChallenge() {
        return dailyRecordChallenge;
    }

    public void setDailyRecordChallenge(int dailyRecordChallenge) {
        this.dailyRecordChallenge = dailyRecordChallenge;
    }

    public int getMonthlyRecordChallenge() {
        return monthlyRecordChallenge;
    }

    public void setMonthlyRecordChallenge(int monthlyRecordChallenge) {
        this.monthlyRecordChallenge = monthlyRecordChallenge;
    }

    public int getGlobalRecordChallenge() {
        return globalRecordChallenge;
    }

    public void setGlobalRecordChallenge(int globalRecordChallenge) {
        this.globalRecordChallenge = globalRecordChallenge;
    }

    /**
     * The User getters and setters return and store the same reference they were given, so changes
     * made to a returned User show up in this object too.
     */
    public User getIdUserDailyClassic() {
        return idUserDailyClassic;
    }

    public void setIdUserDailyClassic(User idUserDailyClassic) {
        this.idUserDailyClassic = idUserDailyClassic;
    }

    public User getIdUserMonthlyClassic() {
        return idUserMonthlyClassic;
    }

    public void setIdUserMonthlyClassic(User idUserMonthlyClassic) {
        this.idUserMonthlyClassic = idUserMonthlyClassic;
    }

    public User getIdUserGlobalClassic() {
        return idUserGlobalClassic;
    }

    public void setIdUserGlobalClassic(User idUserGlobalClassic) {
        this.idUserGlobalClassic = idUserGlobalClassic;
    }

    public User getIdUserDailyChallenge() {
        return idUserDailyChallenge;
    }

    public void setIdUserDailyChallenge(User idUserDailyChallenge) {
        this.idUserDailyChallenge = idUserDailyChallenge;
    }

    public User getIdUserMonthlyChallenge() {
        return idUserMonthlyChallenge;
    }

    public void setIdUserMonthlyChallenge(User idUserMonthlyChallenge) {
        this.idUserMonthlyChallenge = idUserMonthlyChallenge;
    }

    public User getIdUserGlobalChallenge() {
        return idUserGlobalChallenge;
    }

    public void setIdUserGlobalChallenge(User idUserGlobalChallenge) {
        this.idUserGlobalChallenge = idUserGlobalChallenge;
    }

    /**
     * Built by string concatenation, so a null idRecords or User field prints as "null" and a
     * non-null User prints through its own toString; a default instance gives
     * Records{idRecords=null, dailyRecordClassic=0, ...}.
     */
    @Override
    public String toString() {
        return "Records{" +
                "idRecords=" + idRecords +
                ", dailyRecordClassic=" + dailyRecordClassic +
                ", monthlyRecordClassic=" + monthlyRecordClassic +
                ", globalRecordClassic=" + globalRecordClassic +
                ", dailyRecordChallenge=" + dailyRecordChallenge +
                ", monthlyRecordChallenge=" + monthlyRecordChallenge +
                ", globalRecordChallenge=" + globalRecordChallenge +
                ", idUserDailyClassic=" + idUserDailyClassic +
                ", idUserMonthlyClassic=" + idUserMonthlyClassic +
                ", idUserGlobalClassic=" + idUserGlobalClassic +
                ", idUserDailyChallenge=" + idUserDailyChallenge +
                ", idUserMonthlyChallenge=" + idUserMonthlyChallenge +
                ", idUserGlobalChallenge=" + idUserGlobalChallenge +
                '}';
    }
}
