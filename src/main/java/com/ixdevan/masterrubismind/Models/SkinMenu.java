/*
 * Holds one set of int values for the menu's look, some as single fields and some grouped in lists
 * that named getters read by fixed position. A caller builds it either with the sixteen-argument
 * constructor or with the empty constructor followed by setters. The indexed getters such as
 * getTitreEasy only work once the matching list has been set and is long enough. The lists are
 * kept by reference, so whoever built them shares them with this object, and later edits to them
 * show through every getter.
 */
package com.ixdevan.masterrubismind.Models;

import java.util.List;

/**
 * Cette classe permet "d'encapsuler" toutes les préférences de skins.
 */
public class SkinMenu {

    private int background;
    /**
     * Positions 0 to 3 are read by getTitreAccueil, getTitreEasy, getTitreHard and
     * getTitreChallenge; a list with fewer than four entries makes the later getters throw
     * IndexOutOfBoundsException.
     */
    private List<Integer> titres;
    /**
     * Positions 0 to 3 feed getProfilResume, getProfilClassement, getProfilSummary and
     * getProfilRanking, in that order.
     */
    private List<Integer> bandeauProfil;
    /**
     * Six positions: 0 to 2 are the FR global, easy and hard values and 3 to 5 the EN ones, so
     * each EN value sits three places after its FR twin; for example getStatHardEN reads 2 + 3 =
     * 5.
     */
    private List<Integer> bandeauStats;
    /**
     * Position 0 is read by getRulesFR and position 1 by getRulesEN.
     */
    private List<Integer> bandeauRules;

    //blockChallenge : 0 -> bleu, 1 -> vert, 2 -> gris
    private List<Integer> blockChallenge;


    /**
     * The remaining values are single ints with plain getters and setters and no index rules.
     */
    private int bandeauBois;
    private int boutonBleuFonce;
    private int boutonBleu;
    private int boutonRouge;
    private int boutonVert;
    private int etoile;
    private int retour;
    private int son;
    private int sansSon;
    private int removeAds;

    /**
     * Constructeur par défaut
     */
    public SkinMenu() {
    }

    /**
     * Constructeur paramétré
     *
     * @param background
     * @param titres
     * @param bandeauProfil
     * @param bandeauStats
     * @param bandeauRules
     * @param blockChallenge
     * @param bandeauBois
     * @param boutonBleuFonce
     * @param boutonBleu
     * @param boutonRouge
     * @param boutonVert
     * @param etoile
     * @param retour
     * @param son
     * @param sansSon
     * @param removeAds
     */
    public SkinMenu(int background, List<Integer> titres, List<Integer> bandeauProfil,
                    List<Integer> bandeauStats, List<Integer> bandeauRules,
                    List<Integer> blockChallenge, int bandeauBois, int boutonBleuFonce,
                    int boutonBleu, int boutonRouge, int boutonVert, int etoile, int retour,
                    int son, int sansSon, int removeAds) {
        // Each list is stored as the same object the caller passed, not a copy; a null list is
        // accepted here and only fails later, when one of its indexed getters runs.
        this.background = background;
        this.titres = titres;
        this.bandeauProfil = bandeauProfil;
        this.bandeauStats = bandeauStats;
        this.bandeauRules = bandeauRules;
        this.blockChallenge = blockChallenge;
        this.bandeauBois = bandeauBois;
        this.boutonBleuFonce = boutonBleuFonce;
        this.boutonBleu = boutonBleu;
        this.boutonRouge = boutonRouge;
        this.boutonVert = boutonVert;
        this.etoile = etoile;
        this.retour = retour;
        this.son = son;
        this.sansSon = sansSon;
        this.removeAds = removeAds;
    }



    /**
     * Returns the stored list itself, so changing it changes what getBlockBleu, getBlockVert and
     * getBlockGris return.
     */
    public List<Integer> getBlockChallenge() {
        return blockChallenge;
    }

    /**
     * Throws NullPointerException if the object came from the empty constructor and no list was
     * set, and IndexOutOfBoundsException if the list is empty; the same holds for every indexed
     * getter below.
     */
    public int getBlockBleu() {
        return blockChallenge.get(0);
    }

    public int getBlockVert() {
        return blockChallenge.get(1);
    }

    public int getBlockGris() {
        return blockChallenge.get(2);
    }


    /**
     * Swaps in a new list, which the three block getters read from then on.
     */
    public void setBlockChallenge(List<Integer> blockChallenge) {
        this.blockChallenge = blockChallenge;
    }

    public int getBandeauBois() {
        return bandeauBois;
    }

    public void setBandeauBois(int bandeauBois) {
        this.bandeauBois = bandeauBois;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public List<Integer> getTitres() {
        return titres;
    }

    public int getTitreAccueil() {
        return titres.get(0);
    }

    public int getTitreEasy() {
        return titres.get(1);
    }

    public int getTitreHard() {
        return titres.get(2);
    }

    public int getTitreChallenge() {
        return titres.get(3);
    }

    public void setTitres(List<Integer> titres) {
        this.titres = titres;
    }

    public List<Integer> getBandeauProfil() {
        return bandeauProfil;
    }

    public int getProfilResume() {
        return bandeauProfil.get(0);
    }

    public int getProfilClassement() {
        return bandeauProfil.get(1);
    }

    public int getProfilSummary() {
        return bandeauProfil.get(2);
    }

    public int getProfilRanking() {
        return bandeauProfil.get(3);
    }

    public void setBandeauProfil(List<Integer> bandeauProfil) {
        this.bandeauProfil = bandeauProfil;
    }

    public List<Integer> getBandeauStats() {
        return bandeauStats;
    }

    public int getStatGlobalFR() {
        return bandeauStats.get(0);
    }

    public int getStatEasyFR() {
        return bandeauStats.get(1);
    }

    public int getStatHardFR() {
        return bandeauStats.get(2);
    }


    /**
     * EN values start at index 3, right after the three FR ones.
     */
    public int getStatGlobalEN() {
        return bandeauStats.get(3);
    }

    public int getStatEasyEN() {
        return bandeauStats.get(4);
    }

    public int getStatHardEN() {
        return bandeauStats.get(5);
    }

    public void setBandeauStats(List<Integer> bandeauStats) {
        this.bandeauStats = bandeauStats;
    }


    public List<Integer> getBandeauRules() {
        return bandeauRules;
    }

    public int getRulesFR() {
        return bandeauRules.get(0);
    }

    public int getRulesEN() {
        return bandeauRules.get(1);
    }

    public void setBandeauRules(List<Integer> bandeauRules) {
        this.bandeauRules = bandeauRules;
    }


    public int getBoutonBleuFonce() {
        return boutonBleuFonce;
    }

    public void setBoutonBleuFonce(int boutonBleuFonce) {
        this.boutonBleuFonce = boutonBleuFonce;
    }

    public int getBoutonBleu() {
        return boutonBleu;
    }

    public void setBoutonBleu(int boutonBleu) {
        this.boutonBleu = boutonBleu;
    }

    public int getBoutonRouge() {
        return boutonRouge;
    }

    public void setBoutonRouge(int boutonRouge) {
        this.boutonRouge = boutonRouge;
    }

    public int getBoutonVert() {
        return boutonVert;
    }

    public void setBoutonVert(int boutonVert) {
        this.boutonVert = boutonVert;
    }

    public int getEtoile() {
        return etoile;
    }

    public void setEtoile(int etoile) {
        this.etoile = etoile;
    }

    public int getRetour() {
        return retour;
    }

    public void setRetour(int retour) {
        this.retour = retour;
    }

    public int getSon() {
        return son;
    }

    public void setSon(int son) {
        this.son = son;
    }

    public int getSansSon() {
        return sansSon;
    }

    public void setSansSon(int sansSon) {
        this.sansSon = sansSon;
    }

    public int getRemoveAds() {
        return removeAds;
    }

    public void setRemoveAds(int removeAds) {
        this.removeAds = removeAds;
    }
}
