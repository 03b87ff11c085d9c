/*
 * Holds three string lists, championShip, divisionChampion and ranceChampion, in a plain holder
 * whose setters and getters store and return each list unchanged.
 */
package com.norvinor.zqty.model;

import java.util.List;

public class BasketballTeamChampionDatum {


    /**
     * No list is initialized, so each is null until its setter runs.
     */
    private List<String> championShip;
    private List<String> divisionChampion;
    private List<String> ranceChampion;

    public List<String> getChampionShip() {
        return championShip;
    }

    public void setChampionShip(List<String> championShip) {
        this.championShip = championShip;
    }

    public List<String> getDivisionChampion() {
        return divisionChampion;
    }

    public void setDivisionChampion(List<String> divisionChampion) {
        this.divisionChampion = divisionChampion;
    }

    public List<String> getRanceChampion() {
        return ranceChampion;
    }

    public void setRanceChampion(List<String> ranceChampion) {
        this.ranceChampion = ranceChampion;
    }

}
