/*
 * Maps a row of the ORMLite table "customer", keyed by the integer applianceId, and also carries
 * many plain String fields. Only the fields with @DatabaseField are columns: appliance name, id
 * and status, customer id, name, CNIC and phone, the status column, and the vle id, vle name and
 * eligibility id. ORMLite ignores the other fields, so a Customer read back from the table has
 * them all null, and they must be filled through their setters. Java serialization keeps both
 * kinds of field, because none is marked transient.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "customer")
public class Customer implements Serializable {

    /**
     * Stored as text here, while ADBINFO maps a column of the same name as an integer key in a
     * different table.
     */
    @DatabaseField(columnName = "appliance_name", dataType = DataType.STRING, canBeNull = false)
    private String applianceName;

    /**
     * This is the primary key: ORMLite finds, updates and deletes rows by this value, so two
     * customers with the same appliance id share one row.
     */
    @DatabaseField(columnName = "appliance_id", id = true, dataType = DataType.INTEGER, canBeNull = false)
    private int applianceId;

    /**
     * canBeNull = false on an int column never blocks a write, because an int cannot be null; an
     * unset value is simply written as 0.
     */
    @DatabaseField(columnName = "appliance_status", dataType = DataType.INTEGER, canBeNull = false)
    private int applianceStatus;


    @DatabaseField(columnName = "customer_id", dataType = DataType.INTEGER, canBeNull = false)
    private int customerId;
    @DatabaseField(columnName = "customer_name", dataType = DataType.STRING, canBeNull = false)
    private String customerName;
    /**
     * canBeNull = false tells ORMLite that these String columns must hold a value. Set
     * customerName, customerCnic, customerPhone and vleName before writing the object.
     */
    @DatabaseField(columnName = "customer_cnic", dataType = DataType.STRING, canBeNull = false)
    private String customerCnic;
    @DatabaseField(columnName = "customer_phone", dataType = DataType.STRING, canBeNull = false)
    private String customerPhone;
    String days;
    String loanPaid;

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    /**
     * Maps to the column "status", a value kept apart from applianceStatus; setting one does not
     * change the other.
     */
    @DatabaseField(columnName = "status", dataType = DataType.INTEGER, canBeNull = false)
    private int statusId;

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    /**
     * count is a String here, while ADBINFO holds its count as an int.
     */
    String count;

    public String getMonthly_installment() {
        return monthly_installment;
    }

    public void setMonthly_installment(String monthly_installment) {
        this.monthly_installment = monthly_installment;
    }

    String monthly_installment;

    public String getOutside_guarantor_phone() {
        return outside_guarantor_phone;
    }

    public void setOutside_guarantor_phone(String outside_guarantor_phone) {
        this.outside_guarantor_phone = outside_guarantor_phone;
    }

    public String getOutside_guarantor_relation() {
        return outside_guarantor_relation;
    }

    public void setOutside_guarantor_relation(String outside_guarantor_relation) {
        this.outside_guarantor_relation = outside_guarantor_relation;
    }

    public String getOutside_guarantor_name() {
        return outside_guarantor_name;
    }

    public void setOutside_guarantor_name(String outside_guarantor_name) {
        this.outside_guarantor_name = outside_guarantor_name;
    }

    /**
     * The outside and family guarantor fields are separate in-memory Strings. The relation fields
     * hold whatever text the caller supplies.
     */
    String outside_guarantor_phone;
    String outside_guarantor_relation;
    String outside_guarantor_name;

    public String getNd_total_sales() {
        return nd_total_sales;
    }

    public void setNd_total_sales(String nd_total_sales) {
        this.nd_total_sales = nd_total_sales;
    }

    /**
     * nd_total_sales and nd_id are plain in-memory Strings with no column mapping.
     */
    String nd_total_sales;
    String nd_id;

    public String getNizamdost_phone_no() {
        return nizamdost_phone_no;
    }

    public void setNizamdost_phone_no(String nizamdost_phone_no) {
        this.nizamdost_phone_no = nizamdost_phone_no;
    }

    public String getNizamdost_name() {
        return nizamdost_name;
    }

    public void setNizamdost_name(String nizamdost_name) {
        this.nizamdost_name = nizamdost_name;
    }

    String nizamdost_name;
    String nizamdost_phone_no;

    public String getFamily_guarantor_name() {
        return family_guarantor_name;
    }

    public void setFamily_guarantor_name(String family_guarantor_name) {
        this.family_guarantor_name = family_guarantor_name;
    }

    String family_guarantor_name;
    String family_guarantor_relation;
    String family_guarantor_phone;

    public String getFamily_guarantor_relation() {
        return family_guarantor_relation;
    }

    public void setFamily_guarantor_relation(String family_guarantor_relation) {
        this.family_guarantor_relation = family_guarantor_relation;
    }

    public String getFamily_guarantor_phone() {
        return family_guarantor_phone;
    }

    public void setFamily_guarantor_phone(String family_guarantor_phone) {
        this.family_guarantor_phone = family_guarantor_phone;
    }

    public String getCredit_rating() {
        return credit_rating;
    }

    public void setCredit_rating(String credit_rating) {
        this.credit_rating = credit_rating;
    }

    String credit_rating;

    public String getApplianceName() {
        return applianceName;
    }

    public void setApplianceName(String applianceName) {
        this.applianceName = applianceName;
    }

    /**
     * remainingInstallment, consumerNo, loanOutstanding and customerAddress are in memory only,
     * like the guarantor and nizamdost fields. They return null until set.
     */
    String remainingInstallment;

    public String getRemainingInstallment() {
        return remainingInstallment;
    }

    public void setRemainingInstallment(String remainingInstallment) {
        this.remainingInstallment = remainingInstallment;
    }

    String consumerNo;

    public String getConsumerNo() {
        return consumerNo;
    }

    public void setConsumerNo(String consumerNo) {
        this.consumerNo = consumerNo;
    }



    public String getLoanOutstanding() {
        return loanOutstanding;
    }

    public void setLoanOutstanding(String loanOutstanding) {
        this.loanOutstanding = loanOutstanding;
    }

    String loanOutstanding;
    public String getLoanPaid() {
        return loanPaid;
    }

    public void setLoanPaid(String loanPaid) {
        this.loanPaid = loanPaid;
    }



    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    String customerAddress;


    /**
     * vleId and the int eligibilityId below default to 0 when not set, and that 0 is the value
     * that gets stored.
     */
    @DatabaseField(columnName = "vle_id", dataType = DataType.INTEGER, canBeNull = false)
    private int vleId;
    @DatabaseField(columnName = "vle_name", dataType = DataType.STRING, canBeNull = false)
    private String vleName;
    @DatabaseField(columnName = "eligibility_id", dataType = DataType.INTEGER, canBeNull = false)
    private int eligibilityId;
    /**
     * A String eligibility_id, kept apart from the int eligibilityId: it has no column, and
     * setEligibilityId does not update it.
     */
    String eligibility_id;

    public int getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(int applianceId) {
        // This value is the key, so changing applianceId on an already stored object makes a later
        // update address a different row.
        this.applianceId = applianceId;
    }

    public int getApplianceStatus() {
        return applianceStatus;
    }

    public void setApplianceStatus(int applianceStatus) {
        this.applianceStatus = applianceStatus;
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

    public void setDays(String days) {
        this.days = days;
    }

    public String getDays() {
        return days;
    }

    public String getCustomerCnic() {
        return customerCnic;
    }

    public void setCustomerCnic(String customerCnic) {
        this.customerCnic = customerCnic;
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

    public int getEligibilityId() {
        return eligibilityId;
    }

    public void setEligibilityId(int eligibilityId) {
        this.eligibilityId = eligibilityId;
    }


    /**
     * Prints only mapped columns, and even skips applianceStatus and statusId among those; no
     * in-memory String appears. Two customers that differ only in loan or guarantor data therefore
     * print the same.
     */
    @Override
    public String toString() {
        return "Customer{" +
                "applianceId=" + applianceId +
                ", applianceName='" + applianceName + '\'' +
                ", customerId=" + customerId +
                ", customerName='" + customerName + '\'' +
                ", customerCnic='" + customerCnic + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", vleId=" + vleId +
                ", vleName='" + vleName + '\'' +
                ", eligibilityId=" + eligibilityId +
                '}';
    }
}
