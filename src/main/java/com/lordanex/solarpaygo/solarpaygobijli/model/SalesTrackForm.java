/*
 * Collects one sales visit form as a plain in-memory object. It holds the user and user type, the
 * activity, the customer name, address and two contact values, comments, a visit status, the nDID
 * and nDName pair, an upload status and a time stamp. It also holds sale details: a reason id and
 * value, an item id, name and quantity, a cnic value, a cash amount and a sale method. Only the
 * single constructor fills the fields, and the setters let callers overwrite any of them later;
 * nothing here validates or converts a value.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

public class SalesTrackForm {
    /**
     * id is the only int; every other field is a String, including the ones that hold ids, amounts
     * and counts.
     */
    private int id;
    private String userId;
    private String user_type;
    private String activity_id;
    private String cName;
    private String cAddress;
    /**
     * customerNumber and customerConsumer are separate fields, each set from its own constructor
     * argument.
     */
    private String customerNumber;
    private String comments;
    private String vstatus;
    private String nDID;
    private String nDName;
    private String uploadStatus;
    private String timeStamp;
    private String reason_id;
    private String reason_value;
    private String sale_item_id;
    private String sale_item_name;
    /**
     * The quantity is a String, so "3" and "three" are both stored as given; any arithmetic needs
     * the caller to parse it and handle NumberFormatException.
     */
    private String sale_item_quantity;

    private String cnic;

    /**
     * Follows the same rule as the quantity: the cash amount is text and is parsed, if at all, by
     * whoever reads it.
     */
    private String sale_on_cash_amount;
    private String customerConsumer;
    private String sale_method;

    /**
     * Takes twenty-two values whose order differs from the field order. user_type is the
     * thirteenth argument, just after timeStamp, and it is followed by reason_id, reason_value,
     * the three sale_item values, cnic, sale_on_cash_amount, customerConsumer and sale_method.
     * After the first parameter come twenty-one Strings in a row, so a swapped pair compiles and
     * stores values in the wrong fields; call sites must follow this order exactly.
     */
    public SalesTrackForm(int id, String userId, String activity_id, String cName, String cAddress, String customerNumber, String comments, String vstatus, String nDID, String nDName, String uploadStatus, String timeStamp, String user_type, String reason_id, String reason_value, String sale_item_id, String sale_item_name, String sale_item_quantity, String cnic, String sale_on_cash_amount,String customerConsumer,String sale_method) {
        this.id = id;
        this.userId = userId;
        this.user_type = user_type;
        this.activity_id = activity_id;
        this.cName = cName;
        this.cAddress = cAddress;
        this.customerNumber = customerNumber;
        this.comments = comments;
        this.vstatus = vstatus;
        this.nDID = nDID;
        this.nDName = nDName;
        this.uploadStatus = uploadStatus;
        this.timeStamp = timeStamp;
        this.reason_id = reason_id;
        this.reason_value = reason_value;
        this.sale_item_id = sale_item_id;
        this.sale_item_name = sale_item_name;
        this.sale_item_quantity = sale_item_quantity;

        this.cnic = cnic;
        this.sale_on_cash_amount = sale_on_cash_amount;
        this.customerConsumer = customerConsumer;

        this.sale_method = sale_method;

    }


    /**
     * Each accessor below returns or replaces its stored String as it is; null is accepted, and
     * nothing is trimmed or checked.
     */
    public String getSale_method() {
        return sale_method;
    }

    public void setSale_method(String sale_method) {
        this.sale_method = sale_method;
    }

    public String getCustomerConsumer() {
        return customerConsumer;
    }

    public void setCustomerConsumer(String customerConsumer) {
        this.customerConsumer = customerConsumer;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getSale_on_cash_amount() {
        return sale_on_cash_amount;
    }

    public void setSale_on_cash_amount(String sale_on_cash_amount) {
        this.sale_on_cash_amount = sale_on_cash_amount;
    }

    public String getSale_item_id() {
        return sale_item_id;
    }

    public void setSale_item_id(String sale_item_id) {
        this.sale_item_id = sale_item_id;
    }

    public String getSale_item_name() {
        return sale_item_name;
    }

    public void setSale_item_name(String sale_item_name) {
        this.sale_item_name = sale_item_name;
    }

    public String getSale_item_quantity() {
        return sale_item_quantity;
    }

    public void setSale_item_quantity(String sale_item_quantity) {
        this.sale_item_quantity = sale_item_quantity;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public String getReason_value() {
        return reason_value;
    }

    public void setReason_value(String reason_value) {
        this.reason_value = reason_value;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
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

    public String getcAddress() {
        return cAddress;
    }

    public void setcAddress(String cAddress) {
        this.cAddress = cAddress;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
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

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
