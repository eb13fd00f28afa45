/*
 * Exercises the ND user's screens end to end under Robolectric: the dashboard figures, the lead,
 * opportunity and application lists, the sales form, commission history, the sales officers list
 * and refresh. Most tests seed local rows through NDDataBaseHelper first and then call home(),
 * which signs in and lets WelcomeScreen cache the BackendStub replies before NDScreen opens, so
 * seeding has to come before home(). Helpers such as list, form, child and names follow the next
 * started intent and drain the main looper with settle, so views are laid out before they are
 * read. Results are checked in the views, the database and the requests BackendStub received.
 */
package com.lordanex.solarpaygo.solarpaygobijli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.activity.CommonActivityND;
import com.lordanex.solarpaygo.solarpaygobijli.activity.NDScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.activity.WelcomeScreen;
import com.lordanex.solarpaygo.solarpaygobijli.db.NDDataBaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.model.SalesModelForND;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import stub.BackendStub;

/** D1–D5: the Nizam Dost dashboard, sales lists and form, commission history, sales officers, refresh. */
@RunWith(RobolectricTestRunner.class)
public class NdTest {

    /** Signs in an ND user, lets WelcomeScreen fetch the three caches and opens NDScreen from Home. */
    static NDScreen home(String userId, String name) {
        // The backend is set up before WelcomeScreen launches, because WelcomeScreen starts
        // fetching on its own without any click.
        TestSupport.backend();
        TestSupport.signIn("ND", userId, name);
        WelcomeScreen welcome = TestSupport.launch(WelcomeScreen.class);
        // Moves on only once all three cached replies are stored, so NDScreen reads full figures
        // rather than the zeros it shows when the cache is empty.
        TestSupport.await(() -> TestSupport.prefsInfo().getAll().size() == 3);
        welcome.findViewById(R.id.btn_home).performClick();
        // Home only queues an intent; launching NDScreen with that very intent lets it see
        // whatever WelcomeScreen put in it.
        return TestSupport.launch(NDScreen.class, TestSupport.nextStarted(welcome));
    }

    static NDDataBaseHelper db() {
        // Each call builds a fresh helper, so every read sees whatever the screens have written by
        // then.
        return new NDDataBaseHelper(TestSupport.context());
    }

    static void sale(String userId, String activityId, String name, String uploaded) {
        // activityId picks the list the row belongs to (1 leads, 2 opportunities, 3 applications,
        // as the list tests show), and uploaded is "0" for pending or "1" for sent; the other
        // fields are fixed.
        db().addNDSales(userId, "ND", activityId, name, "923001234567", "Okara", "visit", "Lead", uploaded, "2025-06-01 10:00:00");
    }

    /** Lets the main looper run two rounds of frames and posts (a view's first posts wait for its next frame). */
    static void settle() {
        // Each round moves the looper clock 300 ms ahead and runs every task that falls due,
        // delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a dashboard tile and opens the list it asks for. */
    static CommonActivityND list(NDScreen nd, int tile) {
        nd.findViewById(tile).performClick();
        // The tile click only records an intent; launching CommonActivityND with it is what
        // actually opens the list.
        return TestSupport.launch(CommonActivityND.class, TestSupport.nextStarted(nd));
    }

    static ExpandableListView rows(Activity a, int id) {
        // Settles first so the adapter's group and child views exist before the caller inspects
        // the list.
        settle();
        return a.findViewById(id);
    }

    static List<String> names(Activity a, int listId) {
        ExpandableListView lv = rows(a, listId);
        ExpandableListAdapter adapter = lv.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Group views are built straight from the adapter with no convert view, so the names
            // cover every group in adapter order, including groups that would be off screen.
            out.add(text(adapter.getGroupView(i, false, null, lv), R.id.customer_name));
        }
        return out;
    }

    /** Expands one group and returns its child row as shown. */
    static View child(Activity a, int listId, int group) {
        ExpandableListView lv = rows(a, listId);
        lv.expandGroup(group);
        settle();
        // The child sits right after its group in the flat list only while no earlier group is
        // expanded and the list is at its top; for example, with group 0 expanded its child is at
        // index 1.
        return lv.getChildAt(group + 1);
    }

    static PendingActivity form(Activity from) {
        // Settles after launch so the form's spinners and fields are populated before fill or
        // error touch them.
        PendingActivity f = TestSupport.launch(PendingActivity.class, TestSupport.nextStarted(from));
        settle();
        return f;
    }

    /**
     * status is a position in the status spinner, not a status code; position 0 is refused on
     * submit, as formChecksEveryFieldBeforeSendingOrArchiving shows.
     */
    static void fill(PendingActivity f, int status, String name, String address, String phone, String comments) {
        ((Spinner) f.findViewById(R.id.spinnerCLSles)).setSelection(status);
        ((EditText) f.findViewById(R.id.editTextCustomerNameSales)).setText(name);
        ((EditText) f.findViewById(R.id.editTextCustomerUCSales)).setText(address);
        ((EditText) f.findViewById(R.id.editTextConsumerNumberSales)).setText(phone);
        ((EditText) f.findViewById(R.id.editTextCommentsSales)).setText(comments);
        // Settling lets the spinner deliver its selection callback before the caller presses a
        // button.
        settle();
    }

    static CharSequence error(Activity a, int id) {
        // Null means the field passed validation; any other value is the message the form set with
        // setError.
        return ((TextView) a.findViewById(id)).getError();
    }

    static void drawer(NDScreen nd, int item) {
        ((NavigationView) nd.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) TestSupport.context().getSystemService(ConnectivityManager.class);
        // With no active network the app treats itself as offline; this lasts for the rest of the
        // test.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void dashboardShowsServerFiguresPendingCountsAndCommission() {
        // User 301 has two pending rows and one uploaded row for activity 1, one pending row for
        // activity 2 and none for activity 3; the 302 row must be ignored.
        sale("301", "1", "Zahid Ali", "0");
        sale("301", "1", "Nasir Khan", "0");
        sale("301", "1", "Uploaded Lead", "1");
        sale("301", "2", "Asif Raza", "0");
        sale("302", "3", "Other Dost", "0");
        NDScreen nd = home("301", "Bilal Ahmed");
        // These six figures come from the cached server replies, not from the seeded rows.
        assertEquals(Arrays.asList("1", "5", "5", "11", "3", "2"), Arrays.asList(text(nd, R.id.tvUserGlobalRank),
                text(nd, R.id.tvUserSalesThisMonth), text(nd, R.id.tvUserTopSalesAchiever), text(nd, R.id.tvRegisteredApps),
                text(nd, R.id.tvadp), text(nd, R.id.tvrdp)));
        // The pending counts come from the seeded rows: 2 leads (the uploaded one is left out), 1
        // opportunity and 0 applications.
        assertEquals(Arrays.asList("2", "1", "0"), Arrays.asList(text(nd, R.id.tvLeads), text(nd, R.id.tvOpportunity),
                text(nd, R.id.tvApplications)));
        nd.findViewById(R.id.layout_current_month_commission).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog multiplies the per-sale rate by this month's sales, 1200 × 5 = 6000, and
        // shows the result with the PKR suffix.
        assertEquals("1200", text(dialog, R.id.tv_per_sales));
        assertEquals("5", text(dialog, R.id.tv_total_sales_of_commission));
        assertEquals("6000 PKR", text(dialog, R.id.tv_TotalCommissionResult));
    }

    @Test
    public void dashboardWithoutCachedFiguresShowsZerosAndPanelsToggle() {
        // WelcomeScreen is skipped here, so nothing is cached and every server figure falls back
        // to 0, commission included.
        TestSupport.backend();
        TestSupport.signIn("ND", "302", "Sana Malik");
        NDScreen nd = TestSupport.launch(NDScreen.class);
        assertEquals("0", text(nd, R.id.tvUserSalesThisMonth));
        nd.findViewById(R.id.layout_current_month_commission).performClick();
        assertEquals("0 PKR", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_TotalCommissionResult));
        View pipeline = nd.findViewById(R.id.layout_pipeline_task), activity = nd.findViewById(R.id.layout_activity);
        assertEquals(View.VISIBLE, pipeline.getVisibility());
        // The two tabs swap the pipeline and activity panels, so only one of them is visible at a
        // time.
        nd.findViewById(R.id.tvActivity).performClick();
        assertEquals(View.GONE, pipeline.getVisibility());
        assertEquals(View.VISIBLE, activity.getVisibility());
        nd.findViewById(R.id.pipeline_task).performClick();
        assertEquals(View.VISIBLE, pipeline.getVisibility());
        assertEquals(View.GONE, activity.getVisibility());
    }

    @Test
    public void languageToggleRestartsWithUrduLayouts() {
        NDScreen nd = home("301", "Bilal Ahmed");
        // The menu toggle stores the other language and finishes the screen so that it comes back
        // with Urdu layouts.
        shadowOf(nd).clickMenuItem(R.id.action_lang_change);
        assertEquals("ur", TestSupport.userInfo().getString("Language", null));
        assertTrue(nd.isFinishing());
        // The restarted screen reads the cache again, so the figures survive the language change.
        NDScreen again = TestSupport.launch(NDScreen.class, TestSupport.nextStarted(nd));
        assertEquals(again.getString(R.string.nav_dashboard_ur), again.getTitle().toString());
        assertEquals("5", text(again, R.id.tvUserSalesThisMonth));
    }

    /**
     * Native graphics mode makes Bitmap compression, decoding and scaling real, so the size of the
     * stored image can be measured.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPhotoIsScaledTo320AndStored() {
        NDScreen nd = home("301", "Bilal Ahmed");
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        // The content resolver serves the PNG bytes for this uri, so the picked image has real
        // pixels.
        shadowOf(nd.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        nd.findViewById(R.id.iv_dashboard_profile).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly because no real menu is drawn to tap.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.profile_image));
        Intent pick = shadowOf(nd).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeding the result back runs the activity's result handler with the picked uri, which
        // scales the image and stores it as Base64 in "profile".
        shadowOf(nd).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        byte[] stored = Base64.decode(TestSupport.userInfo().getString("profile", ""), Base64.DEFAULT);
        Bitmap kept = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The 640 × 480 image is scaled to width 320 with its aspect kept, so the height is 480 ×
        // 320 / 640 = 240.
        assertEquals(320, kept.getWidth());
        assertEquals(240, kept.getHeight());
    }

    @Test
    public void salesListsSearchAndSort() {
        // Activity 1 gets three rows (one already uploaded), activity 2 gets one, and activity 3
        // gets one pending row and one sent row.
        sale("301", "1", "Zahid Ali", "0");
        sale("301", "1", "Bashir Ahmad", "1");
        sale("301", "1", "Maqsood Alam", "0");
        sale("301", "2", "Asif Raza", "0");
        sale("301", "3", "Pending App", "0");
        sale("301", "3", "Sent App", "1");
        NDScreen nd = home("301", "Bilal Ahmed");
        CommonActivityND leads = list(nd, R.id.layout_leads);
        assertEquals("Leads", leads.getSupportActionBar().getTitle());
        // The leads list includes the uploaded row and is sorted by name ascending, and the count
        // covers all three rows.
        assertEquals(Arrays.asList("Bashir Ahmad", "Maqsood Alam", "Zahid Ali"), names(leads, R.id.exlvSalesTrackUpload));
        assertTrue(text(leads, R.id.count_customer_upload).endsWith(": 3"));
        leads.findViewById(R.id.img_sort).performClick();
        // The sort button flips the order to descending.
        assertEquals(Arrays.asList("Zahid Ali", "Maqsood Alam", "Bashir Ahmad"), names(leads, R.id.exlvSalesTrackUpload));
        ((EditText) leads.findViewById(R.id.search)).setText("AL");
        // The search ignores case ("AL" matches both surnames containing "al"); the TreeSet
        // compares the names without depending on the sort direction.
        assertEquals(Arrays.asList("Maqsood Alam", "Zahid Ali"), new ArrayList<>(new TreeSet<>(names(leads, R.id.exlvSalesTrackUpload))));
        leads.findViewById(R.id.img_sort).performClick();
        // Sorting again keeps the filter, so two rows remain.
        assertEquals(2, names(leads, R.id.exlvSalesTrackUpload).size());
        assertEquals(Arrays.asList("Asif Raza"), names(list(nd, R.id.layout_opportunity), R.id.exlvSalesTrackUpload));
        // The applications list shows only the pending application; the one already sent is left
        // out.
        assertEquals(Arrays.asList("Pending App"), names(list(nd, R.id.layout_applications), R.id.exlvSalesTrackUpload));
    }

    @Test
    public void statusChangeAsksFirstAndMovesTheRecord() {
        // The lead starts out uploaded, so moving it also has to reset its upload flag.
        sale("301", "1", "Zahid Ali", "1");
        NDScreen nd = home("301", "Bilal Ahmed");
        CommonActivityND leads = list(nd, R.id.layout_leads);
        // Picking a different status radio opens a confirmation dialog before anything changes.
        child(leads, R.id.exlvSalesTrackUpload, 0).findViewById(R.id.radio_opportunity).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // No cancels the change: a toast confirms it and the lead stays in the database.
        confirm.findViewById(R.id.btnNo).performClick();
        assertEquals("Operation Canceled", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db().getSalesLeads("301", "ND").size());
        child(leads, R.id.exlvSalesTrackUpload, 0).findViewById(R.id.radio_application).performClick();
        // Yes moves the record to applications, which empties the leads list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals("Status Changed Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(names(leads, R.id.exlvSalesTrackUpload).isEmpty());
        SalesModelForND moved = db().getSalesApplications("301", "ND").get(0);
        assertEquals("Application", moved.getVisit_status());
        // The moved record is marked pending again so that it is uploaded with its new status.
        assertEquals("0", moved.getUpload_Status());
    }

    // On a screen tall enough to draw both expanded rows.
    @Test
    @Config(qualifiers = "h900dp")
    public void cancelledStatusChangeResetsTheTappedRowWhileOthersAreOpen() {
        sale("301", "1", "Asif Raza", "1");
        sale("301", "1", "Zahid Ali", "1");
        NDScreen nd = home("301", "Bilal Ahmed");
        CommonActivityND leads = list(nd, R.id.layout_leads);
        // Group 1 is expanded first so the tapped row is not the only open one; child() still
        // finds group 0's child at index 1 because group 0 comes first.
        child(leads, R.id.exlvSalesTrackUpload, 1);
        View asif = child(leads, R.id.exlvSalesTrackUpload, 0);
        asif.findViewById(R.id.radio_opportunity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        // Cancelling puts the tapped row's radio back on lead.
        assertTrue(((RadioButton) asif.findViewById(R.id.radio_lead)).isChecked());
        assertEquals(2, db().getSalesLeads("301", "ND").size());
    }

    @Test
    public void formChecksEveryFieldBeforeSendingOrArchiving() {
        NDScreen nd = home("301", "Bilal Ahmed");
        CommonActivityND leads = list(nd, R.id.layout_leads);
        leads.findViewById(R.id.fab).performClick();
        PendingActivity f = form(leads);
        // Submitting an empty form flags every field, including the shown item of the status
        // spinner.
        f.findViewById(R.id.buttonSubmitSales).performClick();
        assertNotNull(error(f, R.id.editTextCustomerNameSales));
        assertNotNull(error(f, R.id.editTextCustomerUCSales));
        assertNotNull(error(f, R.id.editTextConsumerNumberSales));
        assertNotNull(error(f, R.id.editTextCommentsSales));
        assertNotNull(((TextView) ((Spinner) f.findViewById(R.id.spinnerCLSles)).getSelectedView()).getError());
        // Position 2 with a nine-digit number: Archive is refused with the number error and the
        // form stays open.
        fill(f, 2, "Zahid Ali", "Okara", "300123456", "call back");
        f.findViewById(R.id.buttonArchiveSales).performClick();
        assertEquals("Customer Number is required!", error(f, R.id.editTextConsumerNumberSales).toString());
        assertFalse(f.isFinishing());
        // Position 0 is no valid status; the checks at the end show that this submit neither
        // stored nor sent anything.
        fill(f, 0, "Zahid Ali", "Okara", "3001234567", "call back");
        f.findViewById(R.id.buttonSubmitSales).performClick();
        // With a valid status but no network, submit only shows the offline toast.
        fill(f, 3, "Zahid Ali", "Okara", "3001234567", "call back");
        offline();
        f.findViewById(R.id.buttonSubmitSales).performClick();
        assertEquals("Internet connection not found!", ShadowToast.getTextOfLatestToast());
        settle();
        // None of the attempts left a pending row or reached the backend.
        assertTrue(db().getAllUnUploadedNDSales("301", "ND").isEmpty());
        assertEquals(0, BackendStub.received("ndSales").length());
    }

    @Test
    public void addSubmitsOrArchivesAndEditUpdates() throws Exception {
        NDScreen nd = home("301", "Bilal Ahmed");
        // The dashboard's own add button opens the same form as the lists do.
        nd.findViewById(R.id.fab).performClick();
        PendingActivity f = form(nd);
        fill(f, 1, "Zahid Ali", "Chak 5, Okara", "3001234567", "interested");
        f.findViewById(R.id.buttonSubmitSales).performClick();
        // The request goes out off the main thread, so the test waits for it to arrive.
        TestSupport.await(() -> BackendStub.received("ndSales").length() == 1);
        JSONObject sent = BackendStub.received("ndSales").getJSONObject(0);
        assertEquals("301", sent.getString("salesman_id"));
        assertEquals("1", sent.getString("activity_id"));
        // The ten digits typed are sent with 92 in front: 3001234567 becomes 923001234567.
        assertEquals("923001234567", sent.getString("phone"));
        TestSupport.await(() -> db().getSalesLeads("301", "ND").size() == 1);
        // After a successful submit the record is still kept locally, marked as uploaded.
        assertEquals("1", db().getSalesLeads("301", "ND").get(0).getUpload_Status());

        CommonActivityND opportunities = list(nd, R.id.layout_opportunity);
        opportunities.findViewById(R.id.fab).performClick();
        PendingActivity g = form(opportunities);
        fill(g, 2, "Asif Raza", "Sahiwal", "3111234567", "wants 200W");
        // Archive saves the record locally without sending it and closes the form; the stored
        // phone gets the same 92 prefix.
        g.findViewById(R.id.buttonArchiveSales).performClick();
        assertTrue(g.isFinishing());
        SalesModelForND archived = db().getSalesOppertunity("301", "ND").get(0);
        assertEquals("0", archived.getUpload_Status());
        assertEquals("923111234567", archived.getCustomer_phone());

        opportunities = list(nd, R.id.layout_opportunity);
        // The edit icon on the first opportunity opens the form filled from that record.
        child(opportunities, R.id.exlvSalesTrackUpload, 0).findViewById(R.id.imgEditForm).performClick();
        PendingActivity edit = form(opportunities);
        // The form shows the number without the 92 prefix it was stored with.
        assertEquals("3111234567", ((EditText) edit.findViewById(R.id.editTextConsumerNumberSales)).getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.buttonUpdateSales).getVisibility());
        ((EditText) edit.findViewById(R.id.editTextCommentsSales)).setText("ready to apply");
        // Update sends the record as the second request and, once that succeeds, rewrites the row
        // and marks it uploaded.
        edit.findViewById(R.id.buttonUpdateSales).performClick();
        TestSupport.await(edit::isFinishing);
        assertEquals("ready to apply", BackendStub.received("ndSales").getJSONObject(1).getString("comments"));
        SalesModelForND updated = db().getSalesOppertunity("301", "ND").get(0);
        assertEquals("ready to apply", updated.getComments());
        assertEquals("1", updated.getUpload_Status());
    }

    @Test
    public void uploadOneAndUploadAllMarkTheRowsSent() throws Exception {
        // Only user 301's three rows should be uploaded; the 302 row must stay pending.
        sale("301", "3", "Pending App", "0");
        sale("301", "1", "Zahid Ali", "0");
        sale("301", "1", "Maqsood Alam", "0");
        sale("302", "1", "Other Dost", "0");
        NDScreen nd = home("301", "Bilal Ahmed");
        CommonActivityND apps = list(nd, R.id.layout_applications);
        ExpandableListView lv = rows(apps, R.id.exlvSalesTrackUpload);
        // getChildAt(0) is the first group's row, and its upload button sends that record alone.
        lv.getChildAt(0).findViewById(R.id.btnUploadPending).performClick();
        // Once sent, the application drops out of the pending applications query.
        TestSupport.await(() -> db().getSalesApplications("301", "ND").isEmpty());
        assertEquals("Pending App", BackendStub.received("ndSales").getJSONObject(0).getString("customer_name"));
        assertEquals("Data uploaded successfully.", ShadowToast.getTextOfLatestToast());

        CommonActivityND leads = list(nd, R.id.layout_leads);
        // The cloud menu uploads every remaining pending row of this user, the two leads, which
        // makes three requests in all.
        shadowOf(leads).clickMenuItem(R.id.menu_cloud);
        TestSupport.await(() -> db().getAllUnUploadedNDSales("301", "ND").isEmpty());
        assertEquals(3, BackendStub.received("ndSales").length());
        assertEquals(1, db().getAllUnUploadedNDSales("302", "ND").size());
        settle();
        // Uploaded rows stay in the leads list but lose their upload button.
        assertEquals(View.GONE, rows(leads, R.id.exlvSalesTrackUpload).getChildAt(0).findViewById(R.id.btnUploadPending).getVisibility());
        shadowOf(leads).clickMenuItem(R.id.menu_cloud);
        // A second cloud upload with nothing pending only shows a toast.
        assertEquals("There is no data to send", ShadowToast.getTextOfLatestToast());
        offline();
        shadowOf(leads).clickMenuItem(R.id.menu_cloud);
        assertEquals("No internet available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commissionHistoryListsMonthsWithTheirTotal() {
        NDScreen nd = home("301", "Bilal Ahmed");
        // The three cached months are listed together with their total.
        drawer(nd, R.id.nav_commission_history);
        assertEquals("7500", text(nd, R.id.total_payment));
        ListView lv = nd.findViewById(R.id.lv_payment);
        assertEquals(3, lv.getAdapter().getCount());
        // The row view is built straight from the adapter, so the test does not depend on which
        // rows have been laid out.
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals(Arrays.asList("March 2025", "6", "3000"), Arrays.asList(text(first, R.id.tvCommissionMonth),
                text(first, R.id.tvSalesCommission), text(first, R.id.Total)));
        // A month with paisas or with no total yet still lists every month, with their sum.
        TestSupport.prefsInfo().edit().putString("action=NDCommissionHistory&userId=301&userType=ND", "{\"NDCommissionHistory\":["
                + "{\"month_name\":\"May 2025\",\"month_sales\":\"5\",\"total_amount\":\"2500.50\"},"
                + "{\"month_name\":\"June 2025\",\"month_sales\":\"0\",\"total_amount\":\"\"}]}").commit();
        // Opening the item again rebuilds the list from the replaced cache value.
        drawer(nd, R.id.nav_commission_history);
        // 2500.50 plus an empty total gives 2500.50, so the paisas are kept and the empty month
        // adds nothing.
        assertEquals("2500.50", text(nd, R.id.total_payment));
        assertEquals(2, ((ListView) nd.findViewById(R.id.lv_payment)).getAdapter().getCount());
    }

    @Test
    public void salesOfficersSearchSortAndDial() {
        // The cached reply for user 302 holds two sales officers.
        NDScreen nd = home("302", "Sana Malik");
        drawer(nd, R.id.nav_sales_officer);
        assertEquals("2", text(nd, R.id.count_customer));
        // Sorted by name ascending at first; the sort button reverses the order.
        assertEquals(Arrays.asList("Faisal Javed", "Imran Qureshi"), names(nd, R.id.exlvLateAndDefaulter));
        nd.findViewById(R.id.img_sort).performClick();
        assertEquals(Arrays.asList("Imran Qureshi", "Faisal Javed"), names(nd, R.id.exlvLateAndDefaulter));
        ((EditText) nd.findViewById(R.id.search)).setText("fais");
        // The lowercase query still matches, so the search ignores case.
        assertEquals(Arrays.asList("Faisal Javed"), names(nd, R.id.exlvLateAndDefaulter));
        View faisal = child(nd, R.id.exlvLateAndDefaulter, 0);
        // A second number of "0" means the officer has none.
        assertEquals("0", text(faisal, R.id.tv_phone_no2));
        // Tapping the empty second number starts nothing, so the next started intent is the dial
        // from the first number.
        faisal.findViewById(R.id.im_phone_no2).performClick();
        faisal.findViewById(R.id.im_phone_no1).performClick();
        Intent dial = TestSupport.nextStarted(nd);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The stored number is dialled with a leading +.
        assertEquals("tel:+923004445556", dial.getDataString());
        ((EditText) nd.findViewById(R.id.search)).setText("imran");
        View imran = child(nd, R.id.exlvLateAndDefaulter, 0);
        assertEquals("923214445556", text(imran, R.id.tv_phone_no2));
        imran.findViewById(R.id.im_phone_no2).performClick();
        assertEquals("tel:+923214445556", TestSupport.nextStarted(nd).getDataString());
    }

    @Test
    public void refreshRefetchesCachesAndUploadsPendingSales() {
        sale("301", "3", "Pending App", "0");
        NDScreen nd = home("301", "Bilal Ahmed");
        // The pending application is counted before the refresh.
        assertEquals("1", text(nd, R.id.tvApplications));
        // Clearing the cache forces refresh to fetch all three replies again.
        TestSupport.prefsInfo().edit().clear().commit();
        shadowOf(nd).clickMenuItem(R.id.action_refresh);
        // Refresh both refetches the caches and uploads the pending application.
        TestSupport.await(() -> TestSupport.prefsInfo().getAll().size() == 3 && db().getAllUnUploadedNDSales("301", "ND").isEmpty());
        TestSupport.await(() -> "0".equals(text(nd, R.id.tvApplications)));
        assertEquals("Pending App", BackendStub.received("ndSales").optJSONObject(0).optString("customer_name"));
        shadowOf(nd).clickMenuItem(R.id.action_refresh);
        // The second refresh picks up the changed figures that BackendStub now returns: 6 sales
        // this month and 12 registered apps.
        TestSupport.await(() -> "6".equals(text(nd, R.id.tvUserSalesThisMonth)));
        assertEquals("12", text(nd, R.id.tvRegisteredApps));
        offline();
        shadowOf(nd).clickMenuItem(R.id.action_refresh);
        // When offline, refresh shows this toast instead.
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
    }
}
