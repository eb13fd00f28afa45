/*
 * Maps one row of the ORMLite table "verify". The row links an integer appliance key to its IMEI,
 * a customer's id, name and phone, a count and a name string. The integer stored in applianceNAME
 * is the primary key: setApplianceId writes it, and getApplianceId and getApplianceNAME both read
 * it. Every column is declared canBeNull = false, so the String fields need values before the row
 * is written.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "verify")
public class ADBINFO implements Serializable {

    /**
     * id = true makes this the key ORMLite uses for lookups and updates by id, so two objects with
     * the same value address the same row.
     */
    @DatabaseField(columnName = "appliance_name", id = true, dataType = DataType.INTEGER, canBeNull = false)
    private int applianceNAME;
    @DatabaseField(columnName = "imei_number", dataType = DataType.STRING, canBeNull = false)
    private String applianceIMEI;
    @DatabaseField(columnName = "customer_id", dataType = DataType.INTEGER, canBeNull = false)
    private int customerId;
    @DatabaseField(columnName = "customer_name", dataType = DataType.STRING, canBeNull = false)
    private String customerName;
    @DatabaseField(columnName = "customer_phone", dataType = DataType.STRING, canBeNull = false)
    private String customerPhone;
    /**
     * This field is read and written through getCount and setCount rather than through accessors
     * named after the field.
     */
    @DatabaseField(columnName = "count_number", dataType = DataType.INTEGER, canBeNull = false)
    private int count_number;
    @DatabaseField(columnName = "nizamdost_name",dataType = DataType.STRING,canBeNull = false)
    private String Nizam_Dost_Name;

    public String getNizam_Dost_Name() {
        return Nizam_Dost_Name;
    }

    public void setNizam_Dost_Name(String nizam_Dost_Name) {
        Nizam_Dost_Name = nizam_Dost_Name;
    }

    public int getCount() {
        return count_number;
    }

    public void setCount(int count) {
        this.count_number = count;
    }

    public int getApplianceId() {
        return applianceNAME;
    }

    public void setApplianceId(int applianceId) {
        this.applianceNAME = applianceId;
    }

    public String getApplianceIMEI() {
        return applianceIMEI;
    }

    public void setApplianceIMEI(String applianceIMEI) {
        this.applianceIMEI = applianceIMEI;
    }

    /**
     * Returns the same primary key value as getApplianceId.
     */
    public int getApplianceNAME() {
        return applianceNAME;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    /**
     * Leaves out count_number and Nizam_Dost_Name, so two objects that differ only in those two
     * values print the same.
     */
    @Override
    public String toString() {
        return "ADBINFO{" +
                ", applianceName='" + applianceNAME + '\'' +
                ", applianceIMEI='" + applianceIMEI + '\'' +
                ", customerId=" + customerId +
                ", customerName='" + customerName + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                '}';
    }
}
