package com.lordanex.solarpaygo.solarpaygobijli;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.BackendStub;

/** Shared steps of the tests: the backend stand-in, a stored user, waiting for replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in once and reloads its data. */
    public static void backend() {
        BackendStub.start();
        BackendStub.reset();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences userInfo() {
        return context().getSharedPreferences("userInfo", 0);
    }

    public static SharedPreferences prefsInfo() {
        return context().getSharedPreferences("prefsInfo", 0);
    }

    /** Stores a signed-in user as LoginScreen does. */
    public static void signIn(String userType, String userId, String userName) {
        userInfo().edit().putString("userType", userType).putString("userId", userId)
                .putString("userName", userName).putString("userCnic", "35202-1111111-1")
                .putString("Language", "en").commit();
    }

    /**
     * Starts an activity as the system does. Frames then wait for the clock, which await moves on,
     * so that endless animations (the splash logo) don't keep the looper busy.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    /** Lets time pass on the main looper until the condition holds, while requests finish on their threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Waits for the activity to start another and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
