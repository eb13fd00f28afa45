/*
 * Pushes a status update to the server for each install row stored on the device and reports
 * progress to the caller through a ResultReceiver. onHandleIntent reads the rows through
 * InstallDAO and posts one form-encoded request per row with sendData. A row is deleted only when
 * the JSON reply has status "ok". sendData writes the body, turns any HTTP code other than 200
 * into a DownloadException, and passes the body to convertInputStreamToString. The receiver gets
 * STATUS_RUNNING first, then STATUS_FINISHED, or STATUS_ERROR with the message under
 * Intent.EXTRA_TEXT.
 */
package com.lordanex.solarpaygo.solarpaygobijli.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.lordanex.solarpaygo.solarpaygobijli.dao.InstallDAO;
import com.lordanex.solarpaygo.solarpaygobijli.model.Install;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class InstallIntentSender extends IntentService {
    private static final String TAG = "IntentSender";
    private String urlParameters; // url post parameters

    /**
     * Result codes sent to the caller's ResultReceiver: RUNNING when work starts, FINISHED after
     * the loop completes, ERROR on the first failure.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    // Global variables
    private InstallDAO installDao;  // SQLite Database

    public InstallIntentSender() {
        super(InstallIntentSender.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e(TAG, "Service Started!");
        // The intent must carry a ResultReceiver under "receiver". It is first used before the try
        // block, so a missing one ends the handler with an exception instead of a STATUS_ERROR
        // reply.
        ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra("receiver");
        // requestId is only logged and does not affect the work.
        int sId = intent.getIntExtra("requestId", 0);
        Log.e("requestId",sId+"");
        installDao = new InstallDAO(this); //Abstraction of Database
        // This one bundle carries the payload for every reply sent after STATUS_RUNNING.
        Bundle bundle = new Bundle();
        receiver.send(STATUS_RUNNING, Bundle.EMPTY);
        try {
            // Get All install from database
            List<Install> installedList = installDao.findAllInstalled();
            for (Install installed : installedList) {
                synchronized (this) {
                    Log.e("installed", installed.toString());
                    urlParameters = "action=updateApplianceStatus&appliance_id=" + installed.getApplianceId() + "&appliance_status=" + 6;
                    Log.e("urlParameters", urlParameters);
                    String result = sendData("https://server.example/ApplianceController", urlParameters);
                    // A null or empty reply neither deletes the row nor stops the loop, so that
                    // install stays in the database and the next one is tried.
                    if (result != null && result.length() > 0) {
                        JSONObject obj = new JSONObject(result);
                        // A reply without a "status" key throws JSONException, which the catch
                        // below reports as STATUS_ERROR.
                        if (obj.getString("status").equals("ok")) {  //If satause is ok delete it from DB
                            installDao.delete(installed);
                        } else if (obj.getString("status").equals("error")) {
                            bundle.putString(Intent.EXTRA_TEXT, obj.getString("message").toString());
                            receiver.send(STATUS_ERROR, bundle);
                            // The first "error" reply ends the whole batch, and rows not yet
                            // processed stay in the database.
                            stopSelf();
                            return;
                        } else {
                            bundle.putString(Intent.EXTRA_TEXT, "Unknown Error Occurred");
                            receiver.send(STATUS_ERROR, bundle);
                            stopSelf();
                            return;
                        }
                    }
                }
            }
            bundle.putString("status", "ok");
            receiver.send(STATUS_FINISHED, bundle);
        } catch (Exception e) {
            bundle.putString(Intent.EXTRA_TEXT, e.toString());
            receiver.send(STATUS_ERROR, bundle);
        }

        Log.e(TAG, "Service Stopping!");
        this.stopSelf();
    }

    // Posts the parameters to the url and returns the response body
    private String sendData(String requestUrl, String urlParameters) throws IOException, DownloadException {
        String json = "";
        // getBytes uses the platform default charset, which is UTF-8 on Android and matches the
        // charset declared in the header.
        byte[] postData = urlParameters.getBytes();
        URL url = new URL(requestUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setDoOutput(true);
        urlConnection.setUseCaches(false);
        // Fixed-length streaming sends Content-Length up front instead of buffering the body. The
        // length matches because the same array is written below.
        urlConnection.setFixedLengthStreamingMode(postData.length);
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

        OutputStream out = urlConnection.getOutputStream();
        out.write(postData);
        out.close();

        int HttpResult = urlConnection.getResponseCode();
        // Any other code, including redirects, raises DownloadException before the body is read.
        if (HttpResult != HttpURLConnection.HTTP_OK) {
            throw new DownloadException("Failed to fetch data!!");
        }

        InputStream inputStream = null;
        // Read Server Response
        inputStream = new BufferedInputStream(urlConnection.getInputStream());
        // Converting Input Stream To String
        json = convertInputStreamToString(inputStream);
        return json;
    }

    private String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        // readLine drops line breaks. A reply arriving as the lines "{" and "\"status\":\"ok\"}"
        // becomes {"status":"ok"}, which still parses as JSON.
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        if (inputStream != null)
            inputStream.close();

        Log.d(TAG, "result : " + result);
        return result;
    }

    /**
     * A non-static inner class, so each instance belongs to a service instance. sendData throws it
     * for non-200 replies.
     */
    public class DownloadException extends Exception {
        public DownloadException(String message) {
            super(message);
        }

        public DownloadException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
