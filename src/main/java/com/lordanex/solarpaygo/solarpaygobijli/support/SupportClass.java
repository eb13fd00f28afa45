/*
 * Helper bound to one context that screens use to check connectivity, show a one-button message
 * and show or hide a blocking loading spinner. The spinner is kept in a field, so createLoading
 * and dismissLoading must be called on the same instance for the dismiss to find it.
 */
package com.lordanex.solarpaygo.solarpaygobijli.support;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check, message dialogue and loading dialog shared by the screens.
 */
public class SupportClass {

    private Context context;
    /**
     * Holds only the latest spinner; a second createLoading before dismissing leaves the first one
     * showing with no reference to it.
     */
    private ProgressDialog loading;

    public SupportClass(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network means offline; tests simulate this by clearing the active network
        // info.
        return info != null && info.isConnected();
    }

    public void createDialogue(String title, String message, String button, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(button, null)
                .show();
    }

    public void createLoading() {
        // Indeterminate and not cancelable, so the user cannot close it and only dismissLoading
        // can.
        loading = ProgressDialog.show(context, null, "Loading...", true, false);
    }

    public void dismissLoading() {
        // Does nothing if no spinner was created or it is already gone.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
