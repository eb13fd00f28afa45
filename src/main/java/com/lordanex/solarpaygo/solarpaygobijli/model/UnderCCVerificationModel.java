/*
 * Holds one row of a verification listing in memory: customer and appliance names, the appliance
 * imei, a count number, a consumer number, a phone and a nizam_dost_name value, all as Strings.
 * Instances come either from the seven-argument constructor or from the empty one followed by
 * setters.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

public class UnderCCVerificationModel {
    /**
     * id is set only through setId; neither constructor assigns it, so it stays 0 until then.
     */
    private int id;
    private String customer_name;
    private String appliance_name;
    private String appliance_imei;
    /**
     * count_number is a String here, so a value such as "2" must be parsed before any arithmetic
     * or numeric comparison.
     */
    private String count_number;
    private String consumer_number;
    private String phone;
    private String nizam_dost_name;

    public UnderCCVerificationModel(String customer_name, String appliance_name, String appliance_imei, String count_number, String consumer_number, String phone, String nizam_dost_name) {
        this.customer_name = customer_name;
        this.appliance_name = appliance_name;
        this.appliance_imei = appliance_imei;
        this.count_number = count_number;
        this.consumer_number = consumer_number;
        this.phone = phone;
        this.nizam_dost_name = nizam_dost_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    /**
     * Leaves every String field null and id at 0; callers that fill an instance field by field
     * start here.
     */
    public UnderCCVerificationModel() {
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getAppliance_name() {
        return appliance_name;
    }

    public void setAppliance_name(String appliance_name) {
        this.appliance_name = appliance_name;
    }

    public String getAppliance_imei() {
        return appliance_imei;
    }

    public void setAppliance_imei(String appliance_imei) {
        this.appliance_imei = appliance_imei;
    }

    public String getCount_number() {
        return count_number;
    }

    public void setCount_number(String count_number) {
        this.count_number = count_number;
    }

    public String getConsumer_number() {
        return consumer_number;
    }

    public void setConsumer_number(String consumer_number) {
        this.consumer_number = consumer_number;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNizam_dost_name() {
        return nizam_dost_name;
    }

    public void setNizam_dost_name(String nizam_dost_name) {
        this.nizam_dost_name = nizam_dost_name;
    }
}
