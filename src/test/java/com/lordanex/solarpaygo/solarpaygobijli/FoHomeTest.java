/*
 * Robolectric tests for FOScreen, reached the way a user reaches it: sign in, let WelcomeScreen
 * fill the cache, then press Home. They cover the drawer header, badges and help dialler, the
 * language switch, back handling, dashboard figures and tiles, and the profile photo with its
 * scaling and round display. They also cover the Refresh menu's refetch, sync and upload, plus its
 * error and offline paths. One test calls HttpCaller directly against a local HTTP server.
 * FOScreen's static navigationView and ivImage are read after each launch, so they refer to the
 * latest instance.
 */
package com.lordanex.solarpaygo.solarpaygobijli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.activity.WelcomeScreen;
import com.lordanex.solarpaygo.solarpaygobijli.dao.InstallDAO;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.Adpawaiting;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.CustomerFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.InstallFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.LateAndDefaulterFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.PaymentFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.PendingFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.VerifyFragment;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpCaller;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import stub.BackendStub;

/** B1 to B4: FOScreen's drawer, dashboard, profile photo and refresh, for FO and TechFO users. */
@RunWith(RobolectricTestRunner.class)
public class FoHomeTest {

    /** Signs the user in, lets WelcomeScreen fetch the caches from the stand-in and opens FOScreen from Home. */
    static FOScreen home(String type, String id, String name) {
        // This class has no @Before, so home prepares the backend itself; tests that skip home
        // call TestSupport.backend directly.
        TestSupport.backend();
        TestSupport.signIn(type, id, name);
        WelcomeScreen welcome = TestSupport.launch(WelcomeScreen.class);
        // Leaves welcome only after the cache holds exactly nine entries, because the dashboard is
        // filled from these cached replies.
        TestSupport.await(() -> TestSupport.prefsInfo().getAll().size() == 9);
        welcome.findViewById(R.id.btn_home).performClick();
        // Launches FOScreen with the exact intent WelcomeScreen started, so any extras it carries
        // are kept.
        return TestSupport.launch(FOScreen.class, TestSupport.nextStarted(welcome));
    }

    /** Taps Refresh and waits out its 10 s loading dialog and the sync. */
    static void refresh(FOScreen fo) {
        // Removing install_count gives the wait below a signal that only this refresh's sync can
        // set.
        TestSupport.userInfo().edit().remove("install_count").commit();
        shadowOf(fo).clickMenuItem(R.id.action_refresh);
        // Robolectric's main looper does not advance time by itself; idling ten seconds runs
        // whatever the refresh scheduled within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestSupport.await(() -> TestSupport.userInfo().contains("install_count"));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static TextView badge(int item) {
        // Drawer badges are the action views of menu items, read through the static navigationView
        // of the most recent FOScreen.
        return (TextView) FOScreen.navigationView.getMenu().findItem(item).getActionView();
    }

    static Intent open(Activity from, int id) {
        // Returns the intent started by the click, so callers can assert the target screen.
        from.findViewById(id).performClick();
        return TestSupport.nextStarted(from);
    }

    @Test
    public void drawerShowsUserBadgesAndDialsHelp() {
        // Seeds one recovery record and one image marked verified, which the record-activity and
        // pending-upload badges are then expected to count as 1 each.
        DatabaseHelper db = new DatabaseHelper(TestSupport.context());
        db.addRecoveryTrack("223", "301", 9001, "1", "Rashid Mehmood", "Bilal Ahmed", "923211234501", "paid", "1", "0", "353011234567107", "2025-06-01", "FO");
        db.addImage(7001, "Rashid Mehmood", 101, "Cow", new byte[]{1, 2, 3});
        db.updateVerifyStatusToImages(7001, 1);
        FOScreen fo = home("FO", "223", "Imran Qureshi");
        View header = FOScreen.navigationView.getHeaderView(0);
        assertEquals("Imran Qureshi", ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("35202-1111111-1", ((TextView) header.findViewById(R.id.tv_cnic)).getText().toString());
        assertEquals("Sales Officer", ((TextView) header.findViewById(R.id.tv_user_type)).getText().toString());
        // The drawer photo loads through Glide asynchronously, so the test waits for it instead of
        // asserting at once.
        TestSupport.await(() -> shown(FOScreen.ivImage) != null);
        assertEquals("Version: 1.0", FOScreen.navigationView.getMenu().findItem(R.id.app_ver).getTitle().toString());
        assertEquals("1", badge(R.id.nav_record_activity).getText().toString());
        assertEquals("1", badge(R.id.nav_pending_upload).getText().toString());

        FOScreen.navigationView.getMenu().performIdentifierAction(R.id.nav_help, 0);
        AlertDialog help = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The help dialog's positive button uses ACTION_DIAL, which opens the dialler with the
        // number but places no call.
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent dial = TestSupport.nextStarted(fo);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0300 5550100", dial.getData().toString());

        // Relaunching as TechFO checks the header label for that type and that the record-activity
        // badge is hidden.
        TestSupport.signIn("TechFO", "224", "Faisal Javed");
        TestSupport.launch(FOScreen.class);
        assertEquals("Field Officer", ((TextView) FOScreen.navigationView.getHeaderView(0).findViewById(R.id.tv_user_type)).getText().toString());
        assertEquals(View.GONE, badge(R.id.nav_record_activity).getVisibility());
    }

    @Test
    public void languageToggleRestartsWithTheOtherLayouts() {
        FOScreen fo = home("FO", "223", "Imran Qureshi");
        // The toggle saves the other language, finishes this screen and starts a new one.
        shadowOf(fo).clickMenuItem(R.id.action_lang_change);
        assertEquals("ur", TestSupport.userInfo().getString("Language", null));
        assertTrue(fo.isFinishing());
        Intent again = TestSupport.nextStarted(fo);
        FOScreen ur = TestSupport.launch(FOScreen.class, again);
        assertEquals(fo.getString(R.string.nav_dashboard_ur), FOScreen.navigationView.getMenu().findItem(R.id.nav_dashboard).getTitle().toString());
        assertTrue(text(ur, R.id.tvUserSalesRate).startsWith(fo.getString(R.string.sales_ranking_ur)));
        // The Urdu layout puts the percent sign first: 67% appears as %67 once the label is
        // stripped.
        assertEquals("%67", text(ur, R.id.tvUserRecovery).replace(fo.getString(R.string.recovery_rate_ur), "").trim());
        // Toggling again returns to en, so the action flips between the two languages rather than
        // setting a fixed one.
        shadowOf(ur).clickMenuItem(R.id.action_lang_change);
        assertEquals("en", TestSupport.userInfo().getString("Language", null));
    }

    @Test
    public void backTwiceExitsAndBackFirstClosesTheDrawer() {
        FOScreen fo = home("TechFO", "224", "Faisal Javed");
        DrawerLayout drawer = fo.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and the screen stays.
        fo.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(fo.isFinishing());
        fo.onBackPressed();
        // The second back shows the exit toast without finishing; the third back finishes the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(fo.isFinishing());
        fo.onBackPressed();
        assertTrue(fo.isFinishing());
    }

    @Test
    public void dashboardShowsCachedFiguresAndTogglesPanels() {
        FOScreen fo = home("FO", "223", "Imran Qureshi");
        assertEquals("Imran Qureshi", text(fo, R.id.tvUserName));
        assertEquals("Sales Ranking: 1", text(fo, R.id.tvUserSalesRate));
        assertEquals("Recovery Rate: 67%", text(fo, R.id.tvUserRecovery));
        assertEquals("Sales This Month: 7", text(fo, R.id.tvUserSalesThisMonth));
        assertEquals("Credit Score: 72%", text(fo, R.id.tvUserCreditScore));
        assertEquals("1", text(fo, R.id.tvLateAndDefaulter));
        assertEquals("1", text(fo, R.id.tvLateInThreeDays));
        assertEquals("2", text(fo, R.id.tvVerification));
        assertEquals("2", text(fo, R.id.TVADP));
        assertEquals("7000 PKR", text(fo, R.id.tvCurrentEnd));
        assertEquals("2500 PKR", text(fo, R.id.tvCurrentHold));
        assertEquals("3000 PKR", text(fo, R.id.tvPreviousAmount));
        assertEquals("0", text(fo, R.id.tvUploadPendingNum));
        // Before any refresh, the hold/late card and attention strip are hidden and the install
        // button shows for FO.
        assertEquals(View.GONE, fo.findViewById(R.id.cv_hold_late).getVisibility());
        assertEquals(View.GONE, fo.findViewById(R.id.llAttention).getVisibility());
        assertTrue(fo.findViewById(R.id.btn_install).isShown());

        // Each tab is tapped twice to show that a repeat tap keeps its panel visible rather than
        // toggling it off.
        for (int tab : new int[]{R.id.commission, R.id.commission, R.id.pending_task, R.id.pending_task}) {
            fo.findViewById(tab).performClick();
            assertEquals(tab == R.id.commission ? View.VISIBLE : View.GONE, fo.findViewById(R.id.layout_commission).getVisibility());
            assertEquals(tab == R.id.commission ? View.GONE : View.VISIBLE, fo.findViewById(R.id.layout_pending_task).getVisibility());
        }

        // After refresh the hold/late card appears and formats amounts as "PKR 2500", unlike the
        // "2500 PKR" tiles above.
        refresh(fo);
        TestSupport.await(() -> fo.findViewById(R.id.cv_hold_late).getVisibility() == View.VISIBLE);
        assertEquals("PKR 2500", text(fo, R.id.tvOnHold));
        assertEquals("1", text(fo, R.id.tvDefaulters));
        assertEquals("PKR 7000", text(fo, R.id.tvCurrentMonth));
    }

    @Test
    public void everyDashboardTileWithTheListenerOpensItsScreen() {
        FOScreen fo = home("FO", "223", "Imran Qureshi");
        // Each row holds the view to click, the fragment PendingActivity must host and the title
        // it must carry; both are read from PendingActivity's static fields right after the click.
        Object[][] tiles = {{R.id.layout_late_and_defaulters, CustomerFragment.class, "Late And Defaulter"},
                {R.id.layout_late_three_days, CustomerFragment.class, "Late In Three Days"},
                {R.id.layout_Verification, VerifyFragment.class, "To Verify"},
                {R.id.layout_adp, Adpawaiting.class, "Awaiting Downpayment"},
                {R.id.btn_payment_history, PaymentFragment.class, "Payment History"},
                {R.id.btn_upload, PendingFragment.class, "Pending Uploads"},
                {R.id.llOnHoldStatus, LateAndDefaulterFragment.class, "Current Hold"},
                {R.id.btn_install, InstallFragment.class, "Install"},
                {R.id.btn_verify, VerifyFragment.class, "To Verify"}};
        for (Object[] tile : tiles) {
            Intent next = open(fo, (Integer) tile[0]);
            assertEquals(PendingActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tile[1], PendingActivity.mFragment.getClass());
            assertEquals(tile[2], PendingActivity.title);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profilePhotoFromCameraOrGalleryIsScaledStoredAndShownRound() throws Exception {
        FOScreen fo = home("FO", "223", "Imran Qureshi");
        // Registers an activity for ACTION_IMAGE_CAPTURE so the capture intent resolves in
        // Robolectric's package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(fo.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // A 640x480 camera bitmap is expected to be stored at 320x240, half of each side.
        Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        pick(fo, R.id.profile_camera, new Intent().putExtra("data", shot));
        assertProfile(fo, 320, 240, Color.RED);

        // A 1000x2000 gallery PNG is expected to be stored at 320x640, keeping the 1:2 shape.
        Bitmap photo = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        // Each open of the URI gets a new stream over the same PNG bytes, so a reader that opens
        // it more than once sees the whole image each time.
        shadowOf(fo.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        pick(fo, R.id.profile_image, new Intent().setData(uri));
        assertProfile(fo, 320, 640, Color.BLUE);
    }

    private static void pick(FOScreen fo, int item, Intent result) {
        // Tapping the profile picture opens a popup menu, whose listener is then called directly
        // with the chosen item.
        fo.findViewById(R.id.iv_dashboard_profile).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        // The camera item must ask for ACTION_IMAGE_CAPTURE and the gallery item for
        // ACTION_GET_CONTENT; the prepared result is then delivered as RESULT_OK.
        Intent asked = shadowOf(fo).getNextStartedActivityForResult().intent;
        assertEquals(item == R.id.profile_camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT, asked.getAction());
        shadowOf(fo).receiveResult(asked, Activity.RESULT_OK, result);
    }

    private static void assertProfile(FOScreen fo, int width, int height, int color) {
        // The profile is stored as Base64 in the user store, and decoding it confirms the saved
        // dimensions.
        byte[] stored = Base64.decode(TestSupport.userInfo().getString("profile", ""), Base64.DEFAULT);
        Bitmap kept = android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(width, kept.getWidth());
        assertEquals(height, kept.getHeight());
        for (ImageView view : new ImageView[]{fo.findViewById(R.id.iv_dashboard_profile), FOScreen.ivImage}) {
            // Both the dashboard picture and the drawer photo must show the expected colour, fully
            // opaque, at the centre and a transparent corner, as the circle crop produces.
            TestSupport.await(() -> shown(view) != null && near(shown(view).getPixel(shown(view).getWidth() / 2, shown(view).getHeight() / 2), color));
            assertEquals(0, Color.alpha(shown(view).getPixel(0, 0)));
        }
    }

    private static boolean near(int pixel, int color) {
        // A summed channel difference under 30 allows for JPEG colour drift, while alpha must be
        // exactly 255.
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                + Math.abs(Color.blue(pixel) - Color.blue(color)) < 30 && Color.alpha(pixel) == 255;
    }

    private static Bitmap shown(ImageView view) {
        // getCurrent unwraps state drawables; when Glide fades in with a TransitionDrawable, layer
        // 1 holds the loaded image.
        Drawable d = view.getDrawable() == null ? null : view.getDrawable().getCurrent();
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        // Null until Glide's bitmap drawable is in place, which the waits treat as not loaded yet.
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void refreshRefetchesEveryCacheSyncsAndUploadsWhatIsPending() throws Exception {
        // One recovery record is waiting in the database for the refresh to upload.
        new DatabaseHelper(TestSupport.context()).addRecoveryTrack("223", "301", 9001, "1", "Rashid Mehmood", "Bilal Ahmed", "923211234501", "paid", "1", "0", "353011234567107", "2025-06-01", "FO");
        FOScreen fo = home("FO", "223", "Imran Qureshi");
        assertEquals("1", badge(R.id.nav_record_activity).getText().toString());
        // Clearing recorded requests means each lastRequest below must come from this refresh, not
        // from welcome's prefetch.
        BackendStub.reset();
        refresh(fo);
        for (String action : new String[]{"performance", "customerInfo", "nizamdost", "commission", "survey", "infoService",
                "varificationList", "adpInfo", "currentHold", "syncDataToApp"}) {
            TestSupport.await(() -> BackendStub.lastRequest(action) != null);
        }
        // The badge disappearing shows the upload finished and the record left the pending count.
        TestSupport.await(() -> badge(R.id.nav_record_activity).getVisibility() == View.GONE);
        // The uploaded recovery JSON carries the eligibility id from the database row.
        assertEquals("9001", BackendStub.received("recovery").getJSONObject(0).optString("eligibility_id"));
        assertEquals("1", TestSupport.userInfo().getString("install_count", null));
        assertEquals("2", TestSupport.userInfo().getString("verify_count", null));
        assertEquals("1", TestSupport.userInfo().getString("onhold_status", null));
        // The sync stored one install record in the local database.
        assertEquals(1, new InstallDAO(fo).findAll().size());
        assertEquals("Data synced successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshShowsTheSyncErrorAndNeedsANetwork() {
        TestSupport.backend();
        // An unknown userId makes the sync fail, and launching FOScreen directly skips welcome's
        // prefetch.
        TestSupport.signIn("FO", "999", "Nobody");
        FOScreen fo = TestSupport.launch(FOScreen.class);
        refreshExpectingError(fo);
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unknown user", shadowOf(error).getMessage().toString());

        // Reset so the offline check can prove that no dialog at all was shown.
        ShadowDialog.reset();
        shadowOf((ConnectivityManager) fo.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(fo).clickMenuItem(R.id.action_refresh);
        // Offline, refresh only shows a toast: no loading dialog and no request.
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    // A cache fetch answered with a page that is not JSON stores nothing and reaches the caller's error listener.
    @Test
    public void aCacheReplyThatIsNotJsonReachesTheErrorListener() throws Exception {
        // Port 0 lets the system pick a free loopback port, read back later through getAddress.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", x -> {
            byte[] body = "<html>Service Unavailable</html>".getBytes();
            // Status 200 with an HTML body, so only the body's failure to parse as JSON can
            // produce the error.
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        page.start();
        // HttpCaller is given a context before the request is made.
        HttpCaller.getInstance().init(TestSupport.context());
        // A one-element array lets the error lambda hand the error back to the test.
        VolleyError[] failed = new VolleyError[1];
        HttpCaller.getInstance().AsyTask("action=survey", "http://127.0.0.1:" + page.getAddress().getPort() + "/FoSurveyFormController?",
                response -> { }, error -> failed[0] = error);
        TestSupport.await(() -> failed[0] != null);
        page.stop(0);
        assertFalse(TestSupport.prefsInfo().contains("action=survey"));
    }

    private static void refreshExpectingError(FOScreen fo) {
        shadowOf(fo).clickMenuItem(R.id.action_refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Waits for both the sync request and a dialog titled "Error", so the loading dialog,
        // which is also an AlertDialog, does not end the wait.
        TestSupport.await(() -> BackendStub.lastRequest("syncDataToApp") != null && ShadowAlertDialog.getLatestAlertDialog() != null
                && "Error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
    }
}
