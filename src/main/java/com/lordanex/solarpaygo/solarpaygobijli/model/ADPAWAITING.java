/*
 * Holds a record as plain fields: an int id, plus Strings for the consumer number, appliance IMEI
 * and name, count, two names and a phone. There are no ORM annotations, so nothing here ties the
 * class to a table.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

public class ADPAWAITING {
    /**
     * The fields are package-private, so other classes in this package can read or change them
     * without going through the setters.
     */
    int id;

    public void setConsumer_number(String consumer_number) {
        this.consumer_number = consumer_number;
    }

    public String getConsumer_number() {
        return consumer_number;
    }

    public void setNizam_dost_name(String nizam_dost_name) {
        this.nizam_dost_name = nizam_dost_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getNizam_dost_name() {
        return nizam_dost_name;
    }

    public void setAppliance_imei(String appliance_imei) {
        this.appliance_imei = appliance_imei;
    }

    public String getAppliance_imei() {
        return appliance_imei;
    }

    public String getCount_number() {
        return count_number;
    }

    public void setCount_number(String count_number) {
        this.count_number = count_number;
    }

    /**
     * This is a String here, while ADBINFO keeps its count as an int, so moving a value between
     * the two needs a conversion.
     */
    String count_number;
    String consumer_number;

    public void setAppliance_name(String appliance_name) {
        this.appliance_name = appliance_name;
    }

    String appliance_imei;
    String appliance_name;

    public String getAppliance_name() {
        return appliance_name;
    }

    String nizam_dost_name;
    String customer_name;

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
