/*
 * Holds one NizamDost summary row as strings: id, name, sale totals, commission totals and holds,
 * recovery rate, credit rating, a phone number and a total count. There is no constructor, so
 * every field starts null and is filled through setters. The accessors do no parsing or checks.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

public class NizamDost {
    /**
     * Package-private fields can also be read or set directly by classes in this package,
     * bypassing the accessors.
     */
    String total_count;
    String credit_rating;
    /**
     * id is a String here, matching the string nDID in NizamDostForSpinner, so ids can be copied
     * between the two without conversion.
     */
    String id;
    String nizamDost_name;
    /**
     * Sales and commission figures are text, so totals or comparisons need parsing first. Compared
     * as strings, "1000" sorts before "999".
     */
    String total_sale;
    String sale_this_month;
    String total_commission;
    String this_month_commission;
    String commission_hold;
    String pre_hold_commission;
    /**
     * recovery_rate is stored as given, and nothing fixes whether it holds a fraction or a
     * percentage.
     */
    String recovery_rate;
    String salesman_primary_phone;


    public void setSalesman_primary_phone(String salesman_primary_phone) {
        this.salesman_primary_phone = salesman_primary_phone;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getSalesman_primary_phone() {
        return salesman_primary_phone;
    }

    public void setCredit_rating(String credit_rating) {
        this.credit_rating = credit_rating;
    }

    public String getCredit_rating() {
        return credit_rating;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setNizamDost_name(String nizamDost_name) {
        this.nizamDost_name = nizamDost_name;
    }

    public String getNizamDost_name() {
        return nizamDost_name;
    }

    public void setTotal_sale(String total_sale) {
        this.total_sale = total_sale;
    }

    public String getTotal_sale() {
        return total_sale;
    }

    public void setSale_this_month(String sale_this_month) {
        this.sale_this_month = sale_this_month;
    }

    public String getSale_this_month() {
        return sale_this_month;
    }

    public void setTotal_commission(String total_commission) {
        this.total_commission = total_commission;
    }

    public String getTotal_commission() {
        return total_commission;
    }

    public void setThis_month_commission(String this_month_commission) {
        this.this_month_commission = this_month_commission;
    }

    public String getThis_month_commission() {
        return this_month_commission;
    }

    public void setCommission_hold(String commission_hold) {
        this.commission_hold = commission_hold;
    }

    public String getCommission_hold() {
        return commission_hold;
    }

    public void setPre_hold_commission(String pre_hold_commission) {
        this.pre_hold_commission = pre_hold_commission;
    }

    public String getPre_hold_commission() {
        return pre_hold_commission;
    }

    public void setRecovery_rate(String recovery_rate) {
        this.recovery_rate = recovery_rate;
    }

    public String getRecovery_rate() {
        return recovery_rate;
    }
}
