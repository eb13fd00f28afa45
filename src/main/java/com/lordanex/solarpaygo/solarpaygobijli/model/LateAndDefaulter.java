/*
 * Holds one late or defaulting customer record as loose fields: an int id, with every other value
 * kept as a String, including loan amounts and days late. There is no constructor, so the fields
 * start null, id starts at 0, and values are filled in one setter at a time.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

/**
 * The fields have package access, so other classes in this package can read or write them directly
 * without the accessors.
 */
public class LateAndDefaulter {
    int id;
    String consumer_number;
    String count_number;
    String imei_number;
    String customer_name;
    String phone;
    String credit_rating;
    String appliance_name;
    /**
     * The outstanding, paid and due loan figures are text, so any sum or comparison needs parsing
     * first. A value such as "1,500" makes Integer.parseInt throw.
     */
    String loan_outstanding;
    String loan_paid;
    String loan_due;
    String remaining_ints;
    /**
     * month is free text, and nothing here limits its format.
     */
    String month;

    String nizam_dost;

    String nizam_phone;
    /**
     * days_late is a String as well, so sorting it as text puts "10" before "9".
     */
    String days_late;

    /**
     * The accessors are plain pass-throughs with no null or format checks.
     */
    public void setConsumer_number(String consumer_number) {
        this.consumer_number = consumer_number;
    }

    public String getConsumer_number() {
        return consumer_number;
    }

    public void setCount_number(String count_number) {
        this.count_number = count_number;
    }

    public String getCount_number() {
        return count_number;
    }

    public void setImei_number(String imei_number) {
        this.imei_number = imei_number;
    }

    public String getImei_number() {
        return imei_number;
    }

    public void setAppliance_name(String appliance_name) {
        this.appliance_name = appliance_name;
    }

    public String getAppliance_name() {
        return appliance_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setCredit_rating(String credit_rating) {
        this.credit_rating = credit_rating;
    }

    public String getCredit_rating() {
        return credit_rating;
    }

    public void setLoan_outstanding(String loan_outstanding) {
        this.loan_outstanding = loan_outstanding;
    }

    public String getLoan_outstanding() {
        return loan_outstanding;
    }

    public void setLoan_paid(String loan_paid) {
        this.loan_paid = loan_paid;
    }

    public String getLoan_paid() {
        return loan_paid;
    }

    public void setLoan_due(String loan_due) {
        this.loan_due = loan_due;
    }

    public String getLoan_due() {
        return loan_due;
    }

    public void setRemaining_ints(String remaining_ints) {
        this.remaining_ints = remaining_ints;
    }

    public String getRemaining_ints() {
        return remaining_ints;
    }

    public String getNizam_dost() {
        return nizam_dost;
    }

    public void setNizam_dost(String nizam_dost) {
        this.nizam_dost = nizam_dost;
    }

    public void setNizam_phone(String nizam_phone) {
        this.nizam_phone = nizam_phone;
    }

    public String getNizam_phone() {
        return nizam_phone;
    }

    public void setDays_late(String days_late) {
        this.days_late = days_late;
    }

    public String getDays_late() {
        return days_late;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth() {
        return month;
    }
}
