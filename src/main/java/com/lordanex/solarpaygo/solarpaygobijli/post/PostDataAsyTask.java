/*
 * Posts form fields to a URL off the UI thread while a non-cancelable progress dialog is shown,
 * then hands the reply to an OnTaskCompleted listener. onPreExecute creates the dialog,
 * doInBackground calls PostDataToServer.post, and onPostExecute dismisses the dialog and decides
 * whether to deliver the reply.
 */
package com.lordanex.solarpaygo.solarpaygobijli.post;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class PostDataAsyTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private ProgressDialog dialog = null;
    private String url, dialogMsg;
    private ArrayList<NameValuePair> prList;
    private OnTaskCompleted listener;
    private boolean isCompleted = false;

    public PostDataAsyTask(Context context, String dialogMsg, String url, ArrayList<NameValuePair> prList, OnTaskCompleted listener) {
        this.context = context;
        this.dialogMsg = dialogMsg;
        this.url = url;
        this.prList = prList;
        this.listener = listener;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dialog = new ProgressDialog(context);
        dialog.setMessage(dialogMsg);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = new PostDataToServer().post(url, prList);

        // Set on the worker thread before onPostExecute runs, so isCompleted can be true while the
        // dialog is still showing.
        isCompleted = true;
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        dialog.dismiss();

        // A null reply is always reported as Server Not Responding. A real reply reaches the
        // listener only when the context is an Activity that is not destroyed (API 17 and up) or
        // not finishing.
        if (s != null) {
            if (context instanceof Activity) {

                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                    if (!((Activity) context).isDestroyed()) {
                        listener.onTaskCompleted(s);
                    }
                } else if (!((Activity) context).isFinishing()) {
                    listener.onTaskCompleted(s);
                }
            }

        } else {
            listener.onTaskCompleted("Server Not Responding");
        }
    }

    /**
     * The dialog is created only in onPreExecute, so call this only after execute has started.
     */
    public void onDestroy() {
        dialog.dismiss();
    }

    public boolean isCompleted() {
        return isCompleted;
    }
}
