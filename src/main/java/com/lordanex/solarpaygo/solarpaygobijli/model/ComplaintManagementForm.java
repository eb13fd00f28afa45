/*
 * Bundles one complaint entry. It holds ids for the record and its position, the user and the
 * complaint, the customer's name, eligibility id and phone, comments, a name, an upload status, a
 * consumer number and a timestamp. The only constructor fills every field at once, and setters
 * then change single values. Nothing is validated, so nulls and empty strings are kept as given.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

public class ComplaintManagementForm {

    /**
     * id and index are two separate ints. Neither is derived from the other, and both are set only
     * through the constructor or their setters.
     */
    private int id;
    private int index;

    private String userId;
    private String userType;
    private String complaint_id;

    private String cName;
    private int eligibility_id;
    private String customer_phone;
    private String comments;
    private String nDName;
    /**
     * uploadStatus and timeStamp are free text; no format or allowed values are enforced here.
     */
    private String uploadStatus;
    private String consumerNumber;
    private String timeStamp;


    /**
     * The arguments are positional and mostly Strings, and their order differs from the field
     * order: userType comes last, although it is declared right after userId. Swapping two String
     * arguments still compiles. So a call like (1, 0, "u", "c", ..., "t") must end with the user
     * type: "t" lands in userType while "u" goes to userId.
     */
    public ComplaintManagementForm(int id, int index, String userId, String complaint_id, String cName, int eligibility_id, String customer_phone, String comments, String nDName, String uploadStatus, String consumerNumber, String timeStamp,String userType) {
        this.id = id;
        this.index = index;
        this.userId=userId;
        this.userType=userType;
        this.complaint_id=complaint_id;
        this.cName=cName;
        this.eligibility_id=eligibility_id;
        this.customer_phone=customer_phone;
        this.comments=comments;
        this.nDName=nDName;
        this.uploadStatus=uploadStatus;
        this.consumerNumber=consumerNumber;
        this.timeStamp=timeStamp;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public String getComplaint_id() {
        return complaint_id;
    }

    public void setComplaint_id(String complaint_id) {
        this.complaint_id = complaint_id;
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
