/*
 * Carries one recovery visit record in memory as a plain object with no database mapping. It holds
 * the user id and type, the activity, the customer name and phone, comments, a visit status, the
 * nDID and nDName values, an upload status, a consumer number and a time stamp. The single
 * constructor fills every field, and the setters let callers replace any value afterwards, for
 * example uploadStatus.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

public class RecoveryTrackForm {
    /**
     * id and eligibility_id are the only int fields; every other value, including the ids and the
     * time stamp, is a String stored with no format check.
     */
    private int id;
    private String userId;
    private String userType;
    private String activity_id;
    private String cName;

    private int eligibility_id;
    private String customer_phone;
    private String comments;
    private String vstatus;
    private String nDID;
    private String nDName;
    private String uploadStatus;
    private String consumerNumber;
    private String timeStamp;

    /**
     * Takes fourteen values in a fixed order that does not follow the field order: userType comes
     * last, after timeStamp, even though it is stored beside userId. Swapping two neighbouring
     * String arguments still compiles and silently puts each value in the wrong field, so call
     * sites must match this order exactly. There is no no-argument constructor, so the caller
     * supplies every value when creating an instance.
     */
    public RecoveryTrackForm(int id, String userId, String activity_id, String cName, int eligibility_id, String customer_phone, String comments, String vstatus, String nDID, String nDName, String uploadStatus, String consumerNumber,String timeStamp,String userType) {
        this.id = id;
        this.userId = userId;
        this.userType = userType;
        this.activity_id = activity_id;
        this.cName = cName;
        this.eligibility_id = eligibility_id;
        this.customer_phone = customer_phone;
        this.comments = comments;
        this.vstatus = vstatus;
        this.nDID = nDID;
        this.nDName = nDName;
        this.uploadStatus = uploadStatus;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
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

    public String getVstatus() {
        return vstatus;
    }

    public void setVstatus(String vstatus) {
        this.vstatus = vstatus;
    }

    public String getnDID() {
        return nDID;
    }

    public void setnDID(String nDID) {
        this.nDID = nDID;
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
