/*
 * A plain holder for one officer's id, name, two phone numbers and address, filled through its
 * setters.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

/**
 * One sales officer of the Nizam Dost's list, as read from the cached "Officers" reply.
 */
public class SalesOfficerModel {
    /**
     * All five fields are strings with no defaults, so each stays null until its setter runs; no
     * constructor takes values.
     */
    private String user_id, user_name, user_phone, user_phone2, user_address;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_phone2() {
        return user_phone2;
    }

    public void setUser_phone2(String user_phone2) {
        this.user_phone2 = user_phone2;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }
}
