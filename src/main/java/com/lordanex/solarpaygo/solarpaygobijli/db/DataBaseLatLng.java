/*
 * Keeps one latitude and longitude per eligibility id in a SQLite table. addContact writes or
 * overwrites the row for an id, getContact reads it back, and updateContact changes only a row
 * that already exists. Each call opens the database and closes it again before returning.
 */
package com.lordanex.solarpaygo.solarpaygobijli.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordanex.solarpaygo.solarpaygobijli.model.Contact;

/**
 * Local store of the GPS location taken for each eligibility id, one row per id.
 */
public class DataBaseLatLng extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "SPG_LOCATION";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_LOCATION = "location";
    public static final String KEY_ID = "id";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";

    public DataBaseLatLng(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is the INTEGER PRIMARY KEY, which allows one row per id; the coordinates are
        // stored as the same text the Contact holds.
        db.execSQL("CREATE TABLE " + TABLE_LOCATION + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_LATITUDE + " TEXT," + KEY_LONGITUDE + " TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every stored location is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);
        onCreate(db);
    }

    // Stores the location of an id, replacing any earlier one.
    public void addContact(Contact contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        // CONFLICT_REPLACE deletes any row with the same id before inserting, so saving id "12"
        // twice keeps only the second location.
        db.insertWithOnConflict(TABLE_LOCATION, null, values(contact), SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    // An id with no stored location gives a Contact of id "0" at "0", "0".
    public Contact getContact(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_LOCATION, new String[]{KEY_ID, KEY_LATITUDE, KEY_LONGITUDE},
                KEY_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
        Contact contact = new Contact("0", "0", "0");
        if (cursor.moveToFirst()) {
            contact = new Contact(cursor.getString(0), cursor.getString(1), cursor.getString(2));
        }
        cursor.close();
        db.close();
        return contact;
    }

    public int updateContact(Contact contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows changed: 1 for a stored id, or 0 when the id has no row. In
        // that case nothing is inserted.
        int rows = db.update(TABLE_LOCATION, values(contact), KEY_ID + " = ?", new String[]{contact.getID()});
        db.close();
        return rows;
    }

    private ContentValues values(Contact contact) {
        ContentValues values = new ContentValues();
        // The id is put as a string. The column's INTEGER affinity stores numeric text such as
        // "12" as the integer 12, which the lookup by String.valueOf(id) matches.
        values.put(KEY_ID, contact.getID());
        values.put(KEY_LATITUDE, contact.getLATITUDE());
        values.put(KEY_LONGITUDE, contact.getLONGITUDE());
        return values;
    }
}
