/*
 * Keeps a local SQLite table of customer visit records, each filed under a user id and user type,
 * with an activity_id and an upload_status flag. addNDSales inserts a record with upload_status
 * left to the caller. updateNDSalesForm and changeActivityStatus rewrite an existing row by its
 * id. The read methods return records filtered by user, activity_id and, in some cases,
 * upload_status 0. upDateUploadedStatus sets the flag to "1", which removes the row from every
 * query that asks for upload_status 0. changeActivityStatus puts it back to "0".
 */
package com.lordanex.solarpaygo.solarpaygobijli.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lordanex.solarpaygo.solarpaygobijli.model.SalesModelForND;

import java.util.ArrayList;

public class NDDataBaseHelper extends SQLiteOpenHelper{

    // All Static variables
// Database Version
private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "nd_db";

    // Table name
    private static final String DB_TABLE_ND_SALES = "nizam_dost_sales";

    // Table Columns names

    private static final String  KEY_IDs = "id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_ACTIVITY_ID = "activity_id";
    private static final String KEY_CUSTOMER_NAME= "customer_name";
    private static final String KEY_CUSTOMER_PHONE = "customer_phone";
    private static final String KEY_CUSTOMER_ADDRESS = "customer_address";
    private static final String KEY_COMMENTS = "user_comments";
    private static final String KEY_VISIT_STATUS = "visit_status";
    private static final String KEY_UPLOAD_STATUS = "upload_status";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_TIME_STAMP = "timestamp";
    private static final String KEY_SPINNER_INDEX_ID = "index_id";


    private SharedPreferences pref = null;
    SQLiteDatabase db;
    Context context;


    /**
     * All value columns are VARCHAR, which SQLite treats as TEXT and does not limit to the stated
     * length. Numeric-looking values such as activity_id and upload_status are therefore stored as
     * text like "1" or "0".
     */
    private static final String CREATE_TABLE_SALES_DATA =
            "CREATE TABLE " + DB_TABLE_ND_SALES + "(" +
                    KEY_IDs + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    KEY_USER_ID + " VARCHAR(11), " +
                    KEY_USER_TYPE + " VARCHAR(10)," +
                    KEY_ACTIVITY_ID + " VARCHAR(2), " +
                    KEY_CUSTOMER_NAME + " VARCHAR(30), " +
                    KEY_CUSTOMER_PHONE + " VARCHAR(13)," +
                    KEY_CUSTOMER_ADDRESS + " VARCHAR(255), " +
                    KEY_COMMENTS + " VARCHAR(255)," +
                    KEY_VISIT_STATUS + " VARCHAR(15)," +
                    KEY_UPLOAD_STATUS + " VARCHAR(1)," +
                    KEY_TIME_STAMP + " VARCHAR(25)," +
                    KEY_SPINNER_INDEX_ID + " VARCHAR(2)" +
                    ");";

    public NDDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_SALES_DATA);

        this.db=db;

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    /**
     * Inserts one record and reports the result. index_id is not set here, so it stays NULL for
     * rows added by this method.
     */
    public boolean addNDSales(String userID , String userType,  String activityID, String customerName, String customerPhone, String customerAddress,
                              String comments, String visitStatus, String uploadStatus,  String timeStamp) {
                Log.e("Add Sales ", userID+" " + userType+" " + activityID+" " + customerName+" " + customerPhone+
                        " " + customerAddress+" " + comments+" " + visitStatus+" " + uploadStatus+" " + timeStamp );

 // OPEN DATABASE
        SQLiteDatabase db = this.getWritableDatabase();

        // ADDING DATA TO DATABASE
        ContentValues cv = new ContentValues();
        cv.put(KEY_USER_ID, userID);
        cv.put(KEY_USER_TYPE, userType);
        cv.put(KEY_ACTIVITY_ID, activityID);
        cv.put(KEY_CUSTOMER_NAME, customerName);
        cv.put(KEY_CUSTOMER_PHONE, customerPhone);
        cv.put(KEY_CUSTOMER_ADDRESS, customerAddress);
        cv.put(KEY_COMMENTS, comments);
        cv.put(KEY_VISIT_STATUS, visitStatus);
        cv.put(KEY_UPLOAD_STATUS, uploadStatus);
        cv.put(KEY_TIME_STAMP, timeStamp);


        boolean isDone;
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. Only -1
        // yields false; any other id counts as success.
        if (db.insert(DB_TABLE_ND_SALES, null, cv) == -1) {
            // RETURN FALSE IF POST UNSUCCESSFULL
            isDone= false;
        } else {
        // RETURN TRUE POST SUCCESSFULL
            isDone= true;
        }
        // CLOSE DATABASE CONNECTION
        db.close();

        return isDone;


    }

    /**
     * Marks one row as uploaded by setting upload_status to "1", matched on the id primary key. An
     * id that matches no row changes nothing and raises no error.
     */
    public void upDateUploadedStatus(String rowId){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_UPLOAD_STATUS, "1");
        db.update(DB_TABLE_ND_SALES, cv, KEY_IDs+" = ?", new String[] { String.valueOf(rowId) });

        db.close();


    }


    /**
     * Moves a row to another activity_id and visit_status, and resets upload_status to "0". The
     * reset makes getAllUnUploadedNDSales and getCountRecords list the row again, and
     * getSalesApplications too if the new activity_id is 3.
     */
    public void changeActivityStatus(String rowId, String status, String value){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_UPLOAD_STATUS, "0");
        cv.put(KEY_ACTIVITY_ID, status);
        cv.put(KEY_VISIT_STATUS, value);

        db.update(DB_TABLE_ND_SALES, cv, KEY_IDs+" = ?", new String[] { String.valueOf(rowId) });

        db.close();


    }

    /**
     * Overwrites every editable field of the row with the given id. upload_status comes from the
     * caller, so the caller decides whether the edited row counts as pending again. user_id,
     * user_type and index_id are left as they were.
     */
    public void updateNDSalesForm(String rowId, String activity_id, String customer_name, String customer_number, String cAddress, String comments, String visitStatus,
                                  String uploadStatus,  String timeStamp){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_ACTIVITY_ID, activity_id);
        cv.put(KEY_CUSTOMER_NAME, customer_name);
        cv.put(KEY_CUSTOMER_ADDRESS, cAddress);
        cv.put(KEY_CUSTOMER_PHONE, customer_number);


        cv.put(KEY_COMMENTS, comments);

        cv.put(KEY_VISIT_STATUS, visitStatus);

        cv.put(KEY_UPLOAD_STATUS, uploadStatus);

        cv.put(KEY_TIME_STAMP, timeStamp);


        db.update(DB_TABLE_ND_SALES, cv, KEY_IDs+" = ?", new String[] { String.valueOf(rowId) });
        db.close();

    }

    /**
     * Returns the rows with activity_id 1 for the given user id and user type, regardless of
     * upload_status. Returns an empty list when none match.
     */
    public ArrayList<SalesModelForND> getSalesLeads(String userID, String userType){
        ArrayList<SalesModelForND> salesLeads = new ArrayList<>();
        // GETING DATA FROM DATABASE
        String query = "SELECT  * FROM " + DB_TABLE_ND_SALES+" WHERE activity_id="+"1 AND user_id=? AND user_type=?";
        SQLiteDatabase db = this.getReadableDatabase();
        // The literal 1 is compared against a TEXT-affinity column, so SQLite turns it into the
        // text '1' before comparing. Rows stored as "1" match, while a value such as "01" would
        // not. The same rule lets upload_status=0 in the other queries match a stored "0".
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(userID), String.valueOf(userType) });

        if (cursor.moveToFirst()) {
            do{


                // ADDING DATA TO ARRAY LIST
                SalesModelForND salesForm;
                // Columns are looked up by name with getColumnIndex, so this read does not depend
                // on column order. index_id is not passed to SalesModelForND.
                salesForm= new SalesModelForND(cursor.getInt(cursor.getColumnIndex(KEY_IDs)), cursor.getString(cursor.getColumnIndex(KEY_USER_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_USER_TYPE)), cursor.getString(cursor.getColumnIndex(KEY_ACTIVITY_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_NAME)), cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_ADDRESS)), cursor.getString(cursor.getColumnIndex(KEY_COMMENTS)),cursor.getString(cursor.getColumnIndex(KEY_VISIT_STATUS)),
                        cursor.getString(cursor.getColumnIndex(KEY_UPLOAD_STATUS)), cursor.getString(cursor.getColumnIndex(KEY_TIME_STAMP))
                );
                salesLeads.add(salesForm);

            } while (cursor.moveToNext());
        }
        // CLOSE CURSOR AND DATABASE
        cursor.close();
        db.close();

        // RETURN SALES LEADS
        return salesLeads;
    }
    /**
     * Same as getSalesLeads, but selects activity_id 2, again regardless of upload_status.
     */
    public ArrayList<SalesModelForND> getSalesOppertunity(String userID, String userType){
        ArrayList<SalesModelForND> salesLeads = new ArrayList<>();
        // QUERY TO GET THE DATA FROM DATABASE
        String query = "SELECT  * FROM " + DB_TABLE_ND_SALES+" WHERE activity_id="+"2 AND user_id=? AND user_type=?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(userID), String.valueOf(userType) });

        if (cursor.moveToFirst()) {
            do{
                // ADDING DATA TO THE ARRAY LIST
                SalesModelForND salesForm;
                salesForm= new SalesModelForND(cursor.getInt(cursor.getColumnIndex(KEY_IDs)), cursor.getString(cursor.getColumnIndex(KEY_USER_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_USER_TYPE)), cursor.getString(cursor.getColumnIndex(KEY_ACTIVITY_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_NAME)), cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_ADDRESS)), cursor.getString(cursor.getColumnIndex(KEY_COMMENTS)),cursor.getString(cursor.getColumnIndex(KEY_VISIT_STATUS)),
                        cursor.getString(cursor.getColumnIndex(KEY_UPLOAD_STATUS)), cursor.getString(cursor.getColumnIndex(KEY_TIME_STAMP))
                );

                salesLeads.add(salesForm);
            } while (cursor.moveToNext());
        }

        // CLOSE CURSOR AND DATABASE CONNECTION
        cursor.close();
        db.close();


        // RETURN ARRAY
        return salesLeads;
    }

    /**
     * Unlike the two methods above, this one also requires upload_status 0. An activity_id 3 row
     * drops out of this list once upDateUploadedStatus marks it "1".
     */
    public ArrayList<SalesModelForND> getSalesApplications(String userID, String userType){
        ArrayList<SalesModelForND> salesLeads = new ArrayList<>();

        // QUERY TO GET THE UNUPLOADED SALES APPLICATIONS
        String query = "SELECT  * FROM " + DB_TABLE_ND_SALES+" WHERE activity_id="+"3 AND upload_status =0 AND user_id=? AND user_type=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(userID), String.valueOf(userType) });

        if (cursor.moveToFirst()) {
            do{

                // ADDING DATA TO THE ARRAY LIST
                SalesModelForND salesForm;
                salesForm= new SalesModelForND(cursor.getInt(cursor.getColumnIndex(KEY_IDs)), cursor.getString(cursor.getColumnIndex(KEY_USER_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_USER_TYPE)), cursor.getString(cursor.getColumnIndex(KEY_ACTIVITY_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_NAME)), cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_ADDRESS)), cursor.getString(cursor.getColumnIndex(KEY_COMMENTS)),cursor.getString(cursor.getColumnIndex(KEY_VISIT_STATUS)),
                        cursor.getString(cursor.getColumnIndex(KEY_UPLOAD_STATUS)), cursor.getString(cursor.getColumnIndex(KEY_TIME_STAMP))
                );
                salesLeads.add(salesForm);


            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();


        // RETURN ARRAY LIST
        return salesLeads;
    }

    /**
     * Returns every pending row of the user (upload_status 0), whatever its activity_id. It is the
     * union of the activity-specific pending sets.
     */
    public ArrayList<SalesModelForND> getAllUnUploadedNDSales(String userID, String userType){
        ArrayList<SalesModelForND> salesList = new ArrayList<>();

        // QUERY TO GET ALL UNUPLOADED RECORDS OF THE USER
        String query = "SELECT  * FROM " + DB_TABLE_ND_SALES+" WHERE user_id=? AND user_type=? AND upload_status=0";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(userID), String.valueOf(userType) });

        if (cursor.moveToFirst()) {
            do{

                // ADDING DATA TO THE ARRAY LIST
                SalesModelForND salesModelForND;
                salesModelForND = new SalesModelForND(cursor.getInt(cursor.getColumnIndex(KEY_IDs)), cursor.getString(cursor.getColumnIndex(KEY_USER_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_USER_TYPE)), cursor.getString(cursor.getColumnIndex(KEY_ACTIVITY_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_NAME)), cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_ADDRESS)), cursor.getString(cursor.getColumnIndex(KEY_COMMENTS)),cursor.getString(cursor.getColumnIndex(KEY_VISIT_STATUS)),
                        cursor.getString(cursor.getColumnIndex(KEY_UPLOAD_STATUS)), cursor.getString(cursor.getColumnIndex(KEY_TIME_STAMP))
                );
                salesList.add(salesModelForND);


            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();


        // RETURN ARRAY LIST
        return salesList;
    }

    /*
    count of unuploaded records of the given table for the user and activity
     */
    public int getCountRecords(String user_id, String userType, String tableName, String activity_id) {

        // QUERY TO GET THE UNUPLOADED RECORDS
        String query = "SELECT  * FROM " + tableName + " WHERE user_id=? AND user_type=? AND upload_status=0" + " AND activity_id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        // The table name is built into the SQL text, while the other three values are bound as
        // arguments. The named table must have user_id, user_type, upload_status and activity_id
        // columns, or rawQuery throws.
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(user_id), String.valueOf(userType), String.valueOf(activity_id) });

        // The count comes from the number of rows the cursor holds after selecting them all. For
        // example, two pending rows with activity_id "3" for this user give 2, and a row already
        // marked "1" is not counted.
        int cnt = cursor.getCount();

        cursor.close();
        return cnt;

    }
}
