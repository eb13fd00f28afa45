/*
 * Maps one row of the ORMLite table "vle" to an object with an id, a name, a phone, an email and
 * two customer counts. ORMLite creates instances through the no-argument constructor and writes
 * the annotated fields from the columns. Application code uses the getters and setters, and
 * toString gives a one-line dump of every field.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "vle")
public class VLE implements Serializable {

    /**
     * vle_id is the primary key, so each id maps to at most one row; the id = false on the fields
     * below is ORMLite's default and marks them as ordinary columns.
     */
    @DatabaseField(canBeNull = false, id = true, dataType = DataType.INTEGER, columnName = "vle_id")
    private int vleId;

    @DatabaseField(canBeNull = false, id = false, dataType = DataType.STRING, columnName = "vle_name")
    private String vleName;

    @DatabaseField(canBeNull = false, id = false, dataType = DataType.STRING, columnName = "vle_phone")
    private String vlePhone;

    @DatabaseField(canBeNull = false, id = false, dataType = DataType.STRING, columnName = "vle_email")
    private String vleEmail;

    /**
     * Both counts are not-null int columns; a fresh object holds 0 in each until it is set.
     */
    @DatabaseField(canBeNull = false, id = false, dataType = DataType.INTEGER, columnName = "vle_customers")
    private int vleCustomers;

    @DatabaseField(canBeNull = false, id = false, dataType = DataType.INTEGER, columnName = "vle_customers_accepted")
    private int vleCustomersAccepted;

    public VLE() {
        super();
    }

    public int getVleId() {
        return vleId;
    }

    public void setVleId(int vleId) {
        this.vleId = vleId;
    }

    public String getVleName() {
        return vleName;
    }

    public void setVleName(String vleName) {
        this.vleName = vleName;
    }

    public String getVlePhone() {
        return vlePhone;
    }

    public void setVlePhone(String vlePhone) {
        this.vlePhone = vlePhone;
    }

    public String getVleEmail() {
        return vleEmail;
    }

    public void setVleEmail(String vleEmail) {
        this.vleEmail = vleEmail;
    }

    public int getVleCustomers() {
        return vleCustomers;
    }

    public void setVleCustomers(int vleCustomers) {
        this.vleCustomers = vleCustomers;
    }

    public int getVleCustomersAccepted() {
        return vleCustomersAccepted;
    }

    public void setVleCustomersAccepted(int vleCustomersAccepted) {
        this.vleCustomersAccepted = vleCustomersAccepted;
    }

    @Override
    public String toString() {
        // Text fields are concatenated without quotes, so an empty name shows as nothing between
        // the separators and a null one shows as the word null.
        return "VLE{" +
                "vleId=" + vleId +
                ", vleName=" + vleName +
                ", vlePhone=" + vlePhone +
                ", vleEmail=" + vleEmail +
                ", vleCustomers=" + vleCustomers +
                ", vleCustomersAccepted=" + vleCustomersAccepted +
                '}';
    }
}
