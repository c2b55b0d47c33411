/*
 * Holds a set of int values for one skin, plus two lists, listRubis and bandeauRubis. getBandeau
 * and the six fixed-index getters read bandeauRubis as six slots: easy 4, 5 and 6 colors at
 * indexes 0 to 2, then hard 4, 5 and 6 colors at indexes 3 to 5. The list therefore needs at least
 * six entries.
 */
package com.ixdevan.masterrubismind.Models;

import java.util.List;

public class Skin {
    private List<Integer> listRubis;
    private int rubisBlanc;
    private int trou;
    private int background;
    private int rangeRubis;
    private int barreProposition;
    private int bandeau;
    /**
     * Null after the two-argument constructor, so every bandeau getter that indexes it throws
     * NullPointerException until setBandeauRubis is called.
     */
    private List<Integer> bandeauRubis;
    private int timeClassic;
    private int reset;
    private int indice;

    private int typeChallenge;
    private int levelChallenge;
    private int timeChallenge;

    /**
     * Takes fourteen values in field order; swapping two int arguments still compiles and stores
     * the values in the wrong fields.
     */
    public Skin(List<Integer> listRubis, int rubisBlanc, int trou, int background, int rangeRubis, int barreProposition, int bandeau, List<Integer> bandeauRubis, int timeClassic, int reset, int indice, int typeChallenge, int levelChallenge, int timeChallenge) {
        this.listRubis = listRubis;
        this.rubisBlanc = rubisBlanc;
        this.trou = trou;
        this.background = background;
        this.rangeRubis = rangeRubis;
        this.barreProposition = barreProposition;
        this.bandeau = bandeau;
        this.bandeauRubis = bandeauRubis;
        this.timeClassic = timeClassic;
        this.reset = reset;
        this.indice = indice;
        this.typeChallenge = typeChallenge;
        this.levelChallenge = levelChallenge;
        this.timeChallenge = timeChallenge;
    }

    public int getRubisBlanc() {
        return rubisBlanc;
    }

    public void setRubisBlanc(int rubisBlanc) {
        this.rubisBlanc = rubisBlanc;
    }

    /**
     * Sets only listRubis and trou; every other int stays 0 and bandeauRubis stays null.
     */
    public Skin(List<Integer> listRubis, int trou) {

        this.listRubis = listRubis;
        this.trou = trou;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this Skin.
     */
    public List<Integer> getListRubis() {
        return listRubis;
    }

    public void setListRubis(List<Integer> listRubis) {
        this.listRubis = listRubis;
    }

    public int getTrou() {
        return trou;
    }

    public void setTrou(int trou) {
        this.trou = trou;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getRangeRubis() {
        return rangeRubis;
    }

    public void setRangeRubis(int rangeRubis) {
        this.rangeRubis = rangeRubis;
    }

    public int getBarreProposition() {
        return barreProposition;
    }

    public void setBarreProposition(int barreProposition) {
        this.barreProposition = barreProposition;
    }

    public int getBandeau() {
        return bandeau;
    }

    public void setBandeau(int bandeau) {
        this.bandeau = bandeau;
    }

    public List<Integer> getBandeauRubis() {
        return bandeauRubis;
    }

    /**
     * Fixed-index shortcuts matching getBandeau's slots; each throws IndexOutOfBoundsException if
     * the list is too short for its index.
     */
    public int getBandeau4Easy() {
        return bandeauRubis.get(0);
    }
    public int getBandeau5Easy() {
        return bandeauRubis.get(1);
    }
    public int getBandeau6Easy() {
        return bandeauRubis.get(2);
    }
    public int getBandeau4Hard() {
        return bandeauRubis.get(3);
    }
    public int getBandeau5Hard() {
        return bandeauRubis.get(4);
    }
    public int getBandeau6Hard() {
        return bandeauRubis.get(5);
    }

    /**
     * Picks the slot from nbColors and the difficulty flag. Counts 4 and 5 map to their own slots,
     * and any other count falls to the 6-color slot. For example, nbColors 5 with easy false gives
     * index 4, and nbColors 7 with easy true gives index 2.
     */
    public int getBandeau(int nbColors, boolean easy) {

        int ret;
        if(easy) {
            ret = nbColors == 4 ? bandeauRubis.get(0) : (nbColors == 5 ? bandeauRubis.get(1) : bandeauRubis.get(2));
        }
        else {
            ret = nbColors == 4 ? bandeauRubis.get(3) : (nbColors == 5 ? bandeauRubis.get(4) : bandeauRubis.get(5));
        }
        return ret;
    }

    public void setBandeauRubis(List<Integer> bandeauRubis) {
        this.bandeauRubis = bandeauRubis;
    }

    public int getTimeClassic() {
        return timeClassic;
    }

    public void setTimeClassic(int timeClassic) {
        this.timeClassic = timeClassic;
    }

    public int getReset() {
        return reset;
    }

    public void setReset(int reset) {
        this.reset = reset;
    }

    public int getIndice() {
        return indice;
    }

    public void setIndice(int indice) {
        this.indice = indice;
    }

    public int getTypeChallenge() {
        return typeChallenge;
    }

    public void setTypeChallenge(int typeChallenge) {
        this.typeChallenge = typeChallenge;
    }

    public int getLevelChallenge() {
        return levelChallenge;
    }

    public void setLevelChallenge(int levelChallenge) {
        this.levelChallenge = levelChallenge;
    }

    public int getTimeChallenge() {
        return timeChallenge;
    }

    public void setTimeChallenge(int timeChallenge) {
        this.timeChallenge = timeChallenge;
    }
}
