/*
 * Shows one screen whose fragment and title are put in the static fields mFragment and title
 * before launch, and uploads that screen's pending records when the cloud menu item is tapped. The
 * menu handler picks a JSON payload by the fragment's runtime type and hands it to sendRequest or
 * sendRequestSaleOnCash. Their success listeners mark each returned id as uploaded in the local
 * database, then call refreshData. refreshData reloads the visible lists through the static
 * fragment and view fields, which it reads but never assigns.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.JSONDataParser;
import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.ProgressDialogGenerator;
import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.RefreshData;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.ComplaintManagementFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.InstallationMonitorFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.RecoveryTrackingFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SaleOnCashFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesApplicationsFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesDownPaymentsFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesLeadsFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesNotInterestedFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesOpportunityFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesTrackingFragment;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpJSONCaller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonActivity extends AppCompatActivity implements RefreshData {
    /**
     * Decides three things: the fragment placed in the container, which payload the cloud button
     * builds, and which branch refreshData takes; it must hold a fragment before a fresh start,
     * since onCreate hands it to replace.
     */
    public static Fragment mFragment = null;
    /**
     * Read once in initUI, so the bar shows whatever value was last assigned before this activity
     * was created.
     */
    public static String title = null;
    /**
     * These six tab fragments, and the matching views declared below, are only read here, by
     * refreshData; a null one throws when its tab position is refreshed.
     */
    public static SalesLeadsFragment leadsFragment;
    public static SalesOpportunityFragment opportunityFragment;
    public static SalesApplicationsFragment applicationsFragment;
    public static SalesDownPaymentsFragment downPaymentsFragment;
    public static SaleOnCashFragment saleOnCashFragment;
    public static SalesNotInterestedFragment notInterestedFragment;
    /**
     * Root views of the six tab fragments, passed back into each fragment's own refreshData.
     */
    public static View vLead, vOpportunity, vApplication, vDownPayment, vSaleOnCash, vNotInterest;
    /**
     * Built in onCreate and used by the menu and upload code; every listener callback reaches
     * databaseHelper and progressDialogGenerator through these fields.
     */
    SupportClass supportClass;
    JSONDataParser jsonDataParser;
    HttpJSONCaller httpJSONCaller;
    DatabaseHelper databaseHelper;
    ProgressDialogGenerator progressDialogGenerator;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        supportClass = new SupportClass(getApplicationContext());
        progressDialogGenerator = new ProgressDialogGenerator(this);
        jsonDataParser = new JSONDataParser(getApplicationContext());
        httpJSONCaller = HttpJSONCaller.getInstance();
        databaseHelper = new DatabaseHelper(this);
        prefs = getApplicationContext().getSharedPreferences("userInfo", MODE_PRIVATE);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the fragment already in the container, so it is not replaced again.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.common_container, mFragment);
            ft.commit();
        }
        initUI();
    }

    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // setTitle(null) is what runs if title was never assigned.
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cloud, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the home and cloud items to mark them handled; any other item defers to
        // the superclass result.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this activity, so the user returns to whatever activity lies
                // below it.
                finish();
                break;
            case R.id.menu_cloud:
                // Without a connection no payload is built and only the toast is shown.
                if (supportClass.isNetworkAvailable()) {
                    JSONObject jsonObject;
                    // The sales screen builds two payloads, tracking records and cash sales, and
                    // sends each to its own endpoint only if it is non-empty. If mFragment matches
                    // none of the four checked types, the tap does nothing.
                    if (mFragment instanceof SalesTrackingFragment) {
                        jsonObject = jsonDataParser.getAllSalesRequest();
                        JSONObject jsonObject1 = jsonDataParser.getAllSalesOnCashRequest();
                        // length() counts the object's keys, so an object with no keys means
                        // nothing is pending, for example nothing to send.
                        if (jsonObject.length() > 0) {
                            sendRequest(jsonObject);
                        }
                        if (jsonObject1.length() > 0) {
                            sendRequestSaleOnCash(jsonObject1);
                        }
                        // The empty-data toast appears only when both sales payloads are empty; if
                        // one has data it alone is sent.
                        if (jsonObject.length() == 0 && jsonObject1.length() == 0)
                            Toast.makeText(this, "There is no data to send", Toast.LENGTH_SHORT).show();
                    } else if (mFragment instanceof RecoveryTrackingFragment) {
                        // The recovery, installation and complaint screens each build one payload
                        // and send it through sendRequest, or toast if it has no keys.
                        jsonObject = jsonDataParser.getAllRecoveryRequest();
                        if (jsonObject.length() > 0) {
                            sendRequest(jsonObject);
                        } else {
                            Toast.makeText(this, "There is no data to send", Toast.LENGTH_SHORT).show();
                        }
                    } else if (mFragment instanceof InstallationMonitorFragment) {
                        jsonObject = jsonDataParser.getAllInstallationRequest();
                        if (jsonObject.length() > 0) {
                            sendRequest(jsonObject);
                        } else {
                            Toast.makeText(this, "There is no data to send", Toast.LENGTH_SHORT).show();
                        }
                    } else if (mFragment instanceof ComplaintManagementFragment) {
                        jsonObject = jsonDataParser.getAllComplainRequest();
                        if (jsonObject.length() > 0) {
                            sendRequest(jsonObject);
                        } else {
                            Toast.makeText(this, "There is no data to send", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else
                    Toast.makeText(this, "No internet available", Toast.LENGTH_SHORT).show();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    public void sendRequest(JSONObject requestJson) {
        // The same dialog object is reused, so its message is reset before each upload.
        progressDialogGenerator.pDialog.setMessage("Please wait while uploading data..");
        progressDialogGenerator.showDialog();
        httpJSONCaller.HttpJSONCaller("https://backend.example/EnergyProject/rest/FoTracking/getAllAndroidReports", requestJson, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Only the first key found, checked in the order sales, recovery,
                    // installation, complain, is processed. For example a response
                    // {"recovery":[{"id":"7"}]} calls updateUploadedRecoveryTrackForm("7") once.
                    if (jsonObject.has("sales")) {
                        // The value is turned back into text and parsed again as a JSONArray, so a
                        // value that is not an array text raises JSONException.
                        JSONArray jsonArray = new JSONArray(jsonObject.get("sales").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            // Each element must carry an "id" field; getString throws
                            // JSONException when it is missing.
                            databaseHelper.updateUploadedSalesTrackForm(jsonobject.getString("id"));
                        }
                    } else if (jsonObject.has("recovery")) {
                        JSONArray jsonArray = new JSONArray(jsonObject.get("recovery").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            databaseHelper.updateUploadedRecoveryTrackForm(jsonobject.getString("id"));
                        }
                    } else if (jsonObject.has("installation")) {
                        JSONArray jsonArray = new JSONArray(jsonObject.get("installation").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            databaseHelper.updateUploadStatusInstallationForm(jsonobject.getString("id"));
                        }
                    } else if (jsonObject.has("complain")) {
                        JSONArray jsonArray = new JSONArray(jsonObject.get("complain").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            databaseHelper.updateUploadStatusComplaintForm(jsonobject.getString("id"));
                        }
                    }
                } catch (JSONException e) {
                    // Ids marked before the failing element stay marked. The dialog is closed and
                    // the early return skips the success toast and the refresh.
                    e.getStackTrace();
                    progressDialogGenerator.hideDialog();
                    Toast.makeText(CommonActivity.this, "Data uploaded failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Also reached when the response has none of the four keys: nothing is marked, yet
                // the success toast and refresh still run.
                progressDialogGenerator.hideDialog();
                Log.e("Response", response.toString());
                Toast.makeText(CommonActivity.this, "Data uploaded successfully", Toast.LENGTH_SHORT).show();
                // The current fragment's root view is what gets passed; only the recovery,
                // installation and complaint branches of refreshData use it.
                refreshData(mFragment.getView());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error no rows are marked, so the same records are built
                // into the payload on the next tap.
                Toast.makeText(CommonActivity.this, "Data uploaded failed", Toast.LENGTH_SHORT).show();
                Log.e("Response", error.toString());
                progressDialogGenerator.hideDialog();
            }
        });
    }

    /**
     * Follows the same steps as sendRequest, but posts cash sales and reads the reply under the
     * key "saleOnCash".
     */
    public void sendRequestSaleOnCash(JSONObject requestJson) {
        progressDialogGenerator.pDialog.setMessage("Please wait while uploading data..");
        progressDialogGenerator.showDialog();
        httpJSONCaller.HttpJSONCaller("https://backend.example/EnergyProject/rest/SaleOnCashController/saleOnCashMultiRecord", requestJson, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.has("saleOnCash")) {
                        JSONArray jsonArray = new JSONArray(jsonObject.get("saleOnCash").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            // Returned cash sale ids are marked through
                            // updateUploadedSalesTrackForm, the same database call sendRequest
                            // uses for its "sales" key.
                            databaseHelper.updateUploadedSalesTrackForm(jsonobject.getString("id"));
                        }
                    }
                } catch (JSONException e) {
                    e.getStackTrace();
                    progressDialogGenerator.hideDialog();
                    Toast.makeText(CommonActivity.this, "Data uploaded failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressDialogGenerator.hideDialog();
                Log.e("Response", response.toString());
                Toast.makeText(CommonActivity.this, "Data uploaded successfully", Toast.LENGTH_SHORT).show();
                refreshData(mFragment.getView());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CommonActivity.this, "Data uploaded failed", Toast.LENGTH_SHORT).show();
                Log.e("Response", error.toString());
                progressDialogGenerator.hideDialog();
            }
        });
    }

    @Override
    public void refreshData(View view) {
        // For sales tracking the view argument is not used; static fragments and views are
        // refreshed instead.
        if (mFragment instanceof SalesTrackingFragment) {
            // Each position refreshes the fragment of the selected tab plus the fragments listed
            // with it. For example position 2 refreshes applications, down payments and
            // opportunity. Any position outside 0 to 5 refreshes nothing.
            if (SalesTrackingFragment.tab_position == 0) {
                leadsFragment.refreshData(vLead);
                opportunityFragment.refreshData(vOpportunity);
            } else if (SalesTrackingFragment.tab_position == 1) {
                opportunityFragment.refreshData(vOpportunity);
                applicationsFragment.refreshData(vApplication);
                leadsFragment.refreshData(vLead);
            } else if (SalesTrackingFragment.tab_position == 2) {
                applicationsFragment.refreshData(vApplication);
                downPaymentsFragment.refreshData(vDownPayment);
                opportunityFragment.refreshData(vOpportunity);
            } else if (SalesTrackingFragment.tab_position == 3) {
                downPaymentsFragment.refreshData(vDownPayment);
                applicationsFragment.refreshData(vApplication);
                notInterestedFragment.refreshData(vNotInterest);
            } else if (SalesTrackingFragment.tab_position == 4) {
                notInterestedFragment.refreshData(vNotInterest);
                downPaymentsFragment.refreshData(vDownPayment);
                saleOnCashFragment.refreshData(vSaleOnCash);
            } else if (SalesTrackingFragment.tab_position == 5) {
                notInterestedFragment.refreshData(vNotInterest);
                saleOnCashFragment.refreshData(vSaleOnCash);
            }
        } else if (mFragment instanceof RecoveryTrackingFragment) {
            ((RecoveryTrackingFragment) mFragment).refreshData(view);
        } else if (mFragment instanceof InstallationMonitorFragment) {
            ((InstallationMonitorFragment) mFragment).refreshData(view);
        } else if (mFragment instanceof ComplaintManagementFragment) {
            ((ComplaintManagementFragment) mFragment).refreshData(view);
        }
    }
}
