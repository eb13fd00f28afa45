/*
 * Shows the user's photo, a greeting and a role label, all read from the "userInfo" preferences.
 * While the screen is open it fires a batch of background requests chosen by userType: "FO" and
 * "TechFO" go through getDataRequestForSO, and any other type goes through getDataRequestForND. A
 * progress dialog appears on open and a Handler hides it after 8 seconds, whether or not those
 * requests have finished. The home button opens FOScreen for the two officer types and NDScreen
 * otherwise, then finishes this screen.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.ProgressDialogGenerator;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.support.GlideCircleTransform;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpCaller;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpJSONCaller;

import org.json.JSONObject;

/**
 * Holds two handles to the same preference file. prefs is filled lazily by the private
 * getSharedPreferences helper, and pref is set in initUI and is the one the request methods read.
 */
public class WelcomeScreen extends AppCompatActivity {

    private Button btnHome;
    private ImageView ivProfile;
    private SharedPreferences pref, prefs;
    private TextView tvWelcomeNote;
    ProgressDialogGenerator progressDialogGenerator;

    HttpCaller httpCaller = HttpCaller.getInstance();
    HttpJSONCaller httpJSONCaller = HttpJSONCaller.getInstance();
    AddValues addValues = AddValues.getInstance();

    /**
     * Stored language code. It is read in onCreate before initUI, so the role label and greeting
     * can use it.
     */
    String language = "";

    /**
     * Order matters here: language must be set before initUI reads it, and setMessage must run
     * after initUI has found tvWelcomeNote.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);

        prefs = getSharedPreferences();
        language = getSharedPreferences().getString("Language", "en");
        initUI();
        setMessage(language);
    }

    private void setMessage(String language) {
        // Any code other than "en" swaps in the non-English greeting; English keeps the text from
        // the layout.
        if (!language.equals("en")) {
            tvWelcomeNote.setText("نظام بجلی میں خوش آمدید");
        }

    }


    /**
     * Builds the views and starts the role-specific requests. The progress dialog is shown first
     * and cleared only by the delayed runnable.
     */
    private void initUI() {
        // initialize and create  dialog
        progressDialogGenerator = new ProgressDialogGenerator(this);

        // set message
        progressDialogGenerator.pDialog.setMessage("Please wait..");

        // show  dialog
        progressDialogGenerator.showDialog();

        // define a runnable that will be run
        Runnable progressRunnable = new Runnable() {

            // Runs on the main thread 8000 ms after posting and hides the dialog, regardless of
            // whether any request has answered.
            @Override
            public void run() {
                // hide the dialog
                progressDialogGenerator.hideDialog();
            }
        };

        // creates a Handler to run a Runnable  after given time
        Handler pdCanceller = new Handler();

        // post the runnable to handler
        pdCanceller.postDelayed(progressRunnable, 8000);

        // Must be set here, ahead of getDataRequestForSO and getDataRequestForND below, which read
        // userId and userType from pref.
        pref = getSharedPreferences("userInfo", MODE_PRIVATE);

        ivProfile = (ImageView) findViewById(R.id.iv_profile);

        // Uses the same Base64 profile image as the main screen, falls back to the bundled
        // default, and crops to a circle.
        String encodedImage = getSharedPreferences().getString("profile", null);

        if (encodedImage == null) {

            Glide.with(this)
                    .load(R.drawable.photo_male)
                    .bitmapTransform(new GlideCircleTransform(this))
                    .into(ivProfile);
        } else {
            byte[] byteArrayImage = Base64.decode(encodedImage, Base64.DEFAULT);
            Glide.with(this)
                    .load(byteArrayImage)
                    .bitmapTransform(new GlideCircleTransform(this))
                    .into(ivProfile);
        }

        tvWelcomeNote = (TextView) findViewById(R.id.tv_greetings);
        TextView tvInfo = (TextView) findViewById(R.id.tv_info);

        // userType selects both the label and the request set. "FO" and "TechFO" share the officer
        // requests, and everything else, including the "N/A" default, takes the last branch.
        if (getSharedPreferences().getString("userType", "N/A").equals("FO")) {

            if (language.equals("en")) {
                tvInfo.setText(String.format("%s %s", getString(R.string.sales_officer_en), getSharedPreferences().getString("userName", "N/A")));
            } else {
                tvInfo.setText(String.format("%s %s", getString(R.string.sales_officer_ur), getSharedPreferences().getString("userName", "N/A")));
            }


            getDataRequestForSO();

        } else if (getSharedPreferences().getString("userType", "N/A").equals("TechFO")) {
            if (language.equals("en")) {
                tvInfo.setText(String.format("%s %s", getString(R.string.field_officer_en), getSharedPreferences().getString("userName", "N/A")));
            } else {
                tvInfo.setText(String.format("%s %s", getString(R.string.field_officer_ur), getSharedPreferences().getString("userName", "N/A")));
            }

            getDataRequestForSO();// same API for get data  for sales officer and data to field officer

        } else {
            if (language.equals("en")) {
                tvInfo.setText(String.format("%s %s", getString(R.string.nav_vle_en), getSharedPreferences().getString("userName", "N/A")));
            } else {
                tvInfo.setText(String.format("%s %s", getString(R.string.nav_vle_ur), getSharedPreferences().getString("userName", "N/A")));
            }


            // This role sends JSON-body requests instead of query-string ones.
            getDataRequestForND();

        }

        btnHome = (Button) findViewById(R.id.btn_home);

        // Routing repeats the userType test with "" as the default, so a missing type goes to
        // NDScreen; finish removes this screen from the back stack.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSharedPreferences().getString("userType", "").equals("FO")) {
                    startActivity(new Intent(WelcomeScreen.this, FOScreen.class));
                } else if (getSharedPreferences().getString("userType", "").equals("TechFO")) {
                    startActivity(new Intent(WelcomeScreen.this, FOScreen.class));
                } else {
                    startActivity(new Intent(WelcomeScreen.this, NDScreen.class));
                }
                finish();
            }
        });
    }

    /**
     * Opens the "userInfo" file through the application context on first use and keeps it in
     * prefs. This no-argument overload is separate from the framework's two-argument method.
     */
    private SharedPreferences getSharedPreferences() {
        if (prefs == null) {
            prefs = getApplicationContext().getSharedPreferences("userInfo", MODE_PRIVATE);
        }
        return prefs;
    }

    // Get Data Request for Sales Officer
    public void getDataRequestForSO() {
        // performance dashboard

        httpCaller.AsyTask("action=performance&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://app-server.example/FoDashboardController?", new Response.Listener() {
            // Each officer request passes httpCaller a query string built from pref, with defaults
            // "0" and "N/A", plus a base URL. For userId 42 and userType FO, the first is
            // "action=performance&userId=42&userType=FO".
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        // customers

        httpCaller.AsyTask("action=customerInfo&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://app-server.example/getFoCustomersController?", new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                // Only the customer response is logged, and it is written at error level.
                Log.e("Customer Info", response + "");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        // Nizam Dost


        httpCaller.AsyTask("action=nizamdost&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://app-server.example/NizamDostController?", new Response.Listener() {
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        // commission

        httpCaller.AsyTask("action=commission&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://app-server.example/CommissionController?", new Response.Listener() {
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // info service

        httpCaller.AsyTask("action=infoService&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://app-server.example/FoInfoServiceController?", new Response.Listener() {
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // verification list


        httpCaller.AsyTask("action=varificationList&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://app-server.example/FoVarificationListController?", new Response.Listener() {
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // ADP info

        httpCaller.AsyTask("action=adpInfo&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://app-server.example/FoADPController?", new Response.Listener() {
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // current hold

        httpCaller.AsyTask("action=currentHold&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://app-server.example/FoDashboardController?", new Response.Listener() {
            // Goes to the same controller as the performance request and differs only by
            // action=currentHold.
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // survey form


        httpCaller.AsyTask("action=survey&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://app-server.example/FoSurveyFormController?action=survey&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), new Response.Listener() {
            // The survey URL already contains the full query, which is also passed separately as
            // the first argument.
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }


    /**
     * Sends three JSON requests that share one body, {"user_id": id}. Here a missing id defaults
     * to "", not the "0" used in the query strings.
     */
    public void getDataRequestForND() {

        // Get  Nizam Dost data

        JSONObject dashboard = new JSONObject();

        // If put fails, the exception is swallowed and the body stays empty, but all three
        // requests are still sent.
        try {
            // adding user id key in jsonObject
            dashboard.put("user_id", pref.getString("userId", ""));

        } catch (Exception e) {

        }

        // The third argument follows the same action/userId/userType query format as the officer
        // requests.
        httpJSONCaller.HttpJSONCaller("https://app-server.example/NizamEnergyProject/rest/NizamDostServices/getNDDashboardData", dashboard, "action=ndDashboard&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                Log.e("ND Dashboard Info", response + "");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        // Reuses the same body object as the dashboard call, so all three calls send an identical
        // user_id.
        httpJSONCaller.HttpJSONCaller("https://app-server.example/NizamEnergyProject/rest/NizamDostServices/getListOfSOByND", dashboard, "action=Officers&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                Log.e("Officers Info", response + "");


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        httpJSONCaller.HttpJSONCaller("https://app-server.example/NizamEnergyProject/rest/NizamDostServices/getNDCommissionHistory", dashboard, "action=NDCommissionHistory&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                // Logs under the same tag as the officers call, so these two replies cannot be
                // told apart by tag.
                Log.e("Officers Info", response + "");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


    }

}
