/*
 * Stores a local list of customer loan records in one SQLite table and reads them back as
 * LateAndDefaulter objects. addDataIntoTable writes one object's fields as a new row.
 * getAllLateAndDefaulterInfo rebuilds the whole table as a list. The read path finds each field by
 * its column position, so it depends on the column order in the CREATE statement.
 */
package com.lordanex.solarpaygo.solarpaygobijli.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordanex.solarpaygo.solarpaygobijli.model.LateAndDefaulter;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "SPG_DATABASE";
    public static final int DATABASE_VERSION = 2;

    public static final String LATE_AND_DEFAULTER_TABLE = "late_and_defaulter_table";
    public static final String KEY_ID = "id";
    public static final String APPLIANCE = "appliance_id";
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String CUSTOMER_PHONE = "customer_phone";
    public static final String CREDIT_RATING = "credit_rating";
    public static final String LOAN_OUTSTANDING = "loan_outstanding";
    public static final String NIZAM_DOST="nizamdost_name";
    public static final String NIZAM_PHONE_NO="nizamdost_phone_no";
    public static final String LOAN_PAID = "laon_paid";
    public static final String LOAN_DUE = "loan_due";
    public static final String REMAINING_INST = "remaining_installments";

    /**
     * Column order here is id, appliance_id, customer_name, customer_phone, credit_rating,
     * loan_outstanding, laon_paid, loan_due, remaining_installments, nizamdost_name,
     * nizamdost_phone_no; getAllLateAndDefaulterInfo reads positions 1 to 10 in this order.
     * Reordering or inserting a column shifts every field it reads.
     */
    public static final String CREATE_LATE_AND_DEFAULTER_TABLE = "CREATE TABLE " +
            LATE_AND_DEFAULTER_TABLE + "(" + KEY_ID + " INTEGER PRIMARY KEY," +
            APPLIANCE + " TEXT," +
            CUSTOMER_NAME + " TEXT," +
            CUSTOMER_PHONE + " TEXT," +
            CREDIT_RATING + " TEXT," +
            LOAN_OUTSTANDING + " TEXT," +
            LOAN_PAID + " TEXT," +
            LOAN_DUE + " TEXT," +
            REMAINING_INST + " TEXT," +
            NIZAM_DOST+" TEXT,"+
            NIZAM_PHONE_NO+" TEXT);";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_LATE_AND_DEFAULTER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all its rows and recreates it empty, so stored
        // records do not survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + LATE_AND_DEFAULTER_TABLE);
        onCreate(db);

    }

    // add data into late and defaulter table
    public void addDataIntoTable(LateAndDefaulter lateAndDefaulter) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // The object's id goes into appliance_id, not the id primary key, which SQLite assigns
        // itself for each inserted row.
        contentValues.put(APPLIANCE, lateAndDefaulter.getId());
        contentValues.put(CUSTOMER_NAME, lateAndDefaulter.getCustomer_name());
        contentValues.put(CUSTOMER_PHONE, lateAndDefaulter.getPhone());
        contentValues.put(CREDIT_RATING, lateAndDefaulter.getCredit_rating());
        contentValues.put(LOAN_OUTSTANDING, lateAndDefaulter.getLoan_outstanding());
        contentValues.put(LOAN_PAID, lateAndDefaulter.getLoan_paid());
        contentValues.put(LOAN_DUE, lateAndDefaulter.getLoan_due());
        contentValues.put(REMAINING_INST, lateAndDefaulter.getRemaining_ints());
        contentValues.put(NIZAM_DOST,lateAndDefaulter.getNizam_dost());
        contentValues.put(NIZAM_PHONE_NO,lateAndDefaulter.getNizam_phone());

        sqLiteDatabase.insert(LATE_AND_DEFAULTER_TABLE, null, contentValues);
        sqLiteDatabase.close();

    }

    //Retrieve data from late and defaulter table

    public List<LateAndDefaulter> getAllLateAndDefaulterInfo() {
        // Returns an empty list when the table has no rows, because moveToFirst then returns false
        // and the loop never runs.
        List<LateAndDefaulter> lateAndDefaulterArrayList = new ArrayList<LateAndDefaulter>();
        String selectQuery = "SELECT * FROM " + LATE_AND_DEFAULTER_TABLE;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                LateAndDefaulter lateAndDefaulter = new LateAndDefaulter();
                // Position 1 is appliance_id, stored as TEXT. Integer.parseInt throws
                // NumberFormatException if that text is null or not a whole number, for example
                // "A12". The exception stops the whole read and leaves the cursor open.
                lateAndDefaulter.setId(Integer.parseInt(cursor.getString(1)));
                lateAndDefaulter.setCustomer_name(cursor.getString(2));
                lateAndDefaulter.setPhone(cursor.getString(3));
                lateAndDefaulter.setCredit_rating(cursor.getString(4));
                lateAndDefaulter.setLoan_outstanding(cursor.getString(5));
                lateAndDefaulter.setLoan_paid(cursor.getString(6));
                lateAndDefaulter.setLoan_due(cursor.getString(7));
                lateAndDefaulter.setRemaining_ints(cursor.getString(8));
                lateAndDefaulter.setNizam_dost(cursor.getString(9));
                lateAndDefaulter.setNizam_phone(cursor.getString(10));

                lateAndDefaulterArrayList.add(lateAndDefaulter);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return lateAndDefaulterArrayList;
    }


}
