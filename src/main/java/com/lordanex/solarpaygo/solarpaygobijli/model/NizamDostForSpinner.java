/*
 * Pairs an nDID with an nDName for a selection list. toString returns only the name, so anything
 * that renders items through toString shows names, while the id stays reachable through getnDID.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

public class NizamDostForSpinner {
    private String nDID;
    private String nDName;

    public NizamDostForSpinner(String nDID, String nDName) {
        this.nDID = nDID;
        this.nDName = nDName;
    }

    public String getnDID() {
        return nDID;
    }

    public void setnDID(String nDID) {
        this.nDID = nDID;
    }

    public String getnDName() {
        return nDName;
    }

    public void setnDName(String nDName) {
        this.nDName = nDName;
    }

    @Override
    public String toString() {
        return nDName;
    }
}
