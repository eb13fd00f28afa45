/*
 * Holds the fixed values the app shares: Urdu-script display text, key strings for JSON fields and
 * database columns, service endpoint URLs, two activity request codes and one mutable upload flag.
 * Every member is static, so code reads each value through the class name and never needs an
 * instance. The key strings only work if they match the other side character for character.
 * InstallDAO, for example, passes INSTALL_STATUS straight into its WHERE clauses as a column name.
 */
package com.lordanex.solarpaygo.solarpaygobijli.constants;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance would add
 * nothing because there are no instance members.
 */
public class Constants {

    public static final String PREFS_INFO = "prefsInfo";
    public static final String LANGUAGE = "Language";
    /**
     * From here to ENTER_PASSWORD, apart from USER_IMG and USER_INFO, the values are literal
     * Urdu-script strings, so changing a label means editing the value in this class.
     */
    public static final String URDU = "اردو";
    public static final String WELCOME_NOTE = "نظام بجلی میں خوش آمدید";
    public static final String SUBMIT = "جمع کرائیں";
    public static final String SEND = "بھیجیں";
    public static final String TITLE_STEP1 = "مرحلہ 1";
    public static final String TITLE_STEP2 = "مرحلہ  2";
    public static final String OK = "ٹھیک ہے";
    public static final String ENTER_PHONE_NO = "فون نمبر درج کریں";
    public static final String GUIDE_STEP1 = "براہ مہربانی صارف کے رجسٹریشن کے لئے آپ کا نمبر کے ساتھ ہمیں فراہم";
    public static final String GUIDE_STEP2 = "براہ مہربانی صارف کے رجسٹریشن کے لئے آپ کے نمبر پر بھیج رہا ہے جو آپ کے پاس ورڈ کے ساتھ ہمیں فراہم";
    public static final String USER_IMG = "userImage";
    public static final String USER_INFO = "userInfo";
    public static final String SELECT_LANGUAGE = "زبان منتخب کریں";
    public static final String ENTER_PASSWORD = "پاس ورڈ درج کریں";

    /*JSON String*/
    public static final String PROFILE = "profile";
    /**
     * From here on the values serve as JSON field keys, under the heading above, and, as
     * InstallDAO shows, as column names. Most use snake_case, but USER_ID through USER_TYPE and
     * VERIFICATION_STATUS are camelCase, and case must be kept exactly.
     */
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_CNIC = "userCnic";
    public static final String USER_TYPE = "userType";
    public static final String DASHBOARD = "dashboard";
    public static final String TOTAL_DEFAULTER = "total_defaulters";
    public static final String TOTAL_AMOUNT = "total_amount";
    public static final String TOTAL_PAID = "total_paid";
    public static final String DEFAULTER_AMOUNT = "defaulter_amount";
    public static final String PAID_AMOUNT = "paid_amount";
    public static final String PENDING_UPLOAD = "pending_upload";
    public static final String DUE_DATE = "due_date";
    public static final String DEFAULTERS = "defaulters";
    /**
     * Same text as the column literal in AssetDAO.findAllByCustomerId, which writes the string out
     * instead of using this constant, so editing the value here does not change that query.
     */
    public static final String CUSTOMER_ID = "customer_id";
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String CUSTOMER_PHONE = "customer_phone";
    public static final String CUSTOMER_ADDRESS = "customer_address";
    public static final String CUSTOMER_CNIC = "customer_cnic";
    public static final String VLE_ID = "vle_id";
    public static final String VLE_EMAIL = "vle_email";
    public static final String VLE_PHONE = "vle_phone";
    public static final String VLE_NAME = "vle_name";
    public static final String VLES = "vles";
    public static final String PAYMENTS = "payments";
    public static final String MESSAGE = "message";
    public static final String AMOUNT = "amount";
    public static final String ACTION = "action";
    public static final String STATUS = "status";
    public static final String APPLIANCE_ID = "appliance_id";
    public static final String APPLIANCE_NAME = "appliance_name";
    public static final String APPLIANCE_GSM = "appliance_gsm";
    /**
     * Unlike its neighbours, the value has no appliance_ prefix, so the field must be looked up as
     * imei_number.
     */
    public static final String APPLIANCE_IMEI = "imei_number";
    public static final String APPLIANCE_STATUS = "appliance_status";
    public static final String APPLIANCE_STATUS_ACTIVE = "active_inactive";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String CUSTOMERS = "customers";
    public static final String VLE_CUSTOMERS = "vle_customers";
    public static final String VLE_CUSTOMERS_ACCEPTED = "vle_customers_accepted";
    /**
     * Not interchangeable with VERIFY_STATUS further down: this value is camelCase verifyStatus,
     * while that one is verify_status.
     */
    public static final String VERIFICATION_STATUS = "verifyStatus";
    /**
     * The only mutable member is a single process-wide flag, false when the class loads. Any code
     * can set or read it through the class, and it goes back to false only when reassigned or when
     * the process starts again.
     */
    public static boolean isUploading = false;
    /**
     * The six guarantor keys form two triples (name, phone and relation), one for an outside
     * guarantor and one for a family guarantor. The Java names do not mirror the values; for
     * example, Family_granter holds family_guarantor_name.
     */
    public static final String Outside_guarantor_relation = "outside_guarantor_relation";
    public static final String Outside_guarantor_phone = "outside_guarantor_phone";
    public static final String Outside_guarantor_name = "outside_guarantor_name";
    public static final String Family_Relationship = "family_guarantor_relation";
    public static final String Family_phone = "family_guarantor_phone";
    public static final String Family_granter = "family_guarantor_name";
    public static final String DIFFERENCE = "difference";
    public static final String ASSETS = "assets";
    /**
     * The endpoint constants here all share one service host. A value ending in a question mark
     * has whatever text follows it read as the query string. SYNCHRONIZE_URL already carries its
     * action parameter.
     */
    public static final String VARIFICATION = "https://service.example/FoVarificationListController?";
    public static final String FO_LOGIN_URL = "https://service.example//FieldOfficerLoginController";
    public static final String SYNCHRONIZE_URL = "https://service.example/SyncDataToApp?action=syncDataToApp";
    public static final String UPLOAD_IMAGE_URL = "https://service.example/AndrAttachements";
    public static final String ELIGIBILITY_URL = "https://service.example/EligibilityController?";
    public static final String ELIGIBILITY_ID = "eligibility_id";
    public static final String ELIGIBILITY_STATUS = "eligibility_status";
    public static final String APPLIANCE_URL = "https://service.example/ApplianceController";
    public static final String LOAN_BOOK = "https://service.example/getFoCustomersController?";
    public static final String SOCIAL_WEB_LINKS = "https://service.example/FoInfoServiceController?";
    public static final String SURVEY_FORM = "https://service.example/FoSurveyFormController?";
    public static final String FO_DASHBOARD_URL = "https://service.example/FoDashboardController?";
    /**
     * Holds the same URL as SOCIAL_WEB_LINKS, so the two constants reach the same endpoint.
     */
    public static final String INFO_FORM = "https://service.example/FoInfoServiceController?";
    public static final String ADPINFO = "https://service.example/FoADPController?";
    /**
     * Shares its value with count_number below, so either name reads the same field.
     */
    public static final String CUSTOMER_COUNT = "count_number";
    public static final String JOIN_DATE = "joinDate";
    public static final String DAYS = "days";
    public static final String NIZAM_DOST = "https://service.example/NizamDostController?";
    public static final String LOCATION = "https://service.example/CustomerLocationCotroller?";
    public static final String PaymentCommission = "https://service.example/CommissionController?";
    /**
     * The stored text is what gets matched, so laon_paid must stay exactly as written.
     */
    public static final String laon_paid = "laon_paid";
    public static final String VERIFY_STATUS = "verify_status";
    public static final String INSTALL_STATUS = "install_status";
    public static final String credit_rating = "credit_rating";
    public static final String count_number = "count_number";
    public static final String adp_count = "adp_count";
    public static final String loan_outstanding = "loan_outstanding";
    public static final String remaining_installments = "remaining_installments";
    public static final String salesman_primary_phone = "salesman_primary_phone";
    public static final String VERIFY_COUNT = "verify_count";
    public static final String INSTALL_COUNT = "install_count";
    public static final String consumer_number = "consumer_number";

    /* Sold Table Columns */
    public static final String SOLD_ID = "sold_id";

    /* Nizam Dost Keys */
    public static final String Nizam_Dost_Name = "nizamdost_name";
    public static final String Nizam_Dost_phone_no = "nizamdost_phone_no";
    /**
     * The Java name says customers, but the value is nd_total_sales, and that value is the key
     * actually used.
     */
    public static final String Total_Customer = "nd_total_sales";

    /* Nizam Dost Services URL's */
    public static final String ND_DASHBOARD_DATA = "https://service.example/NizamEnergyProject/rest/NizamDostServices/getNDDashboardData";
    /**
     * Unlike the controller URLs above, these REST endpoints give a full resource path and have no
     * trailing question mark.
     */
    public static final String ND_FIELD_OFFICERS_DATA = "https://service.example/NizamEnergyProject/rest/NizamDostServices/getListOfSOByND";
    public static final String ND_COMMISSION_HISTORY_DATA = "https://service.example/NizamEnergyProject/rest/NizamDostServices/getNDCommissionHistory";
    public static final String ND_SEND_SALES_DATA = "https://service.example/NizamEnergyProject/rest/NizamDostServices/nDSalesDataUpload";
    public static final String ND_SEND_ALL_SALES_DATA = "https://service.example/NizamEnergyProject/rest/NizamDostServices/nDAllSalesDataUpload";
    public static final String INSTALLATION_MONITOR_ADD_CUSTOMER = "https://service.example/NizamEnergyProject/rest/FoTracking/insertFoInstallationTracking";
    public static final String SALES_TRACK_ADD_CUSTOMER = "https://service.example/NizamEnergyProject/rest/FoTracking/insertFoSalesTracking";
    public static final String RECOVERY_TRACK_ADD_CUSTOMER = "https://service.example/NizamEnergyProject/rest/FoTracking/insertFoRecoveryTracking";
    public static final String COMPLAINT_MANAGEMENT_ADD_CUSTOMER = "https://service.example/NizamEnergyProject/rest/FoTracking/insertComplainMonitoring";

    /* Sale On Cash */
    public static final String SEND_DATA_SALES_ON_CASH = "https://service.example/NizamEnergyProject/rest/SaleOnCashController/saleOnCash";
    public static final String SEND_ALL_DATA_SALES_ON_CASH = "https://service.example/NizamEnergyProject/rest/SaleOnCashController/saleOnCashMultiRecord";

    public static final String UPLOAD_ALL_TRACKING_REPORT_DATA = "https://service.example/NizamEnergyProject/rest/FoTracking/getAllAndroidReports";

    public static final String ASSET_ID = "asset_id";
    /**
     * The value is the bare word type, not asset_type, so it matches only a field with that short
     * name.
     */
    public static final String ASSET_TYPE = "type";
    public static final String INSTALLS = "installs";
    public static final String VERIFIES = "verifies";
    public static final String RECOVERIES = "recoveries";
    public static final String CURRENT_AMOUNT = "current_amount";
    /**
     * Both finance keys spell their value with finiance, and that text is what has to match.
     */
    public static final String FINANCE_ID = "finiance_id";
    public static final String FINANCE_MONTH = "finiance_month";

    /**
     * These three percentage keys are camelCase, unlike the snake_case keys around them.
     */
    public static final String BEFORE_TIME_PER = "beforeTimePerc";
    public static final String ON_TIME_PER = "onTimePerc";
    public static final String AFTER_TIME_PER = "afterTimePerc";
    /**
     * The two request codes are distinct so that a result callback can tell the camera result from
     * the gallery result. Any new request code must avoid both 1777 and 1888.
     */
    public static final int CAPTURE_IMAGE_FULL_SIZE_ACTIVITY_REQUEST_CODE = 1777;
    public static final int GALLERY_IMAGE_REQUEST_CODE = 1888;

    /**
     * The Java name differs from the value loan_due, which is the key actually used.
     */
    public static final String Monthly_Installment = "loan_due";
    public static final String ON_HOLD_STATUS = "onhold_status";
    public static final String ON_HOLD_AMOUNT = "onhold_amount";

}
