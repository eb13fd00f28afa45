/*
 * Maps one row of the ORMLite table "verify" to an object describing an appliance with its gsm and
 * imei values, its customer's id, name, cnic and phone, an eligibility id, the linked vle id and
 * name, an assets string and a count. ORMLite creates each instance through the empty constructor
 * and fills the annotated fields by column name. The rest of the application reads and writes them
 * through the accessors. appliance_id is the primary key, so each appliance has at most one row.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "verify")
public class Verify implements Serializable {

    /**
     * Primary key; saving another object with an existing applianceId refers to the same row and
     * cannot add a second one.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, id = true, columnName = "appliance_id")
    private int applianceId;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "appliance_name")
    private String applianceName;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "appliance_gsm")
    private String applianceGSM;

    /**
     * The field is named applianceIMEI but its column is imei_number, so queries written against
     * column names must use imei_number.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "imei_number")
    private String applianceIMEI;

    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "customer_id")
    private int customerId;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "customer_name")
    private String customerName;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "customer_cnic")
    private String customerCnic;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "customer_phone")
    private String customerPhone;

    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "eligibility_id")
    private int eligibilityId;

    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "vle_id")
    private int vleId;

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "vle_name")
    private String vleName;

    /**
     * Package-private, unlike the other fields, so classes in this package can set it directly.
     * All assets share one not-null text column, so callers must encode any list into a single
     * string before saving and decode it after reading.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "assets")
    String assetsList;

    /**
     * Its accessors are getCount and setCount rather than names built from count_number; ORMLite
     * itself reads and writes the field directly under the count_number column.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "count_number")
    private int count_number;

    /**
     * ORMLite needs this empty constructor to create an object for each row it reads.
     */
    public Verify() {
    }

    public String getAssetsList() {
        return assetsList;
    }

    public void setAssetsList(String assetsList) {
        this.assetsList = assetsList;
    }

    public int getCount() {
        return count_number;
    }

    public void setCount(int count) {
        this.count_number = count;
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

    public String getApplianceIMEI() {
        return applianceIMEI;
    }

    public void setApplianceIMEI(String applianceIMEI) {
        this.applianceIMEI = applianceIMEI;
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

    @Override
    public String toString() {
        // One-line dump in which String fields are wrapped in single quotes, except assetsList,
        // which is printed bare; a null value shows as the word null.
        return "Verify{" +
                "applianceId=" + applianceId +
                ", applianceName='" + applianceName + '\'' +
                ", applianceGSM='" + applianceGSM + '\'' +
                ", applianceIMEI='" + applianceIMEI + '\'' +
                ", customerId=" + customerId +
                ", customerName='" + customerName + '\'' +
                ", customerCnic='" + customerCnic + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", eligibilityId=" + eligibilityId +
                ", vleId=" + vleId +
                ", vleName='" + vleName + '\'' +
                ", assetsList=" + assetsList +
                '}';
    }
}
