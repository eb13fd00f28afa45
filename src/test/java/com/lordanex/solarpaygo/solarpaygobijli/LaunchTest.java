/*
 * Drives the launch screens under Robolectric and checks where each one sends the user next.
 * routeOf optionally signs a user in, starts SplashScreen and returns the class name of the
 * activity it starts, so each routing case is a single call. The language test taps each language
 * button in turn and checks both the stored choice and the login screen that follows.
 */
package com.lordanex.solarpaygo.solarpaygobijli;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;

import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.LanguageActivity;
import com.lordanex.solarpaygo.solarpaygobijli.activity.LoginScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.NDScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A1 launch routing and A2 language choice. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private String routeOf(String userType) {
        // With null nothing is signed in, which is the path the splash takes on a first launch.
        if (userType != null) {
            TestSupport.signIn(userType, "223", "User");
        }
        SplashScreen splash = TestSupport.launch(SplashScreen.class);
        return TestSupport.nextStarted(splash).getComponent().getClassName();
    }

    @Test
    public void splashWithoutUserOpensLanguageChoice() {
        assertEquals(LanguageActivity.class.getName(), routeOf(null));
    }

    @Test
    public void splashRoutesEachUserTypeToItsHome() {
        assertEquals(FOScreen.class.getName(), routeOf("FO"));
        assertEquals(FOScreen.class.getName(), routeOf("TechFO"));
        assertEquals(NDScreen.class.getName(), routeOf("ND"));
    }

    @Test
    public void languageChoiceIsStoredAndOpensLogin() {
        // Each pair holds the code expected in the "Language" preference and the button that
        // should store it; a fresh LanguageActivity is launched per pair.
        for (Object[] choice : new Object[][]{{"en", R.id.btn_english}, {"ur", R.id.btn_urdu}}) {
            LanguageActivity activity = TestSupport.launch(LanguageActivity.class);
            ((Button) activity.findViewById((Integer) choice[1])).performClick();
            Intent next = TestSupport.nextStarted(activity);
            assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
            assertEquals(choice[0], TestSupport.userInfo().getString("Language", null));
        }
    }
}
