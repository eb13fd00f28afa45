/*
 * Holds one sales visit entry as a plain in-memory object with the user id and type, the activity,
 * the customer name, phone and address, comments, a visit status, an upload status and a time
 * stamp. The constructor sets every field except index_ID, which callers add through setIndex_ID
 * when they have it. Getters and setters give read and write access to each value.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

public class SalesModelForND {
    private int id;
    /**
     * Not a constructor argument, so it stays null on every new instance until setIndex_ID is
     * called; code that reads it must handle null.
     */
    private String index_ID;
    private String user_Id;
    private String user_type;
    private String activity_id;
    private String customer_name;
    private String customer_phone;
    private String customer_address;
    private String comments;
    private String visit_status;
    private String upload_Status;
    /**
     * Stored exactly as the caller's string; no parsing or date format is applied here.
     */
    private String time_Stamp;

    /**
     * Eleven arguments in the same order as the fields above, leaving out index_ID. All of them
     * except id are Strings, so a misplaced argument still compiles and lands in the wrong field.
     */
    public SalesModelForND(int id, String user_Id, String user_type, String activity_id, String customer_name, String customer_phone, String customer_address, String comments, String visit_status, String upload_Status, String time_Stamp) {
        this.id = id;
        this.user_Id = user_Id;
        this.user_type = user_type;
        this.activity_id = activity_id;
        this.customer_name = customer_name;
        this.customer_phone = customer_phone;
        this.customer_address = customer_address;
        this.comments = comments;
        this.visit_status = visit_status;
        this.upload_Status = upload_Status;
        this.time_Stamp = time_Stamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_Id() {
        return user_Id;
    }

    public void setUser_Id(String user_Id) {
        this.user_Id = user_Id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getVisit_status() {
        return visit_status;
    }

    public void setVisit_status(String visit_status) {
        this.visit_status = visit_status;
    }

    public String getUpload_Status() {
        return upload_Status;
    }

    public void setUpload_Status(String upload_Status) {
        this.upload_Status = upload_Status;
    }

    public String getTime_Stamp() {
        return time_Stamp;
    }

    public void setTime_Stamp(String time_Stamp) {
        this.time_Stamp = time_Stamp;
    }

    public String getIndex_ID() {
        return index_ID;
    }

    public void setIndex_ID(String index_ID) {
        this.index_ID = index_ID;
    }
}
