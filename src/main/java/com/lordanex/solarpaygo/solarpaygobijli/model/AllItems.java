/*
 * Holds a set of summary figures as Strings, each behind a plain getter and setter with no parsing
 * or checks. Amounts, counts and rates therefore come back exactly as the caller set them, whether
 * or not that text is formatted. Any numeric use needs the caller to convert the value first.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

public class AllItems {


    /**
     * Every field except sales_ranking starts as null, so a getter called before its setter
     * returns null.
     */
    String previousHoldAmount;
    String currentHoldAmount;
    String currentEarnedAmount;
    String late_three_days;
    String late_and_defaulter;
    String verification;
    String credit_score;
    String recovery_rate;
    String sales_current_month;
    /**
     * Starts as an empty string, so getSales_ranking returns "" rather than null when no ranking
     * was set. Callers can then concatenate or compare it without a null check.
     */
    String sales_ranking = "";
    /**
     * Package-private like the other fields, so code in this package may read it directly without
     * getAwaitingadp.
     */
    String awaitingadp;

    public void setSales_ranking(String sales_ranking) {
        this.sales_ranking = sales_ranking;
    }

    public String getSales_ranking() {
        return sales_ranking;
    }

    public void setSales_current_month(String sales_current_month) {
        this.sales_current_month = sales_current_month;
    }

    public void setAwaitingadp(String awaitingadp) {
        this.awaitingadp = awaitingadp;
    }

    public String getAwaitingadp() {
        return awaitingadp;
    }

    public String getSales_current_month() {
        return sales_current_month;
    }

    public void setRecovery_rate(String recovery_rate) {
        this.recovery_rate = recovery_rate;
    }

    public String getRecovery_rate() {
        return recovery_rate;
    }

    public void setCredit_score(String credit_score) {
        this.credit_score = credit_score;
    }

    public String getCredit_score() {
        return credit_score;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public String getVerification() {
        return verification;
    }

    public void setLate_and_defaulter(String late_and_defaulter) {
        this.late_and_defaulter = late_and_defaulter;
    }

    public String getLate_and_defaulter() {
        return late_and_defaulter;
    }

    public void setLate_three_days(String late_three_days) {
        this.late_three_days = late_three_days;
    }

    public String getLate_three_days() {
        return late_three_days;
    }

    public void setCurrentEarnedAmount(String currentEarnedAmount) {
        this.currentEarnedAmount = currentEarnedAmount;
    }

    public String getCurrentEarnedAmount() {
        return currentEarnedAmount;
    }

    public String getCurrentHoldAmount() {
        return currentHoldAmount;
    }

    public void setCurrentHoldAmount(String currentHoldAmount) {
        this.currentHoldAmount = currentHoldAmount;
    }

    public void setPreviousHoldAmount(String previousHoldAmount) {
        this.previousHoldAmount = previousHoldAmount;
    }

    public String getPreviousHoldAmount() {
        return previousHoldAmount;
    }
}
