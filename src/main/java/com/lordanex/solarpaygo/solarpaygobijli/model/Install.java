/*
 * Maps one row of the ORMLite table install, keyed by appliance id. It links an appliance to a
 * customer, an eligibility record and a vle through their integer ids, alongside their names.
 * ORMLite creates instances through the empty constructor and reads or writes the annotated fields
 * directly, while the accessors pass values through unchanged. installStatus is the only column
 * with a declared default.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Serializable lets a whole install record pass through Java object serialization, and every
 * persisted field is a primitive or a String.
 */
@DatabaseTable(tableName = "install")
public class Install implements Serializable {


    /**
     * appliance_id is the primary key, so one appliance has at most one install row. The customer,
     * eligibility and vle ids below are plain integer columns, and no foreign-key mapping is
     * declared here.
     */
    @DatabaseField(columnName = "appliance_id",id = true, canBeNull = false, dataType = DataType.INTEGER)
    private int applianceId;

    @DatabaseField(columnName = "appliance_name", canBeNull = false, dataType = DataType.STRING)
    private String applianceName;

    /**
     * Integer columns with canBeNull = false cannot hold null, and a Java int that is never set is
     * written as 0 rather than left empty.
     */
    @DatabaseField(columnName = "customer_id", canBeNull = false, dataType = DataType.INTEGER)
    private int customerId;

    @DatabaseField(columnName = "customer_name", canBeNull = false, dataType = DataType.STRING)
    private String customerName;

    @DatabaseField(columnName = "customer_cnic", canBeNull = false, dataType = DataType.STRING)
    private String customerCnic;

    @DatabaseField(columnName = "customer_phone", canBeNull = false, dataType = DataType.STRING)
    private String customerPhone;

    @DatabaseField(columnName = "eligibility_id", canBeNull = false, dataType = DataType.INTEGER)
    private int eligibilityId;

    @DatabaseField(columnName = "vle_id", canBeNull = false, dataType = DataType.INTEGER)
    private int vleId;

    @DatabaseField(columnName = "vle_name", canBeNull = false, dataType = DataType.STRING)
    private String vleName;



    /**
     * defaultValue = "0" sets the column default in the table ORMLite generates. The Java int also
     * starts at 0, so an Install built in code holds status 0 until setInstallStatus is called.
     */
    @DatabaseField(columnName = "install_status", defaultValue = "0", canBeNull = false, dataType = DataType.INTEGER)
    private int installStatus;


    /**
     * ORMLite needs a no-argument constructor to build the rows it reads.
     */
    public Install() {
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

    public int getEligibilityId() {
        return eligibilityId;
    }

    public void setEligibilityId(int eligibilityId) {
        this.eligibilityId = eligibilityId;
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

    public int getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    @Override
    public String toString() {
        return "Install{" +
                "applianceId=" + applianceId +
                ", applianceName='" + applianceName + '\'' +
                ", customerId=" + customerId +
                ", customerName='" + customerName + '\'' +
                ", customerCnic='" + customerCnic + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", eligibilityId=" + eligibilityId +
                ", vleId=" + vleId +
                ", vleName='" + vleName + '\'' +
                ", installStatus=" + installStatus +
                '}';
    }
}
