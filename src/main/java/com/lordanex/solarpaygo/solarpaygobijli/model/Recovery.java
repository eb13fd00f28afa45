/*
 * Maps one row of the ORMLite table "recovery" onto a Java object that links an appliance to its
 * customer's id, name, address and phone, a due date, a sold id, a vle name and two integers,
 * amount and difference. ORMLite creates instances through the no-argument constructor and fills
 * the annotated private fields straight from the columns. Application code reads and changes the
 * same values through the getters and setters. Because the appliance id is the primary key, the
 * table holds at most one recovery row per appliance.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "recovery")
public class Recovery implements Serializable {

    /**
     * Primary key: ORMLite uses this value for lookups by id and for updates and deletes, so
     * saving a second object with, say, applianceId 7 targets the existing row 7 rather than
     * adding another.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, id = true, columnName = "appliance_id")
    private int applianceId;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "appliance_name")
    private String applianceName;

    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "customer_id")
    private int customerId;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "customer_name")
    private String customerName;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "customer_address")
    private String customerAddress;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "customer_phone")
    private String customerPhone;

    /**
     * Kept as text, so any ordering or comparison done on this column in a query goes character by
     * character, not by calendar date; writers and readers must agree on one format.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "due_date")
    private String dueDate;

    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "sold_id")
    private int soldId;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "vle_name")
    private String vleName;

    /**
     * amount and difference are plain not-null int columns with no unit or range check here; a
     * newly constructed object holds 0 in each until a setter runs.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "amount")
    private int amount;

    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "difference")
    private int difference;

    /**
     * ORMLite needs this no-argument constructor to create an object for each row it reads.
     */
    public Recovery() {}

    public int getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(int applianceId) {
        this.applianceId = applianceId;
    }

    public String getApplianceName() {
        return applianceName;
    }

    public void setApplianceName(String applianceName) {
        this.applianceName = applianceName;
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

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public int getSoldId() {
        return soldId;
    }

    public void setSoldId(int soldId) {
        this.soldId = soldId;
    }

    public String getVleName() {
        return vleName;
    }

    public void setVleName(String vleName) {
        this.vleName = vleName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getDifference() {
        return difference;
    }

    public void setDifference(int difference) {
        this.difference = difference;
    }

    @Override
    public String toString() {
        // Builds a one-line description by concatenation; String fields are wrapped in single
        // quotes, and a null field prints as the word null instead of throwing.
        return "Recovery{" +
                "applianceId=" + applianceId +
                ", applianceName='" + applianceName + '\'' +
                ", customerId=" + customerId +
                ", customerName='" + customerName + '\'' +
                ", customerAddress='" + customerAddress + '\'' +
                ", dueDate='" + dueDate + '\'' +
                ", soldId='" + soldId + '\'' +
                ", vleName='" + vleName + '\'' +
                ", amount=" + amount +
                ", difference=" + difference +
                '}';
    }
}
