package com.lordanex.solarpaygo.solarpaygobijli.model;

/**
 * One stored location: the eligibility id with its latitude and longitude, all kept as text.
 */
public class Contact {
    private String ID;
    private String LATITUDE;
    private String LONGITUDE;

    public Contact() {
    }

    public Contact(String ID, String LATITUDE, String LONGITUDE) {
        this.ID = ID;
        this.LATITUDE = LATITUDE;
        this.LONGITUDE = LONGITUDE;
    }

    public String getID() {
        return ID;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }
}
