/*
 * Tests the Nizam Dost (ND) side against BackendStub. VLEScreen launched for a signed-in user
 * syncs its data, fills the customer table and userInfo totals, and shows dashboard counts. It
 * caches per-action replies in prefsInfo, which the drawer's fragments then list. Helpers wait for
 * the sync to finish, find the fragment shown in R.id.container, and wait for a result dialog.
 * Error cases cover an unknown user, a server failure and no network; a final test passes a push
 * message to the messaging service and checks the notification it posts.
 */
package com.lordanex.solarpaygo.solarpaygobijli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.LanguageActivity;
import com.lordanex.solarpaygo.solarpaygobijli.activity.LoginScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.VLEScreen;
import com.lordanex.solarpaygo.solarpaygobijli.dao.CustomerDAO;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.CustomerFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.InfoFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.PaymentFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.RecoveryFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SurveyHelpFragment;
import com.lordanex.solarpaygo.solarpaygobijli.service.MyFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.BackendStub;

/** E1 VLEScreen sync, dashboard, drawer and recovery list; E2 push message notification. */
@RunWith(RobolectricTestRunner.class)
public class VleAndPushTest {

    /**
     * Reloads the backend data before each test, so the record added in the error test does not
     * reach other tests.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    /**
     * Signs in user 301 and waits until the customer count label reads 2, which marks a finished
     * sync.
     */
    private static VLEScreen syncedVle() {
        TestSupport.signIn("ND", "301", "Bilal Ahmed");
        VLEScreen vle = TestSupport.launch(VLEScreen.class);
        TestSupport.await(() -> "2".equals(text(vle, R.id.tvCustomerNum)));
        return vle;
    }

    private static String text(VLEScreen vle, int id) {
        return ((TextView) vle.findViewById(id)).getText().toString();
    }

    /**
     * Runs transactions queued by a click first, so a fragment just committed is found.
     */
    private static Fragment shown(VLEScreen vle) {
        vle.getSupportFragmentManager().executePendingTransactions();
        return vle.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * ProgressDialog extends AlertDialog, so it is skipped to avoid taking the loading spinner for
     * the result.
     */
    private static String awaitDialog() {
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void vleSyncFillsTablesAndDashboardWhoseButtonsOpenRecoveryAndCustomers() {
        VLEScreen vle = syncedVle();
        assertEquals("1", text(vle, R.id.tvRecoveryNum));
        assertEquals(View.VISIBLE, vle.findViewById(R.id.llVLEAttention).getVisibility());
        assertEquals(2, new CustomerDAO(vle).count());
        // Totals stored in userInfo by the sync, read back as strings.
        assertEquals("93000", TestSupport.userInfo().getString("total_amount", null));
        assertEquals("1", TestSupport.userInfo().getString("total_defaulters", null));
        // The sync request carried the signed-in user's type.
        assertEquals("ND", BackendStub.lastRequest("syncDataToApp").optString("userType"));
        // The recovery list is read from this cache, so it must exist before the button is
        // pressed.
        TestSupport.await(() -> TestSupport.prefsInfo().contains("action=recovery&userId=301&userType=ND"));

        vle.findViewById(R.id.btn_recovery).performClick();
        ListView list = shown(vle).getView().findViewById(R.id.lv_recovery);
        assertEquals(1, list.getAdapter().getCount());
        // Builds the first row view straight from the adapter, so no layout pass is needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Rashid Mehmood", ((TextView) row.findViewById(R.id.tv_customer_name)).getText().toString());
        assertEquals("2,500", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        // Days are shown as returned, with the "Days Late" label beside them.
        assertEquals("-5", ((TextView) row.findViewById(R.id.tv_days)).getText().toString());
        assertEquals("Days Late", ((TextView) row.findViewById(R.id.tv_days_label)).getText().toString());

        // Returns to the dashboard so its customers button can be clicked.
        vle.getSupportFragmentManager().popBackStackImmediate();
        vle.findViewById(R.id.btn_customer).performClick();
        assertTrue(shown(vle) instanceof CustomerFragment);
    }

    @Test
    public void vleDrawerOpensItsScreensWithTheRefreshedRowsAndLogsOut() {
        VLEScreen vle = syncedVle();
        // The drawer's screens list cached replies, so all three caches must exist before any of
        // them opens.
        awaitCaches("301");
        NavigationView nav = vle.findViewById(R.id.nav_view);
        // Each screen with the list it shows and that list's rows for Bilal Ahmed (0: no list checked).
        Object[][] items = {{R.id.nav_customer, CustomerFragment.class, R.id.exlv_customer, 2},
                {R.id.nav_payment, PaymentFragment.class, R.id.lv_payment, 2},
                {R.id.nav_commission_history, RecoveryFragment.class, 0, 0},
                {R.id.nav_survey, SurveyHelpFragment.class, R.id.listview, 2}, {R.id.nav_info, InfoFragment.class, 0, 0}};
        for (Object[] item : items) {
            // Opens each drawer item as a tap would, then checks the fragment class and, when
            // item[2] is nonzero, that list's row count.
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            assertEquals(item[1], shown(vle).getClass());
            if ((Integer) item[2] != 0) {
                AdapterView<?> list = shown(vle).getView().findViewById((Integer) item[2]);
                assertEquals(item[1] + " rows", item[3], list.getAdapter().getCount());
            }
            // The payment total sits outside the list: two commission rows summing to 4500.
            if (item[1] == PaymentFragment.class) assertEquals("4500PKR", text(vle, R.id.total_payment));
        }
        // Logging out empties userInfo and starts LanguageActivity.
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertTrue(TestSupport.userInfo().getAll().isEmpty());
        assertEquals(LanguageActivity.class.getName(), shadowOf(vle).getNextStartedActivity().getComponent().getClassName());

        // A Nizam Dost without commission rows sees a total of 0.
        TestSupport.signIn("ND", "302", "Sana Malik");
        // User 302 has no commission rows, so the payment list is empty and the total shows 0PKR.
        VLEScreen sana = TestSupport.launch(VLEScreen.class);
        awaitCaches("302");
        ((NavigationView) sana.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_payment, 0);
        assertEquals(0, ((AdapterView<?>) shown(sana).getView().findViewById(R.id.lv_payment)).getAdapter().getCount());
        assertEquals("0PKR", text(sana, R.id.total_payment));
    }

    /**
     * Waits for the customer, commission and survey caches of this ND user, keyed by action, user
     * id and type.
     */
    private static void awaitCaches(String userId) {
        TestSupport.await(() -> TestSupport.prefsInfo().contains("action=customerInfo&userId=" + userId + "&userType=ND")
                && TestSupport.prefsInfo().contains("action=commission&userId=" + userId + "&userType=ND")
                && TestSupport.prefsInfo().contains("action=survey&userId=" + userId + "&userType=ND"));
    }

    @Test
    public void vleWithoutUserOpensLogin() {
        // With no stored user, VLEScreen starts LoginScreen and finishes itself.
        VLEScreen vle = TestSupport.launch(VLEScreen.class);
        assertEquals(LoginScreen.class.getName(), TestSupport.nextStarted(vle).getComponent().getClassName());
        assertTrue(vle.isFinishing());
    }

    @Test
    public void vleSyncErrorsAndOfflineShowADialog() throws Exception {
        // User 999 is not known to the backend; its error message is shown.
        TestSupport.signIn("ND", "999", "Nobody");
        TestSupport.launch(VLEScreen.class);
        assertEquals("Unknown user", awaitDialog());
        // Clears recorded dialogs so the next awaitDialog cannot return this one.
        ShadowAlertDialog.reset();

        // A record the server cannot join fails the sync with HTTP 500.
        BackendStub.user("223").getJSONArray("recoveries").put(new JSONObject().put("appliance_id", 1));
        // User 301 signs in again; the added record above now makes the sync fail with the generic
        // message.
        TestSupport.signIn("ND", "301", "Bilal Ahmed");
        TestSupport.launch(VLEScreen.class);
        assertEquals("Unknown Error Occurred", awaitDialog());
        ShadowAlertDialog.reset();

        // Restores the backend data, so only the missing network explains the next dialog.
        BackendStub.reset();
        ConnectivityManager cm = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the app shows its offline dialog and sends no sync request.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestSupport.launch(VLEScreen.class);
        assertEquals("No Internet Connection", awaitDialog());
        assertNull(BackendStub.lastRequest("syncDataToApp"));
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensFOScreen() {
        // Creates the service through Robolectric and passes it a message whose data holds the
        // text to show.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@gcm.googleapis.com").addData("message", "Your commission is ready").build());
        NotificationManager nm = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with id 0; its text, default notification sound and tap
        // target are checked.
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Your commission is ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), n.sound);
        // The content intent must open an activity, and its saved intent names FOScreen.
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(FOScreen.class.getName(), open.getComponent().getClassName());
    }
}
