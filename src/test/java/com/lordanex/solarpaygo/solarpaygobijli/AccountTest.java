/*
 * Robolectric tests for sign-in, the welcome screen and sign-out. They drive real activities
 * against the backend prepared by TestSupport.backend, then inspect the requests BackendStub
 * recorded and the user and cache preference stores. Login is two presses of one button: the first
 * sends the phone number and relabels the button once the number is accepted, and the second sends
 * the PIN, stores the user and opens WelcomeScreen. Welcome checks that each user type caches its
 * own set of replies. Logout checks that both stores end up empty.
 */
package com.lordanex.solarpaygo.solarpaygobijli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.LanguageActivity;
import com.lordanex.solarpaygo.solarpaygobijli.activity.LoginScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.NDScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.WelcomeScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.BackendStub;

/** A3 two-step login, A4 welcome with its pre-fetch, A5 logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Called before every test, so each test starts from the backend state that
        // TestSupport.backend sets up.
        TestSupport.backend();
    }

    /**
     * One field and one button serve both steps: the number first, then the PIN.
     */
    private static void submit(LoginScreen screen, String text) {
        ((EditText) screen.findViewById(R.id.et_login)).setText(text);
        screen.findViewById(R.id.btn_login).performClick();
    }

    /**
     * The button label is the only visible sign of the step. It reads SEND for the number, and
     * after that SUBMIT or the Urdu label.
     */
    private static String step(LoginScreen screen) {
        return ((Button) screen.findViewById(R.id.btn_login)).getText().toString();
    }

    private static String awaitDialog() {
        // A ProgressDialog is also an AlertDialog, so the loading spinner is skipped and only a
        // message dialog ends the wait.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Resetting makes the next awaitDialog wait for a new dialog instead of returning this one
        // again.
        ShadowAlertDialog.reset();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void twoStepLoginInEitherLanguageStoresEachUserTypeAndOpensWelcome() {
        // Each row holds the number, PIN, user type, expected userId, expected name, language, and
        // the button label expected after the number is accepted.
        String[][] users = {{"3001112223", "4821", "FO", "223", "Imran Qureshi", "en", "SUBMIT"},
                {"3004445556", "1357", "TechFO", "224", "Faisal Javed", "en", "SUBMIT"},
                {"3007778889", "7310", "ND", "301", "Bilal Ahmed", "ur", "جمع کرائیں"}};
        for (String[] u : users) {
            // Only Language is left in the user store, and it decides which labels LoginScreen
            // shows.
            TestSupport.userInfo().edit().clear().putString("Language", u[5]).commit();
            LoginScreen screen = TestSupport.launch(LoginScreen.class);
            submit(screen, u[0]);
            TestSupport.await(() -> step(screen).equals(u[6]));
            // The number goes out with 92 in front: a ten-digit entry is sent as 92 followed by
            // those ten digits.
            assertEquals("92" + u[0], BackendStub.lastRequest("checkNumber").optString("number"));
            submit(screen, u[1]);
            assertEquals(WelcomeScreen.class.getName(), TestSupport.nextStarted(screen).getComponent().getClassName());
            // Checks the userType sent with the login and the userType, userId and userName the
            // screen stored.
            assertEquals(u[2], BackendStub.lastRequest("login").optString("userType"));
            assertEquals(u[2], TestSupport.userInfo().getString("userType", null));
            assertEquals(u[3], TestSupport.userInfo().getString("userId", null));
            assertEquals(u[4], TestSupport.userInfo().getString("userName", null));
        }
    }

    @Test
    public void loginErrorsShowTheServerMessageAndKeepTheStep() {
        LoginScreen screen = TestSupport.launch(LoginScreen.class);
        submit(screen, "3009999999");
        assertEquals("This number is not registered", awaitDialog());
        // An empty entry brings the same message as an unregistered number, and the step stays at
        // SEND.
        submit(screen, "");
        assertEquals("This number is not registered", awaitDialog());
        assertEquals("SEND", step(screen));
        submit(screen, "3001112223");
        TestSupport.await(() -> step(screen).equals("SUBMIT"));
        // Accepting the number also shows a dialog; it is consumed here so the next awaitDialog
        // returns the wrong-PIN message.
        awaitDialog();
        submit(screen, "1111");
        assertEquals("Wrong number or password", awaitDialog());
        assertEquals("SUBMIT", step(screen));
        // A failed PIN stores no userId.
        assertNull(TestSupport.userInfo().getString("userId", null));
    }

    @Test
    public void loginOfflineSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the connectivity check report offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginScreen screen = TestSupport.launch(LoginScreen.class);
        submit(screen, "3001112223");
        assertEquals("No Internet Connection", awaitDialog());
        // No checkNumber request is recorded, so the offline check runs before anything is sent.
        assertNull(BackendStub.lastRequest("checkNumber"));
        assertEquals("SEND", step(screen));
    }

    @Test
    public void welcomeGreetsPrefetchesAndGoesHome() {
        // Each case holds the user type, userId, name, expected greeting, home screen class and
        // the actions whose replies must be cached.
        Object[][] cases = {
                {"FO", "223", "Imran Qureshi", "Sales Officer Imran Qureshi", FOScreen.class, new String[]{"performance", "customerInfo",
                        "nizamdost", "commission", "infoService", "varificationList", "adpInfo"}},
                {"TechFO", "224", "Faisal Javed", "Field Officer Faisal Javed", FOScreen.class, new String[]{"performance", "customerInfo"}},
                {"ND", "301", "Bilal Ahmed", "Nizam Dost Bilal Ahmed", NDScreen.class, new String[]{"ndDashboard", "Officers", "NDCommissionHistory"}}};
        for (Object[] c : cases) {
            // Clearing the cache first means each wait below proves this user's prefetch wrote the
            // entry.
            TestSupport.prefsInfo().edit().clear().commit();
            TestSupport.signIn((String) c[0], (String) c[1], (String) c[2]);
            WelcomeScreen screen = TestSupport.launch(WelcomeScreen.class);
            assertEquals(c[3], ((TextView) screen.findViewById(R.id.tv_info)).getText().toString());
            for (String action : (String[]) c[5]) {
                // Cache keys are the request query: action, userId and userType, joined by & in
                // that order.
                String key = "action=" + action + "&userId=" + c[1] + "&userType=" + c[0];
                TestSupport.await(() -> TestSupport.prefsInfo().contains(key));
            }
            if (c[0].equals("FO")) {
                // FO users also cache the survey reply, and their customer-info entry must contain
                // a customer known to the backend data.
                TestSupport.await(() -> TestSupport.prefsInfo().contains("action=survey&userId=223&userType=FO"));
                assertTrue(TestSupport.prefsInfo().getString("action=customerInfo&userId=223&userType=FO", "").contains("Rashid Mehmood"));
            }
            // Home picks the screen by user type: FO and TechFO open FOScreen, ND opens NDScreen.
            screen.findViewById(R.id.btn_home).performClick();
            assertEquals(((Class<?>) c[4]).getName(), TestSupport.nextStarted(screen).getComponent().getClassName());
        }
    }

    @Test
    public void logoutFromEitherDrawerClearsTheUser() {
        // FO and ND drawers use different logout menu ids.
        Object[][] cases = {{"FO", "223", FOScreen.class, R.id.nav_logout_fo}, {"ND", "301", NDScreen.class, R.id.nav_logout}};
        for (Object[] c : cases) {
            TestSupport.signIn((String) c[0], (String) c[1], "User");
            // A cache entry is seeded first, so the empty-store check proves logout clears cached
            // replies as well as the user.
            TestSupport.prefsInfo().edit().putString("action=performance&userId=223&userType=FO", "{}").commit();
            @SuppressWarnings("unchecked")
            Activity home = TestSupport.launch((Class<? extends Activity>) c[2]);
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction((Integer) c[3], 0);
            assertTrue(TestSupport.userInfo().getAll().isEmpty());
            assertTrue(TestSupport.prefsInfo().getAll().isEmpty());
            assertEquals(LanguageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // The home activity finishes and LanguageActivity is started next, so back cannot
            // return to a signed-in screen.
            assertTrue(home.isFinishing());
        }
    }
}
