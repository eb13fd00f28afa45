/*
 * Drives the field officer's record-activity hub and its four trackers (sales, installation
 * monitoring, recovery and complaints) for user 223 under Robolectric. Tests seed rows straight
 * into DatabaseHelper tables, then call hub(), which signs in, lets WelcomeScreen cache the lists
 * the forms need and opens the hub; from there they follow started intents into CommonActivity
 * lists and PendingActivity forms. Submit sends a record to BackendStub at once, Archive keeps it
 * pending locally, and row or cloud uploads send pending rows later. Some tests hold BackendStub's
 * class lock so that requests go unanswered and the failure paths run.
 */
package com.lordanex.solarpaygo.solarpaygobijli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.lordanex.solarpaygo.solarpaygobijli.activity.CommonActivity;
import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.activity.WelcomeScreen;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Consumer;

import stub.BackendStub;

/** C1 to C5: the record-activity hub and its four trackers, for the FO user 223. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /**
     * One fixed timestamp shared by every seeded row.
     */
    static final String TS = "2025-06-01 10:00:00";

    static void idle() {
        // Moves the main looper 100 ms ahead and runs every post that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static DatabaseHelper db() {
        return new DatabaseHelper(TestSupport.context());
    }

    static int pending(String table) {
        // Counts the pending rows of user 223 as FO in table; as the hub test shows, uploaded rows
        // and other users' rows are not counted.
        return db().getCountRecords("223", "FO", table);
    }

    static void addSale(String user, String activity, String name, String upload) {
        // Seeds a sales row for ND 301: activity picks the tab, upload is "0" for pending or "1"
        // for sent, and the trailing cash-sale fields stay empty.
        db().addSalesTrack(user, activity, "301", "Village 12", "923001234567", "Met at shop", "Lead", upload, "Bilal Ahmed",
                name, TS, "FO", "", "", "", "", "", "", "", "", "");
    }

    static void addCashSale(String name) {
        // Seeds a pending sale-on-cash row (activity 6) with item, quantity, CNIC, amount and
        // consumer number filled in, which the cash tab and the saleOnCash upload both read.
        db().addSalesTrack("223", "6", "301", "Village 12", "923001234567", "Paid cash", "Sale On Cash", "0", "Bilal Ahmed",
                name, TS, "FO", "", "", "1", "Solar Fan", "2", "3520212345671", "9000", "352021234567101", "Cash");
    }

    /** Signs in the FO, lets WelcomeScreen fetch the caches and opens FOScreen's Record Activity. */
    static FOScreen hub() {
        TestSupport.backend();
        TestSupport.signIn("FO", "223", "Imran Qureshi");
        WelcomeScreen welcome = TestSupport.launch(WelcomeScreen.class);
        // Waits until the nizamdost and customerInfo replies are both cached before leaving the
        // welcome screen.
        TestSupport.await(() -> TestSupport.prefsInfo().contains("action=nizamdost&userId=223&userType=FO")
                && TestSupport.prefsInfo().contains("action=customerInfo&userId=223&userType=FO"));
        welcome.findViewById(R.id.btn_home).performClick();
        FOScreen fo = TestSupport.launch(FOScreen.class, TestSupport.nextStarted(welcome));
        // Switches FOScreen to the record-activity hub through its static navigation view; idle
        // then lets the hub lay out its badges.
        FOScreen.navigationView.getMenu().performIdentifierAction(R.id.nav_record_activity, 0);
        idle();
        return fo;
    }

    static CommonActivity tracker(FOScreen fo, int button) {
        fo.findViewById(button).performClick();
        // The launched CommonActivity receives the intent the hub button built, which is how one
        // activity class shows whichever tracker was tapped.
        CommonActivity a = TestSupport.launch(CommonActivity.class, TestSupport.nextStarted(fo));
        idle();
        return a;
    }

    static PendingActivity form(Activity from, View button) {
        // button may be a list's add button or a row's edit button; either way the form arrives as
        // the next started intent.
        button.performClick();
        PendingActivity f = TestSupport.launch(PendingActivity.class, TestSupport.nextStarted(from));
        idle();
        idle(); // a spinner reports its first selection a pass after its first layout
        return f;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Idling lets the spinner's selection listener run before the next field is set.
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void awaitToast(String text) {
        // Toasts can come from a reply handled later, so the test waits for the text instead of
        // checking only once.
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void cloud(CommonActivity a) {
        shadowOf(a).clickMenuItem(R.id.menu_cloud);
    }

    /** Fills the sales form: Nizam Dost 1 (Bilal Ahmed), the status, a customer and a comment. */
    static void sale(PendingActivity f, int status, String name) {
        select(f, R.id.spinnerNDSales, 1);
        select(f, R.id.spinnerCLSles, status);
        type(f, R.id.editTextCustomerNameSales, name);
        type(f, R.id.editTextCustomerUCSales, "Village 12");
        // Ten digits without the country code; the app adds 92 when it sends or stores the number.
        type(f, R.id.editTextConsumerNumberSales, "3001234567");
        type(f, R.id.editTextCommentsSales, "Met at shop");
    }

    static void cash(PendingActivity f) {
        // Position 2 of the item spinner is the item that the cash tab later shows.
        select(f, R.id.spinnerSaleOnCash, 2);
        type(f, R.id.editTextQuantity, "2");
        type(f, R.id.editTextCustomerCNIC, "3520212345671");
        type(f, R.id.editTextSaleAmount, "9000");
        // The wallet radio is recorded as the payment method MobileWallet.
        f.findViewById(R.id.radio_wallet).performClick();
    }

    /** The shown view of a group (expand = false) or of its one child (expand = true). */
    static View row(ExpandableListView list, int group, boolean expand) {
        if (expand) {
            list.expandGroup(group);
        }
        idle();
        // A packed position turns (group, child) into the flat list index, which accounts for any
        // groups expanded above.
        long packed = expand ? ExpandableListView.getPackedPositionForChild(group, 0) : ExpandableListView.getPackedPositionForGroup(group);
        // Subtracting the first visible position turns the flat index into an index among the
        // views currently attached.
        return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
    }

    static View page(CommonActivity sales, int tab) {
        ((ViewPager) sales.findViewById(R.id.attach_viewpager)).setCurrentItem(tab, false);
        idle();
        // The tab index picks the static page view in tab order: 0 leads, 1 opportunities, 2
        // applications, 3 down payment, 4 not interested, 5 sale on cash.
        return new View[]{CommonActivity.vLead, CommonActivity.vOpportunity, CommonActivity.vApplication,
                CommonActivity.vDownPayment, CommonActivity.vNotInterest, CommonActivity.vSaleOnCash}[tab];
    }

    static ExpandableListView salesList(View page) {
        return page.findViewById(R.id.exlvSalesTrackUpload);
    }

    /** Live Volley network threads: a request queue started and never stopped leaves four more. */
    static long dispatchers() {
        // The count is compared before and after an action to show that no new request queue was
        // started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void hubBadgesCountPendingRowsOfTheUserAndUploadAllMarksThemUploaded() {
        // User 223 gets two pending sales rows (a lead and the cash sale below) and one uploaded
        // row; the 224 row belongs to another officer.
        addSale("223", "1", "Asif Khan", "0");
        addSale("223", "2", "Uploaded Already", "1");
        addSale("224", "1", "Other Officer", "0");
        addCashSale("Chaudhry Aslam");
        db().addRecoveryTrack("223", "301", 9001, "3", "Rashid Mehmood", "Bilal Ahmed", "923211234501", "Will pay", "Promise to Pay",
                "0", "353011234567107", TS, "FO");
        db().addInstallations("223", 1, 9001, 3, "SN-2", "", "Bilal Ahmed", "Rashid Mehmood", "353011234567107", "Checked",
                "923211234501", "Maintenance", "0", TS, "FO");
        db().addComplaints("223", 1, 9001, "C-77", "Bilal Ahmed", "Rashid Mehmood", "353011234567107", "Fan noisy", "923211234501", "0", TS, "FO");
        FOScreen fo = hub();
        // Each badge counts that user's pending rows in one table, so the sales badge reads 2
        // because the uploaded row is left out.
        assertEquals("2", text(fo, R.id.textOne));
        assertEquals("1", text(fo, R.id.textTwo));
        assertEquals("1", text(fo, R.id.textThree));
        assertEquals("1", text(fo, R.id.textFoutr));
        TextView navBadge = (TextView) FOScreen.navigationView.getMenu().findItem(R.id.nav_record_activity).getActionView();
        // The drawer badge adds up the four badges: 2 + 1 + 1 + 1 = 5.
        assertEquals("5", navBadge.getText().toString());

        fo.findViewById(R.id.upload_all_record_activity).performClick();
        // Upload all finishes later, so the test waits for the sales badge to hide.
        TestSupport.await(() -> fo.findViewById(R.id.textOne).getVisibility() == View.GONE);
        assertEquals(1, BackendStub.received("sales").length());
        assertEquals("Asif Khan", BackendStub.received("sales").optJSONObject(0).optString("customer_name"));
        // The cash sale goes to its own saleOnCash endpoint with its own field names, while the
        // lead goes to sales.
        assertEquals("Chaudhry Aslam", BackendStub.received("saleOnCash").optJSONObject(0).optString("customerName"));
        assertEquals("9001", BackendStub.received("recovery").optJSONObject(0).optString("eligibility_id"));
        assertEquals("SN-2", BackendStub.received("installation").optJSONObject(0).optString("new_serial_no"));
        assertEquals("C-77", BackendStub.received("complain").optJSONObject(0).optString("complain_id"));
        for (String table : new String[]{"sales_track_data", "recovery_track_data", "installation_monitor_data", "complaint_management_data"}) {
            assertEquals(table, 0, pending(table));
        }
        assertEquals(View.GONE, fo.findViewById(R.id.textFoutr).getVisibility());
        assertEquals(View.GONE, navBadge.getVisibility());
        // The other officer's row is left pending.
        assertEquals(1, db().getCountRecords("224", "FO", "sales_track_data"));

        fo.findViewById(R.id.upload_all_record_activity).performClick();
        assertEquals("There is no data to send", ShadowToast.getTextOfLatestToast());
        addSale("223", "1", "Offline Lead", "0");
        // With the network removed, upload all shows the offline toast and the new lead stays
        // pending.
        shadowOf((ConnectivityManager) fo.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fo.findViewById(R.id.upload_all_record_activity).performClick();
        assertEquals("No internet available", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pending("sales_track_data"));
    }

    // A database still at version 2 is upgraded with user_type (the signed-in type) and the later
    // columns: its pending rows keep counting and new records save beside them.
    @Test
    public void aVersion2DatabaseKeepsItsPendingRowsAfterTheUpgrade() {
        // Sign-in comes first because the upgrade fills user_type from the signed-in user type.
        TestSupport.signIn("FO", "223", "Imran Qureshi");
        // Leading columns shared by the version-2 complaint and installation tables.
        String form = "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, user_id VARCHAR(15), index_id INT(11), eligibility_id INT(11), ";
        String[] version2 = {
                "table_images_data(image_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, customer_id INT, customer_name VARCHAR(50), image_type INT, image_label VARCHAR(30), image_data BLOB, image_verify INT)",
                "table_assets_images(image_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, asset_id INT, customer_id INT, customer_name VARCHAR(50), image_data BLOB, image_verify INT)",
                "sales_track_data(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, user_id VARCHAR(50), activity_id VARCHAR(2), nd_id VARCHAR(50), nd_name VARCHAR(30), customer_name VARCHAR(30), customer_address VARCHAR(255), user_comments VARCHAR(255), visit_status VARCHAR(15), customer_phone VARCHAR(13), upload_status VARCHAR(1), timestamp VARCHAR(25))",
                "recovery_track_data(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, user_id VARCHAR(50), activity_id VARCHAR(1), nd_id VARCHAR(50), nd_name VARCHAR(50), customer_name VARCHAR(30), eligibility_id INT(11), user_comments VARCHAR(255), visit_status VARCHAR(15), customer_phone VARCHAR(13), upload_status VARCHAR(1), consumer_number VARCHAR(20), timestamp VARCHAR(25))",
                "complaint_management_data(" + form + "complaint_id VARCHAR(15), nd_name VARCHAR(30), customer_name VARCHAR(30), consumer_number VARCHAR(30), user_comments VARCHAR(255), customer_phone VARCHAR(13), upload_status VARCHAR(1), timestamp VARCHAR(25))",
                "installation_monitor_data(" + form + "activity_id INT(1), serial_number VARCHAR(15), old_serial_number VARCHAR(15), nd_name VARCHAR(30), customer_name VARCHAR(30), consumer_number VARCHAR(30), user_comments VARCHAR(255), customer_phone VARCHAR(13), visit_status VARCHAR(11), upload_status VARCHAR(1), timestamp VARCHAR(25))"};
        // A bare helper at version 2 creates the old tables and two pending rows; its onUpgrade is
        // never reached because the file is new. Closing it leaves the file at version 2, so
        // DatabaseHelper upgrades it on its next open.
        new SQLiteOpenHelper(TestSupport.context(), "spg_db", null, 2) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : version2) {
                    db.execSQL("CREATE TABLE " + table);
                }
                db.execSQL("INSERT INTO sales_track_data(user_id, activity_id, customer_name, upload_status) VALUES ('223', '1', 'Asif Khan', '0')");
                db.execSQL("INSERT INTO recovery_track_data(user_id, activity_id, customer_name, upload_status) VALUES ('223', '3', 'Rashid Mehmood', '0')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase().close();

        // Both rows written before the upgrade now count for user 223 as FO.
        assertEquals(1, pending("recovery_track_data"));
        assertEquals(1, pending("sales_track_data"));
        // Saving a cash sale, which fills the later columns, works on the upgraded table beside
        // the old row.
        addCashSale("Chaudhry Aslam");
        assertEquals(2, pending("sales_track_data"));
    }

    // Leaving the hub while upload-all is in flight: the rows are still marked sent and the reply is shown.
    @Test
    public void uploadAllFinishesAfterTheHubIsLeft() {
        addSale("223", "1", "Asif Khan", "0");
        FOScreen fo = hub();
        fo.findViewById(R.id.upload_all_record_activity).performClick();
        // Navigating to payment replaces the hub while upload all is still running.
        fo.onNavigationItemSelected(FOScreen.navigationView.getMenu().findItem(R.id.nav_payment));
        // Runs the swap right away, so the hub is really gone before the reply comes back.
        fo.getSupportFragmentManager().executePendingTransactions();
        awaitToast("All data uploaded successfully");
        assertEquals(0, pending("sales_track_data"));
    }

    @Test
    public void salesRecordsSubmittedOrArchivedLandInTheirTabs() {
        FOScreen fo = hub();
        CommonActivity sales = tracker(fo, R.id.btn_sales_track);
        // The add button on the leads page opens an empty sales form.
        PendingActivity f = form(sales, CommonActivity.vLead.findViewById(R.id.fab));
        sale(f, 1, "Asif Khan");
        f.findViewById(R.id.buttonSubmitSales).performClick();
        awaitToast("Data uploaded successfully.");
        JSONObject sent = BackendStub.received("sales").optJSONObject(0);
        // Status position 1 is sent as activity_status 1, the chosen ND gives salesman_id 301, and
        // the phone gets its 92 prefix.
        assertEquals("1", sent.optString("activity_status"));
        assertEquals("923001234567", sent.optString("phone"));
        assertEquals("301", sent.optString("salesman_id"));
        // After a successful submit the form stays open and clears for the next record.
        assertEquals("", text(f, R.id.editTextCustomerNameSales));

        sale(f, 5, "Bashir Ali");
        // Status 5 asks for a not-interested reason; the text typed here is what the
        // not-interested tab shows later.
        select(f, R.id.spinnerNIReason, 11);
        type(f, R.id.editTextReason, "Too far away");
        f.findViewById(R.id.buttonArchiveSales).performClick();
        assertTrue(f.isFinishing());
        f = form(sales, CommonActivity.vLead.findViewById(R.id.fab));
        sale(f, 6, "Chaudhry Aslam");
        cash(f);
        f.findViewById(R.id.buttonArchiveSales).performClick();
        assertTrue(f.isFinishing());
        // The two archived records are the pending ones; the submitted record was stored as
        // already uploaded.
        assertEquals(2, pending("sales_track_data"));

        sales = tracker(fo, R.id.btn_sales_track);
        // Six tabs: leads, opportunities, applications, down payment, not interested and sale on
        // cash.
        assertEquals(6, ((TabLayout) sales.findViewById(R.id.attach_tabs)).getTabCount());
        assertEquals("Total Count: 1", text(CommonActivity.vLead, R.id.count_customer_upload));
        // The submitted lead is listed but, being uploaded, shows no upload button.
        assertEquals(View.GONE, row(salesList(CommonActivity.vLead), 0, false).findViewById(R.id.btnUploadPending).getVisibility());
        assertEquals("Total Count: 0", text(page(sales, 1), R.id.count_customer_upload));
        View notInterested = page(sales, 4);
        assertEquals("Total Count: 1", text(notInterested, R.id.count_customer_upload));
        assertEquals("Too far away", text(row(salesList(notInterested), 0, true), R.id.tv_customer_other_NI_reason));
        View cashSale = row(salesList(page(sales, 5)), 0, true);
        assertEquals("Solar Lamp", text(cashSale, R.id.tv_sale_on_cash_item_name));
        assertEquals("MobileWallet", text(cashSale, R.id.tv_sale_on_cash_payment_method));
        // The consumer line begins with the CNIC typed into the form.
        assertTrue(text(cashSale, R.id.tv_sale_on_cash_consumer).startsWith("3520212345671"));
    }

    // Leaving the sales tabs and showing them again rebuilds their view: the pages show their lists again.
    @Test
    public void salesTabsShowTheirListsAgainWhenShownAgain() {
        addSale("223", "1", "Asif Khan", "0");
        CommonActivity sales = tracker(hub(), R.id.btn_sales_track);
        FragmentManager fm = sales.getSupportFragmentManager();
        Fragment tabs = fm.findFragmentById(R.id.common_container);
        // Detaching and reattaching destroys and rebuilds the tab fragment's view, just as leaving
        // and returning to it does.
        fm.beginTransaction().detach(tabs).commitNow();
        fm.beginTransaction().attach(tabs).commitNow();
        idle();
        // The pager is looked up again because the old view was replaced; its child 0 is the leads
        // page.
        View leads = ((ViewPager) sales.findViewById(R.id.attach_viewpager)).getChildAt(0);
        assertEquals("Asif Khan", text(row(salesList(leads), 0, false), R.id.customer_name));
    }

    @Test
    public void salesRowEditedAndUpdatedThenUploadedOneByOne() {
        addSale("223", "1", "Asif Khan", "0");
        addSale("223", "1", "Babar Khan", "0");
        addCashSale("Chaudhry Aslam");
        FOScreen fo = hub();
        CommonActivity sales = tracker(fo, R.id.btn_sales_track);
        ExpandableListView leads = salesList(CommonActivity.vLead);
        // Row 0 is the first lead by name, and its expanded child holds the edit button.
        PendingActivity f = form(sales, row(leads, 0, true).findViewById(R.id.btnEditForm));
        assertEquals(View.VISIBLE, f.findViewById(R.id.buttonUpdateSales).getVisibility());
        // The edit form shows the stored number without its 92 prefix.
        assertEquals("3001234567", text(f, R.id.editTextConsumerNumberSales));
        type(f, R.id.editTextCommentsSales, "");
        f.findViewById(R.id.buttonUpdateSales).performClick();
        // An empty comment blocks the update.
        assertEquals("Comments is required!", ((EditText) f.findViewById(R.id.editTextCommentsSales)).getError());
        type(f, R.id.editTextCommentsSales, "Will decide next week");
        // Changing the status to position 2 moves the record out of leads once it is updated.
        select(f, R.id.spinnerCLSles, 2);
        f.findViewById(R.id.buttonUpdateSales).performClick();
        TestSupport.await(f::isFinishing);
        JSONObject sent = BackendStub.received("sales").optJSONObject(0);
        assertEquals("Will decide next week", sent.optString("comments"));
        assertEquals("2", sent.optString("activity_status"));
        // The updated record is now uploaded, which leaves the other lead and the cash sale
        // pending.
        assertEquals(2, pending("sales_track_data"));

        sales = tracker(fo, R.id.btn_sales_track);
        leads = salesList(CommonActivity.vLead);
        // With the edited record gone from leads, the remaining lead is now row 0.
        assertEquals("Babar Khan", text(row(leads, 0, false), R.id.customer_name));
        row(leads, 0, false).findViewById(R.id.btnUploadPending).performClick();
        TestSupport.await(() -> BackendStub.received("sales").length() == 2);
        assertEquals("Babar Khan", BackendStub.received("sales").optJSONObject(1).optString("customer_name"));
        View cashPage = page(sales, 5);
        ((EditText) cashPage.findViewById(R.id.search)).setText("chaud");
        // The search on the cash tab ignores case, and the expanded child shows the consumer
        // number.
        ExpandableListView cash = salesList(cashPage);
        assertEquals("352021234567101", text(row(cash, 0, true), R.id.tv_sale_on_cash_consumer));
        row(cash, 0, false).findViewById(R.id.btnUploadPending).performClick();
        TestSupport.await(() -> BackendStub.received("saleOnCash").length() == 1);
        // The cash upload sends the CNIC and the consumer number under their own keys.
        assertEquals("3520212345671", BackendStub.received("saleOnCash").optJSONObject(0).optString("CustomerCnic"));
        assertEquals("352021234567101", BackendStub.received("saleOnCash").optJSONObject(0).optString("consumerNo"));
        TestSupport.await(() -> pending("sales_track_data") == 0);
        // Once uploaded, the cash row loses both its upload button and its edit button.
        assertEquals(View.GONE, row(cash, 0, false).findViewById(R.id.btnUploadPending).getVisibility());
        assertEquals(View.GONE, row(cash, 0, true).findViewById(R.id.btnEditForm).getVisibility());
    }

    @Test
    public void salesListSearchedSortedAndUploadedFromTheCloudMenu() {
        addSale("223", "1", "Zafar Iqbal", "0");
        addSale("223", "1", "Bilal Shah", "0");
        addSale("223", "1", "Kamran Ali", "0");
        addCashSale("Chaudhry Aslam");
        FOScreen fo = hub();
        CommonActivity sales = tracker(fo, R.id.btn_sales_track);
        View leads = CommonActivity.vLead;
        ExpandableListView list = salesList(leads);
        // Sorted by name ascending at first.
        assertEquals("Bilal Shah", text(row(list, 0, false), R.id.customer_name));
        leads.findViewById(R.id.img_sort).performClick();
        assertEquals("Zafar Iqbal", text(row(list, 0, false), R.id.customer_name));
        ((EditText) leads.findViewById(R.id.search)).setText("kam");
        // The search filters the adapter itself, so the group count drops to one.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Kamran Ali", text(row(list, 0, false), R.id.customer_name));

        // The cloud menu uploads every pending row of the user, split by kind (three to sales, the
        // cash sale to saleOnCash), even though the search still hides two leads.
        cloud(sales);
        TestSupport.await(() -> pending("sales_track_data") == 0);
        assertEquals(3, BackendStub.received("sales").length());
        assertEquals(1, BackendStub.received("saleOnCash").length());
        awaitToast("Data uploaded successfully");
        cloud(sales);
        assertEquals("There is no data to send", ShadowToast.getTextOfLatestToast());
    }

    /** A tracker's cycle: Submit online, Archive, edit + Update from the list, then a row's own upload. */
    static void cycle(int button, int listId, String kind, String table, int commentsId, Consumer<PendingActivity> fill) {
        // button opens the tracker, listId is its list, kind is the BackendStub endpoint, table is
        // the local table, commentsId is the comment field, and fill completes a valid form.
        FOScreen fo = hub();
        CommonActivity a = tracker(fo, button);
        PendingActivity f = form(a, a.findViewById(R.id.fab));
        // Counted before this form sends anything; the count must be the same after both submit
        // and update.
        long threads = dispatchers();
        f.findViewById(R.id.buttonSubmit).performClick();
        // Both buttons on the empty form fail validation.
        f.findViewById(R.id.buttonArchive).performClick();
        assertEquals("Comments is required!", ((EditText) f.findViewById(commentsId)).getError());
        // The two refused presses neither sent nor stored anything.
        assertEquals(0, BackendStub.received(kind).length() + pending(table));
        fill.accept(f);
        f.findViewById(R.id.buttonSubmit).performClick();
        awaitToast("Data uploaded successfully.");
        assertEquals(1, BackendStub.received(kind).length());
        // The form clears after a successful submit.
        assertEquals("", text(f, commentsId));
        fill.accept(f);
        f.findViewById(R.id.buttonArchive).performClick();
        assertTrue(f.isFinishing());
        // The archived record is the only pending one; the submitted record is not counted.
        assertEquals(1, pending(table));

        a = tracker(fo, button);
        ExpandableListView list = a.findViewById(listId);
        // These trackers print the count with a leading space, unlike the sales tabs.
        assertEquals(" Total Count: 1", text(a, R.id.count_customer_upload));
        // Opens the archived row's edit button from its expanded child; Submit is hidden in edit
        // mode.
        f = form(a, row(list, 0, true).findViewById(R.id.btnEditForm));
        assertEquals(View.GONE, f.findViewById(R.id.buttonSubmit).getVisibility());
        // fill wrote the same comment both times, so the edit form shows what the first submit
        // sent.
        assertEquals(BackendStub.received(kind).optJSONObject(0).optString("comments"), text(f, commentsId));
        type(f, commentsId, "Edited");
        f.findViewById(R.id.buttonUpdate).performClick();
        TestSupport.await(f::isFinishing);
        assertEquals("Edited", BackendStub.received(kind).optJSONObject(1).optString("comments"));
        assertEquals(threads, dispatchers());
        // The update uploaded the record, so nothing is left pending.
        assertEquals(0, pending(table));

        // A third record is archived from the list's add button and then uploaded from its row.
        f = form(a, a.findViewById(R.id.fab));
        fill.accept(f);
        f.findViewById(R.id.buttonArchive).performClick();
        a = tracker(fo, button);
        list = a.findViewById(listId);
        // Row 0 is the new pending record.
        row(list, 0, false).findViewById(R.id.btnUploadPending).performClick();
        TestSupport.await(() -> pending(table) == 0);
        assertEquals(3, BackendStub.received(kind).length());
        // Once the last pending row is uploaded, the list shows its not-found layout.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lyt_not_found).getVisibility());
    }

    @Test
    public void installationMonitoringRecordsSubmittedArchivedEditedAndUploaded() {
        cycle(R.id.btn_installation_monitoring, R.id.exlvInstallUpload, "installation", "installation_monitor_data", R.id.editTextComments, f -> {
            select(f, R.id.spinnerInstallStatus, 2);
            select(f, R.id.spinnerCustomer, 1);
            type(f, R.id.editTextOldDeviceSerial, "SN-1");
            type(f, R.id.editTextDeviceSerial, "SN-2");
            type(f, R.id.editTextComments, "Replaced the panel");
        });
        // Request 0 is the first submit: status position 2 is sent as tracking_status 2 and
        // customer position 1 as eligibility_id 9001.
        JSONObject sent = BackendStub.received("installation").optJSONObject(0);
        assertEquals("2", sent.optString("tracking_status"));
        assertEquals("SN-1", sent.optString("old_serial_no"));
        assertEquals("9001", sent.optString("eligibility_id"));
    }

    @Test
    public void rowsReboundForAnotherRecordShowItsOldSerialAndEditButton() {
        // The first installation has an old serial and the second has none.
        db().addInstallations("223", 1, 9001, 3, "SN-2", "SN-1", "Bilal Ahmed", "Asif Khan", "353011234567107", "Replaced",
                "923211234501", "Maintenance", "0", TS, "FO");
        db().addInstallations("223", 1, 9002, 3, "SN-4", "", "Bilal Ahmed", "Rashid Mehmood", "353011234567107", "Checked",
                "923211234501", "Maintenance", "0", TS, "FO");
        // The cash tab gets one pending sale and one uploaded sale.
        addCashSale("Chaudhry Aslam");
        db().addSalesTrack("223", "6", "301", "Village 12", "923001234567", "Paid cash", "Sale On Cash", "1", "Bilal Ahmed",
                "Malik Riaz", TS, "FO", "", "", "1", "Solar Fan", "2", "3520212345671", "9000", "352021234567101", "Cash");
        FOScreen fo = hub();
        ExpandableListView installs = tracker(fo, R.id.btn_installation_monitoring).findViewById(R.id.exlvInstallUpload);
        // Group 1 is expanded first, so group 0's child is drawn after a row for a different
        // record and must still show its own old serial.
        row(installs, 1, true);
        View asif = row(installs, 0, true);
        assertEquals(View.VISIBLE, asif.findViewById(R.id.tv_device_Old_serial).getVisibility());
        assertEquals("SN-1", text(asif, R.id.tv_device_Old_serial));
        ExpandableListView cash = salesList(page(tracker(fo, R.id.btn_sales_track), 5));
        row(cash, 1, true);
        // Row 0 is the pending cash sale, so its edit button shows even though the uploaded row's
        // child, which hides that button, was drawn first.
        assertEquals(View.VISIBLE, row(cash, 0, true).findViewById(R.id.btnEditForm).getVisibility());
    }

    static long volleyThreads() {
        // Wider than dispatchers(): this counts any thread whose class is in the Volley package,
        // not only NetworkDispatcher.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley")).count();
    }

    /**
     * Row 0's upload gives up, still pending, while the backend holds its reply; then row 0 and row next are
     * uploaded, the second without starting more Volley threads.
     */
    static void uploadRows(ExpandableListView list, int next, String table) {
        // Holding BackendStub's class lock keeps the backend from answering until the failure
        // toast appears.
        synchronized (BackendStub.class) {
            row(list, 0, false).findViewById(R.id.btnUploadPending).performClick();
            TestSupport.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Data uploading failed"));
        }
        // The failed upload left both rows pending.
        assertEquals(2, pending(table));
        // Row 0 is sent again, and this time it is answered.
        row(list, 0, false).findViewById(R.id.btnUploadPending).performClick();
        TestSupport.await(() -> pending(table) == 1);
        // Counted after one upload has run, so the next upload must reuse the same queue.
        long threads = volleyThreads();
        // The sales list keeps an uploaded row at index 0, so its other pending row is at index 1;
        // the other trackers drop uploaded rows, which puts it at index 0.
        row(list, next, false).findViewById(R.id.btnUploadPending).performClick();
        TestSupport.await(() -> pending(table) == 0);
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void rowUploadsGiveUpOnASilentBackendAndShareOneQueue() {
        addSale("223", "1", "Asif Khan", "0");
        addSale("223", "1", "Babar Khan", "0");
        // Two pending installation, recovery and complaint rows each, with eligibility ids 9001
        // and 9002.
        for (int e = 9001; e <= 9002; e++) {
            db().addInstallations("223", 1, e, 3, "SN-2", "", "Bilal Ahmed", "Rashid Mehmood", "353011234567107", "Checked",
                    "923211234501", "Maintenance", "0", TS, "FO");
            db().addRecoveryTrack("223", "301", e, "3", "Rashid Mehmood", "Bilal Ahmed", "923211234501", "Will pay",
                    "Promise to Pay", "0", "353011234567107", TS, "FO");
            db().addComplaints("223", 1, e, "C-77", "Bilal Ahmed", "Rashid Mehmood", "353011234567107", "Fan noisy",
                    "923211234501", "0", TS, "FO");
        }
        FOScreen fo = hub();
        // Opening the sales tracker sets CommonActivity.vLead, which the next line reads.
        tracker(fo, R.id.btn_sales_track);
        uploadRows(salesList(CommonActivity.vLead), 1, "sales_track_data");
        uploadRows(tracker(fo, R.id.btn_installation_monitoring).findViewById(R.id.exlvInstallUpload), 0, "installation_monitor_data");
        uploadRows(tracker(fo, R.id.btn_recovery_tracking).findViewById(R.id.exlvSalesTrackUpload), 0, "recovery_track_data");
        uploadRows(tracker(fo, R.id.btn_complaint_management).findViewById(R.id.exlvComplaintManageUpload), 0,
                "complaint_management_data");
    }

    @Test
    public void installationEditSurvivesAPauseAndAnUnansweredUpdateFails() {
        db().addInstallations("223", 1, 9001, 2, "SN-2", "SN-1", "Bilal Ahmed", "Rashid Mehmood", "353011234567107",
                "Replaced the panel", "923211234501", "Replaced", "0", TS, "FO");
        CommonActivity a = tracker(hub(), R.id.btn_installation_monitoring);
        row(a.findViewById(R.id.exlvInstallUpload), 0, true).findViewById(R.id.btnEditForm).performClick();
        // Built through a controller so that the test can drive the form's lifecycle by hand.
        ActivityController<PendingActivity> c = Robolectric.buildActivity(PendingActivity.class, TestSupport.nextStarted(a)).setup();
        PendingActivity f = c.get();
        idle();
        type(f, R.id.editTextComments, "Edited");
        // A full round from pause back to resume must keep the typed comment.
        c.pause().stop().restart().start().resume();
        idle();
        assertEquals("Edited", text(f, R.id.editTextComments));
        synchronized (BackendStub.class) { // the stand-in takes the request but cannot answer
            f.findViewById(R.id.buttonUpdate).performClick();
            long sent = System.currentTimeMillis();
            TestSupport.await(() -> System.currentTimeMillis() - sent > 15000); // 10 s, then 20 s for the one retry
            awaitToast("Data uploading failed.");
        }
        // After giving up, the form closes and the row stays pending.
        assertTrue(f.isFinishing());
        assertEquals(1, pending("installation_monitor_data"));
        // Both attempts that were held reach the backend once the lock is released, and both carry
        // the edited comment.
        TestSupport.await(() -> BackendStub.received("installation").length() == 2);
        assertEquals("Edited", BackendStub.received("installation").optJSONObject(0).optString("comments"));
    }

    @Test
    public void recoveryTrackingRecordsSubmittedArchivedEditedAndUploaded() {
        cycle(R.id.btn_recovery_tracking, R.id.exlvSalesTrackUpload, "recovery", "recovery_track_data", R.id.editTextComments, f -> {
            select(f, R.id.spinnerCustomer, 2);
            select(f, R.id.spinnerRecoveryStatus, 3);
            type(f, R.id.editTextComments, "Will pay on Friday");
        });
        // Customer position 2 is sent as eligibility_id 9002, and recovery status position 3 is
        // sent as 3.
        JSONObject sent = BackendStub.received("recovery").optJSONObject(0);
        assertEquals("3", sent.optString("recovery_status"));
        assertEquals("9002", sent.optString("eligibility_id"));
    }

    @Test
    public void complaintManagementRecordsSubmittedArchivedEditedAndUploaded() {
        cycle(R.id.btn_complaint_management, R.id.exlvComplaintManageUpload, "complain", "complaint_management_data",
                R.id.editTextCommentsComplaint, f -> {
            select(f, R.id.spinnerCustomer, 3);
            type(f, R.id.editTextComplaintID, "C-77");
            type(f, R.id.editTextCommentsComplaint, "Fan is noisy");
        });
        // Customer position 3 is sent as eligibility_id 9003 together with the typed complaint id.
        JSONObject sent = BackendStub.received("complain").optJSONObject(0);
        assertEquals("C-77", sent.optString("complain_id"));
        assertEquals("9003", sent.optString("eligibility_id"));
    }
}
