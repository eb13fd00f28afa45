/*
 * Bundles a customer's name, consumer number, phone, nd_id, nd_Name and an eligibility id, all
 * given at once to the constructor. toString builds a short label from two of them.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

public class CustomerSpinnerModel {
    private String customerName,consumerNumber,customerPhone,nd_id,nd_Name;
    private int eligibility_id;

    /**
     * Five String parameters come in a row, so passing the phone where the consumer number belongs
     * still compiles; argument order matters.
     */
    public CustomerSpinnerModel(String customerName, String consumerNumber, String customerPhone, String nd_id, String nd_Name, int eligibility_id) {
        this.customerName = customerName;
        this.consumerNumber = consumerNumber;
        this.customerPhone = customerPhone;
        this.nd_id = nd_id;
        this.nd_Name = nd_Name;
        this.eligibility_id = eligibility_id;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getConsumerNumber() {
        return consumerNumber;
    }

    public void setConsumerNumber(String consumerNumber) {
        this.consumerNumber = consumerNumber;
    }

    public String getNd_id() {
        return nd_id;
    }

    public void setNd_id(String nd_id) {
        this.nd_id = nd_id;
    }

    public String getNd_Name() {
        return nd_Name;
    }

    public void setNd_Name(String nd_Name) {
        this.nd_Name = nd_Name;
    }

    public int getEligibility_id() {
        return eligibility_id;
    }

    public void setEligibility_id(int eligibility_id) {
        this.eligibility_id = eligibility_id;
    }

    /**
     * Joins name and consumer number with one space: name "A" and number "42" give "A 42". A null
     * part prints as "null", as in "null 42", and the other fields never appear.
     */
    @Override
    public String toString() {
        return    customerName+" "+consumerNumber;
    }
}
