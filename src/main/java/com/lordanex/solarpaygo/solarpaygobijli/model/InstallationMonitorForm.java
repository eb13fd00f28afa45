/*
 * Holds one installation-monitor visit record in memory: ids, device serials, names, statuses and
 * a timestamp, mostly as strings. It has no database mapping and no empty constructor. Every
 * instance is built through the sixteen-argument constructor and then read or changed through the
 * accessors.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

public class InstallationMonitorForm {

    /**
     * id and index are separate ints, and nothing here ties one to the other, so both must be
     * passed explicitly.
     */
    private int id,index;
    /**
     * Upload and visit statuses, the consumer number and the timestamp are all strings, so nothing
     * in this class parses or validates their content.
     */
    private String userId,deviceSerial,deviceOldSerial,cName,
            customer_phone,comments,nDName,uploadStatus,visitStatus,consumerNumber,timeStamp,userType;
    private   int eligibility_id,activity_id;

    /**
     * Arguments are positional and most are Strings, so swapping two of them still compiles. The
     * two ints sit between cName and customer_phone. For example, new InstallationMonitorForm(1,
     * 0, "u7", "S2", "S1", "name", 12, 34, ...) stores 12 as eligibility_id and 34 as activity_id.
     */
    public InstallationMonitorForm(int id, int index, String userId, String deviceSerial, String deviceOldSerial, String cName, int eligibility_id, int activity_id, String customer_phone, String comments, String nDName, String uploadStatus, String visitStatus, String consumerNumber, String timeStamp, String userType) {
        this.id = id;
        this.index = index;
        this.userId = userId;
        // userType is the last parameter but is assigned early. The order of assignment has no
        // effect, since each field is set once from its own argument.
        this.userType = userType;
        this.deviceSerial = deviceSerial;
        this.deviceOldSerial = deviceOldSerial;
        this.cName = cName;
        this.eligibility_id = eligibility_id;
        this.activity_id = activity_id;
        this.customer_phone = customer_phone;
        this.comments = comments;
        this.nDName = nDName;
        this.uploadStatus = uploadStatus;
        this.visitStatus = visitStatus;
        this.consumerNumber = consumerNumber;
        this.timeStamp = timeStamp;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceOldSerial() {
        return deviceOldSerial;
    }

    public void setDeviceOldSerial(String deviceOldSerial) {
        this.deviceOldSerial = deviceOldSerial;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public int getEligibility_id() {
        return eligibility_id;
    }

    public void setEligibility_id(int eligibility_id) {
        this.eligibility_id = eligibility_id;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getnDName() {
        return nDName;
    }

    public void setnDName(String nDName) {
        this.nDName = nDName;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(String visitStatus) {
        this.visitStatus = visitStatus;
    }

    public String getConsumerNumber() {
        return consumerNumber;
    }

    public void setConsumerNumber(String consumerNumber) {
        this.consumerNumber = consumerNumber;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
