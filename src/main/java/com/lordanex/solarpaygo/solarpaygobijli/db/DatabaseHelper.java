/*
 * Keeps field-collected customer images and four kinds of visit forms in a local SQLite database
 * and reads them back as model objects for display and upload. Two image tables hold photo blobs
 * per customer with a verify flag that starts at 0, and image lists and counts only see rows after
 * updateVerifyStatusToImages sets that flag to 1. Four form tables hold recovery, sales, complaint
 * and installation rows tagged with a user id and user type, each with an upload_status column.
 * The query methods pick rows with upload_status 0 for one user, and the updateUpload methods set
 * it to "1", so a form drops out of those lists once marked. The data methods each open the
 * database through SQLiteOpenHelper and close it at the end of their normal path.
 */
package com.lordanex.solarpaygo.solarpaygobijli.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lordanex.solarpaygo.solarpaygobijli.model.ComplaintManagementForm;
import com.lordanex.solarpaygo.solarpaygobijli.model.ImageBean;
import com.lordanex.solarpaygo.solarpaygobijli.model.InstallationMonitorForm;
import com.lordanex.solarpaygo.solarpaygobijli.model.RecoveryTrackForm;
import com.lordanex.solarpaygo.solarpaygobijli.model.SalesTrackForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Constructing an instance does not open the database; the first getReadableDatabase or
 * getWritableDatabase call does, and that first open is when SQLiteOpenHelper runs onCreate for a
 * missing file or onUpgrade for an older stored version.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the new value as newVersion. The
     * switch there is keyed on the version after oldVersion, so a new version needs its own case,
     * or it falls to default and changes nothing.
     */
    private static final int DATABASE_VERSION = 4;

    Context context;

    /**
     * Preferences file "userInfo". Only onUpgrade reads it, to fill the default user_type of rows
     * that existed before that column was added to the form tables.
     */
    private SharedPreferences pref = null;

    /**
     * File name SQLiteOpenHelper opens in the app's database directory; a different name would
     * open a separate, freshly created database rather than the existing one.
     */
    private static final String DATABASE_NAME = "spg_db";

    /**
     * The two image tables stay private: callers get their names through ImageBean.getTableName,
     * which the image readers fill in, and hand that name back to deleteImage.
     */
    private static final String DB_TABLE_IMAGE_DATA = "table_images_data";
    private static final String DB_TABLE_ASSETS_IMAGE = "table_assets_images";
    /**
     * The form table names are public so callers can pass them to getCountRecords, which places
     * the table name straight into its SQL text.
     */
    public static final String DB_TABLE_RECOVERY_TRACK_DATA = "recovery_track_data";
    public static final String DB_TABLE_COMPLAINT_MANAGEMENT_DATA = "complaint_management_data";
    public static final String DB_TABLE_SALES_TRACK_DATA = "sales_track_data";
    public static final String DB_TABLE_INSTALLATION_MONITOR_DATA = "installation_monitor_data";


    /**
     * Primary key of both image tables. The four form tables use KEY_IDs ("id") instead, which is
     * why every form update matches on KEY_IDs.
     */
    private static final String KEY_ID = "image_id";
    private static final String KEY_CUSTOMER_ID = "customer_id";
    private static final String KEY_CUSTOMER_NAME = "customer_name";
    private static final String KEY_IMAGE_TYPE = "image_type";
    private static final String KEY_IMAGE_LABEL = "image_label";
    private static final String KEY_IMAGE = "image_data";
    private static final String KEY_VERIFY = "image_verify";

    private static final String KEY_ASSET_ID = "asset_id";
    private static final String KEY_IDs = "id";
    /**
     * KEY_FO_ID and KEY_FO_TYPE are the user_id and user_type columns; every form query filters on
     * both, so a row is only visible to the user id and type it was saved with.
     */
    private static final String KEY_FO_ID = "user_id";
    private static final String KEY_SPINNER_INDEX_ID = "index_id";
    private static final String KEY_ELIGIBILITY_ID = "eligibility_id";
    private static final String KEY_ND_ID = "nd_id";
    private static final String KEY_ND_NAME = "nd_name";
    private static final String KEY_ACTIVITY_ID = "activity_id";
    private static final String KEY_COMMENTS = "user_comments";
    private static final String KEY_CONSUMER_NUMBER = "consumer_number";
    private static final String KEY_CUSTOMER_PHONE = "customer_phone";
    /**
     * Stored as text in every form table; the add methods take it from the caller, and the
     * updateUpload methods write "1".
     */
    private static final String KEY_UPLOAD_STATUS = "upload_status";
    private static final String KEY_TIME_STAMP = "timestamp";
    private static final String KEY_DEVICE_SERIAL_ID = "serial_number";
    private static final String KEY_DEVICE_OLD_SERIAL_ID = "old_serial_number";
    private static final String KEY_VISIT_STATUS = "visit_status";
    private static final String KEY_CUSTOMER_ADDRESS = "customer_address";
    private static final String KEY_FO_TYPE = "user_type";
    private static final String KEY_COMPLAINT_ID = "complaint_id";
    private static final String KEY_SPINNER_REASON_VALUE = "reason_value";
    private static final String KEY_SPINNER_REASON_ID = "reason_id";
    private static final String KEY_SPINNER_SALE_ON_CASH_ID = "sale_on_cash_id";
    private static final String KEY_SPINNER_SALE_ON_CASH_VALUE = "sale_on_cash_value";
    private static final String KEY_SALE_ON_CASH_QUANTITY = "sale_on_cash_quantity";
    private static final String KEY_CUSTOMER_CNIC = "customer_cnic";
    private static final String KEY_SALE_ON_CASH_AMOUNT = "sale_on_cash_amount";
    /**
     * Same column string as KEY_CONSUMER_NUMBER. Only the sales table uses this constant, and that
     * table has no KEY_CONSUMER_NUMBER column, so the two never name one column twice in a
     * statement.
     */
    private static final String KEY_SALE_ON_CASH_CONSUMER_NO = "consumer_number";
    private static final String KEY_SALE_ON_CASH_METHOD = "sale_method";

    /**
     * Image table: customer id, image type and label per photo, plus a verify flag. SQLite gives
     * VARCHAR(n) columns text affinity and does not enforce the length, so the sizes here and
     * below do not cut or reject longer values.
     */
    private static final String CREATE_TABLE_IMAGE_DATA = "CREATE TABLE "
            + DB_TABLE_IMAGE_DATA + "(" + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_CUSTOMER_ID + " INT," + KEY_CUSTOMER_NAME
            + " VARCHAR(50)," + KEY_IMAGE_TYPE + " INT," + KEY_IMAGE_LABEL + " VARCHAR(30), " + KEY_IMAGE + " BLOB, " + KEY_VERIFY + " INT);";

    /**
     * Asset image table: an asset id replaces the image type and label of the other image table,
     * so readers give asset rows the fixed type 101 and group them by asset id.
     */
    private static final String CREATE_TABLE_IMAGE_ASSETS = "CREATE TABLE "
            + DB_TABLE_ASSETS_IMAGE + "(" + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_ASSET_ID + " INT," + KEY_CUSTOMER_ID + " INT,"
            + KEY_CUSTOMER_NAME + " VARCHAR(50), " + KEY_IMAGE + " BLOB, " + KEY_VERIFY + " INT);";


    /**
     * Recovery rows. activity_id and upload_status have text affinity, so when the queries compare
     * them with bare numbers such as 0, SQLite turns the number into text ('0') before comparing,
     * and rows saved with "0" still match.
     */
    private static final String CREATE_TABLE_RECOVERY_TRACK_DATA = "CREATE TABLE "
            + DB_TABLE_RECOVERY_TRACK_DATA + "(" + KEY_IDs
            + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_FO_ID + " VARCHAR(50)," + KEY_ACTIVITY_ID
            + " VARCHAR(1)," + KEY_ND_ID + " VARCHAR(50), " + KEY_ND_NAME + " VARCHAR(50)," + KEY_CUSTOMER_NAME
            + " VARCHAR(30), " + KEY_ELIGIBILITY_ID + " INT(11), " + KEY_COMMENTS + " VARCHAR(255)," + KEY_VISIT_STATUS
            + " VARCHAR(15),"
            + KEY_CUSTOMER_PHONE + " VARCHAR(13)," + KEY_UPLOAD_STATUS + " VARCHAR(1),"
            + KEY_CONSUMER_NUMBER + " VARCHAR(20)," + KEY_TIME_STAMP
            + " VARCHAR(25)," + KEY_FO_TYPE + " VARCHAR(10));";

    /**
     * Sales rows, built here with every column up to version 4. onUpgrade has to add the same
     * columns with ALTER TABLE so upgraded and new databases end with the same set. New tables
     * have no DEFAULT on the sale-on-cash columns, while upgraded ones default to '0' for rows
     * that already existed.
     */
    private static final String CREATE_TABLE_SALES_TRACK_DATA = "CREATE TABLE "
            + DB_TABLE_SALES_TRACK_DATA + "(" + KEY_IDs
            + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_FO_ID + " VARCHAR(50)," + KEY_ACTIVITY_ID
            + " VARCHAR(2)," + KEY_ND_ID + " VARCHAR(50), " + KEY_ND_NAME + " VARCHAR(30)," + KEY_CUSTOMER_NAME
            + " VARCHAR(30), " + KEY_CUSTOMER_ADDRESS + " VARCHAR(255)," + KEY_COMMENTS + " VARCHAR(255)," + KEY_VISIT_STATUS
            + " VARCHAR(15),"
            + KEY_CUSTOMER_PHONE + " VARCHAR(13)," + KEY_UPLOAD_STATUS + " VARCHAR(1),"
            + KEY_TIME_STAMP + " VARCHAR(25)," + KEY_FO_TYPE + " VARCHAR(10)," + KEY_SPINNER_REASON_ID + " VARCHAR(2),"
            + KEY_SPINNER_REASON_VALUE + " VARCHAR(30)," + KEY_SPINNER_SALE_ON_CASH_ID + " VARCHAR(2),"
            + KEY_SPINNER_SALE_ON_CASH_VALUE + " VARCHAR(30)," + KEY_SALE_ON_CASH_QUANTITY + " VARCHAR(3),"
            + KEY_CUSTOMER_CNIC + " VARCHAR(13)," + KEY_SALE_ON_CASH_AMOUNT + " VARCHAR(11),"
            + KEY_SALE_ON_CASH_CONSUMER_NO + " VARCHAR(15)," + KEY_SALE_ON_CASH_METHOD + " VARCHAR(20))";


    /**
     * Complaint rows: they carry a complaint id and spinner index but no activity id or visit
     * status. The consumer_number column here receives the value the add method names cnic.
     */
    private static final String CREATE_TABLE_COMPLAINT_MANAGEMENT_DATA = "CREATE TABLE "
            + DB_TABLE_COMPLAINT_MANAGEMENT_DATA + "(" + KEY_IDs
            + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_FO_ID + " VARCHAR(15)," + KEY_SPINNER_INDEX_ID
            + " INT(11)," + KEY_ELIGIBILITY_ID + " INT(11), " + KEY_COMPLAINT_ID + " VARCHAR(15)," + KEY_ND_NAME + " VARCHAR(30)," + KEY_CUSTOMER_NAME
            + " VARCHAR(30), " + KEY_CONSUMER_NUMBER + " VARCHAR(30)," + KEY_COMMENTS + " VARCHAR(255)," + KEY_CUSTOMER_PHONE + " VARCHAR(13)," + KEY_UPLOAD_STATUS + " VARCHAR(1),"
            + KEY_TIME_STAMP + " VARCHAR(25)," + KEY_FO_TYPE + " VARCHAR(10));";


    /**
     * Installation rows. Unlike the other form tables, activity_id here is INT(1), which gives it
     * integer affinity, so readers take it with getInt.
     */
    private static final String CREATE_TABLE_INSTALLATION_MONITOR_DATA = "CREATE TABLE "
            + DB_TABLE_INSTALLATION_MONITOR_DATA + "(" + KEY_IDs
            + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_FO_ID + " VARCHAR(15)," + KEY_SPINNER_INDEX_ID
            + " INT(11)," + KEY_ELIGIBILITY_ID + " INT(11), " + KEY_ACTIVITY_ID + " INT(1)," + KEY_DEVICE_SERIAL_ID
            + " VARCHAR(15)," + KEY_DEVICE_OLD_SERIAL_ID + " VARCHAR(15)," + KEY_ND_NAME + " VARCHAR(30), "
            + KEY_CUSTOMER_NAME + " VARCHAR(30), " + KEY_CONSUMER_NUMBER + " VARCHAR(30)," + KEY_COMMENTS + " VARCHAR(255)," + KEY_CUSTOMER_PHONE + " VARCHAR(13)," + KEY_VISIT_STATUS + " VARCHAR(11), " + KEY_UPLOAD_STATUS + " VARCHAR(1)," + KEY_TIME_STAMP + " VARCHAR(25)," + KEY_FO_TYPE + " VARCHAR(10));";


    /**
     * The super call only records name and version. pref is assigned before any method can open
     * the database, so it is already set when onUpgrade, which runs during that first open, reads
     * it.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("onCreate", "Database");
        db.execSQL(CREATE_TABLE_IMAGE_DATA);
        db.execSQL(CREATE_TABLE_IMAGE_ASSETS);
        db.execSQL(CREATE_TABLE_SALES_TRACK_DATA);
        db.execSQL(CREATE_TABLE_RECOVERY_TRACK_DATA);
        db.execSQL(CREATE_TABLE_COMPLAINT_MANAGEMENT_DATA);
        db.execSQL(CREATE_TABLE_INSTALLATION_MONITOR_DATA);
    }

    /**
     * SQLiteOpenHelper calls this during the first open when the stored version is below
     * DATABASE_VERSION, inside a transaction. If any statement throws, the transaction rolls back,
     * the stored version stays unchanged, and the next open runs the same steps again. Example:
     * stored version 3 makes the switch value 4, so only the seven sales columns are added.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Case N holds the steps to version N. The cases have no break until case 4, so a database
        // at version 2 enters at case 3 and runs every later block too.
        switch (oldVersion + 1) {

            case 1:
                // Drops both image tables. Nothing in this case recreates them.
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_IMAGE_DATA);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_ASSETS_IMAGE);

            case 2:
                // Drops all four form tables. Nothing in this case recreates them.
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_RECOVERY_TRACK_DATA);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_SALES_TRACK_DATA);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_COMPLAINT_MANAGEMENT_DATA);
                db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_INSTALLATION_MONITOR_DATA);

            case 3:

                // Adds user_type to each form table with a DEFAULT of the current preference
                // "userType", escaped by sqlEscapeString into a quoted SQL literal, or '' when the
                // key is missing. Rows saved before this step then carry that type, so the
                // user_type = ? filters in the readers still find them.
                db.execSQL("ALTER TABLE " + DB_TABLE_SALES_TRACK_DATA +
                        " ADD COLUMN " + KEY_FO_TYPE + " VARCHAR(10) DEFAULT " + DatabaseUtils.sqlEscapeString(pref.getString("userType", "")) + ";");
                // The reason id and value columns get no default, so rows that existed before this
                // step hold NULL there, and the sales readers pass null for those values.
                db.execSQL("ALTER TABLE " + DB_TABLE_SALES_TRACK_DATA + " ADD COLUMN " + KEY_SPINNER_REASON_ID + " VARCHAR(2)");
                db.execSQL("ALTER TABLE " + DB_TABLE_SALES_TRACK_DATA + " ADD COLUMN " + KEY_SPINNER_REASON_VALUE + " VARCHAR(30)");
                db.execSQL("ALTER TABLE " + DB_TABLE_RECOVERY_TRACK_DATA +
                        " ADD COLUMN " + KEY_FO_TYPE + " VARCHAR(10) DEFAULT " + DatabaseUtils.sqlEscapeString(pref.getString("userType", "")) + ";");
                db.execSQL("ALTER TABLE " + DB_TABLE_INSTALLATION_MONITOR_DATA +
                        " ADD COLUMN " + KEY_FO_TYPE + " VARCHAR(10) DEFAULT " + DatabaseUtils.sqlEscapeString(pref.getString("userType", "")) + ";");
                db.execSQL("ALTER TABLE " + DB_TABLE_COMPLAINT_MANAGEMENT_DATA +
                        " ADD COLUMN " + KEY_FO_TYPE + " VARCHAR(10) DEFAULT " + DatabaseUtils.sqlEscapeString(pref.getString("userType", "")) + " ;");
                // Logs once the version-3 statements have run, before control falls into case 4.
                Log.e("onUpgrade", "Database");

            case 4:
                // Version-4 columns for the sales table. Each must be a column that
                // CREATE_TABLE_SALES_TRACK_DATA also has; if a version 4 database already had one,
                // ALTER TABLE would throw and the upgrade transaction would roll back.
                db.execSQL("ALTER TABLE " + DB_TABLE_SALES_TRACK_DATA +
                        " ADD COLUMN " + KEY_SPINNER_SALE_ON_CASH_ID + " VARCHAR(10) DEFAULT '0';");
                db.execSQL("ALTER TABLE " + DB_TABLE_SALES_TRACK_DATA + " ADD COLUMN " + KEY_SPINNER_SALE_ON_CASH_VALUE + " VARCHAR(30)");
                db.execSQL("ALTER TABLE " + DB_TABLE_SALES_TRACK_DATA +
                        " ADD COLUMN " + KEY_SALE_ON_CASH_QUANTITY + " VARCHAR(3) DEFAULT '0' ;");
                db.execSQL("ALTER TABLE " + DB_TABLE_SALES_TRACK_DATA +
                        " ADD COLUMN " + KEY_CUSTOMER_CNIC + " VARCHAR(13) DEFAULT '0' ;");
                db.execSQL("ALTER TABLE " + DB_TABLE_SALES_TRACK_DATA +
                        " ADD COLUMN " + KEY_SALE_ON_CASH_AMOUNT + " VARCHAR(11) DEFAULT '0';");
                db.execSQL("ALTER TABLE " + DB_TABLE_SALES_TRACK_DATA +
                        " ADD COLUMN " + KEY_SALE_ON_CASH_CONSUMER_NO + " VARCHAR(15) DEFAULT '0';");
                // The payment method column has no default, so sales rows older than this step
                // hold NULL there.
                db.execSQL("ALTER TABLE " + DB_TABLE_SALES_TRACK_DATA +
                        " ADD COLUMN " + KEY_SALE_ON_CASH_METHOD + " VARCHAR(20);");
                // The only break after a case that does work; a case for a fifth version would go
                // before it so that case 4 falls into it.
                break;
            default:
                break;
        }
    }

    /**
     * Saves one labelled photo with verify 0, so getAllImages, the image counts and
     * getAllImagesByCustomerId skip it until updateVerifyStatusToImages sets the flag to 1 for its
     * customer. The insert result is not returned, so a failed insert is not reported.
     */
    public void addImage(int CustomerId, String CustomerName, int ImageType, String ImageLabel, byte[] Image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_CUSTOMER_ID, CustomerId);
        cv.put(KEY_CUSTOMER_NAME, CustomerName);
        cv.put(KEY_IMAGE_TYPE, ImageType);
        cv.put(KEY_IMAGE_LABEL, ImageLabel);
        cv.put(KEY_IMAGE, Image);
        cv.put(KEY_VERIFY, 0);
        db.insert(DB_TABLE_IMAGE_DATA, null, cv);
        db.close();
    }

    /**
     * The table name comes from the caller, normally an ImageBean's table name, and goes straight
     * into the statement. The id is bound as text; image_id has integer affinity, so SQLite turns
     * "5" into 5 before matching.
     */
    public void deleteImage(int ImageID, String sTableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(sTableName, KEY_ID + " = ?", new String[]{String.valueOf(ImageID)});
        db.close();
    }

    /**
     * Deletes from the image-data table only, every row for this customer with this label,
     * whatever its verify flag. The logged count shows how many rows went, which is 0 when nothing
     * matched.
     */
    public void deleteImageCustomerId(int CustomerId, String ImageLabel) {
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(DB_TABLE_IMAGE_DATA, KEY_CUSTOMER_ID + " = ? AND " + KEY_IMAGE_LABEL + " = ? ", new String[]{String.valueOf(CustomerId), String.valueOf(ImageLabel)});
        Log.e("No of record deleted", String.valueOf(i));
        db.close();
    }

    /**
     * Builds beans for all verified images from both tables in two stages per table: one query for
     * ids, then one query per id for the full row. The list holds image-table beans first and
     * asset beans after, each group in the order SQLite returns it; with no ORDER BY that order is
     * not fixed.
     */
    public List<ImageBean> getAllImages() {
        List<ImageBean> listImages = new ArrayList<ImageBean>();

        String selectQuery = "SELECT " + KEY_ID + " FROM " + DB_TABLE_IMAGE_DATA + " WHERE " + KEY_VERIFY + " = 1 ;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // First pass reads only image_id, so the beans hold just their id until the second pass
        // fills them.
        if (c.moveToFirst()) {
            do {
                ImageBean photos = new ImageBean();
                photos.setImageId(c.getInt(c.getColumnIndex(KEY_ID)));
                listImages.add(photos);
            } while (c.moveToNext());
        }

        // One query per id. image_id is unique, so each query returns at most one row. If a row
        // lost verify = 1 or was deleted since the first pass, the query returns nothing and the
        // bean keeps only its id.
        for (int i = 0; i < listImages.size(); i++) {
            ImageBean photoObj = listImages.get(i);

            selectQuery = "SELECT * FROM " + DB_TABLE_IMAGE_DATA + " WHERE " + KEY_ID + " = "
                    + String.valueOf(photoObj.getImageId()) + " AND " + KEY_VERIFY + " = 1 ;";

            c = this.getReadableDatabase().rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    // The catch-all swallows any read failure, so setters that ran before the
                    // failing read keep their values and the later fields stay at ImageBean's
                    // defaults.
                    try {
                        photoObj.setCustomerId(c.getInt(c.getColumnIndex(KEY_CUSTOMER_ID)));
                        photoObj.setCustomerName(c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)));
                        photoObj.setImageType(c.getInt(c.getColumnIndex(KEY_IMAGE_TYPE)));
                        photoObj.setImageData(c.getBlob(c.getColumnIndex(KEY_IMAGE)));
                        // Records which table the row came from so a later deleteImage call can
                        // target the right table with the same id.
                        photoObj.setTableName(DB_TABLE_IMAGE_DATA);
                        photoObj.setImageLabel(c.getString(c.getColumnIndex(KEY_IMAGE_LABEL)));
                        photoObj.setAssetId(c.getInt(c.getColumnIndex(KEY_ASSET_ID)));
                    } catch (Throwable t) {

                    }
                } while (c.moveToNext());
            }
        }

        // Asset ids are appended after the image beans in the same list, so the loop below has to
        // start after the image beans.
        selectQuery = "SELECT " + KEY_ID + " FROM " + DB_TABLE_ASSETS_IMAGE + " WHERE " + KEY_VERIFY + " = 1 ;";

        db = this.getReadableDatabase();
        c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                ImageBean photos = new ImageBean();
                photos.setImageId(c.getInt(c.getColumnIndex(KEY_ID)));
                listImages.add(photos);
            } while (c.moveToNext());
        }
        // At this point c is the asset id cursor, so its count is the number of asset beans just
        // appended. Example: 3 image beans and 2 asset rows give a size of 5 and a count of 2, so
        // the loop starts at index 3 and fills indexes 3 and 4. The start is computed once, so the
        // later reassignments of c do not move it.
        for (int i = listImages.size() - c.getCount(); i < listImages.size(); i++) {
            ImageBean photoObj = listImages.get(i);

            selectQuery = "SELECT * FROM " + DB_TABLE_ASSETS_IMAGE + " WHERE " + KEY_ID + " = "
                    + String.valueOf(photoObj.getImageId()) + " AND " + KEY_VERIFY + " = 1 ;";

            db = this.getReadableDatabase();
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    try {
                        photoObj.setCustomerId(c.getInt(c.getColumnIndex(KEY_CUSTOMER_ID)));
                        photoObj.setCustomerName(c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)));
                        // Asset rows have no image type column, so they all get type 101 and are
                        // told apart by asset id.
                        photoObj.setImageType(101);
                        photoObj.setImageData(c.getBlob(c.getColumnIndex(KEY_IMAGE)));
                        photoObj.setTableName(DB_TABLE_ASSETS_IMAGE);
                        photoObj.setAssetId(c.getInt(c.getColumnIndex(KEY_ASSET_ID)));
                        // Asset rows have no image_label column, so this read throws last.
                        photoObj.setImageLabel(c.getString(c.getColumnIndex(KEY_IMAGE_LABEL)));
                    } catch (IllegalStateException e) {

                    } catch (NullPointerException e) {

                    }
                } while (c.moveToNext());
            }
        }

        c.close();
        db.close();

        // The list length equals getImagesCount, because both count verified rows of the same two
        // tables.
        return listImages;
    }

    /**
     * Same two-stage read as getAllImages, limited to one customer. The customer id is an int
     * joined into the SQL text, so no quoting is needed. Asset beans here get an asset id but no
     * image label, and image beans get no asset id.
     */
    public List<ImageBean> getAllImagesByCustomerId(int CustomerId) {
        List<ImageBean> listImages = new ArrayList<ImageBean>();

        // customer_id is stored as INT, so comparing it with the bare number matches by value.
        String selectQuery = "SELECT " + KEY_ID + " FROM " + DB_TABLE_IMAGE_DATA + " WHERE " + KEY_CUSTOMER_ID + " = " + CustomerId + " AND " + KEY_VERIFY + " = 1 ;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                ImageBean photos = new ImageBean();
                photos.setImageId(c.getInt(c.getColumnIndex(KEY_ID)));
                listImages.add(photos);
            } while (c.moveToNext());
        }

        // The per-row query repeats the customer and verify filters, so a bean whose row changed
        // between the two passes keeps only its id.
        for (int i = 0; i < listImages.size(); i++) {
            ImageBean photoObj = listImages.get(i);

            selectQuery = "SELECT * FROM " + DB_TABLE_IMAGE_DATA + " WHERE " + KEY_CUSTOMER_ID + " = " + CustomerId
                    + " AND " + KEY_ID + " = " + String.valueOf(photoObj.getImageId()) + " AND " + KEY_VERIFY + " = 1 ;";

            c = this.getReadableDatabase().rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    try {
                        photoObj.setCustomerId(c.getInt(c.getColumnIndex(KEY_CUSTOMER_ID)));
                        photoObj.setCustomerName(c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)));
                        photoObj.setImageType(c.getInt(c.getColumnIndex(KEY_IMAGE_TYPE)));
                        photoObj.setImageData(c.getBlob(c.getColumnIndex(KEY_IMAGE)));
                        photoObj.setTableName(DB_TABLE_IMAGE_DATA);
                        photoObj.setImageLabel(c.getString(c.getColumnIndex(KEY_IMAGE_LABEL)));
                    } catch (IllegalStateException e) {

                    } catch (NullPointerException e) {

                    }
                } while (c.moveToNext());
            }
        }

        // Asset ids for this customer are appended after the image beans; the start index below
        // relies on that order.
        selectQuery = "SELECT " + KEY_ID + " FROM " + DB_TABLE_ASSETS_IMAGE + " WHERE " + KEY_CUSTOMER_ID + " = " + CustomerId + " AND " + KEY_VERIFY + " = 1 ;";

        db = this.getReadableDatabase();
        c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                ImageBean photos = new ImageBean();
                photos.setImageId(c.getInt(c.getColumnIndex(KEY_ID)));
                listImages.add(photos);
            } while (c.moveToNext());
        }
        // c is the asset id cursor here. Example: 4 image beans and 1 asset row give size 5 and a
        // count of 1, so only index 4 is filled.
        for (int i = listImages.size() - c.getCount(); i < listImages.size(); i++) {
            ImageBean photoObj = listImages.get(i);

            selectQuery = "SELECT * FROM " + DB_TABLE_ASSETS_IMAGE + " WHERE " + KEY_CUSTOMER_ID + " = " + CustomerId
                    + " AND " + KEY_ID + " = " + String.valueOf(photoObj.getImageId()) + " AND " + KEY_VERIFY + " = 1 ;";

            db = this.getReadableDatabase();
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    try {
                        photoObj.setCustomerId(c.getInt(c.getColumnIndex(KEY_CUSTOMER_ID)));
                        photoObj.setCustomerName(c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)));
                        // Asset rows have no image type column, so the fixed type 101 marks them.
                        photoObj.setImageType(101);
                        photoObj.setImageData(c.getBlob(c.getColumnIndex(KEY_IMAGE)));
                        photoObj.setTableName(DB_TABLE_ASSETS_IMAGE);
                        photoObj.setAssetId(c.getInt(c.getColumnIndex(KEY_ASSET_ID)));
                    } catch (IllegalStateException e) {

                    } catch (NullPointerException e) {

                    }
                } while (c.moveToNext());
            }
        }

        c.close();
        db.close();
        return listImages;
    }

    /**
     * Counts verified rows in both image tables by fetching them and taking the cursor size.
     * Example: 3 verified photos and 2 verified asset images give 5. The blob columns come along
     * with SELECT *, so the cost grows with image size.
     */
    public int getImagesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + DB_TABLE_IMAGE_DATA + " WHERE " + KEY_VERIFY + " = 1 ;";
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();

        // Reuses the same open database for the asset table count; the first cursor is replaced
        // without being read further.
        countQuery = "SELECT  * FROM " + DB_TABLE_ASSETS_IMAGE + " WHERE " + KEY_VERIFY + " = 1 ;";

        cursor = db.rawQuery(countQuery, null);
        count += cursor.getCount();

        cursor.close();
        db.close();

        return count;
    }

    /**
     * The argument, named eligibilityID, is matched against customer_id in both image tables; the
     * result is the size that getAllImagesByCustomerId returns for the same value.
     */
    public int getImagesCountByCustomerId(int eligibilityID) {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT * FROM " + DB_TABLE_IMAGE_DATA + " WHERE " + KEY_CUSTOMER_ID + " =" + eligibilityID + " AND " + KEY_VERIFY + " = 1 ;";
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();

        countQuery = "SELECT * FROM " + DB_TABLE_ASSETS_IMAGE + " WHERE " + KEY_CUSTOMER_ID + " =" + eligibilityID + " AND " + KEY_VERIFY + " = 1 ;";
        cursor = db.rawQuery(countQuery, null);
        count += cursor.getCount();

        cursor.close();
        db.close();

        return count;
    }


    /**
     * Sets the verify flag on every image of this customer in both tables, including ones just
     * added with 0. Passing 1 makes them visible to the image lists and counts; passing 0 hides
     * them again. Customers with no images are left unchanged without error.
     */
    public void updateVerifyStatusToImages(int eligibilityID, int VerifyStatus) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_VERIFY, VerifyStatus);

        db.update(DB_TABLE_ASSETS_IMAGE, cv, KEY_CUSTOMER_ID + " = ?",
                new String[]{String.valueOf(eligibilityID)});

        db.update(DB_TABLE_IMAGE_DATA, cv, KEY_CUSTOMER_ID + " = ?",
                new String[]{String.valueOf(eligibilityID)});

        db.close();
    }

    /**
     * Saves one asset photo with verify 0; like addImage, it stays out of the verified lists and
     * counts until updateVerifyStatusToImages sets the flag to 1 for its customer.
     */
    public void addAssetImage(int CustomerId, String CustomerName, int AssetId, byte[] Image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_CUSTOMER_ID, CustomerId);
        cv.put(KEY_CUSTOMER_NAME, CustomerName);
        cv.put(KEY_ASSET_ID, AssetId);
        cv.put(KEY_IMAGE, Image);
        cv.put(KEY_VERIFY, 0);
        db.insert(DB_TABLE_ASSETS_IMAGE, null, cv);
        db.close();

        Log.e("addAssetImage", "added");
    }

    /**
     * Groups one customer's asset photos by asset id, whatever their verify flag. The id is read
     * with getString, so an INT value of 7 becomes the key "7". Photos of one asset keep the order
     * SQLite returns them within that asset. An unknown customer gives an empty map.
     */
    public HashMap<String, ArrayList<byte[]>> getAllAssetsByCustomerId(int customerID) {
        HashMap<String, ArrayList<byte[]>> hMapAssetList = new HashMap<String, ArrayList<byte[]>>();

        String selectCustomerAssetsQuery = "SELECT  * FROM " + DB_TABLE_ASSETS_IMAGE
                + " WHERE " + KEY_CUSTOMER_ID + "=" + customerID + " ORDER BY " + KEY_ASSET_ID + ";";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomerAssetsQuery, null);

        // group image blobs by asset id
        if (c.moveToFirst()) {
            // Example: rows with asset ids 5, 5 and 7 give {"5": [first blob, second blob], "7":
            // [third blob]}; a list is created the first time an id appears and appended to
            // afterwards.
            do {

                if (hMapAssetList.get(c.getString(c.getColumnIndex(KEY_ASSET_ID))) == null) {
                    hMapAssetList.put(c.getString(c.getColumnIndex(KEY_ASSET_ID)), new ArrayList<byte[]>());
                }

                ArrayList<byte[]> arImages = hMapAssetList.get(c.getString(c.getColumnIndex(KEY_ASSET_ID)));

                arImages.add(c.getBlob(c.getColumnIndex(KEY_IMAGE)));

                hMapAssetList.put(c.getString(c.getColumnIndex(KEY_ASSET_ID)), arImages);

            } while (c.moveToNext());
        }

        c.close();
        db.close();

        return hMapAssetList;
    }

    /**
     * Maps image label to blob for one customer's image-data rows of type 102, whatever their
     * verify flag. Two rows with the same label leave only the one read last. An unknown customer
     * gives an empty map.
     */
    public HashMap<String, byte[]> getCNICImages(int customerID) {
        HashMap<String, byte[]> hMapCNICImages = new HashMap<String, byte[]>();

        String selectCustomersCNICQuery = "SELECT  * FROM " + DB_TABLE_IMAGE_DATA
                + " WHERE " + KEY_CUSTOMER_ID + "=" + customerID + " AND " + KEY_IMAGE_TYPE + "=102 ;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomersCNICQuery, null);

        if (c.moveToFirst()) {
            do {
                try {
                    Log.e("throwable", "OK");
                    hMapCNICImages.put(c.getString(c.getColumnIndex(KEY_IMAGE_LABEL)),
                            c.getBlob(c.getColumnIndex(KEY_IMAGE)));
                } catch (Throwable t) {
                    Log.e("throwable", t.toString());
                    return hMapCNICImages;
                }
            } while (c.moveToNext());
        }

        c.close();
        db.close();

        return hMapCNICImages;
    }

    /**
     * Same label-to-blob map as getCNICImages but for image type 103, with no catch, so a read
     * failure goes to the caller. Duplicate labels keep the row read last.
     */
    public HashMap<String, byte[]> getDOCSImages(int customerID) {
        HashMap<String, byte[]> hMapDOCSImages = new HashMap<String, byte[]>();

        String selectCustomersCNICQuery = "SELECT  * FROM " + DB_TABLE_IMAGE_DATA
                + " WHERE " + KEY_CUSTOMER_ID + "=" + customerID + " AND " + KEY_IMAGE_TYPE + "=103 ;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomersCNICQuery, null);

        if (c.moveToFirst()) {
            do {
                hMapDOCSImages.put(c.getString(c.getColumnIndex(KEY_IMAGE_LABEL)),
                        c.getBlob(c.getColumnIndex(KEY_IMAGE)));
            } while (c.moveToNext());
        }

        c.close();

        db.close();

        return hMapDOCSImages;
    }

    /**
     * Counts one user's rows still marked upload_status 0 in the named form table. TableName is
     * joined into the SQL text, so it has to be one of the public table constants; the user id and
     * type are bound as parameters. Example: two recovery rows with status "0" and one with "1"
     * give 2.
     */
    public int getCountRecords(String FO_ID, String FO_TYPE, String TableName) {

        String selectQuery = "SELECT  * FROM " + TableName + " WHERE " + KEY_FO_ID + "=? AND " + KEY_FO_TYPE + "=? AND " + KEY_UPLOAD_STATUS + "=0";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(FO_ID), String.valueOf(FO_TYPE)});
        int cnt = c.getCount();

        c.close();
        db.close();

        return cnt;
    }

    /**
     * Inserts one recovery row and returns false only when SQLiteDatabase.insert reports -1. The
     * caller chooses the upload status, so a row saved as "0" appears in
     * getAllunUploadedRecoveryForms and getCountRecords.
     */
    public boolean addRecoveryTrack(String foID, String nDID, int eligibility_id, String activity_id, String cName, String nDName, String customerPhone, String comments, String visitStatus, String uploadStatus, String consumerNumber, String timeStamp, String foType) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(KEY_FO_ID, foID);
        cv.put(KEY_ND_ID, nDID);
        cv.put(KEY_ELIGIBILITY_ID, eligibility_id);
        cv.put(KEY_ACTIVITY_ID, activity_id);
        cv.put(KEY_CUSTOMER_NAME, cName);
        cv.put(KEY_ND_NAME, nDName);
        cv.put(KEY_CUSTOMER_PHONE, customerPhone);
        cv.put(KEY_COMMENTS, comments);
        cv.put(KEY_VISIT_STATUS, visitStatus);
        cv.put(KEY_UPLOAD_STATUS, uploadStatus);
        cv.put(KEY_CONSUMER_NUMBER, consumerNumber);
        cv.put(KEY_TIME_STAMP, timeStamp);
        cv.put(KEY_FO_TYPE, foType);

        boolean isDone = true;
        if (db.insert(DB_TABLE_RECOVERY_TRACK_DATA, null, cv) == -1) {
            isDone = false;
        }

        db.close();

        return isDone;
    }

    /**
     * Inserts one sales row covering every sales column, including the ones onUpgrade adds, and
     * returns false only when insert reports -1. The activity id chosen here decides which of the
     * activity readers (1 to 6) will return the row.
     */
    public boolean addSalesTrack(String foID, String activity_id, String nDID
            , String cAddress, String customerNumber, String comments, String visitStatus
            , String uploadStatus, String nDName, String cName, String timeStamp, String foType,
                                 String reason_id, String reason_value, String saleOnCashID,
                                 String saleOnCashValue, String saleQuantity, String customer_cnic,
                                 String saleOnCashAmount, String customerConsumer, String paymentMethod) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(KEY_FO_ID, foID);
        cv.put(KEY_ACTIVITY_ID, activity_id);
        cv.put(KEY_ND_ID, nDID);
        cv.put(KEY_ND_NAME, nDName);
        cv.put(KEY_CUSTOMER_NAME, cName);
        cv.put(KEY_CUSTOMER_ADDRESS, cAddress);
        cv.put(KEY_CUSTOMER_PHONE, customerNumber);
        cv.put(KEY_COMMENTS, comments);
        cv.put(KEY_VISIT_STATUS, visitStatus);
        cv.put(KEY_UPLOAD_STATUS, uploadStatus);
        cv.put(KEY_TIME_STAMP, timeStamp);
        cv.put(KEY_FO_TYPE, foType);
        cv.put(KEY_SPINNER_REASON_ID, reason_id);
        cv.put(KEY_SPINNER_REASON_VALUE, reason_value);
        cv.put(KEY_SPINNER_SALE_ON_CASH_ID, saleOnCashID);
        cv.put(KEY_SPINNER_SALE_ON_CASH_VALUE, saleOnCashValue);
        cv.put(KEY_SALE_ON_CASH_QUANTITY, saleQuantity);
        cv.put(KEY_CUSTOMER_CNIC, customer_cnic);
        cv.put(KEY_SALE_ON_CASH_AMOUNT, saleOnCashAmount);
        // Stored in the consumer_number column through the sales-only constant.
        cv.put(KEY_SALE_ON_CASH_CONSUMER_NO, customerConsumer);
        cv.put(KEY_SALE_ON_CASH_METHOD, paymentMethod);


        boolean isDone = true;
        if (db.insert(DB_TABLE_SALES_TRACK_DATA, null, cv) == -1) {
            isDone = false;
        }

        db.close();

        return isDone;
    }

    /**
     * Inserts one complaint row and returns false only when insert reports -1. The value passed as
     * cnic is written to the consumer_number column, and the readers return it from there.
     */
    public boolean addComplaints(String foID, int index, int eligibility_id, String complaint_id, String nDName, String cName, String cnic, String comments, String CustomerPhone, String uploadStatus, String timeStamp, String foType) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(KEY_FO_ID, foID);
        cv.put(KEY_SPINNER_INDEX_ID, index);
        cv.put(KEY_ELIGIBILITY_ID, eligibility_id);
        cv.put(KEY_COMPLAINT_ID, complaint_id);
        cv.put(KEY_ND_NAME, nDName);
        cv.put(KEY_CUSTOMER_NAME, cName);
        cv.put(KEY_CONSUMER_NUMBER, cnic);
        cv.put(KEY_COMMENTS, comments);
        cv.put(KEY_CUSTOMER_PHONE, CustomerPhone);
        cv.put(KEY_UPLOAD_STATUS, uploadStatus);
        cv.put(KEY_TIME_STAMP, timeStamp);
        cv.put(KEY_FO_TYPE, foType);

        boolean isDone = true;
        if (db.insert(DB_TABLE_COMPLAINT_MANAGEMENT_DATA, null, cv) == -1) {
            isDone = false;
        }

        db.close();
        // Logs the ContentValues only after the database is closed; it has no effect on the
        // insert.
        Log.e("addComplaints()", cv + "");

        return isDone;
    }

    /**
     * Inserts one installation row and returns false only when insert reports -1. activity_id is
     * written as an int to match the INT column, and cnic goes to consumer_number.
     */
    public boolean addInstallations(String foID, int index, int eligibility_id, int activity_id, String deviceSerial, String oldDeviceSerial, String nDName, String cName, String cnic, String comments, String customerPhone, String visitStatus, String uploadStatus, String timeStamp, String foType) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(KEY_FO_ID, foID);
        cv.put(KEY_SPINNER_INDEX_ID, index);
        cv.put(KEY_ELIGIBILITY_ID, eligibility_id);
        cv.put(KEY_ACTIVITY_ID, activity_id);
        cv.put(KEY_DEVICE_SERIAL_ID, deviceSerial);
        cv.put(KEY_DEVICE_OLD_SERIAL_ID, oldDeviceSerial);
        cv.put(KEY_ND_NAME, nDName);
        cv.put(KEY_CUSTOMER_NAME, cName);
        cv.put(KEY_CONSUMER_NUMBER, cnic);
        cv.put(KEY_COMMENTS, comments);
        cv.put(KEY_CUSTOMER_PHONE, customerPhone);
        cv.put(KEY_VISIT_STATUS, visitStatus);
        cv.put(KEY_UPLOAD_STATUS, uploadStatus);
        cv.put(KEY_TIME_STAMP, timeStamp);
        cv.put(KEY_FO_TYPE, foType);

        boolean isDone = true;
        if (db.insert(DB_TABLE_INSTALLATION_MONITOR_DATA, null, cv) == -1) {
            isDone = false;
        }

        db.close();
        Log.e("addInstallation()", cv + "");

        return isDone;
    }

    /**
     * Returns one user's installation rows still marked upload_status 0; an empty list means
     * nothing is waiting. The values are passed positionally, so this read order must match the
     * InstallationMonitorForm constructor's parameter order.
     */
    public ArrayList<InstallationMonitorForm> getAllunUploadedInstallationForms(String foID, String foType) {

        ArrayList<InstallationMonitorForm> aRInstallForms = new ArrayList<InstallationMonitorForm>();

        // upload_status has text affinity, so SQLite compares the bare 0 as '0' and rows saved
        // with "0" match.
        String selectCustomersQuery = "SELECT  * FROM " + DB_TABLE_INSTALLATION_MONITOR_DATA + " WHERE " + KEY_FO_ID + "=? AND " + KEY_FO_TYPE + "=? AND " + KEY_UPLOAD_STATUS + "=0;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomersQuery, new String[]{String.valueOf(foID), String.valueOf(foType)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {

                InstallationMonitorForm aInstallMonitor = new InstallationMonitorForm(
                        c.getInt(c.getColumnIndex(KEY_IDs)),
                        c.getInt(c.getColumnIndex(KEY_SPINNER_INDEX_ID)),
                        c.getString(c.getColumnIndex(KEY_FO_ID)),
                        c.getString(c.getColumnIndex(KEY_DEVICE_SERIAL_ID)),
                        c.getString(c.getColumnIndex(KEY_DEVICE_OLD_SERIAL_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)),
                        c.getInt(c.getColumnIndex(KEY_ELIGIBILITY_ID)),
                        c.getInt(c.getColumnIndex(KEY_ACTIVITY_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        c.getString(c.getColumnIndex(KEY_COMMENTS)),
                        c.getString(c.getColumnIndex(KEY_ND_NAME)),
                        c.getString(c.getColumnIndex(KEY_UPLOAD_STATUS)),
                        c.getString(c.getColumnIndex(KEY_VISIT_STATUS)),
                        c.getString(c.getColumnIndex(KEY_CONSUMER_NUMBER)),
                        c.getString(c.getColumnIndex(KEY_TIME_STAMP)),
                        c.getString(c.getColumnIndex(KEY_FO_TYPE))
                );

                aRInstallForms.add(aInstallMonitor);

            } while (c.moveToNext());

        }

        c.close();
        db.close();

        return aRInstallForms;
    }

    /**
     * Returns one user's recovery rows with upload_status 0, in the order SQLite returns them. The
     * reads are positional, so their order must match the RecoveryTrackForm constructor's
     * parameters.
     */
    public ArrayList<RecoveryTrackForm> getAllunUploadedRecoveryForms(String foID, String foType) {

        ArrayList<RecoveryTrackForm> aRecoveryForms = new ArrayList<RecoveryTrackForm>();

        String selectCustomersQuery = "SELECT  * FROM " + DB_TABLE_RECOVERY_TRACK_DATA + " WHERE " + KEY_FO_ID + "=? AND " + KEY_FO_TYPE + "=? AND " + KEY_UPLOAD_STATUS + "=0;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomersQuery, new String[]{String.valueOf(foID), String.valueOf(foType)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {

                RecoveryTrackForm aRecoveryForm = new RecoveryTrackForm(
                        c.getInt(c.getColumnIndex(KEY_IDs)),
                        c.getString(c.getColumnIndex(KEY_FO_ID)),
                        c.getString(c.getColumnIndex(KEY_ACTIVITY_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)),
                        c.getInt(c.getColumnIndex(KEY_ELIGIBILITY_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        c.getString(c.getColumnIndex(KEY_COMMENTS)),
                        c.getString(c.getColumnIndex(KEY_VISIT_STATUS)),
                        c.getString(c.getColumnIndex(KEY_ND_ID)),
                        c.getString(c.getColumnIndex(KEY_ND_NAME)),
                        c.getString(c.getColumnIndex(KEY_UPLOAD_STATUS)),
                        c.getString(c.getColumnIndex(KEY_CONSUMER_NUMBER)),
                        c.getString(c.getColumnIndex(KEY_TIME_STAMP)),
                        c.getString(c.getColumnIndex(KEY_FO_TYPE))
                );

                aRecoveryForms.add(aRecoveryForm);

            } while (c.moveToNext());

        }

        c.close();
        db.close();

        return aRecoveryForms;
    }

    /**
     * Returns one user's complaint rows with upload_status 0. The consumer number read here is the
     * value addComplaints took as cnic. Read order must match the ComplaintManagementForm
     * constructor's parameters.
     */
    public ArrayList<ComplaintManagementForm> getUnUploadedComplaintsForms(String foID, String foType) {

        ArrayList<ComplaintManagementForm> aRComplaintForms = new ArrayList<ComplaintManagementForm>();

        String selectQuery = "SELECT  * FROM " + DB_TABLE_COMPLAINT_MANAGEMENT_DATA + " WHERE " + KEY_FO_ID + "=? AND " + KEY_FO_TYPE + "=? AND " + KEY_UPLOAD_STATUS + "=0";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(foID), String.valueOf(foType)});

        if (c.moveToFirst()) {

            do {

                ComplaintManagementForm aComplaintForm = new ComplaintManagementForm(
                        c.getInt(c.getColumnIndex(KEY_IDs)),
                        c.getInt(c.getColumnIndex(KEY_SPINNER_INDEX_ID)),
                        c.getString(c.getColumnIndex(KEY_FO_ID)),
                        c.getString(c.getColumnIndex(KEY_COMPLAINT_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)),
                        c.getInt(c.getColumnIndex(KEY_ELIGIBILITY_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        c.getString(c.getColumnIndex(KEY_COMMENTS)),
                        c.getString(c.getColumnIndex(KEY_ND_NAME)),
                        c.getString(c.getColumnIndex(KEY_UPLOAD_STATUS)),
                        c.getString(c.getColumnIndex(KEY_CONSUMER_NUMBER)),
                        c.getString(c.getColumnIndex(KEY_TIME_STAMP)),
                        c.getString(c.getColumnIndex(KEY_FO_TYPE))
                );

                aRComplaintForms.add(aComplaintForm);

            } while (c.moveToNext());

        }
        c.close();
        db.close();

        return aRComplaintForms;
    }

    /**
     * Returns every sales row for this user id and type, uploaded or not and of any activity. Rows
     * added before the version-4 columns existed can hold NULL for reason and payment fields,
     * which arrive as null.
     */
    public ArrayList<SalesTrackForm> getAllSalesCustomerForms(String foID, String foType) {

        ArrayList<SalesTrackForm> aRSalesCustomerForms = new ArrayList<SalesTrackForm>();

        String selectCustomersQuery = "SELECT  * FROM " + DB_TABLE_SALES_TRACK_DATA + " WHERE " + KEY_FO_ID + "=?"
                + " AND " + KEY_FO_TYPE + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomersQuery, new String[]{String.valueOf(foID), String.valueOf(foType)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {
                // This positional read order is repeated in every sales reader below; a change to
                // SalesTrackForm's constructor has to be made in all of them.
                SalesTrackForm aSalesTrack = new SalesTrackForm(
                        c.getInt(c.getColumnIndex(KEY_IDs)),
                        c.getString(c.getColumnIndex(KEY_FO_ID)),
                        c.getString(c.getColumnIndex(KEY_ACTIVITY_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_ADDRESS)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        c.getString(c.getColumnIndex(KEY_COMMENTS)),
                        c.getString(c.getColumnIndex(KEY_VISIT_STATUS)),
                        c.getString(c.getColumnIndex(KEY_ND_ID)),
                        c.getString(c.getColumnIndex(KEY_ND_NAME)),
                        c.getString(c.getColumnIndex(KEY_UPLOAD_STATUS)),
                        c.getString(c.getColumnIndex(KEY_TIME_STAMP)),
                        c.getString(c.getColumnIndex(KEY_FO_TYPE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_QUANTITY)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_CNIC)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_AMOUNT)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_CONSUMER_NO)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_METHOD))
                );
                aRSalesCustomerForms.add(aSalesTrack);

            } while (c.moveToNext());

        }
        c.close();
        db.close();

        return aRSalesCustomerForms;
    }

    /**
     * Sales rows with activity_id 1 for this user, uploaded or not. activity_id has text affinity,
     * so the bare 1 is compared as '1'; the other sales readers below differ only in this number.
     */
    public ArrayList<SalesTrackForm> getSalesLeads(String foID, String foType) {

        ArrayList<SalesTrackForm> aRSales = new ArrayList<SalesTrackForm>();

        String selectCustomersQuery = "SELECT  * FROM " + DB_TABLE_SALES_TRACK_DATA + " WHERE " + KEY_ACTIVITY_ID + "=1 AND " + KEY_FO_ID + "=?"
                + " AND " + KEY_FO_TYPE + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomersQuery, new String[]{String.valueOf(foID), String.valueOf(foType)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {
                SalesTrackForm aSalesTrack = new SalesTrackForm(
                        c.getInt(c.getColumnIndex(KEY_IDs)),
                        c.getString(c.getColumnIndex(KEY_FO_ID)),
                        c.getString(c.getColumnIndex(KEY_ACTIVITY_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_ADDRESS)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        c.getString(c.getColumnIndex(KEY_COMMENTS)),
                        c.getString(c.getColumnIndex(KEY_VISIT_STATUS)),
                        c.getString(c.getColumnIndex(KEY_ND_ID)),
                        c.getString(c.getColumnIndex(KEY_ND_NAME)),
                        c.getString(c.getColumnIndex(KEY_UPLOAD_STATUS)),
                        c.getString(c.getColumnIndex(KEY_TIME_STAMP)),
                        c.getString(c.getColumnIndex(KEY_FO_TYPE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_QUANTITY)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_CNIC)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_AMOUNT)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_CONSUMER_NO)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_METHOD))
                );

                aRSales.add(aSalesTrack);

            } while (c.moveToNext());

        }
        c.close();
        db.close();

        return aRSales;
    }

    /**
     * Sales rows with activity_id 2 for this user, uploaded or not.
     */
    public ArrayList<SalesTrackForm> getSalesOppertunity(String foID, String foType) {

        ArrayList<SalesTrackForm> aRSales = new ArrayList<SalesTrackForm>();

        String selectCustomersQuery = "SELECT  * FROM " + DB_TABLE_SALES_TRACK_DATA + " WHERE " + KEY_ACTIVITY_ID + "=2 AND " + KEY_FO_ID + "=? AND " + KEY_FO_TYPE + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomersQuery, new String[]{String.valueOf(foID), String.valueOf(foType)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {
                SalesTrackForm aSalesTrack = new SalesTrackForm(
                        c.getInt(c.getColumnIndex(KEY_IDs)),
                        c.getString(c.getColumnIndex(KEY_FO_ID)),
                        c.getString(c.getColumnIndex(KEY_ACTIVITY_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_ADDRESS)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        c.getString(c.getColumnIndex(KEY_COMMENTS)),
                        c.getString(c.getColumnIndex(KEY_VISIT_STATUS)),
                        c.getString(c.getColumnIndex(KEY_ND_ID)),
                        c.getString(c.getColumnIndex(KEY_ND_NAME)),
                        c.getString(c.getColumnIndex(KEY_UPLOAD_STATUS)),
                        c.getString(c.getColumnIndex(KEY_TIME_STAMP)),
                        c.getString(c.getColumnIndex(KEY_FO_TYPE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_QUANTITY)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_CNIC)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_AMOUNT)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_CONSUMER_NO)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_METHOD))
                );
                aRSales.add(aSalesTrack);

            } while (c.moveToNext());

        }
        c.close();
        db.close();

        return aRSales;
    }

    /**
     * Sales rows with activity_id 3 for this user, uploaded or not.
     */
    public ArrayList<SalesTrackForm> getSalesApplications(String foID, String foType) {

        ArrayList<SalesTrackForm> aRSales = new ArrayList<SalesTrackForm>();

        String selectCustomersQuery = "SELECT  * FROM " + DB_TABLE_SALES_TRACK_DATA + " WHERE " + KEY_ACTIVITY_ID + "=3 AND " + KEY_FO_ID + "=? AND " + KEY_FO_TYPE + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomersQuery, new String[]{String.valueOf(foID), String.valueOf(foType)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {
                SalesTrackForm aSalesTrack = new SalesTrackForm(
                        c.getInt(c.getColumnIndex(KEY_IDs)),
                        c.getString(c.getColumnIndex(KEY_FO_ID)),
                        c.getString(c.getColumnIndex(KEY_ACTIVITY_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_ADDRESS)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        c.getString(c.getColumnIndex(KEY_COMMENTS)),
                        c.getString(c.getColumnIndex(KEY_VISIT_STATUS)),
                        c.getString(c.getColumnIndex(KEY_ND_ID)),
                        c.getString(c.getColumnIndex(KEY_ND_NAME)),
                        c.getString(c.getColumnIndex(KEY_UPLOAD_STATUS)),
                        c.getString(c.getColumnIndex(KEY_TIME_STAMP)),
                        c.getString(c.getColumnIndex(KEY_FO_TYPE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_QUANTITY)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_CNIC)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_AMOUNT)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_CONSUMER_NO)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_METHOD))
                );
                aRSales.add(aSalesTrack);

            } while (c.moveToNext());

        }
        c.close();
        db.close();

        return aRSales;
    }

    /**
     * Sales rows with activity_id 4 for this user, uploaded or not.
     */
    public ArrayList<SalesTrackForm> getSalesDownPayments(String foID, String foType) {

        ArrayList<SalesTrackForm> aRSales = new ArrayList<SalesTrackForm>();

        String selectCustomersQuery = "SELECT  * FROM " + DB_TABLE_SALES_TRACK_DATA + " WHERE " + KEY_ACTIVITY_ID + "=4 AND " + KEY_FO_ID + "=?"
                + " AND " + KEY_FO_TYPE + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomersQuery, new String[]{String.valueOf(foID), String.valueOf(foType)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {
                SalesTrackForm aSalesTrack = new SalesTrackForm(
                        c.getInt(c.getColumnIndex(KEY_IDs)),
                        c.getString(c.getColumnIndex(KEY_FO_ID)),
                        c.getString(c.getColumnIndex(KEY_ACTIVITY_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_ADDRESS)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        c.getString(c.getColumnIndex(KEY_COMMENTS)),
                        c.getString(c.getColumnIndex(KEY_VISIT_STATUS)),
                        c.getString(c.getColumnIndex(KEY_ND_ID)),
                        c.getString(c.getColumnIndex(KEY_ND_NAME)),
                        c.getString(c.getColumnIndex(KEY_UPLOAD_STATUS)),
                        c.getString(c.getColumnIndex(KEY_TIME_STAMP)),
                        c.getString(c.getColumnIndex(KEY_FO_TYPE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_QUANTITY)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_CNIC)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_AMOUNT)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_CONSUMER_NO)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_METHOD))
                );
                aRSales.add(aSalesTrack);

            } while (c.moveToNext());

        }
        c.close();
        db.close();

        return aRSales;
    }

    /**
     * Sales rows with activity_id 5 for this user, uploaded or not.
     */
    public ArrayList<SalesTrackForm> getSalesNotInterested(String foID, String foType) {

        ArrayList<SalesTrackForm> aRSales = new ArrayList<SalesTrackForm>();

        String selectCustomersQuery = "SELECT  * FROM " + DB_TABLE_SALES_TRACK_DATA + " WHERE " + KEY_ACTIVITY_ID + "=5 AND " + KEY_FO_ID + "=?"
                + " AND " + KEY_FO_TYPE + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomersQuery, new String[]{String.valueOf(foID), String.valueOf(foType)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {
                SalesTrackForm aSalesTrack = new SalesTrackForm(
                        c.getInt(c.getColumnIndex(KEY_IDs)),
                        c.getString(c.getColumnIndex(KEY_FO_ID)),
                        c.getString(c.getColumnIndex(KEY_ACTIVITY_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_ADDRESS)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        c.getString(c.getColumnIndex(KEY_COMMENTS)),
                        c.getString(c.getColumnIndex(KEY_VISIT_STATUS)),
                        c.getString(c.getColumnIndex(KEY_ND_ID)),
                        c.getString(c.getColumnIndex(KEY_ND_NAME)),
                        c.getString(c.getColumnIndex(KEY_UPLOAD_STATUS)),
                        c.getString(c.getColumnIndex(KEY_TIME_STAMP)),
                        c.getString(c.getColumnIndex(KEY_FO_TYPE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_QUANTITY)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_CNIC)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_AMOUNT)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_CONSUMER_NO)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_METHOD))
                );
                aRSales.add(aSalesTrack);

            } while (c.moveToNext());

        }
        c.close();
        db.close();

        return aRSales;
    }

    /**
     * Sales rows with activity_id 6 for this user, uploaded or not; getAllUnuploadedSalesOnCash
     * returns the subset still marked upload_status 0.
     */
    public ArrayList<SalesTrackForm> getSaleOnCash(String foID, String foType) {

        ArrayList<SalesTrackForm> aRSales = new ArrayList<SalesTrackForm>();

        String selectCustomersQuery = "SELECT  * FROM " + DB_TABLE_SALES_TRACK_DATA + " WHERE " + KEY_ACTIVITY_ID + "=6 AND " + KEY_FO_ID + "=?"
                + " AND " + KEY_FO_TYPE + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomersQuery, new String[]{String.valueOf(foID), String.valueOf(foType)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {
                SalesTrackForm aSalesTrack = new SalesTrackForm(
                        c.getInt(c.getColumnIndex(KEY_IDs)),
                        c.getString(c.getColumnIndex(KEY_FO_ID)),
                        c.getString(c.getColumnIndex(KEY_ACTIVITY_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_ADDRESS)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        c.getString(c.getColumnIndex(KEY_COMMENTS)),
                        c.getString(c.getColumnIndex(KEY_VISIT_STATUS)),
                        c.getString(c.getColumnIndex(KEY_ND_ID)),
                        c.getString(c.getColumnIndex(KEY_ND_NAME)),
                        c.getString(c.getColumnIndex(KEY_UPLOAD_STATUS)),
                        c.getString(c.getColumnIndex(KEY_TIME_STAMP)),
                        c.getString(c.getColumnIndex(KEY_FO_TYPE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_QUANTITY)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_CNIC)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_AMOUNT)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_CONSUMER_NO)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_METHOD))
                );
                aRSales.add(aSalesTrack);

            } while (c.moveToNext());

        }
        c.close();
        db.close();

        return aRSales;
    }


    /**
     * Not-yet-uploaded sales rows for this user except activity 6, which
     * getAllUnuploadedSalesOnCash returns instead. A row whose activity_id is NULL matches neither
     * method, because NULL != 6 is not true in SQL.
     */
    public ArrayList<SalesTrackForm> getAllUnuploadedSalesCustomer(String foID, String foType) {

        ArrayList<SalesTrackForm> aRSalesCustomerForms = new ArrayList<SalesTrackForm>();

        String selectCustomersQuery = "SELECT  * FROM " + DB_TABLE_SALES_TRACK_DATA + " WHERE " + KEY_FO_ID + "=?"
                + " AND " + KEY_FO_TYPE + "=? AND " + KEY_UPLOAD_STATUS + "=0 "
                + "AND " + KEY_ACTIVITY_ID + " !=6 ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomersQuery, new String[]{String.valueOf(foID), String.valueOf(foType)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {
                SalesTrackForm aSalesTrack = new SalesTrackForm(
                        c.getInt(c.getColumnIndex(KEY_IDs)),
                        c.getString(c.getColumnIndex(KEY_FO_ID)),
                        c.getString(c.getColumnIndex(KEY_ACTIVITY_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_ADDRESS)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        c.getString(c.getColumnIndex(KEY_COMMENTS)),
                        c.getString(c.getColumnIndex(KEY_VISIT_STATUS)),
                        c.getString(c.getColumnIndex(KEY_ND_ID)),
                        c.getString(c.getColumnIndex(KEY_ND_NAME)),
                        c.getString(c.getColumnIndex(KEY_UPLOAD_STATUS)),
                        c.getString(c.getColumnIndex(KEY_TIME_STAMP)),
                        c.getString(c.getColumnIndex(KEY_FO_TYPE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_QUANTITY)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_CNIC)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_AMOUNT)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_CONSUMER_NO)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_METHOD))
                );
                aRSalesCustomerForms.add(aSalesTrack);

            } while (c.moveToNext());

        }
        c.close();
        db.close();

        return aRSalesCustomerForms;
    }


    /**
     * Not-yet-uploaded sales rows for this user with activity 6. Together with
     * getAllUnuploadedSalesCustomer this covers every unuploaded sales row that has an activity
     * id.
     */
    public ArrayList<SalesTrackForm> getAllUnuploadedSalesOnCash(String userID, String userType) {

        ArrayList<SalesTrackForm> aRSalesCustomerForms = new ArrayList<SalesTrackForm>();

        String selectCustomersQuery = "SELECT  * FROM " + DB_TABLE_SALES_TRACK_DATA + " WHERE " + KEY_FO_ID + "=?"
                + " AND " + KEY_FO_TYPE + "=? AND " + KEY_UPLOAD_STATUS + "=0 "
                + "AND " + KEY_ACTIVITY_ID + " =6 ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectCustomersQuery, new String[]{String.valueOf(userID), String.valueOf(userType)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            do {
                SalesTrackForm aSalesTrack = new SalesTrackForm(
                        c.getInt(c.getColumnIndex(KEY_IDs)),
                        c.getString(c.getColumnIndex(KEY_FO_ID)),
                        c.getString(c.getColumnIndex(KEY_ACTIVITY_ID)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_NAME)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_ADDRESS)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_PHONE)),
                        c.getString(c.getColumnIndex(KEY_COMMENTS)),
                        c.getString(c.getColumnIndex(KEY_VISIT_STATUS)),
                        c.getString(c.getColumnIndex(KEY_ND_ID)),
                        c.getString(c.getColumnIndex(KEY_ND_NAME)),
                        c.getString(c.getColumnIndex(KEY_UPLOAD_STATUS)),
                        c.getString(c.getColumnIndex(KEY_TIME_STAMP)),
                        c.getString(c.getColumnIndex(KEY_FO_TYPE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_REASON_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_ID)),
                        c.getString(c.getColumnIndex(KEY_SPINNER_SALE_ON_CASH_VALUE)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_QUANTITY)),
                        c.getString(c.getColumnIndex(KEY_CUSTOMER_CNIC)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_AMOUNT)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_CONSUMER_NO)),
                        c.getString(c.getColumnIndex(KEY_SALE_ON_CASH_METHOD))
                );
                aRSalesCustomerForms.add(aSalesTrack);

            } while (c.moveToNext());

        }
        c.close();
        db.close();

        return aRSalesCustomerForms;
    }


    /**
     * Marks one recovery row as uploaded by its id, so it leaves getAllunUploadedRecoveryForms and
     * the getCountRecords total. An id that matches no row changes nothing and raises no error.
     */
    public void updateUploadedRecoveryTrackForm(String rowID) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(KEY_UPLOAD_STATUS, "1");

        db.update(DB_TABLE_RECOVERY_TRACK_DATA, cv, KEY_IDs + " = ?",
                new String[]{String.valueOf(rowID)});

        db.close();
    }

    /**
     * Marks one sales row as uploaded, removing it from both unuploaded sales readers and from
     * getCountRecords; the activity readers still return it.
     */
    public void updateUploadedSalesTrackForm(String rowID) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(KEY_UPLOAD_STATUS, "1");

        db.update(DB_TABLE_SALES_TRACK_DATA, cv, KEY_IDs + " = ?",
                new String[]{String.valueOf(rowID)});

        db.close();
    }

    /**
     * Marks one complaint row as uploaded, so getUnUploadedComplaintsForms no longer returns it.
     */
    public void updateUploadStatusComplaintForm(String rowID) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(KEY_UPLOAD_STATUS, "1");

        db.update(DB_TABLE_COMPLAINT_MANAGEMENT_DATA, cv, KEY_IDs + " = ?",
                new String[]{String.valueOf(rowID)});

        db.close();
    }

    /**
     * Marks one installation row as uploaded, so getAllunUploadedInstallationForms no longer
     * returns it.
     */
    public void updateUploadStatusInstallationForm(String rowID) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(KEY_UPLOAD_STATUS, "1");

        db.update(DB_TABLE_INSTALLATION_MONITOR_DATA, cv, KEY_IDs + " = ?",
                new String[]{String.valueOf(rowID)});

        db.close();
    }

    /**
     * Rewrites a complaint row's complaint id, comments, upload status and timestamp by row id.
     * The status is whatever the caller passes, so "0" keeps the row in the unuploaded list and
     * "1" takes it out; the other columns stay as inserted.
     */
    public void updateUploadedComplaintForm(String rowID, String complaintID, String comments, String uploadStatus, String timeStamp) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(KEY_COMPLAINT_ID, complaintID);
        cv.put(KEY_COMMENTS, comments);
        cv.put(KEY_UPLOAD_STATUS, uploadStatus);
        cv.put(KEY_TIME_STAMP, timeStamp);

        db.update(DB_TABLE_COMPLAINT_MANAGEMENT_DATA, cv, KEY_IDs + " = ?",
                new String[]{String.valueOf(rowID)});

        db.close();

    }

    /**
     * Rewrites activity, comments, visit status, upload status and timestamp of one recovery row.
     * The user id and type are left alone, so the row stays with the user who saved it.
     */
    public void updateRecoveryTrackForm(String rowID, String activityID, String comments, String visitStatus, String uploadStatus, String timeStamp
    ) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();


        cv.put(KEY_ACTIVITY_ID, activityID);
        cv.put(KEY_COMMENTS, comments);
        cv.put(KEY_VISIT_STATUS, visitStatus);
        cv.put(KEY_UPLOAD_STATUS, uploadStatus);
        cv.put(KEY_TIME_STAMP, timeStamp);

        db.update(DB_TABLE_RECOVERY_TRACK_DATA, cv, KEY_IDs + " = ?",
                new String[]{String.valueOf(rowID)});

        db.close();
    }

    /**
     * Rewrites the editable sales fields of one row. User id, user type and the nd id and name are
     * not touched, so the row keeps its owner. A new activity id moves it to another activity
     * reader, and a new upload status decides whether the unuploaded readers return it.
     */
    public void updateSalesTrackForm(String rowID, String activity_id, String cAddress, String customerNumber,
                                     String comments, String visitStatus
            , String uploadStatus, String cName, String timeStamp, String reason_id,
                                     String reason_value, String saleOnCashID, String saleOnCashValue, String saleQuantity,
                                     String customer_cnic, String saleOnCashAmount, String customerConsumer, String paymentMethod) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();


        cv.put(KEY_ACTIVITY_ID, activity_id);
        cv.put(KEY_CUSTOMER_NAME, cName);
        cv.put(KEY_CUSTOMER_ADDRESS, cAddress);
        cv.put(KEY_CUSTOMER_PHONE, customerNumber);
        cv.put(KEY_COMMENTS, comments);
        cv.put(KEY_VISIT_STATUS, visitStatus);
        cv.put(KEY_UPLOAD_STATUS, uploadStatus);
        cv.put(KEY_TIME_STAMP, timeStamp);
        cv.put(KEY_SPINNER_REASON_ID, reason_id);
        cv.put(KEY_SPINNER_REASON_VALUE, reason_value);
        cv.put(KEY_SPINNER_SALE_ON_CASH_ID, saleOnCashID);
        cv.put(KEY_SPINNER_SALE_ON_CASH_VALUE, saleOnCashValue);
        cv.put(KEY_SALE_ON_CASH_QUANTITY, saleQuantity);
        cv.put(KEY_CUSTOMER_CNIC, customer_cnic);
        cv.put(KEY_SALE_ON_CASH_AMOUNT, saleOnCashAmount);
        cv.put(KEY_SALE_ON_CASH_CONSUMER_NO, customerConsumer);
        cv.put(KEY_SALE_ON_CASH_METHOD, paymentMethod);

        db.update(DB_TABLE_SALES_TRACK_DATA, cv, KEY_IDs + " = ?",
                new String[]{String.valueOf(rowID)});

        db.close();
    }

    /**
     * Rewrites the editable installation fields of one row by id, including activity, index and
     * eligibility ids as ints. User id and type are left as inserted, and the upload status passed
     * in decides whether getAllunUploadedInstallationForms still returns it.
     */
    public void updateUploadedInstallationForm(String rowID, int activityID, int indexID, int eligibilityID, String visitStatus, String nDName, String cName, String customerPhone, String consumerNumber, String deviceSerialNumber, String oldDeviceSerialNumber, String comments, String uploadStatus, String timeStamp) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();


        cv.put(KEY_ACTIVITY_ID, activityID);
        cv.put(KEY_SPINNER_INDEX_ID, indexID);
        cv.put(KEY_ELIGIBILITY_ID, eligibilityID);
        cv.put(KEY_VISIT_STATUS, visitStatus);
        cv.put(KEY_CUSTOMER_NAME, cName);
        cv.put(KEY_ND_NAME, nDName);
        cv.put(KEY_CUSTOMER_PHONE, customerPhone);
        cv.put(KEY_CONSUMER_NUMBER, consumerNumber);
        cv.put(KEY_DEVICE_SERIAL_ID, deviceSerialNumber);
        cv.put(KEY_DEVICE_OLD_SERIAL_ID, oldDeviceSerialNumber);
        cv.put(KEY_COMMENTS, comments);
        cv.put(KEY_UPLOAD_STATUS, uploadStatus);
        cv.put(KEY_TIME_STAMP, timeStamp);

        db.update(DB_TABLE_INSTALLATION_MONITOR_DATA, cv, KEY_IDs + " = ?",
                new String[]{String.valueOf(rowID)});

        db.close();
    }
}
