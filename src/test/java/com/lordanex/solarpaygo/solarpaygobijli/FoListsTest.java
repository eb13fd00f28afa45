/*
 * Robolectric tests that sign in through FoHomeTest.home and reach FOScreen's list screens in one
 * of two ways: through the navigation drawer (drawer) or through a dashboard tile relaunched as
 * its own PendingActivity (tile). Rows are read straight from each list's adapter rather than from
 * laid-out views. groups and child build group and child views on demand. dialed unwraps the
 * ACTION_DIAL intent a click started, and background reads a row's colour. Expected names, counts
 * and amounts depend on the stub backend's data for user ids 223 and 224. The install tests also
 * run the started IntentService by hand to check what reaches the backend.
 */
package com.lordanex.solarpaygo.solarpaygobijli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.MainActivity;
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.activity.Web;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpCustomerAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.dao.InstallDAO;
import com.lordanex.solarpaygo.solarpaygobijli.model.SurveyHelp;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;
import com.lordanex.solarpaygo.solarpaygobijli.service.InstallIntentSender;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stub.BackendStub;

/** B5 to B9: the list screens of FOScreen and their rules. */
@RunWith(RobolectricTestRunner.class)
public class FoListsTest {

    /**
     * Triggers the drawer menu item's action as if it were chosen, through FOScreen's static
     * navigationView. It then idles the main looper for 100 ms so that posted work, such as the
     * fragment swap and list fill, has run before the test reads any view.
     */
    private static void drawer(int item) {
        FOScreen.navigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the screen a dashboard tile hands to PendingActivity. */
    private static PendingActivity tile(FOScreen fo, int id) {
        // FoHomeTest.open returns the intent the tile would start. Launching it separately gives
        // the tile's screen as a live activity that the test can query.
        return TestSupport.launch(PendingActivity.class, FoHomeTest.open(fo, id));
    }

    /**
     * Each group view is built fresh, with no recycled view. The returned list therefore follows
     * the adapter's current group order after any sort or search, not what happens to be on
     * screen.
     */
    private static List<String> groups(ExpandableListView list, int textId) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getGroupCount(); i++) {
            out.add(((TextView) a.getGroupView(i, false, null, list).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /**
     * Always takes child 0 of the given group, built as the last child with no recycled view.
     */
    private static View child(ExpandableListView list, int group) {
        return list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
    }

    /**
     * Fails unless the click started an ACTION_DIAL intent. It returns that intent's data URI, so
     * callers compare the full "tel:" string, including any spaces kept from the stored number.
     */
    private static String dialed(Activity from, View button) {
        button.performClick();
        Intent dial = TestSupport.nextStarted(from);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getData().toString();
    }

    /**
     * Assumes the row's R.id.layout background is a ColorDrawable; any other drawable type makes
     * the cast throw ClassCastException.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.layout).getBackground()).getColor();
    }

    @Test
    public void commissionHistoryListsTheMonthsWithTheGrandTotal() {
        FOScreen fo = FoHomeTest.home("FO", "223", "Imran Qureshi");
        // Three months are listed. The first row shows its month and total, and the footer shows
        // the grand total with "PKR" appended and no space.
        drawer(R.id.nav_payment);
        ListView list = fo.findViewById(R.id.lv_payment);
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("March 2025", ((TextView) first.findViewById(R.id.tvCommissionMonth)).getText().toString());
        assertEquals("9500", ((TextView) first.findViewById(R.id.Total)).getText().toString());
        assertEquals("27500PKR", FoHomeTest.text(fo, R.id.total_payment));
    }

    @Test
    public void nizamDostListSearchesSortsAndDials() {
        FOScreen fo = FoHomeTest.home("FO", "223", "Imran Qureshi");
        drawer(R.id.nav_vle);
        ExpandableListView list = fo.findViewById(R.id.exlvLateAndDefaulter);
        // The count label carries a leading space.
        assertEquals(" Total Nizam Dost: 2", FoHomeTest.text(fo, R.id.count_customer));
        assertEquals(Arrays.asList("Bilal Ahmed", "Sana Malik"), groups(list, R.id.customer_name));
        // The name sort toggles. Starting from the ascending order, the first click reverses it
        // and the second click restores it.
        fo.findViewById(R.id.img_sort).performClick();
        assertEquals(Arrays.asList("Sana Malik", "Bilal Ahmed"), groups(list, R.id.customer_name));
        fo.findViewById(R.id.img_sort).performClick();
        assertEquals(Arrays.asList("Bilal Ahmed", "Sana Malik"), groups(list, R.id.customer_name));
        ((EditText) fo.findViewById(R.id.search)).setText("SANA");
        // Upper-case "SANA" still matches, so the search ignores case.
        assertEquals(Arrays.asList("Sana Malik"), groups(list, R.id.customer_name));
        ((EditText) fo.findViewById(R.id.search)).setText("");
        // Clearing the search brings both groups back.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        // The group index is looked up by name rather than assumed, so the child checks do not
        // depend on the order left by the sort clicks.
        View bilal = child(list, groups(list, R.id.customer_name).indexOf("Bilal Ahmed"));
        assertEquals("42", ((TextView) bilal.findViewById(R.id.tv_TotalSale)).getText().toString());
        assertEquals("5", ((TextView) bilal.findViewById(R.id.tv_SalesThisMonth)).getText().toString());
        assertEquals("21000 PKR", ((TextView) bilal.findViewById(R.id.tv_TotalCommission)).getText().toString());
        assertEquals("2500 PKR", ((TextView) bilal.findViewById(R.id.tv_ThisMonthCommission)).getText().toString());
        assertEquals("50 %", ((TextView) bilal.findViewById(R.id.tv_RecoveryRate)).getText().toString());
        // The dial button in the child view dials this Nizam Dost's own number.
        assertEquals("tel:+923007778889", dialed(fo, bilal.findViewById(R.id.tv_nizamdost_phone_no1)));
    }

    @Test
    public void loanBookSearchesSortsByNameOrDaysAndOpensTheCustomer() {
        FOScreen fo = FoHomeTest.home("FO", "223", "Imran Qureshi");
        drawer(R.id.nav_customer);
        ExpandableListView list = fo.findViewById(R.id.exlv_customer);
        // Unlike the Nizam Dost header, this count label has no leading space.
        assertEquals("Total Loan Customer: 3", FoHomeTest.text(fo, R.id.count_customer));
        assertEquals(Arrays.asList("Rashid Mehmood", "Shazia Parveen", "Ghulam Abbas"), groups(list, R.id.customer_name));
        // The appliance_name slot of each group row shows the days value, and the initial order
        // follows the data rather than the names.
        assertEquals(Arrays.asList("-5", "2", "12"), groups(list, R.id.appliance_name));
        // The name sort starts descending: the first click orders the names from the end of the
        // alphabet, and the second click flips them to ascending.
        fo.findViewById(R.id.img_sort).performClick();
        assertEquals(Arrays.asList("Shazia Parveen", "Rashid Mehmood", "Ghulam Abbas"), groups(list, R.id.customer_name));
        fo.findViewById(R.id.img_sort).performClick();
        assertEquals(Arrays.asList("Ghulam Abbas", "Rashid Mehmood", "Shazia Parveen"), groups(list, R.id.customer_name));
        // The days sort compares numbers rather than strings. Descending gives 12, 2, -5, whereas
        // sorting the strings "-5", "12", "2" would come out in a different order.
        fo.findViewById(R.id.img_sort_number).performClick();
        assertEquals(Arrays.asList("12", "2", "-5"), groups(list, R.id.appliance_name));
        fo.findViewById(R.id.img_sort_number).performClick();
        assertEquals(Arrays.asList("-5", "2", "12"), groups(list, R.id.appliance_name));
        ((EditText) fo.findViewById(R.id.search)).setText("abbas");
        // A lower-case part of the surname matches, so the search is a case-insensitive substring
        // match.
        assertEquals(Arrays.asList("Ghulam Abbas"), groups(list, R.id.customer_name));
        ((EditText) fo.findViewById(R.id.search)).setText("rashid");

        // With the search left on "rashid", only one group remains, so child(list, 0) belongs to
        // that customer. Its tap icon starts MainActivity, which is then launched from the
        // captured intent.
        child(list, 0).findViewById(R.id.img_tap).performClick();
        MainActivity detail = TestSupport.launch(MainActivity.class, TestSupport.nextStarted(fo));
        assertEquals("Rashid Mehmood", FoHomeTest.text(detail, R.id.customer_name_tap));
        // Name_f_word shows the first letter of the customer's name.
        assertEquals("R", FoHomeTest.text(detail, R.id.Name_f_word));
        assertEquals("42", FoHomeTest.text(detail, R.id.total_customer));
        assertEquals("Active", FoHomeTest.text(detail, R.id.tap_appliance_status));
        assertEquals("2500 PKR", FoHomeTest.text(detail, R.id.tap_installment));
        assertEquals("Bilal Ahmed", FoHomeTest.text(detail, R.id.tv_nizam_dost));
        assertEquals("tel:+923211234501", dialed(detail, detail.findViewById(R.id.tap_tel)));
        // The first contact number on the detail screen is the same one dialled for the first
        // Nizam Dost in the previous test.
        assertEquals("tel:+923007778889", dialed(detail, detail.findViewById(R.id.ic_phone1)));
        assertEquals("tel:+923211234502", dialed(detail, detail.findViewById(R.id.ic_phone2)));
        assertEquals("tel:+923211234503", dialed(detail, detail.findViewById(R.id.ic_phone3)));
    }

    @Test
    public void lateFiltersKeepTheirCustomersAndAgreeWithTheDashboardCounts() {
        FOScreen fo = FoHomeTest.home("TechFO", "224", "Faisal Javed");
        // Each row holds four values: the tile's layout id, the dashboard counter id, the sole
        // customer expected, and that customer's days. They are stored as strings in one
        // String[][] and parsed back with Integer.parseInt.
        String[][] views = {{"" + R.id.layout_late_and_defaulters, "" + R.id.tvLateAndDefaulter, "Mushtaq Ahmad", "-1"},
                {"" + R.id.layout_late_three_days, "" + R.id.tvLateInThreeDays, "Khalid Mehmood", "3"}};
        for (String[] view : views) {
            // Each tile opens its own PendingActivity, filtered to its customers.
            PendingActivity late = tile(fo, Integer.parseInt(view[0]));
            ExpandableListView list = late.findViewById(R.id.exlv_customer);
            assertEquals(Arrays.asList(view[2]), groups(list, R.id.customer_name));
            assertEquals(Arrays.asList(view[3]), groups(list, R.id.appliance_name));
            // The list header's count must equal the number shown on the dashboard counter that
            // the tile belongs to.
            assertEquals("Total Loan Customer: " + FoHomeTest.text(fo, Integer.parseInt(view[1])), FoHomeTest.text(late, R.id.count_customer));
            ((EditText) late.findViewById(R.id.search)).setText("Farzana");
            // Searching for a name that is not among this list's customers leaves zero groups.
            assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        }
    }

    @Test
    public void loanBookRowsAreColouredByDays() {
        // Each pair gives a days value and the ARGB background expected for it. The values test
        // both edges of each band: up to -11, -10 to -1, 0 alone, 1 to 4, 5 to 10, and 11 to 29,
        // with 30 as the last value.
        int[][] bands = {{-30, 0xff000000}, {-11, 0xff000000}, {-10, 0xffff0000}, {-1, 0xffff0000}, {0, 0xffc0c0c0},
                {1, 0xff18bc9a}, {4, 0xff18bc9a}, {5, 0xffff9d00}, {10, 0xffff9d00}, {11, 0xff800080}, {29, 0xff800080},
                {30, 0xff008000}};
        // The adapter's input is built directly: an ordered id list, plus a map from each id to a
        // row holding only customer_name and days. No backend is involved.
        List<Integer> ids = new ArrayList<>();
        HashMap<Integer, HashMap<String, String>> rows = new HashMap<>();
        for (int i = 0; i < bands.length; i++) {
            HashMap<String, String> row = new HashMap<>();
            row.put("customer_name", "C" + i);
            row.put("days", String.valueOf(bands[i][0]));
            rows.put(i, row);
            ids.add(i);
        }
        // The theme wrapper lets the row layout inflate with the app theme's attributes outside an
        // activity.
        ExpCustomerAdapter adapter = new ExpCustomerAdapter(new ContextThemeWrapper(TestSupport.context(), R.style.AppTheme), ids, rows);
        View recycled = null;
        for (int i = 0; i < bands.length; i++) {
            // Each row view is passed back as the convertView for the next row. This checks that
            // the colour is set again on recycling rather than kept from the earlier row.
            recycled = adapter.getGroupView(i, false, recycled, null);
            // The assertion message names the days value, so a failure shows which band broke.
            assertEquals("days " + bands[i][0], bands[i][1], background(recycled));
        }
    }

    @Test
    public void currentHoldAndAwaitingDownPaymentLists() {
        FOScreen fo = FoHomeTest.home("FO", "223", "Imran Qureshi");
        PendingActivity hold = tile(fo, R.id.llOnHoldStatus);
        // The on-hold tile's screen uses the exlvLateAndDefaulter list rather than exlv_customer.
        ExpandableListView holds = hold.findViewById(R.id.exlvLateAndDefaulter);
        assertEquals("Total Count: 1", FoHomeTest.text(hold, R.id.count_customer));
        assertEquals(Arrays.asList("Rashid Mehmood"), groups(holds, R.id.customer_name));
        // The on-hold row shows its days in late_days.
        assertEquals(Arrays.asList("5"), groups(holds, R.id.late_days));
        // A row with 5 days would get the 5-to-10 band colour in the loan book, but here it gets a
        // different colour. The hold list therefore does not use the days bands.
        assertEquals(0xffffff00, background(holds.getExpandableListAdapter().getGroupView(0, false, null, holds)));

        PendingActivity adp = tile(fo, R.id.layout_adp);
        ExpandableListView waiting = adp.findViewById(R.id.expadplist);
        // This header has no space after the colon.
        assertEquals("Total Adp Count:2", FoHomeTest.text(adp, R.id.count_customer));
        List<String> names = groups(waiting, R.id.customer_name);
        // The names are sorted first because the adapter's order is not part of what is checked.
        names.sort(null);
        assertEquals(Arrays.asList("Muhammad Yousaf", "Parveen Akhtar"), names);
        // The dashboard's ADP counter must equal the number of listed customers.
        assertEquals(FoHomeTest.text(fo, R.id.TVADP), String.valueOf(names.size()));
    }

    @Test
    public void installedMarksTheRowLowersTheCountAndUploadsTheStatus() {
        FOScreen fo = FoHomeTest.home("FO", "223", "Imran Qureshi");
        // A refresh stores the pending install count as the string "1" in the user info
        // preferences.
        FoHomeTest.refresh(fo);
        assertEquals("1", TestSupport.userInfo().getString("install_count", null));
        PendingActivity queue = tile(fo, R.id.btn_install);
        ExpandableListView list = queue.findViewById(R.id.exlvInstall);
        assertEquals(Arrays.asList("Ghulam Abbas"), groups(list, R.id.customer_name));
        // The customer phone is dialled exactly as stored, spaces included.
        assertEquals("tel:+92 345 1234507", dialed(queue, child(list, 0).findViewById(R.id.tv_customer_phone)));
        // One click on Installed does four things: it drops the row from the list at once, lowers
        // install_count to "0", saves one record to InstallDAO's installed store, and starts
        // InstallIntentSender.
        child(list, 0).findViewById(R.id.btn_installed).performClick();
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertEquals("0", TestSupport.userInfo().getString("install_count", null));
        assertEquals(1, new InstallDAO(queue).findAllInstalled().size());

        // The service intent must carry a ResultReceiver under "receiver" for the upload to report
        // back.
        Intent upload = shadowOf(queue).getNextStartedService();
        assertEquals(InstallIntentSender.class.getName(), upload.getComponent().getClassName());
        assertTrue(upload.getParcelableExtra("receiver") instanceof ResultReceiver);
        // Robolectric does not run started services on its own. This builds the IntentService and
        // runs handleIntent synchronously on the test thread.
        Robolectric.buildIntentService(InstallIntentSender.class, upload).create().handleIntent();
        // The upload sends the appliance id with status "6".
        assertEquals("5003", BackendStub.lastRequest("updateApplianceStatus").optString("appliance_id"));
        assertEquals("6", BackendStub.lastRequest("updateApplianceStatus").optString("appliance_status"));
        // After a successful upload, the queued record is removed.
        assertEquals(0, new InstallDAO(queue).findAllInstalled().size());

        // A later refresh still leaves install_count at "0".
        FoHomeTest.refresh(fo);
        assertEquals("0", TestSupport.userInfo().getString("install_count", null));
    }

    // A status the server refuses is the upload's last word: no FINISHED follows the error, and the row stays queued.
    @Test
    public void aRefusedInstallStatusEndsTheUploadWithTheError() throws Exception {
        FOScreen fo = FoHomeTest.home("FO", "223", "Imran Qureshi");
        FoHomeTest.refresh(fo);
        PendingActivity queue = tile(fo, R.id.btn_install);
        child(queue.findViewById(R.id.exlvInstall), 0).findViewById(R.id.btn_installed).performClick();
        // Emptying user 223's customers in the stub, before the upload runs, is what makes the
        // server refuse the status.
        BackendStub.user("223").put("customers", new JSONArray());
        List<Integer> results = new ArrayList<>();
        // Replaces the receiver extra with one that records result codes in arrival order. A
        // ResultReceiver with a null Handler has onReceiveResult called directly inside send, so
        // the list is complete when handleIntent returns.
        Intent upload = shadowOf(queue).getNextStartedService().putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                results.add(resultCode);
            }
        });
        Robolectric.buildIntentService(InstallIntentSender.class, upload).create().handleIntent();
        // Exactly two results arrive, RUNNING then ERROR, and nothing after the error.
        assertEquals(Arrays.asList(InstallIntentSender.STATUS_RUNNING, InstallIntentSender.STATUS_ERROR), results);
        assertEquals(1, new InstallDAO(queue).findAllInstalled().size());
    }

    // The survey and info links are asked under the signed-in user's id: on Welcome, on the Info screen and on Refresh.
    @Test
    public void surveyAndInfoLinksAreAskedForTheSignedInUser() throws Exception {
        FOScreen fo = FoHomeTest.home("TechFO", "224", "Faisal Javed");
        // Opening the home screen has already asked for the survey list under this user's id.
        assertEquals("224", BackendStub.lastRequest("survey").getString("userId"));
        // Clearing the recorded requests means that later lastRequest calls see only requests made
        // after this point.
        BackendStub.reset();
        for (int item : new int[]{R.id.nav_survey, R.id.nav_info}) {
            drawer(item);
            ListView list = fo.findViewById(R.id.listview);
            // The list is filled asynchronously, so the test waits until both entries are present.
            TestSupport.await(() -> list.getAdapter().getCount() == 2);
        }
        assertEquals("224", BackendStub.lastRequest("infoService").getString("userId"));
        BackendStub.reset();
        FoHomeTest.refresh(fo);
        // A refresh asks for the survey list asynchronously, so the test waits for the request
        // before checking its userId.
        TestSupport.await(() -> BackendStub.lastRequest("survey") != null);
        assertEquals("224", BackendStub.lastRequest("survey").getString("userId"));
    }

    @Test
    public void surveyAndInfoLinksOpenTheWebScreen() {
        FOScreen fo = FoHomeTest.home("FO", "223", "Imran Qureshi");
        // Each row pairs a drawer item with the URL that the Web screen is expected to load for
        // its first entry.
        String[][] screens = {{"" + R.id.nav_survey, "https://portal.example/survey/customer-satisfaction"},
                {"" + R.id.nav_info, "https://portal.example/info/products"}};
        for (String[] screen : screens) {
            drawer(Integer.parseInt(screen[0]));
            ListView list = fo.findViewById(R.id.listview);
            TestSupport.await(() -> list.getAdapter().getCount() == 2);
            // Clicking the first row starts the Web activity. That activity is then launched from
            // the captured intent and its WebView's last loaded URL is read.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            Intent next = TestSupport.nextStarted(fo);
            assertEquals(Web.class.getName(), next.getComponent().getClassName());
            Web web = TestSupport.launch(Web.class, next);
            assertEquals(screen[1], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }

        // A null active network makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) fo.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        drawer(R.id.nav_survey);
        assertEquals("There is no internet connection", ShadowToast.getTextOfLatestToast());
        ListView offline = fo.findViewById(R.id.listview);
        // Queued activity starts are cleared first, so that the null check below reflects only the
        // offline click.
        shadowOf(fo).clearNextStartedActivities();
        offline.performItemClick(offline.getAdapter().getView(0, null, offline), 0, 0);
        assertEquals(null, shadowOf(fo).getNextStartedActivity());
    }

    // A survey cached as one object (survey_name and survey_link) is listed once.
    @Test
    public void aSurveyCachedAsOneObjectIsListedOnce() {
        // The survey is cached as a single object under "survey_form" rather than as an array of
        // objects.
        TestSupport.prefsInfo().edit().putString("survey", "{\"survey_form\":{\"survey_name\":\"Customer satisfaction survey\","
                + "\"survey_link\":\"https://portal.example/survey/customer-satisfaction\"}}").commit();
        new DataParser(TestSupport.context());
        // The static getter reads the cached preference, after a DataParser has been constructed
        // with the test context.
        List<SurveyHelp> surveys = DataParser.getSurveyHelpInfoFromPref("survey", "survey_form");
        assertEquals(1, surveys.size());
        assertEquals("Customer satisfaction survey", surveys.get(0).getTitle());
    }
}
