/*
 * Maps one row of the ORMLite table defaulter to a serializable Java object, keyed by appliance
 * id, with appliance, customer, due-date and vle name details kept as text. ORMLite builds
 * instances through the no-argument constructor and the annotated fields. The getters and setters
 * pass values through with no checks.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The table name must match the SQL table that ORMLite queries and creates. Serializable lets a
 * whole row also go through Java object serialization.
 */
@DatabaseTable(tableName = "defaulter")
public class Defaulter implements Serializable  {

    /**
     * id = true makes appliance_id the primary key, so two objects with the same applianceId stand
     * for the same row and creating a second one clashes on the key. An int that is never set is
     * stored as 0.
     */
    @DatabaseField(columnName = "appliance_id",id = true, canBeNull = false, dataType = DataType.INTEGER)
    private int applianceId;

    /**
     * canBeNull = false on each string column means a row with any of these values left null is
     * rejected by the database on insert.
     */
    @DatabaseField(columnName = "appliance_name", canBeNull = false, dataType = DataType.STRING)
    private String applianceName;

    @DatabaseField(columnName = "appliance_gsm", canBeNull = false, dataType = DataType.STRING)
    private String applianceGSM;

    @DatabaseField(columnName = "customer_name", canBeNull = false, dataType = DataType.STRING)
    private String customerName;

    @DatabaseField(columnName = "customer_cnic", canBeNull = false, dataType = DataType.STRING)
    private String customerCnic;

    @DatabaseField(columnName = "customer_phone", canBeNull = false, dataType = DataType.STRING)
    private String customerPhone;

    /**
     * The due date is kept as a plain string, so nothing here parses or orders it as a date, and
     * any format check is up to the code that sets it.
     */
    @DatabaseField(columnName = "due_date", canBeNull = false, dataType = DataType.STRING)
    private String dueDate;

    @DatabaseField(columnName = "vle_name", canBeNull = false, dataType = DataType.STRING)
    private String vleName;



    /**
     * ORMLite creates objects by reflection through this no-argument constructor before it sets
     * their fields.
     */
    public Defaulter() {
    }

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

    public String getApplianceGSM() {
        return applianceGSM;
    }

    public void setApplianceGSM(String applianceGSM) {
        this.applianceGSM = applianceGSM;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerCnic() {
        return customerCnic;
    }

    public void setCustomerCnic(String customerCnic) {
        this.customerCnic = customerCnic;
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

    public String getVleName() {
        return vleName;
    }

    public void setVleName(String vleName) {
        this.vleName = vleName;
    }

    @Override
    public String toString() {
        return "Defaulter{" +
                "applianceId=" + applianceId +
                ", applianceName='" + applianceName + '\'' +
                ", applianceGSM='" + applianceGSM + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerCnic='" + customerCnic + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", dueDate='" + dueDate + '\'' +
                ", vleName='" + vleName + '\'' +
                '}';
    }
}
