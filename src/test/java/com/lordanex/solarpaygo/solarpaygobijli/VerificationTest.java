/*
 * Runs the field officer's customer-verification flow under Robolectric against BackendStub. Each
 * test signs in an FO user and lets FOScreen fetch and cache the pending list. It then opens
 * PendingActivity with VerifyFragment and enters AttachActivity through a row's button. Photos
 * come from answering the camera intent registered in setUp with bitmaps of a chosen size,
 * locations from the shadow LocationManager's last known GPS fix, and dialogs from pressing their
 * positive button once the expected title shows. Results are read from the JSON requests
 * BackendStub recorded, the local SQLite tables and the SharedPreferences caches; Instrumentation
 * calls pause, stop and resume screens directly so saving on stop can be counted.
 */
package com.lordanex.solarpaygo.solarpaygobijli;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.activity.AttachActivity;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AttachComplete;
import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.dao.VerifyDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.VerifyStatusDAO;
import com.lordanex.solarpaygo.solarpaygobijli.db.DataBaseLatLng;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.AttachCNICFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.AttachDocsFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.VerifyFragment;
import com.lordanex.solarpaygo.solarpaygobijli.model.StatusVerify;
import com.lordanex.solarpaygo.solarpaygobijli.support.ImageUtility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stub.BackendStub;

/** B10 customer verification: the list, the Assets / CNIC / Document / Location tabs, Verify and Reject. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    /**
     * prefsInfo key under which the app caches the verification list reply for the user setUp
     * signs in (id 223, type FO). Tests remove it to force a fresh fetch and poll it to see a
     * customer drop out.
     */
    private static final String LIST = "action=varificationList&userId=223&userType=FO";

    /**
     * Runs before each test so every test starts from the backend's original data and a stored FO
     * user, which screens read when they launch.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.signIn("FO", "223", "Imran Qureshi");
        // Gives ACTION_IMAGE_CAPTURE an activity to resolve to in the shadow package manager, so a
        // resolve of the capture intent finds a camera and the intent ends up among the
        // started-for-result intents that shoot() reads.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.applicationInfo.packageName = "camera";
        shadowOf(TestSupport.context().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Grants both location permissions up front so permission checks for the Location tab pass
        // without a system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // List → Start Verification → asset and CNIC photos, GPS location → Verify → AttachComplete,
    // on a screen tall enough to draw both expanded rows.
    @Test
    @Config(qualifiers = "h900dp")
    public void verifyCustomerWithPhotosAndLocation() throws Exception {
        // openList runs the real fetch, so this count reflects the two pending customers the
        // backend returned.
        PendingActivity list = openList();
        assertEquals("Total Verification Left: 2", ((TextView) list.findViewById(R.id.count_customer)).getText().toString());
        // verifyButton waits until the expanded row's child view exists, which needs it laid out
        // on screen; the h900dp qualifier gives room for this row and the next one to both be
        // drawn.
        verifyButton(list, "Rukhsana Kausar"); // her row, drawn below, stays expanded
        AttachActivity attach = start(list, "Allah Ditta");
        LinearLayout assets = attach.findViewById(R.id.llBlock);
        // Dividing by two assumes two views per asset in the block, so seven assets give fourteen
        // children; the click below opens the camera for the first asset.
        assertEquals(7, assets.getChildCount() / 2);
        ((LinearLayout) assets.getChildAt(0)).getChildAt(1).performClick();
        // Answers that asset's camera with a 4×4 bitmap.
        shoot(attach, 4);
        // Adds a CNIC front photo and then a stored GPS location, giving the two photos counted
        // below and the location that Verify requires.
        cnicFront(attach, 4);
        locate(attach);
        // Verify asks twice, first a "Confirm Verify" dialog and then a "Verify" one; both
        // positive buttons must be pressed in this order before anything is sent.
        shadowOf(attach).clickMenuItem(R.id.action_verify);
        answer("Confirm Verify");
        answer("Verify");
        Intent next = TestSupport.nextStarted(attach);
        assertEquals(AttachComplete.class.getName(), next.getComponent().getClassName());

        // Six sent fields are joined with spaces so one assertEquals reports all of them at once
        // if any differs; in this order the values read eligibility 9101, status 7, appliance
        // 5101, customer 7101, then GSM and IMEI.
        JSONObject sent = BackendStub.lastRequest("verifyEligibilityStatus");
        assertEquals("9101 7 5101 7101 923451110101 356938035643901", sent.getString("eligibility_id") + " " + sent.getString("eligibility_status")
                + " " + sent.getString("appliance_id") + " " + sent.getString("customer_id") + " " + sent.getString("appliance_gsm") + " " + sent.getString("imei_number"));
        // Coordinates are those locate() put into the GPS, sent with the eligibility id as
        // applianceId.
        JSONObject location = BackendStub.lastRequest("location");
        assertEquals("9101 31.52 74.35", location.getString("applianceId") + " " + location.getString("latitude") + " " + location.getString("longitude"));
        // Two image rows for eligibility 9101: the asset photo and the CNIC front.
        assertEquals(2, new DatabaseHelper(attach).getImagesCountByCustomerId(9101));
        assertEquals(StatusVerify.VERIFY_DONE, new VerifyStatusDAO(attach).findById(9101).getVerifyStatus());
        // The pending row keyed by appliance 5101 (the appliance_id sent above) is gone after
        // verifying.
        assertNull(new VerifyDAO(attach).findById(5101));
        // The default "9101" keeps the condition false while the key is missing, so the wait ends
        // only once a refreshed list is cached without this eligibility id.
        TestSupport.await(() -> !TestSupport.prefsInfo().getString(LIST, "9101").contains("9101"));
        // The verify count falls from two to one after the refresh.
        assertEquals("1", TestSupport.userInfo().getString("verify_count", null));
    }

    // Verify is refused until a location is stored; taking it again for a stored one asks first.
    @Test
    public void verifyNeedsLocationAndUpdatingItAsksFirst() throws Exception {
        // Verify is pressed before any location was taken: a refusal dialog shows and no verify
        // request is recorded.
        AttachActivity attach = start(openList(), "Allah Ditta");
        shadowOf(attach).clickMenuItem(R.id.action_verify);
        assertEquals("Please get location first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(BackendStub.lastRequest("verifyEligibilityStatus"));

        locate(attach);
        // The Location tab's label shows the stored latitude.
        assertEquals("Latitude: 31.52", ((TextView) attach.findViewById(R.id.latitude)).getText().toString());
        shadowOf(attach).clickMenuItem(R.id.action_verify);
        assertEquals("Are you sure to verify customer Allah Ditta?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A fresh AttachActivity for the same customer finds the location already stored, so
        // pressing the button shows the "Warrning" dialog (spelled as in the app) before reading
        // again.
        AttachActivity again = TestSupport.launch(AttachActivity.class, attach.getIntent());
        // Index 3 is the Location tab; tab() waits for its button to exist.
        tab(again, 3);
        again.findViewById(R.id.btn_location).performClick();
        assertEquals("Warrning", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    // West of Greenwich is stored too; each press reads the GPS anew; a stored one stays on Cancel
    // and takes the new reading on Ok.
    @Test
    public void eachPressReadsTheGpsAndUpdatingWaitsForOk() throws Exception {
        AttachActivity attach = start(openList(), "Allah Ditta");
        tab(attach, 3);
        // A negative longitude must be stored with its sign, checked by the wait below.
        press(attach, 31.52, -74.35);
        TestSupport.await(() -> new DataBaseLatLng(attach).getContact(9101).getLONGITUDE().equals("-74.35"));
        // A second press on the same screen reads the GPS again and overwrites without asking.
        press(attach, 31.6, 74.3);
        TestSupport.await(() -> new DataBaseLatLng(attach).getContact(9101).getLATITUDE().equals("31.6"));

        AttachActivity again = TestSupport.launch(AttachActivity.class, attach.getIntent());
        tab(again, 3);
        press(again, 32.1, 74.2);
        // Cancel on the warning must keep the stored location.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Waits until no ProgressDialog is showing before the stored values are read.
        TestSupport.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // Still the values from the second press (31.6, 74.3), not the cancelled 32.1, 74.2.
        assertEquals("31.6 74.3", new DataBaseLatLng(again).getContact(9101).getLATITUDE() + " " + new DataBaseLatLng(again).getContact(9101).getLONGITUDE());
        // Pressing again and answering Ok stores the new latitude.
        press(again, 32.1, 74.2);
        answer("Warrning");
        TestSupport.await(() -> new DataBaseLatLng(again).getContact(9101).getLATITUDE().equals("32.1"));
    }

    // A row whose customer has a stored photo offers to continue.
    @Test
    public void listButtonShowsProgress() throws Exception {
        PendingActivity list = openList();
        // The button text shows whether a customer already has a stored photo.
        assertEquals("Start Verification", verifyButton(list, "Allah Ditta").getText().toString());
        AttachActivity attach = start(list, "Allah Ditta");
        cnicFront(attach, 4);
        // leave() presses Up and then pauses and stops the screen.
        leave(attach);

        // A fresh list built after the CNIC photo was stored.
        PendingActivity again = openList();
        assertEquals("Start Verification", verifyButton(again, "Rukhsana Kausar").getText().toString());
        // Only this customer's row changes to "Continue Verify"; the other keeps "Start
        // Verification".
        assertEquals("Continue Verify", verifyButton(again, "Allah Ditta").getText().toString());
    }

    // A new photo in a slot that had a stored one deletes that one at once and is stored in its place.
    @Test
    public void replacingAPhotoDeletesTheOldOne() throws Exception {
        AttachActivity attach = start(openList(), "Allah Ditta");
        cnicFront(attach, 4);
        leave(attach);
        DatabaseHelper db = new DatabaseHelper(attach);
        // One row for the single CNIC photo.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "table_images_data"));

        AttachActivity again = TestSupport.launch(AttachActivity.class, attach.getIntent());
        // A 6×6 photo gives bytes that differ from the stored 4×4 one, so the stored bytes show
        // which photo is kept.
        cnicFront(again, 6); // the old photo is deleted and the new one stored at once
        assertArrayEquals(ImageUtility.getBytes(Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888)), db.getCNICImages(9101).get("Customer Front"));
        leave(again);
        // Still one row after stopping: the new photo took the old one's place rather than adding
        // a second.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "table_images_data"));
        assertArrayEquals(ImageUtility.getBytes(Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888)), db.getCNICImages(9101).get("Customer Front"));
    }

    // Each photo is stored once however often the screen stops, also after a cancelled camera; a
    // CNIC or document filled again in the same session replaces the first (a document at once).
    @Test
    public void photosAreStoredOnceAndAReplacedDocumentAtOnce() throws Exception {
        AttachActivity attach = start(openList(), "Allah Ditta");
        // Tab 2 holds the documents; this opens the camera for the loan agreement front slot, and
        // the next line answers it.
        camera(attach, 2, R.id.imgLoanF);
        shoot(attach, 4);
        cnicFront(attach, 4); // on the CNIC tab all three photo tabs stay in place
        View asset = ((LinearLayout) ((LinearLayout) attach.findViewById(R.id.llBlock)).getChildAt(0)).getChildAt(1);
        // The first asset's view is clicked twice: the first camera gets a photo, the second is
        // cancelled.
        asset.performClick();
        shoot(attach, 4);
        asset.performClick();
        // A cancelled camera returns no data; it must add no row and keep the asset photo already
        // taken.
        shadowOf(attach).receiveResult(shadowOf(attach).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        DatabaseHelper db = new DatabaseHelper(attach);
        // Stops the screen; three rows: one document, one CNIC and one asset photo, summed over
        // both image tables.
        away(attach);
        assertEquals(3, rows(db));
        // Restart and stop again to check that a second stop stores nothing twice.
        back(attach);
        away(attach);
        assertEquals(3, rows(db));

        back(attach);
        camera(attach, 2, R.id.imgLoanF);
        // A new 6×6 photo in the same document slot; the stored bytes change before the screen
        // stops.
        shoot(attach, 6);
        assertArrayEquals(ImageUtility.getBytes(Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888)), db.getDOCSImages(9101).get("Loan Agreement Front"));
        cnicFront(attach, 6);
        leave(attach);
        // After the CNIC photo was replaced too and the screen left, the total stays three.
        assertEquals(3, rows(db));
    }

    // Photos that arrive after the system ended the app while the camera was open fill the
    // document and CNIC slots they were taken for.
    @Test
    public void photosAfterTheAppWasEndedKeepTheirSlots() throws Exception {
        AttachActivity attach = start(openList(), "Allah Ditta");
        // Opens the camera for the Customer Photo slot on the documents tab and keeps its request,
        // then does the same for the CNIC back slot on tab 1.
        camera(attach, 2, R.id.imgCustomer);
        ShadowActivity.IntentForResult document = shadowOf(attach).getNextStartedActivityForResult();
        camera(attach, 1, R.id.imgCustomerB);
        ShadowActivity.IntentForResult cnic = shadowOf(attach).getNextStartedActivityForResult();
        Bundle state = new Bundle();
        // Saves the screen's state as the system does before ending a backgrounded process.
        new Instrumentation().callActivityOnSaveInstanceState(attach, state);
        ReflectionHelpers.setStaticField(AttachDocsFragment.class, "index", 0); // a new process
        ReflectionHelpers.setStaticField(AttachCNICFragment.class, "index", 0);
        // setup(state) hands the saved bundle to the new instance's creation, as when the system
        // recreates the screen.
        AttachActivity again = Robolectric.buildActivity(AttachActivity.class, attach.getIntent()).setup(state).get();
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Both results are delivered to the new instance with the old request codes, so it must
        // map each one back to its slot using the saved state, not the reset static index fields.
        shadowOf(again).callOnActivityResult(document.requestCode, Activity.RESULT_OK, photo);
        shadowOf(again).callOnActivityResult(cnic.requestCode, Activity.RESULT_OK, photo);
        leave(again);
        DatabaseHelper db = new DatabaseHelper(again);
        // Each photo lands in the slot it was taken for: Customer Photo among documents and
        // Customer Back among CNIC images.
        assertEquals("[Customer Photo] [Customer Back]", db.getDOCSImages(9101).keySet() + " " + db.getCNICImages(9101).keySet());
    }

    // Reject sends status 2 without a location; rejecting again from the old list shows the server's error.
    @Test
    public void rejectSendsStatusTwoAndAStaleRowGetsTheServerError() throws Exception {
        PendingActivity list = openList();
        AttachActivity attach = start(list, "Allah Ditta");
        // Reject needs no location: the confirmation dialog shows straight away.
        shadowOf(attach).clickMenuItem(R.id.action_reject);
        assertEquals("Are you sure to reject Allah Ditta?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Like Verify, Reject asks twice before sending.
        answer("Confirm Reject");
        answer("Reject");
        JSONObject sent = BackendStub.lastRequest("updateEligibilityStatus");
        // Status 2 is sent, and has("appliance_id") is false because the reject request carries no
        // appliance id.
        assertEquals("9101 2 false", sent.getString("eligibility_id") + " " + sent.getString("eligibility_status") + " " + sent.has("appliance_id"));
        // A location request is still recorded, its latitude blank since none was taken.
        assertEquals("", BackendStub.lastRequest("location").getString("latitude"));
        // Same default trick as in the verify test: the wait ends once the refreshed list lacks
        // 9101.
        TestSupport.await(() -> !TestSupport.prefsInfo().getString(LIST, "9101").contains("9101"));
        // A freshly opened list counts one customer left.
        assertEquals("Total Verification Left: 1", ((TextView) openList().findViewById(R.id.count_customer)).getText().toString());

        // The old list's adapter still holds the rejected row, so it can be started again.
        AttachActivity stale = start(list, "Allah Ditta");
        shadowOf(stale).clickMenuItem(R.id.action_reject);
        answer("Confirm Reject");
        // The server refuses the second reject; answer() returns the error dialog's message, which
        // is the server's text.
        assertEquals("Unknown eligibility_id 9101", answer("Error"));
    }

    // The app's own fetch and sync (FOScreen refresh), then the list.
    private static PendingActivity openList() {
        // FOScreen performs the fetch and sync the list depends on.
        FOScreen fo = TestSupport.launch(FOScreen.class);
        // Removing the cached list makes the wait below end only on a newly fetched reply.
        TestSupport.prefsInfo().edit().remove(LIST).commit();
        fo.refresh();
        // Both the list cache and verify_count must be present before the list screen opens.
        TestSupport.await(() -> TestSupport.prefsInfo().contains(LIST) && TestSupport.userInfo().contains("verify_count"));
        // PendingActivity reads these static fields when it launches, so they must be set before
        // the launch below.
        PendingActivity.mFragment = VerifyFragment.newInstance();
        PendingActivity.title = fo.getString(R.string.nav_to_verify_en);
        return TestSupport.launch(PendingActivity.class);
    }

    /**
     * Finds the group whose first child has this customer name and returns that child's button.
     * The name must be in the list, or the search runs past the last group.
     */
    private static Button verifyButton(PendingActivity list, String name) {
        ExpandableListView rows = list.findViewById(R.id.exlvVerify);
        int group = 0;
        while (!name.equals(((Map<?, ?>) rows.getExpandableListAdapter().getChild(group, 0)).get("customer_name"))) group++;
        // Expanding the group adds its child as a flat position just after the group.
        rows.expandGroup(group);
        // Converts the child's packed position to its flat list position.
        int flat = rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        View[] child = new View[1];
        // getChildAt counts from the first visible row, so the flat position is shifted by it; the
        // wait lets layout run until the row is drawn with its button.
        TestSupport.await(() -> (child[0] = rows.getChildAt(flat - rows.getFirstVisiblePosition())) != null
                && child[0].findViewById(R.id.btn_verify) != null);
        return child[0].findViewById(R.id.btn_verify);
    }

    /**
     * Clicks the row's button and launches the AttachActivity it asked for. It then waits for the
     * asset block to exist, which later steps look up.
     */
    private static AttachActivity start(PendingActivity list, String name) {
        verifyButton(list, name).performClick();
        AttachActivity attach = TestSupport.launch(AttachActivity.class, TestSupport.nextStarted(list));
        TestSupport.await(() -> attach.findViewById(R.id.llBlock) != null);
        return attach;
    }

    // Up from the screen, which the system then pauses and stops.
    private static void leave(Activity activity) {
        // Up is handled as a menu item; the pause and stop that follow are what the system does
        // after the screen goes.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        new Instrumentation().callActivityOnPause(activity);
        new Instrumentation().callActivityOnStop(activity);
    }

    // Home: the system pauses and stops the screen; back: it starts and resumes it again.
    private static void away(Activity activity) {
        new Instrumentation().callActivityOnPause(activity);
        new Instrumentation().callActivityOnStop(activity);
    }

    /**
     * Brings a stopped screen back through restart, start and resume. The wait ends after one 50
     * ms idle of the main looper, so work posted by these callbacks runs.
     */
    private static void back(Activity activity) {
        new Instrumentation().callActivityOnRestart(activity);
        new Instrumentation().callActivityOnStart(activity);
        new Instrumentation().callActivityOnResume(activity);
        TestSupport.await(() -> true);
    }

    // Photo rows of both tables.
    private static long rows(DatabaseHelper db) {
        // Counts photo rows in both the document/CNIC table and the asset table.
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "table_images_data")
                + DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "table_assets_images");
    }

    /**
     * Selects the tab and waits only for the Location tab (index 3), whose button must exist
     * before use. Lower indexes return after one idle pass.
     */
    private static void tab(AttachActivity attach, int index) {
        ((TabLayout) attach.findViewById(R.id.attach_tabs)).getTabAt(index).select();
        TestSupport.await(() -> index < 3 || attach.findViewById(R.id.btn_location) != null);
    }

    // Answers the camera with a photo of this size.
    private static void shoot(Activity activity, int size) {
        // Takes the latest camera intent and checks it is an image capture. It then answers with a
        // size×size bitmap in the "data" extra, where a camera puts its thumbnail.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Opens the CNIC tab and clicks the front image to show its popup menu. It then calls the
     * menu's listener with the camera item, as a tap would, and answers the camera.
     */
    private static void cnicFront(AttachActivity attach, int size) {
        tab(attach, 1);
        attach.findViewById(R.id.imgCustomerF).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.pic_camera));
        shoot(attach, size);
    }

    // Opens the camera for this slot of a photo tab.
    private static void camera(AttachActivity attach, int index, int slot) {
        // Same steps as cnicFront for any tab and slot, but leaves the camera unanswered so the
        // caller can answer, cancel or keep its request.
        tab(attach, index);
        attach.findViewById(slot).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.pic_camera));
    }

    // The Location tab's button with the GPS at a known place; waits until the location is stored.
    private static void locate(AttachActivity attach) {
        // Selects the Location tab and puts a GPS fix at 31.52, 74.35, with the GPS provider
        // enabled.
        tab(attach, 3);
        LocationManager gps = (LocationManager) attach.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.52);
        here.setLongitude(74.35);
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        attach.findViewById(R.id.btn_location).performClick();
        // Waits until the fix is stored for eligibility 9101, not only shown.
        TestSupport.await(() -> new DataBaseLatLng(attach).getContact(9101).getLATITUDE().equals("31.52"));
    }

    // The Location tab's button with the GPS at this place.
    private static void press(AttachActivity attach, double latitude, double longitude) {
        // Sets the fix and presses the button without selecting a tab or waiting; callers must
        // already be on the Location tab.
        LocationManager gps = (LocationManager) attach.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        attach.findViewById(R.id.btn_location).performClick();
    }

    // Waits for the dialog with this title, presses its positive button and gives its message.
    private static String answer(String title) {
        // Polls until the latest alert has this title; String.valueOf turns a missing title into
        // "null" instead of throwing.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The message is read after the click, from the same dialog object.
        return String.valueOf(shadowOf(dialog).getMessage());
    }
}
