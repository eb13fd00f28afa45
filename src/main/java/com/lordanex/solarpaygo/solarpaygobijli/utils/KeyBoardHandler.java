/*
 * Lazily created shared object that hides the soft keyboard for a given activity.
 */
package com.lordanex.solarpaygo.solarpaygobijli.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardHandler {

    private static KeyBoardHandler instance;

    /**
     * The instance holds no state, so creating it lazily without locking affects only which object
     * is returned.
     */
    public static KeyBoardHandler getInstance() {
        if (instance == null) {
            instance = new KeyBoardHandler();
        }
        return instance;
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token still identifies the activity window
        // to hideSoftInputFromWindow.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
