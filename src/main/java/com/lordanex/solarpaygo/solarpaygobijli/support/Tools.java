/*
 * Static helper that activities call to tint the status bar with the colorPrimaryDark from their
 * own theme.
 */
package com.lordanex.solarpaygo.solarpaygobijli.support;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.lordanex.solarpaygo.solarpaygobijli.R;

public class Tools {

    // Colours the status bar with the theme's colorPrimaryDark from API 21 (Lollipop) on.
    public static void systemBarLolipop(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and the system-bar flag set; otherwise
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            TypedValue value = new TypedValue();
            // Resolving through the activity's theme lets each theme choose the colour; if the
            // attribute does not resolve, the bar keeps its current colour.
            if (activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, value, true)) {
                window.setStatusBarColor(value.data);
            }
        }
    }
}
