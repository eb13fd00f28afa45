package com.lordanex.solarpaygo.solarpaygobijli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lordanex.solarpaygo.solarpaygobijli.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its launcher does (README: "Start"), against the backend stand-in, and saves
 * a screenshot of each screen shown into target/screens/. Not a test: surefire leaves it out
 * unless it is named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.backend();
        Activity splash = TestSupport.launch(SplashScreen.class);
        save(splash);
        Activity language = follow(splash);
        save(language);
        language.findViewById(R.id.btn_english).performClick();
        save(follow(language));
    }

    /** Waits out the screen's own timer or click and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws Exception {
        Intent next = TestSupport.nextStarted(from);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return TestSupport.launch(type, next);
    }

    private static void save(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
