/*
 * Shows a pulsing logo for 3000 ms, then routes by the stored user type. "FO" and "TechFO" open
 * FOScreen, "ND" opens NDScreen, and anything else opens LanguageActivity. The splash finishes
 * after routing, so back does not return to it.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.support.Tools;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {
    /**
     * Splash duration in milliseconds before routing.
     */
    private long Delay = 3000;
    public static boolean isUpdated=false;
    public static SharedPreferences prefs,userDataPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        prefs=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userDataPref=getSharedPreferences("prefsInfo", Context.MODE_PRIVATE);
        bindLogo();
        // TimerTask runs on the Timer's background thread, not the UI thread. Preferences are
        // re-read there so the routing uses the current user type.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                // Without a stored type the default "0" matches no branch, which sends a
                // signed-out user to LanguageActivity.
                String userType = prefs.getString("userType", "0");
                if(userType.equals("FO")){
                    Intent intent = new Intent(SplashScreen.this, FOScreen.class);
                    startActivity(intent);
                }
                else  if(userType.equals("TechFO")){
                    Intent intent = new Intent(SplashScreen.this, FOScreen.class);
                    startActivity(intent);
                }

                else if(userType.equals("ND")){
                    Intent intent = new Intent(SplashScreen.this, NDScreen.class);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(SplashScreen.this, LanguageActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, Delay);
        Tools.systemBarLolipop( SplashScreen.this);
    }
    /**
     * Returns the "userInfo" preferences, loading them lazily if the static field is still null.
     */
    private SharedPreferences getSharedPreferences() {
        if (prefs == null) {
            prefs = getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        }
        return prefs;
    }
    /**
     * Stores a fixed userId with a synchronous commit.
     */
    private void saveId() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userId", "6");
        editor.commit();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause","Called");
        // Only asks the VM for a collection; the call gives no guarantee that one runs.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy","Called");
        System.gc();
    }

    /**
     * Two 700 ms fades start each other when they end, 0.2 to 1.0 then 1.0 to 0.2, so the logo
     * pulses in a 1400 ms cycle until the activity goes away.
     */
    private void bindLogo(){

        final ImageView splash =(ImageView)findViewById(R.id.splash);
        final AlphaAnimation animation1 = new AlphaAnimation(0.2f, 1.0f);
        animation1.setDuration(700);

        final AlphaAnimation animation2 = new AlphaAnimation(1.0f, 0.2f);
        animation2.setDuration(700);

        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splash.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splash.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        splash.startAnimation(animation1);
    }

}
