/*
 * Turns JSON server responses into model objects for the app's screens. setInfoIntoPref caches a
 * whole response as text in the "prefsInfo" preferences under a caller-chosen key, and the static
 * ...FromPref readers later look up that key, reparse the text and pull one named array into model
 * lists. A second group of static methods maps a JSONArray argument straight into a fresh list,
 * normalizing phone and CNIC digits on the way. The constructor must run first: it binds the
 * static prefs and creates the static lists that most readers clear and refill, so a returned list
 * is shared and changes on the next call. Other methods write the signed-in user to "userInfo",
 * insert rows through DatabaseHandler and replace asset rows through ORMLite.
 */
package com.lordanex.solarpaygo.solarpaygobijli.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.lordanex.solarpaygo.solarpaygobijli.app.AppController;
import com.lordanex.solarpaygo.solarpaygobijli.dao.AssetDAO;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHandler;
import com.lordanex.solarpaygo.solarpaygobijli.model.ADPAWAITING;
import com.lordanex.solarpaygo.solarpaygobijli.model.AllItems;
import com.lordanex.solarpaygo.solarpaygobijli.model.Asset;
import com.lordanex.solarpaygo.solarpaygobijli.model.Customer;
import com.lordanex.solarpaygo.solarpaygobijli.model.Defaulter;
import com.lordanex.solarpaygo.solarpaygobijli.model.Install;
import com.lordanex.solarpaygo.solarpaygobijli.model.LateAndDefaulter;
import com.lordanex.solarpaygo.solarpaygobijli.model.NDDashboardModel;
import com.lordanex.solarpaygo.solarpaygobijli.model.NizamDost;
import com.lordanex.solarpaygo.solarpaygobijli.model.Payment;
import com.lordanex.solarpaygo.solarpaygobijli.model.Recovery;
import com.lordanex.solarpaygo.solarpaygobijli.model.SalesOfficerModel;
import com.lordanex.solarpaygo.solarpaygobijli.model.SurveyHelp;
import com.lordanex.solarpaygo.solarpaygobijli.model.UnderCCVerificationModel;
import com.lordanex.solarpaygo.solarpaygobijli.model.VLE;
import com.lordanex.solarpaygo.solarpaygobijli.model.Verify;
import com.lordanex.solarpaygo.solarpaygobijli.ormlite.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its parsing state in static fields, so all instances and static calls share the same
 * preferences, editor and result lists; constructing an instance resets that shared state and also
 * creates the per-instance databaseHandler.
 */
public class DataParser {
    Context _context;
    /**
     * Created per instance in the constructor and used only by setLateAndDefaulterInfoIntoDB, the
     * one method here that writes parsed rows to the local database.
     */
    public DatabaseHandler databaseHandler;
    /**
     * Points at the "prefsInfo" store. The constructor and getInfoFromPref assign it, and every
     * other cached-response reader and getSurveyLink read it with no null check, so one of those
     * two must have run first.
     */
    public static SharedPreferences prefs;
    /**
     * Editor for prefsInfo, assigned in the constructor through this.editor even though it is
     * static; setInfoIntoPref writes through it, so it needs an instance to have been constructed.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Assigned by setFOInfoIntoPref and setVLEInfoIntoPref to the "userInfo" store, which holds
     * the signed-in user's type, id, name and CNIC.
     */
    public static SharedPreferences prefsUserInfo;
    public static SharedPreferences.Editor editorUser;
    /**
     * Passed as the mode to getSharedPreferences; 0 is the value of Context.MODE_PRIVATE, the
     * constant the static methods use for the same stores.
     */
    public static int PRIVATE_MODE = 0;
    /**
     * Last raw JSON text read from preferences. Every reader overwrites it before parsing, so it
     * only reflects the most recent call.
     */
    public static String JSONObjectInString;
    /**
     * Most readers clear one of these shared lists, refill it in place and return that same
     * object. A caller that keeps a returned list therefore sees it emptied and rebuilt on the
     * next call of any reader using it. paymentCommissionList serves three readers and
     * customersList serves two.
     */
    public static List<AllItems> list;
    public static List<LateAndDefaulter> listItem;
    public static List<ADPAWAITING> listItemADP;
    public static List<UnderCCVerificationModel> listUCCVerification;
    public static List<Payment> paymentCommissionList;
    public static List<NizamDost> nizamDostList;
    public static List<NDDashboardModel> ndDashboardList;
    public static ArrayList<SalesOfficerModel> salesOfficerModelList;
    public static List<Customer> customersList;
    public static List<SurveyHelp> surveyHelpsList;
    public static List<Verify> verifyList;
    public static List<Recovery> recoveryList;

    /**
     * Must run before the static readers that use prefs or the shared lists, since those fields
     * start null and are created only here (list is also created lazily by getInfoFromPref).
     */
    public DataParser(Context _context) {
        this._context = _context;
        // Binds the static prefs, so this context's store is used by later static calls no matter
        // which instance, if any, makes them.
        prefs = _context.getSharedPreferences("prefsInfo", PRIVATE_MODE);
        this.editor = prefs.edit();
        // Each shared list is replaced by a new object rather than cleared, so lists handed out
        // before this constructor ran keep their old contents and are no longer refilled.
        list = new ArrayList<>();
        listItem = new ArrayList<>();
        listItemADP = new ArrayList<>();
        listUCCVerification = new ArrayList<>();
        nizamDostList = new ArrayList<>();
        salesOfficerModelList = new ArrayList<>();
        paymentCommissionList = new ArrayList<>();
        customersList = new ArrayList<>();
        verifyList = new ArrayList<>();
        recoveryList = new ArrayList<>();
        surveyHelpsList = new ArrayList<>();
        ndDashboardList = new ArrayList<>();
        databaseHandler = new DatabaseHandler(_context);
    }


    /**
     * Writes the user's type, id, name and CNIC to "userInfo". userType is put before the try, so
     * when a key is missing, userType and any fields read before the failure are still committed,
     * and the rest keep their previous values.
     */
    public static void setFOInfoIntoPref(JSONObject jsonObj, String userType, Context context) {
        prefsUserInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editorUser = prefsUserInfo.edit();
        editorUser.putString("userType", userType);
        try {
            editorUser.putString("userId", jsonObj.getString("userId"));
            editorUser.putString("userName", jsonObj.getString("userName"));
            editorUser.putString("userCnic", jsonObj.getString("userCnic"));
        } catch (JSONException ex) {
            Log.e("DataParser", "setFOInfoIntoPref" + ex.toString());
        }
        // commit writes synchronously, so the values are stored before this method returns.
        editorUser.commit();
    }

    /**
     * Caches a whole response as its JSON text under the key type, replacing any earlier value.
     * The ...FromPref readers later look up the same key, so the key string used here and there
     * must match exactly.
     */
    public void setInfoIntoPref(JSONObject jsonObject, String type) {
        editor.putString(type, jsonObject.toString());
        editor.commit();
    }

    /**
     * Reads the fixed "defaulters" array and inserts one LateAndDefaulter row per element through
     * databaseHandler, keyed by appliance_id; nothing is cleared first. If an element lacks a key,
     * the JSONException ends the loop and the rows inserted before it stay in the table. A
     * non-numeric appliance_id throws NumberFormatException, which this catch does not handle.
     */
    public void setLateAndDefaulterInfoIntoDB(JSONObject jsonObject, String type) {
        Log.v("Insert", jsonObject.toString());
        try {
            JSONArray defaultersArray = jsonObject.getJSONArray("defaulters");
            for (int i = 0; i < defaultersArray.length(); i++) {
                JSONObject defaultersObj = defaultersArray.getJSONObject(i);
                LateAndDefaulter items = new LateAndDefaulter();
                items.setId(Integer.parseInt(defaultersObj.getString("appliance_id")));
                items.setCustomer_name(defaultersObj.getString("customer_name"));
                items.setPhone(defaultersObj.getString("customer_phone"));
                items.setCredit_rating(defaultersObj.getString("credit_rating"));
                items.setLoan_outstanding(defaultersObj.getString("loan_outstanding"));
                items.setLoan_paid(defaultersObj.getString("laon_paid"));
                items.setLoan_due(defaultersObj.getString("loan_due"));
                items.setRemaining_ints(defaultersObj.getString("remaining_installments"));
                items.setNizam_dost(defaultersObj.getString("nizamdost_name"));
                items.setNizam_phone(defaultersObj.getString("nizamdost_phone_no"));
                databaseHandler.addDataIntoTable(items);
                Log.v("Insert", items.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds at most one AllItems summary from three objects in the cached response: perfInfo,
     * FoCounts and commissionAmount. The item is added only after all three parse, so a missing
     * object or key leaves the list empty, and an uncached key returns the empty list at once.
     * Unlike the other readers it takes a Context and reassigns prefs from it, so it also works
     * before the constructor has run.
     */
    public static List<AllItems> getInfoFromPref(String type, Context context) {
        AllItems items;
        // list is null when no DataParser has been constructed, so it is created here instead of
        // cleared.
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        prefs = context.getSharedPreferences("prefsInfo", Context.MODE_PRIVATE);
        JSONObjectInString = prefs.getString(type, "");

        // getString defaults to "", so this branch covers a key that was never cached.
        if (JSONObjectInString.equals("") == true) {
            return list;
        } else {
            Log.v("JSONObjectInString", JSONObjectInString);
            try {
                JSONObject jsonObject = new JSONObject(JSONObjectInString);
                JSONObject perfInfo = jsonObject.getJSONObject("perfInfo");
                JSONObject FoCounts = jsonObject.getJSONObject("FoCounts");
                JSONObject commissionAmount = jsonObject.getJSONObject("commissionAmount");
                items = new AllItems();
                // An empty JSON object stands for no data and maps every field to "0". A non-empty
                // object must carry all four keys, or the parse fails and no item is added.
                if (perfInfo.length() == 0) {
                    items.setSales_ranking("0");
                    items.setSales_current_month("0");
                    items.setRecovery_rate("0");
                    items.setCredit_score("0");
                } else {
                    items.setSales_ranking(perfInfo.getString("sales_ranking"));
                    items.setSales_current_month(perfInfo.getString("sales_current_month"));
                    items.setRecovery_rate(perfInfo.getString("recovery_rate"));
                    items.setCredit_score(perfInfo.getString("credit_score"));
                }


                // The empty case sets three counters to "0" and does not touch the awaiting-adp
                // value; only the filled case reads "adp".
                if (FoCounts.length() == 0) {
                    items.setLate_and_defaulter("0");
                    items.setLate_three_days("0");
                    items.setVerification("0");
                } else {
                    items.setLate_and_defaulter(FoCounts.getString("lateCount"));
                    items.setLate_three_days(FoCounts.getString("LateInThreeDays"));
                    items.setVerification(FoCounts.getString("varifies"));
                    items.setAwaitingadp(FoCounts.getString("adp"));
                    Log.v("setAwaitingadp","setAwaitingadp"+FoCounts.get("adp"));
                    Log.v("varifies","varifies"+FoCounts.get("varifies"));
                }

                // Example: commissionAmount {} gives "0" for all three amounts, while
                // {"currentEarnedAmount":"1500",...} copies each value as a string, with no
                // numeric parsing.
                if (commissionAmount.length() == 0) {
                    items.setCurrentEarnedAmount("0");
                    items.setCurrentHoldAmount("0");
                    items.setPreviousHoldAmount("0");
                } else {
                    items.setCurrentEarnedAmount(commissionAmount.getString("currentEarnedAmount"));
                    items.setCurrentHoldAmount(commissionAmount.getString("currentHoldAmount"));
                    items.setPreviousHoldAmount(commissionAmount.getString("previousHoldAmount"));
                }
                list.add(items);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    /**
     * Parses the array named arrayName from the response cached under type into listItemADP. An
     * empty or absent cache makes new JSONObject("") throw a JSONException, which is caught, so
     * the cleared list comes back empty. If an element is missing a key, the elements before it
     * stay in the list and the rest are dropped. appliance_id is read as a string and parsed, so a
     * non-numeric value throws NumberFormatException, which escapes this method.
     */
    public static List<ADPAWAITING> getADPAwaitingInfoFromPref(String type, String arrayName) {
        listItemADP.clear();
        ADPAWAITING items;
        JSONObjectInString = prefs.getString(type, "");
        Log.v("JSONObjectInString adp", JSONObjectInString);
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            JSONArray defaultersArray = jsonObject.getJSONArray(arrayName);
            for (int i = 0; i < defaultersArray.length(); i++) {
                Log.v("defaultersArray adp","defaultersArray adp"+defaultersArray.length());
                JSONObject defaultersObj = defaultersArray.getJSONObject(i);
                // These log calls read customer_name and appliance_id before the object is built,
                // so a missing key fails here first.
                Log.v("ssss", defaultersObj.getString("customer_name"));
                Log.v("appliance_id", defaultersObj.getString("appliance_id"));
                items = new ADPAWAITING();
                items.setId(Integer.parseInt(defaultersObj.getString("appliance_id")));
                items.setCustomer_name(defaultersObj.getString("customer_name"));
                items.setPhone(defaultersObj.getString("customer_phone"));
                items.setNizam_dost_name(defaultersObj.getString("nizamdost_name"));
                items.setAppliance_name(defaultersObj.getString("appliance_name"));
                items.setAppliance_imei(defaultersObj.getString("imei_number"));
                items.setCount_number(defaultersObj.getString("count_number"));
                items.setConsumer_number(defaultersObj.getString("consumer_number"));
                listItemADP.add(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listItemADP;
    }

    /**
     * Follows the same rules as getADPAwaitingInfoFromPref but fills listUCCVerification. An
     * empty cache, a partial parse or a non-numeric appliance_id behave the same way.
     */
    public static List<UnderCCVerificationModel> getUnderCCVerifications(String type, String arrayName) {
        // listUCCVerification is used only by this method, so no other reader refills the list it
        // returns.
        listUCCVerification.clear();
        UnderCCVerificationModel items;
        JSONObjectInString = prefs.getString(type, "");
        Log.v("JSONObjectInString adp", JSONObjectInString);
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            JSONArray defaultersArray = jsonObject.getJSONArray(arrayName);
            for (int i = 0; i < defaultersArray.length(); i++) {
                Log.v("defaultersArray adp","defaultersArray adp"+defaultersArray.length());
                JSONObject defaultersObj = defaultersArray.getJSONObject(i);
                Log.v("ssss", defaultersObj.getString("customer_name"));
                Log.v("appliance_id", defaultersObj.getString("appliance_id"));
                items = new UnderCCVerificationModel();
                items.setId(Integer.parseInt(defaultersObj.getString("appliance_id")));
                items.setCustomer_name(defaultersObj.getString("customer_name"));
                items.setPhone(defaultersObj.getString("customer_phone"));
                items.setNizam_dost_name(defaultersObj.getString("nizamdost_name"));
                items.setAppliance_name(defaultersObj.getString("appliance_name"));
                items.setAppliance_imei(defaultersObj.getString("imei_number"));
                items.setCount_number(defaultersObj.getString("count_number"));
                items.setConsumer_number(defaultersObj.getString("consumer_number"));
                listUCCVerification.add(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listUCCVerification;
    }

    /**
     * Reads the array chosen by arrayName from the cached response into listItem. Besides the
     * fields stored by setLateAndDefaulterInfoIntoDB, it also reads days_late and the appliance,
     * IMEI, count and consumer fields. The same empty-cache, partial-parse and non-numeric
     * appliance_id rules as getADPAwaitingInfoFromPref apply.
     */
    public static List<LateAndDefaulter> getLateAndDefaulterInfoFromPref(String type, String arrayName) {
        listItem.clear();
        LateAndDefaulter items;
        JSONObjectInString = prefs.getString(type, "");
        Log.v("JSONObjectInString", JSONObjectInString);
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            JSONArray defaultersArray = jsonObject.getJSONArray(arrayName);
            for (int i = 0; i < defaultersArray.length(); i++) {
                Log.v("defaultersArray","defaultersArray"+defaultersArray.length());
                JSONObject defaultersObj = defaultersArray.getJSONObject(i);
                Log.v("ssss", defaultersObj.getString("customer_name"));
                Log.v("appliance_id pre", defaultersObj.getString("appliance_name"));
                items = new LateAndDefaulter();
                items.setId(Integer.parseInt(defaultersObj.getString("appliance_id")));
                items.setCustomer_name(defaultersObj.getString("customer_name"));
                items.setPhone(defaultersObj.getString("customer_phone"));
                items.setCredit_rating(defaultersObj.getString("credit_rating"));
                items.setLoan_outstanding(defaultersObj.getString("loan_outstanding"));
                items.setLoan_paid(defaultersObj.getString("laon_paid"));
                items.setLoan_due(defaultersObj.getString("loan_due"));
                items.setRemaining_ints(defaultersObj.getString("remaining_installments"));
                items.setNizam_dost(defaultersObj.getString("nizamdost_name"));
                items.setNizam_phone(defaultersObj.getString("nizamdost_phone_no"));
                items.setDays_late(defaultersObj.getString("days_late"));
                items.setAppliance_name(defaultersObj.getString("appliance_name"));
                items.setImei_number(defaultersObj.getString("imei_number"));
                items.setCount_number(defaultersObj.getString("count_number"));
                items.setConsumer_number(defaultersObj.getString("consumer_number"));
                if (arrayName.equals("defaulters")) {
                    items.setCustomer_name(defaultersObj.getString("customer_name"));
                } else if (arrayName.equals("prevHold")) {
                    items.setCustomer_name(defaultersObj.getString("customer_name"));
                } else if (arrayName.equals("current")) {
                    items.setCustomer_name(defaultersObj.getString("customer_name"));
                }
                listItem.add(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listItem;
    }

    /**
     * Maps each element of arrayName into a NizamDost and keeps every field, the id included, as a
     * string, so no NumberFormatException can arise here. A missing key stops the loop, and
     * earlier entries are kept.
     */
    public static List<NizamDost> getNizamDostInfoFromPref(String type, String arrayName) {
        nizamDostList.clear();
        NizamDost items;
        JSONObjectInString = prefs.getString(type, "");
        Log.v("JSONObjectInString", JSONObjectInString);
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            JSONArray nizamDostJsonArray = jsonObject.getJSONArray(arrayName);
            for (int i = 0; i < nizamDostJsonArray.length(); i++) {
                JSONObject nizamDostObj = nizamDostJsonArray.getJSONObject(i);
                items = new NizamDost();
                items.setId(nizamDostObj.getString("nizam_dost_id"));
                items.setNizamDost_name(nizamDostObj.getString("nizam_dost_name"));
                items.setTotal_sale(nizamDostObj.getString("total_sales"));
                items.setSale_this_month(nizamDostObj.getString("current_month_sales"));
                items.setThis_month_commission(nizamDostObj.getString("current_month_commission"));
                items.setTotal_commission(nizamDostObj.getString("total_commission"));
                items.setRecovery_rate(nizamDostObj.getString("recovery_rate"));
                items.setTotal_count(nizamDostObj.getString("count_number"));
                items.setCredit_rating(nizamDostObj.getString("credit_rating"));
                items.setSalesman_primary_phone(nizamDostObj.getString("salesman_primary_phone"));
                Log.v("credit_rating","credit_rating"+nizamDostObj.getString("credit_rating"));
                Log.v("recovery_rate","recovery_rate"+nizamDostObj.getString("recovery_rate"));
                nizamDostList.add(items);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nizamDostList;
    }
    /**
     * Maps monthly commission rows into paymentCommissionList, with all values kept as strings.
     * getNDPaymentCommissionInfoFromPref and getListNDPaymentHistory also clear and refill this
     * list, so a list returned from any of the three changes when another runs.
     */
    public static List<Payment> getPaymentCommissionInfoFromPref(String type, String arrayName) {
        paymentCommissionList.clear();
        Payment items;
        JSONObjectInString = prefs.getString(type, "");
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            JSONArray JsonArray = jsonObject.getJSONArray(arrayName);
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject Obj = JsonArray.getJSONObject(i);
                items = new Payment();
                items.setCommission_month(Obj.getString("commission_month"));
                items.setRecoveryCommission(Obj.getString("recovery_commission"));
                items.setSalesCommission(Obj.getString("sales_commission"));
                items.setTotalCommission(Obj.getString("total_commission"));
                Log.v("commission_month","commission_month"+Obj.getString("commission_month"));
                items.setPayout_month(Obj.getString("payout_month"));
                items.setReturnPenalty(Obj.getString("ReturnPenalty"));
                items.setPayoutStatus(Obj.getString("PayoutStatus"));
                items.setGrand_total(Obj.getString("grand_total"));
                Log.v("PayoutStatus","PayoutStatus"+Obj.getString("PayoutStatus"));
                Log.v("PayoutStatus","PayoutStatus"+Obj.getString("PayoutStatus"));
                paymentCommissionList.add(items);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paymentCommissionList;
    }

    /**
     * Same shape as getPaymentCommissionInfoFromPref but reads only commission_month,
     * sales_commission, total_commission, PayoutStatus and grand_total. An element without
     * recovery_commission, payout_month or ReturnPenalty therefore still parses, and those fields
     * keep Payment's defaults.
     */
    public static List<Payment> getNDPaymentCommissionInfoFromPref(String type, String arrayName) {
        paymentCommissionList.clear();
        Payment items;
        JSONObjectInString = prefs.getString(type, "");
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            JSONArray JsonArray = jsonObject.getJSONArray(arrayName);
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject Obj = JsonArray.getJSONObject(i);
                items = new Payment();
                items.setCommission_month(Obj.getString("commission_month"));
                items.setSalesCommission(Obj.getString("sales_commission"));
                items.setTotalCommission(Obj.getString("total_commission"));
                Log.v("commission_month","commission_month"+Obj.getString("commission_month"));
                items.setPayoutStatus(Obj.getString("PayoutStatus"));
                items.setGrand_total(Obj.getString("grand_total"));
                Log.v("PayoutStatus","PayoutStatus"+Obj.getString("PayoutStatus"));
                Log.v("PayoutStatus","PayoutStatus"+Obj.getString("PayoutStatus"));
                paymentCommissionList.add(items);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paymentCommissionList;
    }

    /**
     * Builds loan-book Customer rows from arrayName into customersList, which
     * getLoanBookTapInfoFromPref shares. appliance_id is parsed with Integer.parseInt, so a
     * non-numeric string escapes as NumberFormatException. The four trailing ids are read with
     * getInt, whose failures are JSONExceptions that are caught, leaving earlier rows in place.
     */
    public static List<Customer> getLoanBookInfoFromPref(String type, String arrayName) {
        customersList.clear();
        Customer items;
        JSONObjectInString = prefs.getString(type, "");
        Log.v("JSONObjectInString", JSONObjectInString);
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            JSONArray defaultersArray = jsonObject.getJSONArray(arrayName);
            for (int i = 0; i < defaultersArray.length(); i++) {
                JSONObject defaultersObj = defaultersArray.getJSONObject(i);
                Log.v("ssss", defaultersObj.getString("customer_name"));
                items = new Customer();
                items.setApplianceId(Integer.parseInt(defaultersObj.getString("appliance_id")));
                items.setCustomerName(defaultersObj.getString("customer_name"));
                items.setCustomerPhone(defaultersObj.getString("customer_phone"));
                items.setCustomerAddress(defaultersObj.getString("customer_address"));
                // nizamdost_name fills both the VLE name and the nizamdost name, so the two always
                // match for rows from this reader.
                items.setVleName(defaultersObj.getString("nizamdost_name"));
                items.setMonthly_installment(defaultersObj.getString("loan_due"));
                items.setDays(defaultersObj.getString("days"));
                items.setRemainingInstallment(defaultersObj.getString("remaining_installments"));
                items.setLoanPaid(defaultersObj.getString("laon_paid"));
                items.setLoanOutstanding(defaultersObj.getString("loan_outstanding"));
                items.setApplianceName(defaultersObj.getString("appliance_name"));
                items.setConsumerNo(defaultersObj.getString("consumer_number"));
                items.setCredit_rating(defaultersObj.getString("credit_rating"));
                items.setNizamdost_name(defaultersObj.getString("nizamdost_name"));
                items.setNd_total_sales(defaultersObj.getString("nd_total_sales"));
                items.setNizamdost_phone_no(defaultersObj.getString("nizamdost_phone_no"));
                items.setFamily_guarantor_name(defaultersObj.getString("family_guarantor_name"));
                items.setFamily_guarantor_relation(defaultersObj.getString("family_guarantor_relation"));
                items.setFamily_guarantor_phone(defaultersObj.getString("family_guarantor_phone"));
                items.setOutside_guarantor_name(defaultersObj.getString("outside_guarantor_name"));
                items.setOutside_guarantor_relation(defaultersObj.getString("outside_guarantor_relation"));
                items.setOutside_guarantor_phone(defaultersObj.getString("outside_guarantor_phone"));
                items.setCount(defaultersObj.getString("count_number"));
                items.setVleId(defaultersObj.getInt("salesmanId"));
                items.setEligibilityId(defaultersObj.getInt("eligibilityId"));
                items.setStatusId(defaultersObj.getInt("status"));
                items.setApplianceStatus(defaultersObj.getInt("active_inactive"));
                customersList.add(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customersList;
    }


    /**
     * Returns at most one SurveyHelp. An empty object under arrayName gives an empty list, and so
     * does a missing key, a non-object value or an empty cache, through a caught JSONException.
     */
    public static List<SurveyHelp> getSurveyHelpInfoFromPref(String type, String arrayName) {
        surveyHelpsList.clear();
        SurveyHelp items;
        JSONObjectInString = prefs.getString(type, "");
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            // Here arrayName names a JSON object, not an array, and survey_name and survey_link
            // are read directly from it, giving one survey.
            JSONObject surveyObj = jsonObject.getJSONObject(arrayName);
            if (surveyObj.length() > 0) {
                items = new SurveyHelp();
                items.setTitle(surveyObj.getString("survey_name"));
                items.setUrl(surveyObj.getString("survey_link"));
                Log.v("items Survey2","items Survey2"+items.getTitle());
                surveyHelpsList.add(items);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  surveyHelpsList;
    }


    /**
     * Variant of getLoanBookInfoFromPref that also parses customer_id but skips count_number,
     * salesmanId, eligibilityId, status and active_inactive, so elements lacking those still
     * parse. It writes into the same customersList, so calling either reader replaces the contents
     * of the list the other returned.
     */
    public static List<Customer> getLoanBookTapInfoFromPref(String type, String arrayName) {
        customersList.clear();
        Customer items;
        JSONObjectInString = prefs.getString(type, "");
        Log.v("JSONObjectInString", JSONObjectInString);
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            JSONArray defaultersArray = jsonObject.getJSONArray(arrayName);
            for (int i = 0; i < defaultersArray.length(); i++) {
                JSONObject defaultersObj = defaultersArray.getJSONObject(i);
                Log.v("ssss", defaultersObj.getString("customer_name"));
                Log.v("consumer_number", defaultersObj.getString("consumer_number"));
                items = new Customer();
                // customer_id is parsed before appliance_id; a non-numeric value in either throws
                // NumberFormatException past the JSONException catch.
                items.setCustomerId(Integer.parseInt(defaultersObj.getString("customer_id")));
                items.setApplianceId(Integer.parseInt(defaultersObj.getString("appliance_id")));
                items.setCustomerName(defaultersObj.getString("customer_name"));
                items.setCustomerPhone(defaultersObj.getString("customer_phone"));
                items.setCustomerAddress(defaultersObj.getString("customer_address"));
                items.setVleName(defaultersObj.getString("nizamdost_name"));
                items.setMonthly_installment(defaultersObj.getString("loan_due"));
                items.setDays(defaultersObj.getString("days"));
                items.setRemainingInstallment(defaultersObj.getString("remaining_installments"));
                items.setLoanPaid(defaultersObj.getString("laon_paid"));
                items.setLoanOutstanding(defaultersObj.getString("loan_outstanding"));
                items.setApplianceName(defaultersObj.getString("appliance_name"));
                items.setConsumerNo(defaultersObj.getString("consumer_number"));
                items.setCredit_rating(defaultersObj.getString("credit_rating"));
                items.setNizamdost_name(defaultersObj.getString("nizamdost_name"));
                items.setNd_total_sales(defaultersObj.getString("nd_total_sales"));
                items.setNizamdost_phone_no(defaultersObj.getString("nizamdost_phone_no"));
                items.setFamily_guarantor_name(defaultersObj.getString("family_guarantor_name"));
                items.setFamily_guarantor_relation(defaultersObj.getString("family_guarantor_relation"));
                items.setFamily_guarantor_phone(defaultersObj.getString("family_guarantor_phone"));
                items.setOutside_guarantor_name(defaultersObj.getString("outside_guarantor_name"));
                items.setOutside_guarantor_relation(defaultersObj.getString("outside_guarantor_relation"));
                items.setOutside_guarantor_phone(defaultersObj.getString("outside_guarantor_phone"));
                customersList.add(items);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customersList;
    }

    /**
     * Builds Verify rows into verifyList from the cached response. Five numeric fields
     * (appliance_id, customer_id, count_number, vle_id, eligibility_id) arrive as strings and go
     * through Integer.parseInt. Any non-numeric one throws NumberFormatException out of the
     * method, and the rows added before it stay in the list.
     */
    public static List<Verify> getVerifyInfoFromPref(String type, String arrayName) {
        verifyList.clear();
        Verify items;
        JSONObjectInString = prefs.getString(type, "");
        Log.v("JSONObjectInString", JSONObjectInString);
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            JSONArray JsonArray = jsonObject.getJSONArray(arrayName);
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject Obj = JsonArray.getJSONObject(i);
                items = new Verify();
                items.setApplianceId(Integer.parseInt(Obj.getString("appliance_id")));
                items.setApplianceName(Obj.getString("appliance_name"));
                items.setApplianceGSM(Obj.getString("appliance_gsm"));
                items.setApplianceIMEI(Obj.getString("appliance_imei"));
                items.setCustomerId(Integer.parseInt(Obj.getString("customer_id")));
                items.setCustomerName(Obj.getString("customer_name"));
                items.setCustomerCnic(Obj.getString("customer_cnic"));
                items.setCustomerPhone(Obj.getString("customer_phone"));
                items.setCount(Integer.parseInt(Obj.getString("count_number")));
                items.setVleId(Integer.parseInt(Obj.getString("vle_id")));
                items.setVleName(Obj.getString("vle_name"));
                items.setEligibilityId(Integer.parseInt(Obj.getString("eligibility_id")));
                // The assets array is not parsed into objects here. String concatenation stores
                // its JSON text on the Verify, so [{"asset_id":3,"type":"x"}] is kept as that
                // string; getVerifyList writes assets to the database instead.
                JSONArray mJsonArray= Obj.getJSONArray("assets");
                items.setAssetsList(mJsonArray+"");
                verifyList.add(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return verifyList;
    }

    /**
     * difference and amount are strings parsed with Integer.parseInt, so "150.5" or any other
     * non-integer text throws NumberFormatException out of the method, and recoveryList keeps the
     * rows added before it.
     */
    public static List<Recovery> getRecoveryInfoFromPref(String type, String arrayName) {
        recoveryList.clear();
        Recovery items;
        JSONObjectInString = prefs.getString(type, "");
        Log.v("JSONObjectInString", JSONObjectInString);
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            JSONArray JsonArray = jsonObject.getJSONArray(arrayName);
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject Obj = JsonArray.getJSONObject(i);
                items = new Recovery();
                items.setDifference(Integer.parseInt(Obj.getString("difference")));
                items.setCustomerName(Obj.getString("customer_name"));
                items.setAmount(Integer.parseInt(Obj.getString("amount")));
                items.setCustomerAddress(Obj.getString("customer_address"));
                items.setCustomerPhone(Obj.getString("customer_phone"));
                recoveryList.add(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recoveryList;
    }


    /**
     * Makes the same writes to "userInfo" as setFOInfoIntoPref, with the same partial commit when
     * a key is missing. Both overwrite the same keys, so whichever runs last decides the stored
     * user.
     */
    public static void setVLEInfoIntoPref(JSONObject jsonObj, String userType, Context context) {
        prefsUserInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editorUser = prefsUserInfo.edit();
        editorUser.putString("userType", userType);
        try {
            editorUser.putString("userId", jsonObj.getString("userId"));
            editorUser.putString("userName", jsonObj.getString("userName"));
            editorUser.putString("userCnic", jsonObj.getString("userCnic"));
        } catch (JSONException ex) {
            Log.e("DataParser", "setSOInfoIntoPref" + ex.toString());
        }
        editorUser.commit();
    }


    /**
     * Maps a JSONArray passed in, rather than a cached response, into a new list on each call, so
     * results are not shared between callers. Phone and CNIC go through getPhoneNumber and
     * getCNICNumber. A JSONException stops the loop and returns the customers parsed so far.
     */
    public static List<Customer> getCustomerList(JSONArray jsonArray) {
        List<Customer> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Customer customer = new Customer();
                customer.setCustomerName(jsonObj.getString("customer_name"));
                customer.setApplianceName(jsonObj.getString("appliance_name"));
                customer.setEligibilityId(jsonObj.getInt("eligibility_id"));
                customer.setCustomerId(jsonObj.getInt("customer_id"));
                customer.setVleId(jsonObj.getInt("vle_id"));
                customer.setApplianceId(jsonObj.getInt("appliance_id"));
                customer.setCustomerCnic(getCNICNumber(jsonObj.getString("customer_cnic")));
                // customer_phone is reformatted by digit count; lengths other than 7, 10, 11 or 12
                // digits come back as null rather than the raw text.
                customer.setCustomerPhone(getPhoneNumber(jsonObj.getString("customer_phone")));
                customer.setVleName(jsonObj.getString("vle_name"));
                customer.setApplianceStatus(jsonObj.getInt("appliance_status"));
                list.add(customer);
            }
        } catch (JSONException e) {
            Log.e("DataParser", "getCustomerList" + e.toString());
        }
        return list;
    }

    /**
     * Follows the same pattern as getCustomerList for Defaulter entries: normalized phone and
     * CNIC, a fresh list, and the parsed prefix returned on the first JSONException.
     */
    public static List<Defaulter> getDefaulterList(JSONArray jsonArray) {
        List<Defaulter> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Defaulter defaulter = new Defaulter();
                defaulter.setApplianceId(jsonObj.getInt("appliance_id"));
                defaulter.setApplianceName(jsonObj.getString("appliance_name"));
                defaulter.setApplianceGSM(jsonObj.getString("appliance_gsm"));
                defaulter.setCustomerName(jsonObj.getString("customer_name"));
                defaulter.setCustomerCnic(getCNICNumber(jsonObj.getString("customer_cnic")));
                defaulter.setCustomerPhone(getPhoneNumber(jsonObj.getString("customer_phone")));
                defaulter.setDueDate(jsonObj.getString("due_date"));
                defaulter.setVleName(jsonObj.getString("vle_name"));
                list.add(defaulter);
            }
        } catch (JSONException e) {
            Log.e("DataParser", "getDefaulterList" + e.toString());
        }
        return list;
    }

    /**
     * Reads paid_amount and total_paid with getDouble, so an amount such as 1250.5 keeps its
     * fraction. The Recovery readers use getInt or Integer.parseInt instead.
     */
    public static List<Payment> getPaymentList(JSONArray jsonArray) {
        List<Payment> list = new ArrayList<>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Payment payment = new Payment();
                payment.setFinanceId(jsonObj.getInt("finiance_id"));
                payment.setFinanceMonth(jsonObj.getString("finiance_month"));
                payment.setPaidAmount(jsonObj.getDouble("paid_amount"));
                payment.setTotalPaid(jsonObj.getDouble("total_paid"));
                list.add(payment);
            }
        } catch (JSONException e) {
            Log.e("DataParser", "getPaymentList " + e.toString());
        }
        return list;
    }

    /**
     * Unlike getRecoveryInfoFromPref, amount and difference come through getInt. A bad value is
     * then a caught JSONException that ends the loop, not an escaping NumberFormatException.
     * customer_phone is normalized, and no CNIC is read.
     */
    public static List<Recovery> getRecoveryList(JSONArray jsonArray) {
        List<Recovery> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Recovery recovery = new Recovery();
                recovery.setApplianceId(jsonObj.getInt("appliance_id"));
                recovery.setApplianceName(jsonObj.getString("appliance_name"));
                recovery.setCustomerId(jsonObj.getInt("customer_id"));
                recovery.setCustomerName(jsonObj.getString("customer_name"));
                recovery.setCustomerAddress(jsonObj.getString("customer_address"));
                recovery.setCustomerPhone(getPhoneNumber(jsonObj.getString("customer_phone")));
                recovery.setDueDate(jsonObj.getString("due_date"));
                recovery.setSoldId(jsonObj.getInt("sold_id"));
                recovery.setVleName(jsonObj.getString("vle_name"));
                recovery.setAmount(jsonObj.getInt("amount"));
                recovery.setDifference(jsonObj.getInt("difference"));
                list.add(recovery);
            }
        } catch (JSONException e) {
            Log.e("DataParser", "getRecoveryList " + e.toString());
        }
        return list;
    }


    /**
     * Builds VLE entries with a normalized phone; vle_email and the two customer counts are copied
     * as read.
     */
    public static List<VLE> getVleList(JSONArray jsonArray) {
        List<VLE> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                VLE vle = new VLE();
                vle.setVleId(jsonObj.getInt("vle_id"));
                vle.setVleName(jsonObj.getString("vle_name"));
                vle.setVlePhone(getPhoneNumber(jsonObj.getString("vle_phone")));
                vle.setVleEmail(jsonObj.getString("vle_email"));
                vle.setVleCustomers(jsonObj.getInt("vle_customers"));
                vle.setVleCustomersAccepted(jsonObj.getInt("vle_customers_accepted"));
                list.add(vle);
            }
        } catch (JSONException e) {
            Log.e("DataParser", "getVleList " + e.toString());
        }
        return list;
    }

    /**
     * Reads the same fields as getCustomerList except appliance_status and builds Install entries
     * in a new list, with the same phone and CNIC normalization.
     */
    public static List<Install> getInstallList(JSONArray jsonArray) {
        List<Install> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Install install = new Install();
                install.setApplianceId(jsonObj.getInt("appliance_id"));
                install.setApplianceName(jsonObj.getString("appliance_name"));
                install.setCustomerId(jsonObj.getInt("customer_id"));
                install.setCustomerName(jsonObj.getString("customer_name"));
                install.setCustomerCnic(getCNICNumber(jsonObj.getString("customer_cnic")));
                install.setCustomerPhone(getPhoneNumber(jsonObj.getString("customer_phone")));
                install.setEligibilityId(jsonObj.getInt("eligibility_id"));
                install.setVleId(jsonObj.getInt("vle_id"));
                install.setVleName(jsonObj.getString("vle_name"));
                list.add(install);
            }
        } catch (JSONException e) {
            Log.e("DataParser", "getInstallList " + e.toString());
        }
        return list;
    }

    /**
     * Clears the asset table before parsing, then writes one Asset for each element of every
     * entry's assets array, tagged with that entry's customer id. The table therefore holds only
     * assets from this response, and an empty array leaves it empty. A JSONException stops parsing
     * but keeps the assets already created, including any for the entry that failed, which is not
     * added to the returned list.
     */
    public static List<Verify> getVerifyList(JSONArray jsonArray, Context context, ConnectionSource connectionSource) {
        DatabaseHelper.clearAsset(connectionSource);
        AssetDAO assetDao = new AssetDAO(context);
        List<Verify> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Verify verify = new Verify();
                verify.setApplianceId(jsonObj.getInt("appliance_id"));
                verify.setApplianceName(jsonObj.getString("appliance_name"));
                verify.setApplianceGSM(jsonObj.getString("appliance_gsm"));
                // The IMEI comes from "imei_number" here, while getVerifyInfoFromPref reads
                // "appliance_imei".
                verify.setApplianceIMEI(jsonObj.getString("imei_number"));
                verify.setCustomerId(jsonObj.getInt("customer_id"));
                verify.setCustomerName(jsonObj.getString("customer_name"));
                verify.setCustomerCnic(getCNICNumber(jsonObj.getString("customer_cnic")));
                verify.setCustomerPhone(getPhoneNumber(jsonObj.getString("customer_phone")));
                verify.setEligibilityId(jsonObj.getInt("eligibility_id"));
                verify.setVleId(jsonObj.getInt("vle_id"));
                verify.setVleName(jsonObj.getString("vle_name"));
                JSONArray assetsArr = jsonObj.getJSONArray("assets");
                for (int j = 0; j < assetsArr.length(); j++) {
                    Asset asset = new Asset();
                    JSONObject assetsObj = assetsArr.getJSONObject(j);
                    asset.setAssetId(assetsObj.getInt("asset_id"));
                    asset.setAssetType(assetsObj.getString("type"));
                    // verify's customer id was set above, so each asset links to the customer of
                    // its enclosing entry.
                    asset.setCustomerId(verify.getCustomerId());
                    assetDao.create(asset);
                }
                list.add(verify);
            }
        } catch (JSONException e) {
            Log.e("DataParser", "getVerifyList " + e.toString());
        }
        return list;
    }


    /**
     * Reads the response cached under the signed-in user's survey request key and builds a new
     * list on each call. It depends on the static prefs already being set.
     */
    public static ArrayList<SurveyHelp> getSurveyLink(){
        JSONArray surveyForms = null;
        ArrayList<SurveyHelp> arrayList = new ArrayList<>();
        // Reads the user id and type from the app-wide "userInfo" store, the one written by
        // setFOInfoIntoPref and setVLEInfoIntoPref.
        SharedPreferences user = AppController.getInstance().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The key is built as action=survey&userId=<id>&userType=<type>, with "0" and "N/A" as
        // defaults. For example, userId 42 and no stored userType give
        // action=survey&userId=42&userType=N/A, and that must equal the key the response was
        // cached under.
        JSONObjectInString = prefs.getString("action=survey&userId=" + user.getString("userId", "0") + "&userType=" + user.getString("userType", "N/A"), "");
        Log.v("JSONObjectInString", JSONObjectInString);
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            // Reads the "survey_form" array of the cached response, one SurveyHelp per element. An
            // empty or absent cache ends in a caught JSONException and an empty list.
            surveyForms = jsonObject.getJSONArray("survey_form");
            Log.d("leaders",surveyForms.toString());

            for (int i = 0; i < surveyForms.length(); i++) {
                JSONObject json_data = surveyForms.getJSONObject(i);
                String survey_link = json_data.getString("survey_link");
                Log.d("survey_link",survey_link);
                String survey_name  = json_data.getString("survey_name");
                Log.d("survey_name",survey_name);
                SurveyHelp item=new SurveyHelp();
                item.setUrl(survey_link);
                item.setTitle(survey_name);
                arrayList.add(item);
                Log.v("List","List"+arrayList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return arrayList;

    }

    /**
     * Strips every non-digit, then formats by length. Example: "0300-1234567" becomes 03001234567,
     * which has 11 digits and returns "0 (300) 123-4567".
     */
    private static String getPhoneNumber(String number) {
        number = number.replaceAll("[^0-9]", "");
        number = DataParser.FormatStringAsPhoneNumber(number);
        return number;
    }

    /**
     * Strips non-digits and reformats 13-digit values. For example, "12345-6789012-3" becomes
     * 1234567890123 and then "12345-6789012-3" again; other lengths return the bare digits.
     */
    private static String getCNICNumber(String number) {
        number = number.replaceAll("[^0-9]", "");
        number = DataParser.FormatStringAsCNICNumber(number);
        return number;
    }

    /**
     * Chooses a layout by length: 1234567 gives "123-4567", 1234567890 gives "(123) 456-7890",
     * 03001234567 gives "0 (300) 123-4567", and 923001234567 gives "+92 300 1234567". Any other
     * length, including 0, returns null, so callers may store a null phone.
     */
    public static String FormatStringAsPhoneNumber(String input) {
        switch (input.length()) {
            case 7:
                return String.format("%s-%s",
                        new Object[]{
                                input.substring(0, 3),
                                input.substring(3, 7)
                        });
            case 10:
                return String.format("(%s) %s-%s",
                        new Object[]{
                                input.substring(0, 3),
                                input.substring(3, 6),
                                input.substring(6, 10)
                        });

            case 11:
                return String.format("%s (%s) %s-%s",
                        new Object[]{
                                input.substring(0, 1),
                                input.substring(1, 4),
                                input.substring(4, 7),
                                input.substring(7, 11)
                        });

            case 12:
                return String.format("+%s %s %s",
                        new Object[]{
                                input.substring(0, 2),
                                input.substring(2, 5),
                                input.substring(5, 12)
                        });
        }
        return null;
    }

    /**
     * Only 13 characters are reformatted, split 5-7-1; any other length is returned unchanged, so
     * unlike the phone formatter this never turns non-null input into null.
     */
    public static String FormatStringAsCNICNumber(String input) {
        switch (input.length()) {
            case 13:
                return String.format("%s-%s-%s",
                        new Object[]{
                                input.substring(0, 5),
                                input.substring(5, 12),
                                input.substring(12, 13)
                        });
        }
        return input;
    }

    /**
     * Fills salesOfficerModelList with one entry per element of the named array.
     * user_secondary_phone is optional and becomes "0" when absent; any other missing key ends the
     * loop, and earlier officers are kept.
     */
    public static List<SalesOfficerModel> getListOfFieldOfficers(String type, String array) {
        salesOfficerModelList.clear();
        JSONObjectInString = prefs.getString(type, "");
        Log.v("Sales Officers DP", JSONObjectInString);
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            JSONArray salesOfficerJsonArray = jsonObject.getJSONArray(array);
            for (int i = 0; i < salesOfficerJsonArray.length(); i++) {
                JSONObject officerObj = salesOfficerJsonArray.getJSONObject(i);
                SalesOfficerModel items = new SalesOfficerModel();
                items.setUser_id(officerObj.getString("user_id"));
                items.setUser_name(officerObj.getString("user_name"));
                items.setUser_phone(officerObj.getString("user_primary_phone"));
                if (officerObj.has("user_secondary_phone")) {
                    items.setUser_phone2(officerObj.getString("user_secondary_phone"));
                } else {
                    items.setUser_phone2("0");
                }
                items.setUser_address(officerObj.getString("user_address"));
                salesOfficerModelList.add(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return salesOfficerModelList;
    }

    /**
     * Maps payment history rows onto Payment's commission fields: month_name to the commission
     * month, month_sales to sales commission and total_amount to total commission. It shares
     * paymentCommissionList with the two commission readers above.
     */
    public static List<Payment> getListNDPaymentHistory(String type, String array) {
        paymentCommissionList.clear();
        JSONObjectInString = prefs.getString(type, "");
        Log.v("Sales Officers DP", JSONObjectInString);
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            JSONArray PaymentJsonArray = jsonObject.getJSONArray(array);
            for (int i = 0; i < PaymentJsonArray.length(); i++) {
                JSONObject payObj = PaymentJsonArray.getJSONObject(i);
                Payment items = new Payment();
                items.setCommission_month(payObj.getString("month_name"));
                items.setSalesCommission(payObj.getString("month_sales"));
                items.setTotalCommission(payObj.getString("total_amount"));
                paymentCommissionList.add(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paymentCommissionList;
    }

    /**
     * Unlike the other cached-response readers, returns a list built fresh on each call, so
     * results from earlier calls are not overwritten. Each element supplies six string values,
     * passed to the NDDashboardModel constructor in a fixed order. A missing key ends the loop,
     * and earlier entries are kept.
     */
    public static List<NDDashboardModel> getAllNDDashboardData(String type, String array) {
        ArrayList <NDDashboardModel > arrayList = new ArrayList<>();
        ndDashboardList.clear();
        JSONObjectInString = prefs.getString(type, "");
        Log.v("Sales Officers DP", JSONObjectInString);
        try {
            JSONObject jsonObject = new JSONObject(JSONObjectInString);
            JSONArray NDDashboardJsonArray = jsonObject.getJSONArray(array);
            for (int i = 0; i < NDDashboardJsonArray.length(); i++) {
                JSONObject nDDashboardObj = NDDashboardJsonArray.getJSONObject(i);
                NDDashboardModel items = new NDDashboardModel(
                        nDDashboardObj.getString("your_gloabal_rank"),
                        nDDashboardObj.getString("your_this_month_sales"),
                        nDDashboardObj.getString("global_this_month_top_sales"),
                        nDDashboardObj.getString("your_registered_apps"),
                        nDDashboardObj.getString("your_adp_apps"),
                        nDDashboardObj.getString("your_rdp_apps")
                );
                arrayList.add(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

}
