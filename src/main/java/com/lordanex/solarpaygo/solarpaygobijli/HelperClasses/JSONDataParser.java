/*
 * Builds JSON request bodies from field-activity records that the local databases still hold as
 * not uploaded. The constructor reads the logged-in user's id and type from the "userInfo"
 * preferences and opens both database helpers. Each get...Request method then loads one or more
 * record lists filtered by that user and turns each record into a flat map or JSONObject of
 * fields. It wraps each list in a JSONArray under a category key such as "sales" or "recovery". A
 * category with no pending rows adds no key, so a user with nothing pending gets an empty object.
 */
package com.lordanex.solarpaygo.solarpaygobijli.HelperClasses;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.db.NDDataBaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.model.ComplaintManagementForm;
import com.lordanex.solarpaygo.solarpaygobijli.model.InstallationMonitorForm;
import com.lordanex.solarpaygo.solarpaygobijli.model.RecoveryTrackForm;
import com.lordanex.solarpaygo.solarpaygobijli.model.SalesModelForND;
import com.lordanex.solarpaygo.solarpaygobijli.model.SalesTrackForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONDataParser {
    Context context;
    /**
     * The two helpers back different record sets: DatabaseHelper supplies the sales, sale-on-cash,
     * recovery, installation and complaint rows, and NDDataBaseHelper supplies only the rows read
     * by getAllSalesRequestOfND.
     */
    DatabaseHelper databaseHelper;
    NDDataBaseHelper ndDataBaseHelper;

    SharedPreferences prefs;
    /**
     * These two fields are static, so each new instance overwrites the id and type seen by every
     * instance. The queries filter by these values as captured at construction, while most payload
     * maps read the preferences again at the moment they are built.
     */
    private static String userType;
    private static String userId;

    /**
     * This must run before any request method, because it loads the user filter and creates both
     * helpers. Missing preference entries fall back to empty strings, which are then passed to the
     * queries as the filter.
     */
    public JSONDataParser(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userId = this.prefs.getString("userId", "");
        userType = this.prefs.getString("userType", "");
        this.databaseHelper = new DatabaseHelper(context);
        this.ndDataBaseHelper = new NDDataBaseHelper(context);
    }

    /**
     * Combines the four DatabaseHelper categories into one body under "sales", "recovery",
     * "installation" and "complain", and each key is present only when its list is non-empty. For
     * example, two pending sales and one complaint give
     * {"sales":[{...},{...}],"complain":[{...}]}. Each entry matches, field for field, what the
     * single-category methods below build.
     */
    public JSONObject getRecordActivityAllRequest() {
        JSONObject jsonObject = new JSONObject();
        // All four lists are loaded before any JSON is built. Only JSONException is handled below,
        // so errors from the database calls reach the caller.
        List<SalesTrackForm> salesTrackForm = this.databaseHelper.getAllUnuploadedSalesCustomer(userId, userType);
        List<RecoveryTrackForm> recoveryTrackForms = this.databaseHelper.getAllunUploadedRecoveryForms(userId, userType);
        List<InstallationMonitorForm> installationMonitorForms = this.databaseHelper.getAllunUploadedInstallationForms(userId, userType);
        List<ComplaintManagementForm> complaintManagementForms = this.databaseHelper.getUnUploadedComplaintsForms(userId, userType);
        try {
            // Skipping an empty list leaves the key out entirely instead of adding an empty array.
            if (salesTrackForm.size() > 0) {
                ArrayList list = new ArrayList();
                for (SalesTrackForm sales : salesTrackForm) {
                    HashMap<String, String> mapS = new HashMap<>();
                    mapS.put("userType", this.prefs.getString("userType", ""));
                    mapS.put("userId", this.prefs.getString("userId", ""));
                    mapS.put("activity_status", sales.getActivity_id());
                    mapS.put("customer_name", sales.getcName());
                    mapS.put("customer_address", sales.getcAddress());
                    mapS.put("phone", sales.getCustomerNumber());
                    // cnic is always an empty string in this body, unlike the sale-on-cash body,
                    // which takes it from the record.
                    mapS.put("cnic", "");
                    mapS.put("comments", sales.getComments());
                    mapS.put("salesman_id", sales.getnDID());
                    mapS.put("activity_date", sales.getTimeStamp());
                    // Concatenation turns the local row id into text, because the map holds only
                    // String values.
                    mapS.put("id", "" + sales.getId());
                    mapS.put("reason_id", sales.getReason_id());
                    mapS.put("reason_value", sales.getReason_value());
                    list.add(mapS);
                }
                // JSONArray's collection constructor wraps each HashMap as a JSONObject, so each
                // sale becomes one object of string fields.
                JSONArray jsonArray = new JSONArray(list);
                jsonObject.put("sales", jsonArray);
            }
            // Recovery entries follow the same pattern, keyed by the record's eligibility id and
            // recovery date.
            if (recoveryTrackForms.size() > 0) {
                ArrayList list2 = new ArrayList();
                for (RecoveryTrackForm recoveryTrack : recoveryTrackForms) {
                    HashMap<String, String> mapR = new HashMap<>();
                    mapR.put("userType", this.prefs.getString("userType", ""));
                    mapR.put("userId", this.prefs.getString("userId", ""));
                    mapR.put("id", "" + recoveryTrack.getId());
                    mapR.put("recovery_status", recoveryTrack.getActivity_id());
                    mapR.put("comments", recoveryTrack.getComments());
                    mapR.put("eligibility_id", "" + recoveryTrack.getEligibility_id());
                    mapR.put("recovery_date", recoveryTrack.getTimeStamp());
                    list2.add(mapR);
                }
                JSONArray jsonArray2 = new JSONArray(list2);
                jsonObject.put("recovery", jsonArray2);
            }
            if (installationMonitorForms.size() > 0) {
                ArrayList list3 = new ArrayList();
                for (InstallationMonitorForm installationMonitor : installationMonitorForms) {
                    HashMap<String, String> mapI = new HashMap<>();
                    mapI.put("userType", this.prefs.getString("userType", ""));
                    mapI.put("userId", this.prefs.getString("userId", ""));
                    mapI.put("id", "" + installationMonitor.getId());
                    // Concatenation makes tracking_status a string, whatever type getActivity_id
                    // returns.
                    mapI.put("tracking_status", "" + installationMonitor.getActivity_id());
                    mapI.put("new_serial_no", installationMonitor.getDeviceSerial());
                    mapI.put("old_serial_no", installationMonitor.getDeviceOldSerial());
                    mapI.put("comments", installationMonitor.getComments());
                    mapI.put("eligibility_id", "" + installationMonitor.getEligibility_id());
                    mapI.put("activity_date", installationMonitor.getTimeStamp());
                    list3.add(mapI);
                }
                JSONArray jsonArray3 = new JSONArray(list3);
                jsonObject.put("installation", jsonArray3);
            }
            // Complaint entries use the "complain" key and a complain_date field rather than
            // activity_date.
            if (complaintManagementForms.size() > 0) {
                ArrayList list4 = new ArrayList();
                for (ComplaintManagementForm complaintManagement : complaintManagementForms) {
                    HashMap<String, String> mapC = new HashMap<>();
                    mapC.put("userType", this.prefs.getString("userType", ""));
                    mapC.put("userId", this.prefs.getString("userId", ""));
                    mapC.put("id", "" + complaintManagement.getId());
                    mapC.put("complain_id", complaintManagement.getComplaint_id());
                    mapC.put("comments", complaintManagement.getComments());
                    mapC.put("eligibility_id", "" + complaintManagement.getEligibility_id());
                    mapC.put("complain_date", complaintManagement.getTimeStamp());
                    list4.add(mapC);
                }
                JSONArray jsonArray4 = new JSONArray(list4);
                jsonObject.put("complain", jsonArray4);
            }
        } catch (JSONException e) {
            // The catch only fetches the stack trace and discards it. The method then returns the
            // object with whichever categories were added before the exception.
            e.getStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds the same sales entries as getRecordActivityAllRequest but returns only the "sales"
     * key. An empty result returns {}.
     */
    public JSONObject getAllSalesRequest() {
        JSONObject jsonObject = new JSONObject();
        List<SalesTrackForm> salesTrackForm = this.databaseHelper.getAllUnuploadedSalesCustomer(userId, userType);
        ArrayList list = new ArrayList();
        try {
            if (salesTrackForm.size() > 0) {
                for (SalesTrackForm sales : salesTrackForm) {
                    HashMap<String, String> mapS = new HashMap<>();
                    mapS.put("userType", this.prefs.getString("userType", ""));
                    mapS.put("userId", this.prefs.getString("userId", ""));
                    mapS.put("activity_status", sales.getActivity_id());
                    mapS.put("customer_name", sales.getcName());
                    mapS.put("customer_address", sales.getcAddress());
                    mapS.put("phone", sales.getCustomerNumber());
                    mapS.put("cnic", "");
                    mapS.put("comments", sales.getComments());
                    mapS.put("salesman_id", sales.getnDID());
                    mapS.put("activity_date", sales.getTimeStamp());
                    mapS.put("id", "" + sales.getId());
                    mapS.put("reason_id", sales.getReason_id());
                    mapS.put("reason_value", sales.getReason_value());
                    list.add(mapS);
                }
                JSONArray jsonArray = new JSONArray(list);
                jsonObject.put("sales", jsonArray);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds sale-on-cash records directly as JSONObjects under "saleOnCash", using names such as
     * FoId, NdId and customerPhone that differ from the sales body. Because JSONObject.put removes
     * a key when the value is null, a record with a null field leaves that key out instead of
     * sending it.
     */
    public JSONObject getAllSalesOnCashRequest() {
        JSONObject jsonObject = new JSONObject();
        List<SalesTrackForm> salesTrackForm = this.databaseHelper.getAllUnuploadedSalesOnCash(userId, userType);
        ArrayList list = new ArrayList();
        try {
            if (salesTrackForm.size() > 0) {
                for (SalesTrackForm sales : salesTrackForm) {
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("userType", this.prefs.getString("userType", ""));
                    // FoId takes the logged-in user id from preferences, while NdId comes from the
                    // record itself.
                    jsonBody.put("FoId", this.prefs.getString("userId", ""));
                    jsonBody.put("activity_status", sales.getActivity_id());
                    jsonBody.put("customerName", sales.getcName());
                    jsonBody.put("customerAddress", sales.getcAddress());
                    jsonBody.put("customerPhone", sales.getCustomerNumber());
                    jsonBody.put("comments", sales.getComments());
                    jsonBody.put("NdId", sales.getnDID());
                    jsonBody.put("activity_date", sales.getTimeStamp());
                    jsonBody.put("id", "" + sales.getId());
                    jsonBody.put("soc_id", sales.getSale_item_id());
                    jsonBody.put("applianceName", sales.getSale_item_name());
                    // soc_quantity and appliancePrice are put as their getters return them,
                    // without the string concatenation used for id.
                    jsonBody.put("soc_quantity", sales.getSale_item_quantity());
                    jsonBody.put("CustomerCnic", sales.getCnic());
                    jsonBody.put("appliancePrice", sales.getSale_on_cash_amount());
                    // City, gsmNumber and imeiNumber are always sent as empty strings.
                    jsonBody.put("City", "");
                    jsonBody.put("consumerNo", sales.getCustomerConsumer());
                    jsonBody.put("payment_method", sales.getSale_method());
                    jsonBody.put("gsmNumber", "");
                    jsonBody.put("imeiNumber", "");
                    list.add(jsonBody);
                }
                JSONArray jsonArray = new JSONArray(list);
                jsonObject.put("saleOnCash", jsonArray);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns only the "recovery" array, built field for field like the recovery part of
     * getRecordActivityAllRequest.
     */
    public JSONObject getAllRecoveryRequest() {
        JSONObject jsonObject = new JSONObject();
        List<RecoveryTrackForm> recoveryTrackForms = this.databaseHelper.getAllunUploadedRecoveryForms(userId, userType);
        ArrayList list = new ArrayList();
        try {
            if (recoveryTrackForms.size() > 0) {
                for (RecoveryTrackForm recoveryTrack : recoveryTrackForms) {
                    HashMap<String, String> mapR = new HashMap<>();
                    mapR.put("userType", this.prefs.getString("userType", ""));
                    mapR.put("userId", this.prefs.getString("userId", ""));
                    mapR.put("id", "" + recoveryTrack.getId());
                    mapR.put("recovery_status", recoveryTrack.getActivity_id());
                    mapR.put("comments", recoveryTrack.getComments());
                    mapR.put("eligibility_id", "" + recoveryTrack.getEligibility_id());
                    mapR.put("recovery_date", recoveryTrack.getTimeStamp());
                    list.add(mapR);
                }
                JSONArray jsonArray = new JSONArray(list);
                jsonObject.put("recovery", jsonArray);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns only the "installation" array, matching the installation entries of the combined
     * request.
     */
    public JSONObject getAllInstallationRequest() {
        JSONObject jsonObject = new JSONObject();
        List<InstallationMonitorForm> installationMonitorForms = this.databaseHelper.getAllunUploadedInstallationForms(userId, userType);
        ArrayList list = new ArrayList();
        try {
            if (installationMonitorForms.size() > 0) {
                for (InstallationMonitorForm installationMonitor : installationMonitorForms) {
                    HashMap<String, String> mapI = new HashMap<>();
                    mapI.put("userType", this.prefs.getString("userType", ""));
                    mapI.put("userId", this.prefs.getString("userId", ""));
                    mapI.put("id", "" + installationMonitor.getId());
                    mapI.put("tracking_status", "" + installationMonitor.getActivity_id());
                    mapI.put("new_serial_no", installationMonitor.getDeviceSerial());
                    mapI.put("old_serial_no", installationMonitor.getDeviceOldSerial());
                    mapI.put("comments", installationMonitor.getComments());
                    mapI.put("eligibility_id", "" + installationMonitor.getEligibility_id());
                    mapI.put("activity_date", installationMonitor.getTimeStamp());
                    list.add(mapI);
                }
                JSONArray jsonArray = new JSONArray(list);
                jsonObject.put("installation", jsonArray);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns only the "complain" array, matching the complaint entries of the combined request.
     */
    public JSONObject getAllComplainRequest() {
        JSONObject jsonObject = new JSONObject();
        List<ComplaintManagementForm> complaintManagementForms = this.databaseHelper.getUnUploadedComplaintsForms(userId, userType);
        ArrayList list = new ArrayList();
        try {
            if (complaintManagementForms.size() > 0) {
                for (ComplaintManagementForm complaintManagement : complaintManagementForms) {
                    HashMap<String, String> mapC = new HashMap<>();
                    mapC.put("userType", this.prefs.getString("userType", ""));
                    mapC.put("userId", this.prefs.getString("userId", ""));
                    mapC.put("id", "" + complaintManagement.getId());
                    mapC.put("complain_id", complaintManagement.getComplaint_id());
                    mapC.put("comments", complaintManagement.getComments());
                    mapC.put("eligibility_id", "" + complaintManagement.getEligibility_id());
                    mapC.put("complain_date", complaintManagement.getTimeStamp());
                    list.add(mapC);
                }
                JSONArray jsonArray = new JSONArray(list);
                jsonObject.put("complain", jsonArray);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reads from NDDataBaseHelper instead of DatabaseHelper. Unlike the other methods, it takes
     * userType and salesman_id from each stored record rather than from preferences, and it sends
     * no userId key. The key is "sales", as in getAllSalesRequest, but each entry has activity_id
     * in place of activity_status, has no reason fields and has no customer address in the
     * sales-form sense beyond the stored value.
     */
    public JSONObject getAllSalesRequestOfND() {
        JSONObject jsonObject = new JSONObject();
        List<SalesModelForND> nDsalesList = this.ndDataBaseHelper.getAllUnUploadedNDSales(userId, userType);
        ArrayList list = new ArrayList();
        try {
            if (nDsalesList.size() > 0) {
                for (SalesModelForND sales : nDsalesList) {
                    HashMap<String, String> mapS = new HashMap<>();
                    mapS.put("userType", sales.getUser_type());
                    mapS.put("activity_id", sales.getActivity_id());
                    mapS.put("customer_name", sales.getCustomer_name());
                    mapS.put("phone", sales.getCustomer_phone());
                    mapS.put("customer_address", sales.getCustomer_address());
                    mapS.put("comments", sales.getComments());
                    mapS.put("salesman_id", sales.getUser_Id());
                    mapS.put("activity_date", sales.getTime_Stamp());
                    mapS.put("id", "" + sales.getId());
                    // cnic is always sent as an empty string.
                    mapS.put("cnic", "");
                    list.add(mapS);
                }
                JSONArray jsonArray = new JSONArray(list);
                jsonObject.put("sales", jsonArray);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        return jsonObject;
    }
}
