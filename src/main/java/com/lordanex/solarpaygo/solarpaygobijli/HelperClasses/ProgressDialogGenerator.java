package com.lordanex.solarpaygo.solarpaygobijli.HelperClasses;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds one ProgressDialog that the user cannot dismiss; callers set its message through pDialog.
 */
public class ProgressDialogGenerator {

    public ProgressDialog pDialog;

    public ProgressDialogGenerator(Context context) {
        pDialog = new ProgressDialog(context);
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
    }

    public void showDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
