/*
 * Holds counters and status values for a stick as plain fields, each with its own getter and
 * setter and no logic linking them.
 */
package com.syrolix.bivy.model;

public class BivyStickData {

    /**
     * Every field except bivyStickState starts at zero, since Java defaults int and long fields to
     * zero.
     */
    private int bivyIncoming;
    private int bivyMailbox;
    private int bivyOutgoing;
    private int bivyPrePaid;
    /**
     * bivyStickCredits and bivyStickTotal are public, so code can change them directly without the
     * setters.
     */
    public int bivyStickCredits;
    private int bivyStickCustomerVersion;
    /**
     * The plan category is the only long field; all the others are int.
     */
    private long bivyStickPlanCategory;
    /**
     * Starts at -1 rather than the default 0, so a fresh object reports -1 until setBivyStickState
     * is called.
     */
    private int bivyStickState = -1;
    public int bivyStickTotal;
    private int bivyTracking;
    private int bivyWeatherBasic;
    private int bivyWeatherPremium;

    public int getBivyIncoming() {
        return bivyIncoming;
    }

    public int getBivyMailbox() {
        return bivyMailbox;
    }

    public int getBivyOutgoing() {
        return bivyOutgoing;
    }

    public int getBivyPrePaid() {
        return bivyPrePaid;
    }

    public int getBivyStickCredits() {
        return bivyStickCredits;
    }

    public int getBivyStickCustomerVersion() {
        return bivyStickCustomerVersion;
    }

    public long getBivyStickPlanCategory() {
        return bivyStickPlanCategory;
    }

    public int getBivyStickState() {
        return bivyStickState;
    }

    public int getBivyStickTotal() {
        return bivyStickTotal;
    }

    public int getBivyTracking() {
        return bivyTracking;
    }

    public int getBivyWeatherBasic() {
        return bivyWeatherBasic;
    }

    public int getBivyWeatherPremium() {
        return bivyWeatherPremium;
    }

    public void setBivyIncoming(int bivyIncoming) {
        this.bivyIncoming = bivyIncoming;
    }

    public void setBivyMailbox(int bivyMailbox) {
        this.bivyMailbox = bivyMailbox;
    }

    public void setBivyOutgoing(int bivyOutgoing) {
        this.bivyOutgoing = bivyOutgoing;
    }

    public void setBivyPrePaid(int bivyPrePaid) {
        this.bivyPrePaid = bivyPrePaid;
    }

    public void setBivyStickCredits(int bivyStickCredits) {
        this.bivyStickCredits = bivyStickCredits;
    }

    public void setBivyStickCustomerVersion(int bivyStickCustomerVersion) {
        this.bivyStickCustomerVersion = bivyStickCustomerVersion;
    }

    public void setBivyStickPlanCategory(long bivyStickPlanCategory) {
        this.bivyStickPlanCategory = bivyStickPlanCategory;
    }

    public void setBivyStickState(int state) {
        this.bivyStickState = state;
    }

    public void setBivyStickTotal(int bivyStickTotal) {
        this.bivyStickTotal = bivyStickTotal;
    }

    public void setBivyTracking(int bivyTracking) {
        this.bivyTracking = bivyTracking;
    }

    public void setBivyWeatherBasic(int bivyWeatherBasic) {
        this.bivyWeatherBasic = bivyWeatherBasic;
    }

    public void setBivyWeatherPremium(int bivyWeatherPremium) {
        this.bivyWeatherPremium = bivyWeatherPremium;
    }
}
